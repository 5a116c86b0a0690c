import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 关卡计时、随机数与数字条图片的绘制
 */
public class RandomUtil {

    // 关卡限时（毫秒）
    public static int timeLimit;

    // 计时开始的时刻；暂停结束时后移暂停的时长
    public static long startTime;

    // 暂停开始的时刻
    public static long pauseTime;

    // 图标条中每格的高度
    public static final int ICON_HEIGHT = 16;

    private static Random random = new Random();

    /**
     * @return [min, max] 之间的随机整数
     */
    public static int nextInt(int min, int max) {
        return min + (random.nextInt() >>> 1) % (max - min + 1);
    }

    /**
     * 从十格数字条中切出一个数字绘制
     * @param row   数字条所在的行
     * @param digit 数字 0~9
     */
    public static void drawDigits(Graphics g, Image strip, int row, int digit, int x, int y) {
        if (strip == null) {
            return;
        }
        int w = strip.getWidth() / 10;
        int h = strip.getHeight();
        g.drawRegion(strip, digit * w, row * h, w, h, 0, x, y, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * 绘制多位数，末位在 x 处，向左排列
     * @param step 每位的间距
     */
    public static void drawNumber(Graphics g, Image strip, int value, int x, int y, int step) {
        String text = String.valueOf(value);
        for (int i = 0; i < text.length(); i++) {
            drawDigits(g, strip, 0, text.charAt(i) - '0', x - (text.length() - 1 - i) * step, y);
        }
    }

    /**
     * 绘制多位数，首位在 x 处，向右排列
     */
    public static void drawNumberLeft(Graphics g, Image strip, int value, int x, int y, int step) {
        String text = String.valueOf(value);
        for (int i = 0; i < text.length(); i++) {
            drawDigits(g, strip, 0, text.charAt(i) - '0', x + i * step, y);
        }
    }

    /**
     * 从竖排图标条中切出一格绘制
     * @param column 列（横向按格宽 ICON_HEIGHT 偏移）
     * @param index  行号
     */
    public static void drawIcon(Graphics g, Image strip, int column, int index, int x, int y) {
        if (strip == null || (index + 1) * ICON_HEIGHT > strip.getHeight()) {
            return;
        }
        g.drawRegion(strip, column * ICON_HEIGHT, index * ICON_HEIGHT, strip.getWidth() - column * ICON_HEIGHT, ICON_HEIGHT, 0, x, y, Graphics.TOP | Graphics.LEFT);
    }
}
