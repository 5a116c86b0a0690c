import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * 游戏中心：绘制登录(17)、帐号(10)、排行榜(12)场景，并经 HTTP 与游戏中心服务器交换数据。
 * 服务器地址取自 MIDlet 属性 GameCenterServer。应答为 UTF-8 文本，每行一个"键=值"，
 * 多条记录之间用一行"--"分隔，第一条含 respCode（0 成功，-1 拒绝）和 msg。
 */
public class Engine extends Canvas implements Runnable {

    public static final int LOGIN = 17;

    public static final int ACCOUNT = 10;

    public static final int OPPONENT = 11;

    public static final int RANKING = 12;

    private static final int SUBMIT = 1;

    private static final int CHALLENGE = 0;

    private static final String[] SAVED_KEYS = {"uid", "nickName", "password"};

    // 下一次绘制前要重建场景
    public static boolean loading;

    public static String lastInput = "";

    public static boolean signedIn;

    public static int topHeight = 24;

    public static int bottomHeight = 24;

    public int lineHeight;

    public boolean responseFailed;

    private static Callback callback;

    private Display display;

    private int width;

    private int height;

    private int leftKey = -6;

    private int rightKey = -7;

    private int sceneId;

    // 游戏中心的场景正在显示
    boolean running;

    private EditBox editing;

    private TextInput[] inputs = new TextInput[2];

    private EditBox[] boxes = new EditBox[2];

    private ItemInfo[] rows = new ItemInfo[0];

    private String notice = "";

    public Engine(int width, int height, Display display) {
        setFullScreenMode(true);
        this.width = width;
        this.height = height;
        this.display = display;
        lineHeight = Font.getDefaultFont().getHeight() + 4;
    }

    public void setSoftKeys(int left, int right) {
        leftKey = left;
        rightKey = right;
    }

    static void setCallback(Callback cb) {
        callback = cb;
    }

    /**
     * 显示一个场景
     */
    void changeScene(int id) {
        sceneId = id;
        editing = null;
        notice = "";
        if (id != LOGIN) {
            signedIn = false;
        }
        Assets.loadImages();
        Game.setTileImage(ImageLoader2.loadImage("/ui/helpBg.png"), 0, topHeight, width, height - topHeight - bottomHeight, 0);
        display.setCurrent(this);
        if (!running) {
            running = true;
            new Thread(this).start();
        }
    }

    // 场景的条目在 Game.scene 建好之后再填
    private void buildScene() {
        Vector items = Game.scene.items;
        Assets.lineOffsets.removeAllElements();
        String uid = Assets.getString(Game.responseData, "uid");
        if (sceneId == LOGIN) {
            for (int i = 0; i < 2; i++) {
                boxes[i] = new EditBox(i, width - 70, 0, (byte) 0, 0, i == 0 ? 0 : 2, 0, this);
                boxes[i].x = 60;
                boxes[i].index = i;
                inputs[i] = new TextInput(0, 12);
                items.addElement(boxes[i]);
                Assets.lineOffsets.addElement(new Integer(i * (lineHeight + 10)));
            }
            inputs[0].setText(Assets.getString(Game.responseData, "nickName"));
            boxes[0].setText(inputs[0].getText());
        } else if (sceneId == RANKING) {
            Game.sendFeedRequest(0, 10, 1, null);
        } else if (uid.length() == 0) {
            notice = "请先登录游戏中心";
        } else {
            send("account?uid=" + uid, ACCOUNT, null);
        }
    }

    private synchronized void showRows() {
        rows = Game.getPlayersInfo();
        Vector items = Game.scene.items;
        items.removeAllElements();
        Assets.lineOffsets.removeAllElements();
        for (int i = 0; i < rows.length; i++) {
            ImageListItem item = new ImageListItem(true, i, 20, 20);
            item.imageIndex = rows[i].width + 1;
            item.horiz = 1;
            item.vert = 2;
            item.x = 8;
            item.index = i;
            items.addElement(item);
            Assets.lineOffsets.addElement(new Integer(i * 28));
        }
    }

    void sendRequest(int type) {
        if (type == ACCOUNT) {
            send("account?uid=" + Assets.getString(Game.responseData, "uid"), ACCOUNT, callback);
        } else if (type == OPPONENT) {
            String target = Game.otherPlayerInfo == null ? "" : Game.otherPlayerInfo.uid;
            send("player?uid=" + target, OPPONENT, callback);
        }
    }

    void sendFeedRequest(int listType, int size, int page) {
        send("ranking?type=" + listType + "&size=" + size + "&page=" + page, RANKING, callback);
    }

    void sendStringRequest(String target, String type, int score) {
        send("challenge?uid=" + Assets.getString(Game.responseData, "uid") + "&target=" + encode(target) + "&type=" + type + "&score=" + score, CHALLENGE, null);
    }

