import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;

/**
 * 短信发送：通过 /data/sms.bin 中写明的短信通道，在后台线程里把短信发往计费号码。
 * 发送状态：0 发送中，1 已发送，-1 发送失败。
 */
public class DataLoader {

    // 短信通道地址前缀
    private String channel = "sms://";

    private int port;

    private boolean enabled;

    private byte state;

    private String text;

    private String number;

    /**
     * @param path 短信通道配置资源
     * @param port 短信端口，-1 为不指定
     */
    public DataLoader(String path, int port) {
        this.port = port;
        try {
            InputStream in = getClass().getResourceAsStream(path);
            StringBuffer buffer = new StringBuffer();
            int c;
            while ((c = in.read()) > ' ') {
                buffer.append((char) c);
            }
            in.close();
            if (buffer.length() > 0) {
                channel = buffer.toString();
            }
        } catch (Exception e) {
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 在后台发送一条短信
     */
    public void sendSms(String text, String number) {
        if (!enabled || state == 0 && this.text != null) {
            return;
        }
        state = 0;
        this.text = text;
        this.number = number;
        new LoadThread(this, text, number).start();
    }

    public int getSendStatus() {
        return state;
    }

    /**
     * 结果已显示：忘掉这条短信
     */
    public void resetStatus() {
        text = null;
        number = null;
    }

    /**
     * @return 发送已关闭
     */
    static boolean isCancelled(DataLoader loader) {
        return !loader.enabled;
    }

    static void setState(DataLoader loader, byte state) {
        loader.state = state;
    }

    /**
     * 经短信通道发送
     * @return 1 已送达，-1 失败
     */
    static byte load(DataLoader loader, String text, String number) {
        try {
            String url = loader.channel + number + (loader.port >= 0 ? ":" + loader.port : "");
            OutputStream out = Connector.openOutputStream(url);
            out.write(text.getBytes("UTF-8"));
            out.close();
            return 1;
        } catch (Exception e) {
            return -1;
        }
    }
}
