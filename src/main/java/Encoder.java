/**
 * Base64 编码，用于发送密码
 */
public class Encoder {

    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    public static String encode(byte[] data) {
        StringBuffer out = new StringBuffer();
        for (int i = 0; i < data.length; i += 3) {
            int b = (data[i] & 0xff) << 16;
            if (i + 1 < data.length) {
                b |= (data[i + 1] & 0xff) << 8;
            }
            if (i + 2 < data.length) {
                b |= data[i + 2] & 0xff;
            }
            out.append(ALPHABET.charAt(b >> 18 & 63));
            out.append(ALPHABET.charAt(b >> 12 & 63));
            out.append(i + 1 < data.length ? ALPHABET.charAt(b >> 6 & 63) : '=');
            out.append(i + 2 < data.length ? ALPHABET.charAt(b & 63) : '=');
        }
        return out.toString();
    }
}
