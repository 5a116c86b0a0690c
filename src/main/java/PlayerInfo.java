/**
 * 游戏中心的帐号信息
 */
public class PlayerInfo {
    public String uid;
    public String nickName;
    public int sex;
    public int age;
    public int score;
    public int status;
    public int win;
    public int lost;
    public int honor;
    public int level;
    public String dataKey;
    public String dataValue;
}
