import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 地图层：读取地图文件，保存格子占用和地图物件，按焦点卷动绘制地图和其上的精灵。
 * 地图文件每行一排格子，每个字符一格：
 * '.' 空地，'0'~'9' 与 'A'~'D' 地图物件（编号 0~13，5~7 可炸开），
 * 'I' 可推的冰块，'P' 主角起点，'a'~'k' 地上的道具（道具 1~11）。
 */
public abstract class GameMap {

    // 地图相对屏幕的卷动偏移（不大于 0）
    public static int mapOffsetX;

    public static int mapOffsetY;

    public static final String OBJECT_CHARS = "0123456789ABCD";

    public static final String ITEM_CHARS = "abcdefghijk";

    protected int viewWidth;

    protected int viewHeight;

    protected int tileSize;

    protected AnimationCache cache;

    protected int columns;

    protected int rows;

    // 被冰块等占用的格子：-1 空，0 占用
    private int[][] blocks;

    // 每格上的地图物件
    private MapSprite[][] objects;

    private Vector sprites = new Vector();

    private Image tileImage;

    // 地图指定的主角起点（格子），没有时为 -1
    public int startColumn = -1;

    public int startRow = -1;

    private int effectType;

    private int effectFrames;

    public GameMap(int viewWidth, int viewHeight, boolean scroll, int tileSize, AnimationCache cache) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.tileSize = tileSize;
        this.cache = cache;
    }

    public abstract MapSprite createObject(int kind, int id, int x, int y, int width, int extra);

    public abstract void reset();

    public abstract void loadMap();

    /**
     * 读取地图："编号;名称;地图文件;图块图片"
     */
    public void loadMapData(String info) {
        String[] parts = new String[4];
        int start = 0;
        for (int i = 0; i < 4; i++) {
            int end = info.indexOf(';', start);
            parts[i] = end < 0 ? info.substring(start) : info.substring(start, end);
            start = end + 1;
        }
        tileImage = ImageLoader2.loadImage(parts[3]);
        Vector lines = new Vector();
        try {
            InputStream in = getClass().getResourceAsStream(parts[2]);
            StringBuffer line = new StringBuffer();
            int c;
            while ((c = in.read()) != -1) {
                if (c == '\n') {
                    lines.addElement(line.toString());
                    line.setLength(0);
                } else if (c != '\r') {
                    line.append((char) c);
                }
            }
            if (line.length() > 0) {
                lines.addElement(line.toString());
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        rows = lines.size();
        columns = rows == 0 ? 0 : ((String) lines.elementAt(0)).length();
        blocks = new int[rows][columns];
        objects = new MapSprite[rows][columns];
        startColumn = -1;
        startRow = -1;
        for (int r = 0; r < rows; r++) {
            String row = (String) lines.elementAt(r);
            for (int c = 0; c < columns; c++) {
                blocks[r][c] = -1;
                char ch = c < row.length() ? row.charAt(c) : '.';
                int x = c * tileSize + 18;
                int y = r * tileSize + 11;
                if (ch == 'P') {
                    startColumn = c;
                    startRow = r;
                } else if (ch == 'I') {
                    MapSprite ice = createObject(2, 20, x, y, tileSize, 0);
                    addSprite(ice);
                    ice.stop(true);
                } else if (OBJECT_CHARS.indexOf(ch) >= 0) {
                    putObject(createObject(3, OBJECT_CHARS.indexOf(ch), x, y, tileSize, 0));
                } else if (ITEM_CHARS.indexOf(ch) >= 0) {
                    dropItem(c, r, ITEM_CHARS.indexOf(ch) + 1);
                }
            }
        }
    }

    void putObject(MapSprite object) {
        objects[object.getY() / tileSize][object.getX() / tileSize] = object;
        addSprite(object);
    }

    /**
     * 在格子上放一个道具
     * @param item 道具 1~11
     */
    public void dropItem(int column, int row, int item) {
        MapSprite object = createObject(3, 5, column * tileSize + 18, row * tileSize + 11, tileSize, 0);
        object.setStatus(2);
        object.setFrame(item);
        object.item = item;
        removeObject(column, row);
        putObject(object);
    }

    /**
     * 某物件在地图的格子上消失后，随机留下一个道具
     */
    public void spawn(int kind, int id, int column, int row) {
        if (inside(column, row) && RandomUtil.nextInt(0, 1) == 0) {
            dropItem(column, row, RandomUtil.nextInt(1, 11));
        }
    }

    public void removeObject(int column, int row) {
        if (inside(column, row) && objects[row][column] != null) {
            sprites.removeElement(objects[row][column]);
            objects[row][column] = null;
        }
    }

    public boolean inside(int column, int row) {
        return column >= 0 && row >= 0 && column < columns && row < rows;
    }

    /**
     * @return 像素位置所在格子的占用值，-1 为空，地图外为 0
     */
    public int getBlockAt(int x, int y) {
        int column = x / tileSize;
        int row = y / tileSize;
        if (x < 0 || y < 0 || !inside(column, row)) {
            return 0;
        }
        return blocks[row][column];
    }

    /**
     * @return 格子上没有冰块和完整的地图物件
     */
    public boolean isFree(int column, int row) {
        return inside(column, row) && blocks[row][column] == -1 && !isSolid(column, row);
    }

    /**
     * @return 格子上有完整的地图物件（挡路）
     */
    public boolean isSolid(int column, int row) {
        if (!inside(column, row)) {
            return true;
        }
        MapSprite object = objects[row][column];
        return object != null && object.getStatus() == 0;
    }

    public void occupy(int column1, int row1, int column2, int row2) {
        mark(column1, row1, column2, row2, 0);
    }

    public void release(int column1, int row1, int column2, int row2) {
        mark(column1, row1, column2, row2, -1);
    }

    private void mark(int column1, int row1, int column2, int row2, int value) {
        for (int r = row1; r <= row2; r++) {
            for (int c = column1; c <= column2; c++) {
                if (inside(c, r)) {
                    blocks[r][c] = value;
                }
            }
        }
    }

    /**
     * @return 格子上的地图物件
     */
    public MapSprite spriteAt(int column, int row) {
        return inside(column, row) ? objects[row][column] : null;
    }

    /**
     * @return 图层中位于该格子上的某类、某编号的可见精灵
     */
    public MapSprite findSprite(int kind, int id, int column, int row) {
        for (int i = 0; i < sprites.size(); i++) {
            MapSprite s = (MapSprite) sprites.elementAt(i);
            if (s.getKind() == kind && s.getVariant() == id && s.visible && s.getX() / tileSize == column && s.getY() / tileSize == row) {
                return s;
            }
        }
        return null;
    }

    /**
     * @return 图层中的所有精灵
     */
    public Vector getSprites() {
        return sprites;
    }

    /**
     * 移走已播完的某类精灵（爆炸火焰等）
     */
    public void removeFinished(int kind, int id) {
        for (int i = sprites.size() - 1; i >= 0; i--) {
            MapSprite s = (MapSprite) sprites.elementAt(i);
            if (s.getKind() == kind && s.getVariant() == id && s.isDone()) {
                sprites.removeElementAt(i);
            }
        }
    }

    public void addSprite(MapSprite sprite) {
        if (!sprites.contains(sprite)) {
            sprites.addElement(sprite);
            sprite.init();
        }
    }

    public int getPixelWidth() {
        return columns * tileSize;
    }

    public int getPixelHeight() {
        return rows * tileSize;
    }

    /**
     * 让焦点尽量处于屏幕中央，并限制在地图之内
     */
    public void setFocus(int x, int y) {
        mapOffsetX = Math.max(Math.min(viewWidth / 2 - x, 0), Math.min(viewWidth - getPixelWidth(), 0));
        mapOffsetY = Math.max(Math.min(viewHeight / 2 - y, 0), Math.min(viewHeight - getPixelHeight(), 0));
    }

    /**
     * 地图特效
     * @param type   1 为震屏
     * @param frames 持续帧数
     */
    public void showEffect(int type, int frames) {
        effectType = type;
        effectFrames = frames;
    }

    /**
     * 绘制地图；主角在游戏中时先让所有精灵行动一帧
     */
    public void drawMap(int x, int y, Graphics g) {
        if (effectFrames > 0) {
            effectFrames--;
            if (effectType == 1) {
                x += RandomUtil.nextInt(-2, 2);
                y += RandomUtil.nextInt(-2, 2);
            }
        }
        g.setClip(0, 0, viewWidth, viewHeight);
        g.setColor(0);
        g.fillRect(0, 0, viewWidth, viewHeight);
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < columns; c++) {
                if (tileImage != null) {
                    g.drawImage(tileImage, c * tileSize + mapOffsetX + x, r * tileSize + mapOffsetY + y, Graphics.TOP | Graphics.LEFT);
                }
            }
        }
        if (GameCanvas.player != null && GameCanvas.player.isPlaying()) {
            for (int i = 0; i < sprites.size(); i++) {
                ((MapSprite) sprites.elementAt(i)).update(g);
            }
        }
        for (int i = 0; i < sprites.size(); i++) {
            ((MapSprite) sprites.elementAt(i)).draw(g, mapOffsetX + x, mapOffsetY + y);
        }
    }

    /**
     * 清空图层上的精灵和地图
     */
    public void clear() {
        sprites.removeAllElements();
        rows = 0;
        columns = 0;
        blocks = new int[0][0];
        objects = new MapSprite[0][0];
    }

    /**
     * 读取本关地图
     */
    public void prepare() {
        loadMap();
    }

    /**
     * 关卡结束时清空地图和精灵缓存
     */
    public void resetLayer() {
        clear();
        reset();
        cache.clearCache();
        mapOffsetX = 0;
        mapOffsetY = 0;
    }
}
