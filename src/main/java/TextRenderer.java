import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

/**
 * 点阵字库文字绘制。字库文件(/data/font.dat)格式（大端）：
 * 字宽(byte)，字高(byte)，字数(short)，按升序排列的字符(char)，
 * 每字 字高 行、每行 (字宽+7)/8 字节的点阵。
 */
public class TextRenderer {

    private int cellWidth;

    private int cellHeight;

    private char[] chars;

    private byte[][] glyphs;

    private boolean shadow;

    /**
     * @param path   字库资源路径
     * @param shadow 是否允许阴影字
     */
    public TextRenderer(String path, boolean shadow) {
        this.shadow = shadow;
        chars = new char[0];
        glyphs = new byte[0][];
        cellWidth = 12;
        cellHeight = 12;
        try {
            InputStream in = getClass().getResourceAsStream(path);
            if (in == null) {
                return;
            }
            DataInputStream data = new DataInputStream(in);
            cellWidth = data.readUnsignedByte();
            cellHeight = data.readUnsignedByte();
            int count = data.readUnsignedShort();
            char[] c = new char[count];
            for (int i = 0; i < count; i++) {
                c[i] = data.readChar();
            }
            byte[][] g = new byte[count][cellHeight * ((cellWidth + 7) / 8)];
            for (int i = 0; i < count; i++) {
                data.readFully(g[i]);
            }
            data.close();
            chars = c;
            glyphs = g;
        } catch (Exception e) {
        }
    }

    private int indexOf(char ch) {
        int low = 0;
        int high = chars.length - 1;
        while (low <= high) {
            int mid = (low + high) / 2;
            if (chars[mid] < ch) {
                low = mid + 1;
            } else if (chars[mid] > ch) {
                high = mid - 1;
            } else {
                return mid;
            }
        }
        return -1;
    }

    /**
     * 用字库绘制一行文字，每字占一个字宽
     * @param color 颜色
     */
    public void drawText(String text, int x, int y, int color, Graphics g) {
        g.setColor(color);
        int rowBytes = (cellWidth + 7) / 8;
        for (int i = 0; i < text.length(); i++) {
            int index = indexOf(text.charAt(i));
            if (index < 0) {
                continue;
            }
            byte[] glyph = glyphs[index];
            int cx = x + i * cellWidth;
            for (int row = 0; row < cellHeight; row++) {
                int start = -1;
                for (int col = 0; col <= cellWidth; col++) {
                    boolean on = col < cellWidth && (glyph[row * rowBytes + col / 8] & (0x80 >> (col % 8))) != 0;
                    if (on && start < 0) {
                        start = col;
                    } else if (!on && start >= 0) {
                        g.fillRect(cx + start, y + row, col - start, 1);
                        start = -1;
                    }
                }
            }
        }
    }

    /**
     * 带黑色阴影的文字
     * @param color 颜色，-1 为白色
     */
    public void drawShadowText(String text, int x, int y, int color, Graphics g) {
        if (shadow) {
            drawText(text, x + 1, y + 1, 0, g);
        }
        drawText(text, x, y, color == -1 ? 0xffffff : color, g);
    }
}
