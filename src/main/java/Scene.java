import java.util.Vector;

/**
 * 游戏中心当前场景的条目和选中位置
 */
public class Scene {
    public Vector items = new Vector();
    public int selected;
}
