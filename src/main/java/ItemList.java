/**
 * 在游戏中心选中的挑战对手
 */
public class ItemList {
    public String uid = "";
    public String nickName;
    public int sex;
    public int age;
    public int score;
    public int level;
    public String dataKey;
    public String dataValue;
}
