import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the game-centre server; it is not the real service. One small HTTP server on this
 * machine that keeps the players who sign in and the scores they submit, in memory, and answers the
 * game's requests from them, in the text format Engine reads ("key=value" lines, "--" between records).
 * Run: java -cp target/test-classes GameCentreServer [port]   (port 8765 by default, as in the JAD)
 */
public class GameCentreServer {

    private final HttpServer server;

    private final Map<String, Map<String, String>> players = new LinkedHashMap<>();

    private final Map<String, String> challenges = new HashMap<>();

    public GameCentreServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        GameCentreServer centre = new GameCentreServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        centre.start();
        System.out.println("game centre stand-in on port " + centre.port());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public synchronized Map<String, String> player(String uid) {
        return players.get(uid);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        String reply;
        synchronized (this) {
            reply = answer(exchange.getRequestURI().getPath(), q);
        }
        byte[] body = reply.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String answer(String path, Map<String, String> q) {
        String uid = q.getOrDefault("uid", "");
        Map<String, String> me = players.get(uid);
        switch (path) {
            case "/login": {
                String nick = q.getOrDefault("nickName", "");
                String password = q.getOrDefault("password", "");
                if (nick.isEmpty() || password.isEmpty()) {
                    return head("-1", "请输入昵称和密码");
                }
                for (Map<String, String> p : players.values()) {
                    if (p.get("nickName").equals(nick)) {
                        return p.get("password").equals(password) ? head("0", "登录成功") + fields(p) : head("-1", "密码错误");
                    }
                }
                Map<String, String> p = new LinkedHashMap<>();
                p.put("uid", "u" + (players.size() + 1));
                p.put("nickName", nick);
                p.put("password", password);
                p.put("score", "0");
                p.put("win", "0");
                p.put("lost", "0");
                p.put("level", "1");
                p.put("sex", "0");
                p.put("age", "0");
                players.put(p.get("uid"), p);
                return head("0", "注册成功") + fields(p);
            }
            case "/account":
            case "/player":
                if (path.equals("/player") && uid.isEmpty()) {
                    return head("0", "") + "uid=\n";
                }
                return me == null ? head("-1", "没有这个玩家") : head("0", "") + fields(me);
            case "/ranking": {
                List<Map<String, String>> list = new ArrayList<>(players.values());
                list.sort((a, b) -> Integer.parseInt(b.get("score")) - Integer.parseInt(a.get("score")));
                int size = Integer.parseInt(q.getOrDefault("size", "10"));
                StringBuilder out = new StringBuilder(head("0", ""));
                for (int i = 0; i < list.size() && i < size; i++) {
                    out.append("--\n").append(fields(list.get(i)));
                }
                return out.toString();
            }
            case "/challenge":
                if (me == null || !players.containsKey(q.getOrDefault("target", ""))) {
                    return head("-1", "没有这个玩家");
                }
                challenges.put(uid, q.get("target"));
                return head("0", "挑战开始");
            case "/submit": {
                if (me == null) {
                    return head("-1", "请先登录");
                }
                int score = Integer.parseInt(q.getOrDefault("score", "0"));
                int target = Integer.parseInt(q.getOrDefault("targetScore", "0"));
                me.put("score", String.valueOf(Math.max(score, Integer.parseInt(me.get("score")))));
                String result = score > target ? "win" : "lost";
                me.put(result, String.valueOf(Integer.parseInt(me.get(result)) + 1));
                challenges.remove(uid);
                return head("0", "上传成功，本次得分" + score + "，最高分" + me.get("score"));
            }
            default:
                return head("-1", "未知请求");
        }
    }

    private static String head(String code, String msg) {
        return "respCode=" + code + "\nmsg=" + msg + "\n";
    }

    private static String fields(Map<String, String> p) {
        StringBuilder out = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (!e.getKey().equals("password")) {
                out.append(e.getKey()).append('=').append(e.getValue()).append('\n');
            }
        }
        return out.toString();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return q;
    }
}
