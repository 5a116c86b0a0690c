import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * 游戏中心界面的图片、行位置和应答数据的读取
 */
public class Assets {

    // 头像图片，ImageListItem.imageIndex 从 1 开始编号
    public static Vector images = new Vector();

    public static Image defaultImage;

    // 场景中每一行的纵坐标（Integer）
    public static Vector lineOffsets = new Vector();

    public static void loadImages() {
        if (images.size() == 0) {
            for (int i = 1; i <= 6; i++) {
                Image image = ImageLoader2.loadImage("/ui/mapRole" + i + ".png");
                if (image != null) {
                    images.addElement(image);
                }
            }
        }
    }

    public static String getString(Hashtable data, String key) {
        Object value = data.get(key);
        return value == null ? "" : value.toString();
    }

    public static int getInt(Hashtable data, String key, int defaultValue) {
        try {
            return Integer.parseInt(getString(data, key).trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
