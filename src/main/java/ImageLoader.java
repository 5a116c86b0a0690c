import javax.microedition.lcdui.Image;

/**
 * 图像加载器接口
 */
public interface ImageLoader {
    
    /**
     * 从一个图片文件中切分出图片数组
     * @param name 图像文件名
     * @param cellWidth 图像分割单元的宽
     * @param cellHeight 图像分割单元的高
     * @param options 图像选项
     * @return 图片数组
     */
    Image[] loadImages(String name, int cellWidth, int cellHeight, ImageOptions options);

    /**
     * 从一个图片文件中加载一组图像
     * @param name 图像名称
     * @return 图像数组
     */
    Image[] loadImageGrid(String name, int x, int y, int width, int height, int columns, int rows);
}
