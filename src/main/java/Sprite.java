/**
 * 可绘制元素的标记接口
 */
public interface Sprite {
}
