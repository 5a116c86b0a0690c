import javax.microedition.lcdui.Graphics;

/**
 * 游戏中心场景中的一个条目，占场景的一行
 */
abstract class Item {

    boolean selectable;

    // 所在行
    int lineIndex;

    int x;

    int width;

    int height;

    // 在场景条目中的序号
    int index;

    byte type;

    Item(boolean selectable, int lineIndex, int width, int height, byte type) {
        this.selectable = selectable;
        this.lineIndex = lineIndex;
        this.width = width;
        this.height = height;
        this.type = type;
    }

    /**
     * 在纵坐标 y 处绘制
     * @param selectedIndex 场景中选中条目的序号
     */
    abstract void paint(int y, int selectedIndex, Graphics graphics);
}
