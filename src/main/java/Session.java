import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * 游戏与游戏中心之间的会话：请求经 Game 交给 Engine 发往游戏中心服务器，
 * 结果通过 Callback 通知。
 */
public class Session {

    private int gameId;

    private int mode;

    public Session(MIDlet midlet, Display display, Displayable displayable, int leftKey, int rightKey, int width, int height, int gameId, int channelId, String extra) {
        this.gameId = gameId;
        new Game(midlet, display, displayable, 0, 0, width, height);
        Game.engine.setSoftKeys(leftKey, rightKey);
    }

    public void setMode(int partitions) {
        mode = partitions;
    }

    /**
     * @return 游戏中心正在显示，或已登录、可以为游戏发请求
     */
    public boolean isReady() {
        return Engine.signedIn || Game.engine.running;
    }

    /**
     * @return 在游戏中心里选了挑战对手，等待取回
     */
    public boolean isBusy() {
        return Game.busy;
    }

    /**
     * 打开游戏中心的某个场景：17 登录，10 帐号，12 排行榜
     */
    public void show(int scene) {
        Game.enterScene(scene);
    }

    public String[] getResponse() {
        return Game.getResponseStatus();
    }

    public PlayerInfo getAccount() {
        return Game.getPlayerInfo();
    }

    public ItemList getItemList() {
        return Game.getOtherPlayerInfo();
    }

    public ItemInfo[] getRecords() {
        return Game.getPlayersInfo();
    }

    public void requestAccount(Callback callback) {
        Game.sendRequest(Engine.ACCOUNT, callback);
    }

    public void requestItemList(Callback callback) {
        Game.sendRequest(Engine.OPPONENT, callback);
    }

    public void requestRecords(int listType, int size, int page, Callback callback) {
        Game.sendFeedRequest(listType, size, page, callback);
    }

    public boolean submitScore(int score, String targetId, int targetScore, int type, String name, String message, String metadata, Callback callback) {
        return Game.sendCompositeRequest(gameId, targetId, score, targetScore, metadata, name, message, callback);
    }

    /**
     * 告诉服务器开始向某个玩家挑战
     */
    public void fetchRecord(String uid, int type, int score, Callback callback) {
        Game.sendStringRequest(uid, String.valueOf(type), score, callback);
    }

    public void fetchItem(String uid, int type, int score, Callback callback) {
        fetchRecord(uid, type, score, callback);
    }
}
