import javax.microedition.lcdui.Image;

/**
 * 图片资源的读取
 */
public class ImageLoader2 {

    /**
     * @param path PNG 资源路径
     * @return 图片，资源缺失或无法解码时为 null
     */
    public static Image loadImage(String path) {
        try {
            return Image.createImage(path);
        } catch (Exception e) {
            return null;
        }
    }

    public static Image createImage(String path) {
        return loadImage(path);
    }
}
