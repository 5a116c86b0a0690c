import javax.microedition.lcdui.Graphics;

/**
 * 软按键操作面板
 */
public class SoftKeyPanel extends Sprite2 {
    
    public int keyID;
    
    /**
     * 构造函数
     * 
     * @param screenID    同时用于绑定图像的编号
     * @param parentMap   地图对象
     */
    public SoftKeyPanel(int visible, int screenID, int screenX, int mode, int width, GameMap parentMap) {
        super(true, visible, screenID, screenX, mode, width, parentMap);
        bindKey(screenID);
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
            GameCanvas.spriteLayer.setCell(2, getVariant());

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
