/**
 * 物品信息
 */
public class ItemInfo {
    public String name;
    public String label;
    public String iconPath;
    public String text;
    public String tip;
    public int level;
    public int count;
    public int width;
    public int height;
    public int value;
}
