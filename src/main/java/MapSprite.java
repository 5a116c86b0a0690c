import javax.microedition.lcdui.Graphics;

/**
 * 地图上的精灵：位置（格子中心为 列*28+18, 行*28+11）、类型、编号、状态、方向、速度和动画。
 * 方向：10 左，11 右，12 上，13 下。
 */
public abstract class MapSprite {

    public static final int LEFT = 10;

    public static final int RIGHT = 11;

    public static final int UP = 12;

    public static final int DOWN = 13;

    protected GameMap map;

    // 0 主角，1 敌人，2 炸弹/火焰/冰块/特效，3 地图物件
    private int type;

    private int variant;

    private int x;

    private int y;

    private int direction;

    private int speed;

    private int state;

    // 0 完整，1 被炸开，2 露出道具
    private int status;

    // 物件里的道具 1~11，0 为没有
    public int item;

    public boolean visible = true;

    private AnimSprite sprite;

    public MapSprite(boolean animated, int type, int variant, int x, int y, int width, GameMap map) {
        this.type = type;
        this.variant = variant;
        this.x = x;
        this.y = y;
        this.map = map;
        if (animated) {
            setSprite(GameCanvas.spriteStore.getAnimation(type, variant));
        }
    }

    /**
     * 每帧的行动
     */
    public abstract void update(Graphics g);

    /**
     * 加入图层时调用
     */
    public abstract void init();

    /**
     * 停在格子上
     */
    public abstract void stop(boolean flag);

    public void setSprite(SpriteSheet sheet) {
        if (sheet != null) {
            sprite = new AnimSprite(sheet, 0, 0);
        }
    }

    /**
     * 从头播放某个动画
     */
    public void setFrame(int index) {
        if (sprite != null) {
            sprite.setAnim(index);
        }
    }

    /**
     * @return 当前动画编号
     */
    public int getFrame() {
        return sprite == null ? 0 : sprite.getAnim();
    }

    /**
     * @return 当前动画刚播完一遍
     */
    public boolean isDone() {
        return sprite == null || sprite.isFinished();
    }

    public void draw(Graphics g, int offsetX, int offsetY) {
        if (visible && sprite != null) {
            sprite.setPosition(x - 18 + offsetX, y - 11 + offsetY);
            sprite.draw(g);
        }
    }

    /**
     * 按方向移动一步
     * @param checkBlocks 是否被挡路的格子拦住（拦住时停在格子中心）
     * @param turn        是否转向该方向
     */
    public void move(int dir, boolean checkBlocks, boolean turn) {
        if (turn) {
            direction = dir;
        }
        int dx = dir == LEFT ? -1 : dir == RIGHT ? 1 : 0;
        int dy = dir == UP ? -1 : dir == DOWN ? 1 : 0;
        int column = x / 28;
        int row = y / 28;
        if (!checkBlocks) {
            x += dx * speed;
            y += dy * speed;
            return;
        }
        if (dx != 0) {
            if (y != row * 28 + 11) {
                y = approach(y, row * 28 + 11);
                return;
            }
            x = limit(x + dx * speed, column * 28 + 18, dx, canEnter(column + dx, row));
        } else {
            if (x != column * 28 + 18) {
                x = approach(x, column * 28 + 18);
                return;
            }
            y = limit(y + dy * speed, row * 28 + 11, dy, canEnter(column, row + dy));
        }
    }

    private int approach(int value, int target) {
        return value < target ? Math.min(value + speed, target) : Math.max(value - speed, target);
    }

    private int limit(int value, int centre, int step, boolean open) {
        if (!open && (value - centre) * step > 0) {
            return centre;
        }
        return value;
    }

    /**
     * @return 能否走进该格子
     */
    protected boolean canEnter(int column, int row) {
        return !map.isSolid(column, row) && map.findSprite(2, Bomb.BOMB_ID, column, row) == null;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getKind() {
        return type;
    }

    public int getVariant() {
        return variant;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
