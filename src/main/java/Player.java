import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * 主角：用方向键在格子上行走，放泡泡和遥控炸弹，用飞镖脱困，拾取道具，
 * 并按关卡的玩法判定胜负。
 * 状态(playState)：0 游戏中，2 被泡泡困住，7 失败，8 胜利，9 时间到，10 计分，11 暂停菜单，13 准备，14 教学提示。
 */
public class Player extends MapSprite {

    public static final int PLAY = 0;

    public static final int TRAPPED = 2;

    public static final int LOST = 7;

    public static final int WON = 8;

    public static final int READY = 13;

    public static final int TIP = 14;

    // 关卡玩法
    public static final int KILL = 0;

    public static final int SURVIVE = 1;

    public static final int BLAST = 2;

    public static final int COINS = 3;

    // 道具
    public static final int BUBBLE = 1;

    public static final int POTION = 2;

    public static final int SHOE = 3;

    public static final int DART = 4;

    public static final int MASK = 5;

    public static final int GLOVE = 6;

    public static final int SHIELD = 7;

    public static final int SILVER = 8;

    public static final int GOLD = 9;

    public static final int DIAMOND = 10;

    public static final int TANK = 11;

    // 各道具对应的教学提示
    private static final int[] ITEM_TIPS = {0, 2, 3, 4, 0, 17, 5, 7, 9, 10, 11, 18};

    // 被困住后等待救援的帧数
    public static final int TRAP_TIME = 80;

    public static final int MAX_SPEED = 7;

    // 动画：0~3 四个方向行走，4 被困，5 失败
    public static final int ANIM_TRAPPED = 4;

    public int playState = READY;

    // 暂停时保存的状态
    public int pausedState;

    // 教学关的步骤
    public int teachStep;

    // 飞镖
    public int darts;

    // 遥控炸弹
    public int remoteBombs;

    public int bombCount;

    public int power;

    public int normalSpeed;

    // 泡泡闪避：身旁不断出现泡泡
    public boolean bubbleRain;

    // 两个泡泡出现之间的帧数
    public int rainInterval = 50;

    public boolean fireRemote;

    public boolean useDart;

    public int baseScore;

    public int bonusReward;

    public int timeScore;

    public int totalScore;

    public int stageBonus;

    public int timeCost;

    public int animScore;

    public int levelScore;

    public int points;

    public int totalAnim;

    public int scoreSaved;

    public int timeNow;

    public int timeSaved;

    public int energyNow;

    public int energySaved;

    public int coinsNow;

    public int coinsSaved;

    // 各关的过关奖励
    public int[] baseReward = {100, 120, 140, 160, 180, 200, 220, 240, 260, 280, 300, 320, 340, 360, 380, 400};

    public int[] levelRewards = {100, 110, 120, 130, 140, 150, 160, 170, 180, 190, 200, 210, 220, 230, 240, 250, 260, 270, 280, 300};

    public int[] modeRewards = {150, 150, 150, 150, 100, 100, 100, 100, 200, 200, 200, 200};

    private int trapTimer;

    private int shieldTimer;

    private int maskTimer;

    private int rainTimer;

    private boolean glove;

    private boolean tank;

    private int startColumn;

    private int startRow;

    // 图形爆破：开局时组成图形的物件数
    private int shapeBlocks;

    public Player(int type, int id, int x, int y, int width, GameMap map) {
        super(true, type, id, x, y, width, map);
    }

    /**
     * @return 本关的玩法
     */
    public static int levelKind() {
        int level = GameCanvas.levelId;
        if (GameCanvas.gameMode == 1) {
            if (level == 1 || level == 7 || level == 12 || level == 16) {
                return SURVIVE;
            } else if (level == 2 || level == 8 || level == 11 || level == 18) {
                return BLAST;
            } else if (level == 5 || level == 10 || level == 15) {
                return COINS;
            }
        } else if (GameCanvas.gameMode == 2) {
            return GameCanvas.subStage / 4 == 0 ? BLAST : GameCanvas.subStage / 4 == 1 ? SURVIVE : KILL;
        }
        return KILL;
    }

    /**
     * 角色的泡泡数、威力和速度
     */
    public void restoreStats(int bombs, int fire, int speed) {
        bombCount = bombs;
        power = fire + 1;
        normalSpeed = speed;
        setSpeed(speed);
    }

    /**
     * 走到地图文件标出的起点
     */
    public void moveToStart() {
        if (map.startColumn >= 0) {
            setPosition(map.startColumn * 28 + 18, map.startRow * 28 + 11);
        }
    }

    /**
     * 加入图层时（开局）对齐到所在格子的中心；上一关面具的反向操作不带进本关
     */
    public void init() {
        startColumn = getX() / 28;
        startRow = getY() / 28;
        setPosition(startColumn * 28 + 18, startRow * 28 + 11);
        shapeBlocks = count(6, 0);
        GameCanvas.gameState.reverseNav = false;
    }

