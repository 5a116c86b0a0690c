import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * 泡泡炸弹：普通泡泡倒计时后爆炸，遥控炸弹等主角引爆；
 * 爆炸向四方伸出主人威力长度的火焰，被墙挡住，炸开可炸的物件和冰块，引爆别的炸弹，困住火焰里的角色。
 */
public class Bomb extends MapSprite {

    public static final int BUBBLE = 1;

    public static final int REMOTE = 2;

    public static final int BOMB_ID = 80;

    // 普通泡泡的引线（帧）
    public static final int FUSE = 60;

    // 火焰持续（帧）
    public static final int FLAME_TIME = 10;

    // 0 未放置，BUBBLE 普通泡泡，REMOTE 遥控炸弹
    public int kind;

    public MapSprite owner;

    public int power;

    private int timer;

    private int[] flameColumns = new int[64];

    private int[] flameRows = new int[64];

    private int flames;

    private int flameTimer;

    // 本次爆炸已碰到的角色，火焰未熄前不再碰
    private Vector hit = new Vector();

    public Bomb(int type, int id, int x, int y, int width, GameMap map) {
        super(true, type, id, x, y, width, map);
        visible = false;
    }

    /**
     * @return 池中第一个未放置的炸弹，没有时为 null
     */
    public static Bomb idle() {
        for (int i = 0; i < GameCanvas.bombs.length; i++) {
            if (GameCanvas.bombs[i].kind == 0) {
                return GameCanvas.bombs[i];
            }
        }
        return null;
    }

    /**
     * 在主人所在的格子放下炸弹
     * @return 格子上已有炸弹或本炸弹在用时为 false
     */
    public boolean place(MapSprite owner, int kind, int power) {
        return placeAt(owner, owner.getX() / 28, owner.getY() / 28, kind, power);
    }

    /**
     * 在格子上放下炸弹
     * @param owner 放炸弹的角色，没有时为 null
     */
    public boolean placeAt(MapSprite owner, int column, int row, int kind, int power) {
        if (this.kind != 0 || flameTimer > 0 || map.findSprite(2, BOMB_ID, column, row) != null) {
            return false;
        }
        setPosition(column * 28 + 18, row * 28 + 11);
        this.owner = owner;
        this.kind = kind;
        this.power = power;
        timer = FUSE;
        visible = true;
        setFrame(kind == REMOTE ? 1 : 0);
        return true;
    }

    public void update(Graphics g) {
        if (flameTimer > 0) {
            flameTimer--;
            for (int i = 0; i < flames; i++) {
                burn(flameColumns[i], flameRows[i]);
            }
            return;
        }
        if (kind == BUBBLE && --timer <= 0) {
            burst();
        }
    }

    /**
     * 爆炸
     */
    public void burst() {
        if (kind == 0) {
            return;
        }
        kind = 0;
        visible = false;
        int column = getX() / 28;
        int row = getY() / 28;
        flames = 0;
        hit.removeAllElements();
        addFlame(81, column, row);
        spread(1, 0, 81, column, row);
        spread(0, 1, 82, column, row);
        spread(-1, 0, 83, column, row);
        spread(0, -1, 84, column, row);
        flameTimer = FLAME_TIME;
    }

    private void spread(int dx, int dy, int flameId, int column, int row) {
        for (int i = 1; i <= power; i++) {
            int c = column + dx * i;
            int r = row + dy * i;
            MapSprite object = map.spriteAt(c, r);
            if (!map.inside(c, r) || object != null && object.getStatus() == 0 && !((MapObject) object).isBreakable()) {
                return;
            }
            if (object != null && object.getStatus() == 0) {
                object.setStatus(1);
                object.setFrame(MapObject.BURST);
                return;
            }
            MapSprite ice = map.findSprite(2, 20, c, r);
            if (ice != null) {
                if (ice.getStatus() == 0) {
                    ice.setStatus(1);
                    ice.setFrame(1);
                }
                return;
            }
            addFlame(flameId, c, r);
            MapSprite bomb = map.findSprite(2, BOMB_ID, c, r);
            if (bomb != null) {
                ((Bomb) bomb).burst();
            }
        }
    }

    private void addFlame(int flameId, int column, int row) {
        if (flames < flameColumns.length) {
            flameColumns[flames] = column;
            flameRows[flames] = row;
            flames++;
        }
        map.addSprite(new Flame(2, flameId, column * 28 + 18, row * 28 + 11, 28, map));
    }

    /**
     * 困住火焰格子里的主角和敌人
     */
    private void burn(int column, int row) {
        if (touch(GameCanvas.player, column, row)) {
            GameCanvas.player.hit();
        }
        burnEnemy(GameCanvas.enemyA, column, row);
        burnEnemy(GameCanvas.enemyB, column, row);
        burnEnemy(GameCanvas.enemyC, column, row);
    }

    private void burnEnemy(Enemy enemy, int column, int row) {
        if (touch(enemy, column, row)) {
            enemy.hit();
        }
    }

    /**
     * @return 角色在这个火焰格子里，且本次爆炸还没碰到过它
     */
    private boolean touch(MapSprite sprite, int column, int row) {
        if (sprite == null || sprite.getX() / 28 != column || sprite.getY() / 28 != row || hit.contains(sprite)) {
            return false;
        }
        hit.addElement(sprite);
        return true;
    }

    /**
     * 收起未爆的炸弹
     */
    public void init() {
        kind = 0;
        flameTimer = 0;
        visible = false;
    }

    public void stop(boolean flag) {
    }
}
