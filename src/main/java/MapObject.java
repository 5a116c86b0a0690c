import javax.microedition.lcdui.Graphics;

/**
 * 地图物件（/map/主题_编号.anu）：编号 5~7 可被炸开，炸开后可能留下道具；
 * 露出道具时（状态 2）主角走上去即可拾取。
 */
public class MapObject extends MapSprite {

    // 可炸物件的爆开动画
    public static final int BURST = 12;

    public MapObject(int type, int id, int x, int y, int width, GameMap map) {
        super(true, type, id, x, y, width, map);
    }

    public boolean isBreakable() {
        return getVariant() >= 5 && getVariant() <= 7;
    }

    public void update(Graphics g) {
        if (getStatus() == 1 && isDone()) {
            map.removeObject(getX() / 28, getY() / 28);
            map.spawn(3, getVariant(), getX() / 28, getY() / 28);
        }
    }

    public void init() {
    }

    public void stop(boolean flag) {
    }
}
