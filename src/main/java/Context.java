/**
 * 游戏中心的数据结构，目前没有成员
 */
public class Context {
}
