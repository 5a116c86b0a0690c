import javax.microedition.lcdui.Graphics;

/**
 * 按帧表播放一个动画，绘制在所属精灵的位置上
 */
public class Animator {

    private SpriteSheet sheet;

    private AnimSprite owner;

    private int animation;

    private int frame;

    private int tick;

    public Animator(SpriteSheet sheet, AnimSprite owner) {
        this.sheet = sheet;
        this.owner = owner;
    }

    /**
     * 切换动画并从第一帧开始播放
     * @param index 动画编号
     */
    public void setAnimation(int index) {
        if (sheet == null || index < 0 || index >= sheet.frameCounts.length) {
            index = 0;
        }
        animation = index;
        frame = 0;
        tick = 0;
    }

    /**
     * @param index 帧编号
     * @return 帧在模块图中的区域 {x, y, w, h}
     */
    public int[] getFrameBounds(int index) {
        if (sheet == null || index < 0 || index >= sheet.frameW.length) {
            return null;
        }
        return new int[] {sheet.frameX[index], sheet.frameY[index], sheet.frameW[index], sheet.frameH[index]};
    }

    /**
     * @return 当前动画的总时长（帧计数）
     */
    public int getLength() {
        return sheet == null ? 0 : sheet.frameLengths[animation];
    }

    /**
     * 前进一帧；动画播完一遍时标记所属精灵，并从头循环
     */
    public void update() {
        owner.consumeDirty();
        if (sheet == null) {
            owner.markDirty();
            return;
        }
        tick++;
        if (tick >= sheet.frameDelays[sheet.frameOrigins[animation] + frame]) {
            tick = 0;
            frame++;
            if (frame >= sheet.frameCounts[animation]) {
                frame = 0;
                owner.markDirty();
            }
        }
    }

    public void draw(Graphics g) {
        if (sheet == null) {
            return;
        }
        int f = sheet.frameOrigins[animation] + frame;
        Object image = sheet.entries.elementAt(f);
        if (image != null) {
            g.drawRegion((javax.microedition.lcdui.Image) image, sheet.frameX[f], sheet.frameY[f], sheet.frameW[f], sheet.frameH[f], 0, owner.getX(), owner.getY(), Graphics.TOP | Graphics.LEFT);
        }
    }
}
