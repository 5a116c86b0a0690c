/**
 * 游戏中心请求完成时的通知
 */
public interface Callback {
    /**
     * @param notifyType 1 上传分数，2 帐号信息，3 挑战对手，4 排行榜
     */
    void onNotify(int notifyType);
}
