import javax.microedition.lcdui.Graphics;

/**
 * 敌人：在空地上游走，偶尔放泡泡，碰到主角就困住主角；
 * 被火焰困住后，主角碰到或困住时间一到就被消灭。
 */
public class Enemy extends MapSprite {

    public boolean dead;

    // 出现前还要等待的帧数
    private int appearFrames;

    // 0 原地不动，1 游走
    private int moveMode = 1;

    private boolean trapped;

    private int trapTimer;

    public Enemy(int type, int id, int x, int y, int width, GameMap map) {
        super(true, type, id, x, y, width, map);
        setSpeed(2);
        setDirection(LEFT);
    }

    public void setStartPosition(int x, int y) {
        setPosition(x / 28 * 28 + 18, y / 28 * 28 + 11);
    }

    /**
     * @param seconds 开局后多少秒出现
     */
    public void setAppearTime(int seconds) {
        appearFrames = seconds * 20;
        visible = false;
    }

    public void setMoveMode(int mode) {
        moveMode = mode;
    }

    /**
     * 设定速度和方向；速度为 0 时停下
     */
    public void setMotion(int speed, int dir) {
        setSpeed(speed);
        setDirection(dir);
    }

    /**
     * 被火焰碰到
     */
    public void hit() {
        if (!dead && !trapped && visible) {
            trapped = true;
            trapTimer = Player.TRAP_TIME;
            setFrame(Player.ANIM_TRAPPED);
        }
    }

    private void die() {
        dead = true;
        visible = false;
    }

    protected boolean canEnter(int column, int row) {
        return super.canEnter(column, row) && map.isFree(column, row);
    }

    public void update(Graphics g) {
        if (dead) {
            return;
        }
        if (appearFrames > 0) {
            if (--appearFrames == 0) {
                visible = true;
            }
            return;
        }
        Player player = GameCanvas.player;
        boolean touching = player.getX() / 28 == getX() / 28 && player.getY() / 28 == getY() / 28;
        if (trapped) {
            if (touching || --trapTimer <= 0) {
                die();
            }
            return;
        }
        if (touching) {
            player.hit();
        }
        if (moveMode == 0 || getSpeed() == 0) {
            return;
        }
        int column = getX() / 28;
        int row = getY() / 28;
        if (getX() == column * 28 + 18 && getY() == row * 28 + 11) {
            Bomb bomb = Bomb.idle();
            if (RandomUtil.nextInt(0, 99) == 0 && bomb != null) {
                bomb.place(this, Bomb.BUBBLE, 1);
            }
            int dir = getDirection();
            if (!open(dir, column, row) || RandomUtil.nextInt(0, 7) == 0) {
                int first = RandomUtil.nextInt(0, 3);
                for (int i = 0; i < 4; i++) {
                    int d = LEFT + (first + i) % 4;
                    if (open(d, column, row)) {
                        dir = d;
                        break;
                    }
                }
            }
            if (dir != getDirection()) {
                setFrame(dir - LEFT);
            }
            setDirection(dir);
        }
        move(getDirection(), true, true);
    }

    private boolean open(int dir, int column, int row) {
        return canEnter(column + (dir == LEFT ? -1 : dir == RIGHT ? 1 : 0), row + (dir == UP ? -1 : dir == DOWN ? 1 : 0));
    }

    public void init() {
    }

    public void stop(boolean flag) {
    }
}