    // 图层上某编号、某状态的地图物件数
    private int count(int variant, int status) {
        int n = 0;
        Vector sprites = map.getSprites();
        for (int i = 0; i < sprites.size(); i++) {
            MapSprite s = (MapSprite) sprites.elementAt(i);
            if (s.getKind() == 3 && s.getVariant() == variant && s.getStatus() == status) {
                n++;
            }
        }
        return n;
    }

    public void stop(boolean flag) {
    }

    public boolean isPlaying() {
        return playState == PLAY || playState == TRAPPED;
    }

    /**
     * 按方向键：向该方向走一步
     */
    public void walk(int dir) {
        if (playState != PLAY) {
            return;
        }
        if (dir != getDirection()) {
            setFrame(dir - LEFT);
        }
        int column = getX() / 28 + (dir == LEFT ? -1 : dir == RIGHT ? 1 : 0);
        int row = getY() / 28 + (dir == UP ? -1 : dir == DOWN ? 1 : 0);
        MapSprite bomb = map.findSprite(2, Bomb.BOMB_ID, column, row);
        if (glove && bomb != null) {
            kick(bomb, column - getX() / 28, row - getY() / 28);
        }
        move(dir, true, true);
    }

    // 拳套：把泡泡推到前方最远的空格
    private void kick(MapSprite bomb, int dx, int dy) {
        int column = bomb.getX() / 28;
        int row = bomb.getY() / 28;
        while (map.isFree(column + dx, row + dy) && map.findSprite(2, Bomb.BOMB_ID, column + dx, row + dy) == null) {
            column += dx;
            row += dy;
        }
        bomb.setPosition(column * 28 + 18, row * 28 + 11);
    }

    /**
     * 松开方向键
     */
    public void stopWalking(boolean flag) {
        if (playState == PLAY) {
            setFrame(getDirection() - LEFT);
        }
    }

    /**
     * 放下炸弹
     * @param kind Bomb.BUBBLE 泡泡，Bomb.REMOTE 遥控炸弹
     */
    public void dropBomb(int kind) {
        int placed = placed(kind);
        if (kind == Bomb.BUBBLE && placed >= bombCount || kind == Bomb.REMOTE && (placed > 0 || remoteBombs <= 0)) {
            return;
        }
        Bomb bomb = Bomb.idle();
        if (bomb != null && bomb.place(this, kind, power) && kind == Bomb.REMOTE) {
            remoteBombs--;
        }
    }

    // 主角放下、还没爆的某种炸弹数
    private int placed(int kind) {
        int n = 0;
        for (int i = 0; i < GameCanvas.bombs.length; i++) {
            if (GameCanvas.bombs[i].owner == this && GameCanvas.bombs[i].kind == kind) {
                n++;
            }
        }
        return n;
    }

    /**
     * 被火焰或敌人碰到：有盾牌或坦克时抵挡一次，否则被泡泡困住
     */
    public void hit() {
        if (playState != PLAY) {
            return;
        }
        if (shieldTimer > 0 || tank) {
            shieldTimer = 0;
            tank = false;
            tip(8);
            return;
        }
        playState = TRAPPED;
        trapTimer = TRAP_TIME;
        setFrame(ANIM_TRAPPED);
        tip(13);
    }

    /**
     * 教学关：显示第 step 步的对话
     */
    public void tip(int step) {
        if (GameCanvas.gameMode == 3 && step > teachStep) {
            teachStep = step;
            playState = TIP;
            GameCanvas.gameState.introDone = false;
        }
    }

    public void update(Graphics g) {
        visible = true;
        if (playState == TRAPPED) {
            if (useDart && darts > 0) {
                darts--;
                playState = PLAY;
                setFrame(getDirection() - LEFT);
                tip(14);
            } else if (--trapTimer <= 0) {
                end(LOST);
            }
            useDart = false;
            return;
        }
        if (playState != PLAY) {
            return;
        }
        if (GameCanvas.gameMode == 3) {
            lesson();
        }
        if (fireRemote) {
            fireRemote = false;
            for (int i = 0; i < GameCanvas.bombs.length; i++) {
                if (GameCanvas.bombs[i].owner == this && GameCanvas.bombs[i].kind == Bomb.REMOTE) {
                    GameCanvas.bombs[i].burst();
                }
            }
        }
        if (shieldTimer > 0) {
            shieldTimer--;
        }
        if (maskTimer > 0 && --maskTimer == 0) {
            GameCanvas.gameState.reverseNav = false;
        }
        pickItem();
        if (bubbleRain && --rainTimer <= 0) {
            rainTimer = rainInterval;
            rain();
        }
        if (GameCanvas.gameMode == 3) {
            if (getX() / 28 != startColumn || getY() / 28 != startRow) {
                tip(1);
            }
            if (GameCanvas.gameState.backRequested) {
                GameCanvas.gameState.backRequested = false;
                tip(15);
            }
        }
        checkLevelEnd();
    }