    void sendCompositeRequest(int gameId, String target, int score, int targetScore, String metadata, String name, String message) {
        send("submit?uid=" + Assets.getString(Game.responseData, "uid") + "&game=" + gameId + "&score=" + score + "&target=" + encode(target)
                + "&targetScore=" + targetScore + "&name=" + encode(name) + "&message=" + encode(message) + "&meta=" + encode(metadata), SUBMIT, callback);
    }

    private void send(final String path, final int kind, final Callback notify) {
        new Thread(new Runnable() {
            public void run() {
                request(path, kind, notify);
            }
        }).start();
    }

    /**
     * 发出请求、解析应答、更新 Game 中的数据并通知
     */
    void request(String path, int kind, Callback notify) {
        Vector records = new Vector();
        HttpConnection connection = null;
        InputStream in = null;
        try {
            connection = (HttpConnection) Connector.open(Game.midlet.getAppProperty("GameCenterServer") + path);
            in = connection.openInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int c;
            while ((c = in.read()) != -1) {
                bytes.write(c);
            }
            records = parse(new String(bytes.toByteArray(), "UTF-8"));
        } catch (Exception e) {
            Logger.log("Engine", e.toString());
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
            }
            try {
                if (connection != null) {
                    connection.close();
                }
            } catch (IOException e) {
            }
        }
        if (records.size() == 0) {
            Game.responseData.remove("respCode");
            Game.responseData.remove("msg");
            responseFailed = true;
            notice = "网络连接失败";
        } else {
            Hashtable head = (Hashtable) records.elementAt(0);
            Game.responseData.put("respCode", Assets.getString(head, "respCode"));
            Game.responseData.put("msg", Assets.getString(head, "msg"));
            notice = Assets.getString(head, "msg");
            if ("0".equals(Assets.getString(head, "respCode"))) {
                apply(kind, head, records);
            }
        }
        repaint();
        if (notify != null) {
            notify.onNotify(kind == ACCOUNT ? 2 : kind == OPPONENT ? 3 : kind == RANKING ? 4 : 1);
        }
    }

    private void apply(int kind, Hashtable head, Vector records) {
        if (kind == LOGIN) {
            Game.updatePlayerInfo(head);
            Game.responseData.put("uid", Assets.getString(head, "uid"));
            Game.responseData.put("nickName", Assets.getString(head, "nickName"));
            Game.responseData.put("password", boxes[1].inputText == null ? "" : boxes[1].inputText);
            Logger.saveData(Game.responseData, SAVED_KEYS);
            signedIn = true;
            leave();
        } else if (kind == ACCOUNT) {
            Game.updatePlayerInfo(head);
        } else if (kind == OPPONENT) {
            Game.updateOtherPlayerInfo(head);
            Game.busy = false;
        } else if (kind == RANKING) {
            for (int i = 1; i < records.size(); i++) {
                Game.saveFeedInfo((Hashtable) records.elementAt(i));
            }
            if (sceneId == RANKING) {
                showRows();
            }
        }
    }

    /**
     * @return 应答中的各条记录
     */
    static Vector parse(String text) {
        Vector records = new Vector();
        Hashtable record = new Hashtable();
        int start = 0;
        while (start < text.length()) {
            int end = text.indexOf('\n', start);
            if (end < 0) {
                end = text.length();
            }
            String line = text.substring(start, end).trim();
            start = end + 1;
            if (line.equals("--")) {
                records.addElement(record);
                record = new Hashtable();
            } else if (line.indexOf('=') > 0) {
                record.put(line.substring(0, line.indexOf('=')), line.substring(line.indexOf('=') + 1));
            }
        }
        if (!record.isEmpty()) {
            records.addElement(record);
        }
        return records;
    }

    // URL 编码（UTF-8）
    static String encode(String text) {
        StringBuffer out = new StringBuffer();
        try {
            byte[] bytes = (text == null ? "" : text).getBytes("UTF-8");
            for (int i = 0; i < bytes.length; i++) {
                int b = bytes[i] & 0xff;
                if (b >= '0' && b <= '9' || b >= 'a' && b <= 'z' || b >= 'A' && b <= 'Z') {
                    out.append((char) b);
                } else {
                    out.append('%').append("0123456789ABCDEF".charAt(b >> 4)).append("0123456789ABCDEF".charAt(b & 15));
                }
            }
        } catch (Exception e) {
        }
        return out.toString();
    }

    // 回到游戏
    private void leave() {
        running = false;
        editing = null;
        display.setCurrent(Game.currentDisplayable);
    }

    private void login() {
        String password = boxes[1].inputText;
        if (password == null || password.length() == 0) {
            password = Assets.getString(Game.responseData, "password");
        }
        if (inputs[0].getText().length() == 0 || password.length() == 0) {
            notice = "请输入昵称和密码";
            return;
        }
        notice = "登录中。。。";
        send("login?nickName=" + encode(inputs[0].getText()) + "&password=" + encode(password), LOGIN, null);
    }

    // 在排行榜中选中一个玩家作为挑战对手
    private void challenge() {
        if (Assets.getString(Game.responseData, "uid").length() == 0) {
            notice = "请先登录游戏中心";
        } else if (Game.scene.selected < rows.length) {
            ItemInfo row = rows[Game.scene.selected];
            Hashtable data = new Hashtable();
            data.put("uid", row.name);
            data.put("nickName", row.iconPath);
            data.put("score", String.valueOf(row.level));
            Game.updateOtherPlayerInfo(data);
            Game.busy = true;
            leave();
        }
    }

    protected void keyPressed(int keyCode) {
        int action = 0;
        try {
            action = getGameAction(keyCode);
        } catch (Exception e) {
        }
        Scene scene = Game.scene;
        if (editing != null) {
            TextInput input = inputs[editing.index];
            if (keyCode == rightKey || !input.handleKey(keyCode, action, editing) && (action == FIRE || keyCode == leftKey)) {
                input.commitPending(editing);
                editing.focused = false;
                editing = null;
            }
        } else if (keyCode == rightKey) {
            leave();
        } else if (keyCode == leftKey || action == FIRE) {
            if (sceneId == LOGIN && keyCode != leftKey) {
                editing = boxes[scene.selected];
                editing.focused = true;
            } else if (sceneId == LOGIN) {
                login();
            } else if (sceneId == RANKING) {
                challenge();
            }
        } else if (action == UP && scene.selected > 0) {
            scene.selected--;
        } else if (action == DOWN && scene.selected < scene.items.size() - 1) {
            scene.selected++;
        }
        repaint();
    }

    public void run() {
        while (running) {
            if (editing != null) {
                inputs[editing.index].onTimeout(editing);
            }
            repaint();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
        }
    }

    protected synchronized void paint(Graphics g) {
        if (loading && Game.scene != null) {
            loading = false;
            buildScene();
        }
        Scene scene = Game.scene;
        if (scene == null) {
            return;
        }
        g.setFont(Font.getDefaultFont());
        g.setColor(Game.colorTeal);
        g.fillRect(0, 0, width, height);
        Game.drawTiles(g, 0);
        Game.drawColorBars(g, 0, 0, width, topHeight, new int[] {Game.colorGreen, Game.colorNavy});
        Game.drawColorBars(g, 0, height - bottomHeight, width, bottomHeight, new int[] {Game.colorNavy, Game.colorGreen});
        g.setColor(Game.colorWhite);
        String title = sceneId == LOGIN ? "登录游戏中心" : sceneId == ACCOUNT ? "我的帐号" : "排行榜";
        g.drawString(title, width / 2, 4, Graphics.TOP | Graphics.HCENTER);
        int top = topHeight + 8;
        if (sceneId == LOGIN) {
            g.drawString("昵称", 8, top, Graphics.TOP | Graphics.LEFT);
            g.drawString("密码", 8, top + lineHeight + 10, Graphics.TOP | Graphics.LEFT);
        } else if (sceneId == ACCOUNT && Game.playerInfo != null) {
            PlayerInfo p = Game.playerInfo;
            String[] lines = {"昵称：" + p.nickName, "积分：" + p.score, "胜：" + p.win + "  负：" + p.lost, "等级：" + p.level};
            for (int i = 0; i < lines.length; i++) {
                g.drawString(lines[i], 8, top + i * lineHeight, Graphics.TOP | Graphics.LEFT);
            }
        }
        for (int i = 0; i < scene.items.size(); i++) {
            Item item = (Item) scene.items.elementAt(i);
            int y = top + ((Integer) Assets.lineOffsets.elementAt(item.lineIndex)).intValue();
            item.paint(y, scene.selected, g);
            if (sceneId == RANKING && i < rows.length) {
                g.setColor(Game.colorWhite);
                g.drawString((i + 1) + ". " + rows[i].iconPath + "  " + rows[i].level, 36, y + 2, Graphics.TOP | Graphics.LEFT);
            }
        }
        g.setColor(Game.colorWhiteText);
        g.drawString(notice, width / 2, height - bottomHeight - lineHeight, Graphics.TOP | Graphics.HCENTER);
        String left = editing != null ? "完成" : sceneId == LOGIN ? "登录" : sceneId == RANKING ? "挑战" : "";
        g.drawString(left, 4, height - bottomHeight + 4, Graphics.TOP | Graphics.LEFT);
        g.drawString("返回", width - 4, height - bottomHeight + 4, Graphics.TOP | Graphics.RIGHT);
        if (editing != null) {
            TextInput input = inputs[editing.index];
            input.paintInput(g, editing.x + 3 + g.getFont().stringWidth(editing.displayText == null ? "" : editing.displayText),
                    top + ((Integer) Assets.lineOffsets.elementAt(editing.lineIndex)).intValue(), width - 4);
            input.paintSymbolPicker(g);
        }
    }
}
