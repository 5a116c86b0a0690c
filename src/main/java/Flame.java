import javax.microedition.lcdui.Graphics;

/**
 * 炸弹爆炸时的一格火焰（编号 81~84），播完一遍后移出地图
 */
public class Flame extends MapSprite {
    
    /**
     * 构造函数
     * 
     * @param id          同时用于绑定图像的编号
     * @param parentMap   地图对象
     */
    public Flame(int type, int id, int x, int y, int width, GameMap parentMap) {
        super(true, type, id, x, y, width, parentMap);
        bindKey(id);
    }

    /**
     * 按编号绑定图像
     * 
     * @param keyId 编号
     */
    public void bindKey(int keyId) {
        if (keyId == 81) {
            setSprite(GameCanvas.spriteStore.getAnimation(2, 81));
        }
        if (keyId == 82) {
            setSprite(GameCanvas.spriteStore.getAnimation(2, 82));
        }
        if (keyId == 83) {
            setSprite(GameCanvas.spriteStore.getAnimation(2, 83));
        }
        if (keyId == 84) {
            setSprite(GameCanvas.spriteStore.getAnimation(2, 84));
        }
    }

    /**
     * 判定区域
     * 
     * @param dx X坐标
     * @param dy Y坐标
     * @return  总是false
     */
    public boolean checkCollision(int dx, int dy) {
        return false;
    }

    /**
     * 绘制图标
     * 
     * @param gc 画笔对象
     */
    public void update(Graphics gc) {
        if (isDone()) {
            GameCanvas.spriteLayer.removeFinished(2, getVariant());

            // 移出屏幕
            setPosition(-1000, -1000);
        }
    }

    /**
     * 释放
     */
    public void init() {
    }

    /**
     * 拖动事件
     * @param dx X坐标
     * @param dy Y坐标
     */
    public void handlePointer(int dx, int dy) {
    }

    /**
     * 设置可见
     * @param visible 可见控制
     */
    public void stop(boolean visible) {
    }
}
