import javax.microedition.lcdui.Graphics;

/**
 * 拾取道具时的闪光特效，播完一遍后隐藏
 */
public class PickEffect extends MapSprite {

    public int index;

    public PickEffect(int type, int id, int x, int y, int width, GameMap map, int index) {
        super(true, type, id, x, y, width, map);
        this.index = index;
        visible = false;
    }

    /**
     * 在某格子上播放特效
     */
    public void show(int column, int row) {
        setPosition(column * 28 + 18, row * 28 + 11);
        setFrame(0);
        visible = true;
    }

    public void update(Graphics g) {
        if (visible && isDone()) {
            visible = false;
        }
    }

    public void init() {
        visible = false;
    }

    public void stop(boolean flag) {
    }
}