    private void pickItem() {
        int column = getX() / 28;
        int row = getY() / 28;
        MapSprite object = map.spriteAt(column, row);
        if (object == null || object.getStatus() != 2) {
            return;
        }
        int item = object.item;
        map.removeObject(column, row);
        PickEffect[] effects = {GameCanvas.pickEffectA, GameCanvas.pickEffectB, GameCanvas.pickEffectC, GameCanvas.pickEffectD};
        for (int i = 0; i < effects.length; i++) {
            if (!effects[i].visible) {
                effects[i].show(column, row);
                break;
            }
        }
        applyItem(item);
        tip(ITEM_TIPS[item]);
    }

    /**
     * 道具的效果
     */
    public void applyItem(int item) {
        switch (item) {
            case BUBBLE:
                bombCount++;
                break;
            case POTION:
                power++;
                break;
            case SHOE:
                normalSpeed = Math.min(normalSpeed + 1, MAX_SPEED);
                setSpeed(normalSpeed);
                break;
            case DART:
                darts++;
                break;
            case MASK:
                if (RandomUtil.nextInt(0, 1) == 0) {
                    GameCanvas.gameState.reverseNav = true;
                    maskTimer = 200;
                } else {
                    normalSpeed = MAX_SPEED;
                    setSpeed(normalSpeed);
                }
                break;
            case GLOVE:
                glove = true;
                break;
            case SHIELD:
                shieldTimer = 200;
                break;
            case SILVER:
                baseScore += 10;
                break;
            case GOLD:
                baseScore += 30;
                break;
            case DIAMOND:
                baseScore += 100;
                break;
            case TANK:
                tank = true;
                normalSpeed = MAX_SPEED;
                setSpeed(normalSpeed);
                break;
        }
    }

    // 泡泡闪避：在主角两格之内的空地上出现一个泡泡
    private void rain() {
        int column = getX() / 28 + RandomUtil.nextInt(-2, 2);
        int row = getY() / 28 + RandomUtil.nextInt(-2, 2);
        bubbleAt(column, row, 2);
    }

    /**
     * 在空地格子上放一个没有主人的泡泡
     * @return 放下的泡泡，格子不空或没有空闲的炸弹时为 null
     */
    private Bomb bubbleAt(int column, int row, int power) {
        Bomb bomb = map.isFree(column, row) ? Bomb.idle() : null;
        return bomb != null && bomb.placeAt(null, column, row, Bomb.BUBBLE, power) ? bomb : null;
    }

    /**
     * 教学关中由关卡安排的事：拳套之后身旁出现一个泡泡（6），盾牌之后挨一次攻击（8），
     * 钻石之后被泡泡包围（12）并困住（13），遥控炸弹炸过后说起面具（17），坦克之后见到对手（19）
     */
    private void lesson() {
        int column = getX() / 28;
        int row = getY() / 28;
        if (teachStep == 5) {
            bubbleAt(column, row - 1, 1);
            tip(6);
        } else if (teachStep == 7) {
            Bomb bomb = bubbleAt(column, row, 1);
            if (bomb != null) {
                bomb.burst();
            }
        } else if (teachStep == 11) {
            bubbleAt(column, row, 1);
            for (int dir = LEFT; dir <= DOWN; dir++) {
                int c = column + (dir == LEFT ? -1 : dir == RIGHT ? 1 : 0);
                int r = row + (dir == UP ? -1 : dir == DOWN ? 1 : 0);
                bubbleAt(c, r, 1);
            }
            tip(12);
        } else if (teachStep == 12) {
            MapSprite bomb = map.findSprite(2, Bomb.BOMB_ID, column, row);
            if (bomb != null) {
                ((Bomb) bomb).burst();
            }
        } else if (teachStep == 16 && placed(Bomb.REMOTE) == 0) {
            tip(17);
        } else if (teachStep == 18) {
            tip(19);
        }
    }

    /**
     * 按本关玩法判定胜负
     */
    public void checkLevelEnd() {
        int kind = levelKind();
        if (kind == KILL) {
            if (dead(GameCanvas.enemyA) && dead(GameCanvas.enemyB) && dead(GameCanvas.enemyC)) {
                end(WON);
            }
        } else if (kind == BLAST && count(6, 0) < shapeBlocks) {
            end(LOST);
        } else if (kind == BLAST && count(5, 0) + count(7, 0) == 0
                || kind == COINS && count(5, 2) == 0) {
            end(WON);
        }
    }

    private boolean dead(Enemy enemy) {
        return enemy == null || enemy.dead;
    }

    /**
     * 结束本关，播放胜利或失败画面
     */
    public void end(int result) {
        GameAssets.loadGameEnd(true);
        AnimSprite banner = result == WON ? GameAssets.gameWinSprite : GameAssets.gameLoseSprite;
        banner.setAnim(0);
        banner.setPosition(113 + GameCanvas.hudOffsetX, 59);
        if (result == LOST) {
            setFrame(ANIM_TRAPPED + 1);
        }
        playState = result;
    }
}
