import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;

import javax.microedition.lcdui.Display;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameCentreTest {

    static GameCanvas canvas;
    static GameCentreServer server;

    @BeforeClass
    public static void startPhoneAndServer() throws Exception {
        server = new GameCentreServer(8765);
        server.start();
        get("login?nickName=rival&password=cml2YWw%3D");
        get("submit?uid=u1&score=500&targetScore=0");
        canvas = Phone.menu();
        GameCanvas.gameState.playCount = 1;
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static String get(String path) throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:" + server.port() + "/" + path).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    static void key(int code) throws InterruptedException {
        Game.engine.keyPressed(code);
        Thread.sleep(60);
    }

    static void awaitCentre(boolean shown) throws InterruptedException {
        Phone.await(() -> (Display.getDisplay(canvas.midlet).getCurrent() == Game.engine) == shown);
    }

    @Test
    public void aSigningInTypesTheNicknameByMultiTapAndSendsThePasswordEncoded() throws Exception {
        Phone.open(2);
        awaitCentre(true);
        key(Phone.FIRE);
        key('2');
        key('2');
        key('6');
        key('3');
        key(Phone.LEFT);
        Thread.sleep(1800);
        key('#');
        key('7');
        key('*');
        key(Phone.RIGHT);
        key(Phone.RIGHT);
        key(Phone.FIRE);
        key(Phone.FIRE);
        Scene scene = Game.scene;
        EditBox nick = (EditBox) scene.items.elementAt(0);
        assertEquals("bmP~", nick.displayText);
        key(Phone.DOWN);
        key(Phone.FIRE);
        key('5');
        key('9');
        key(Phone.FIRE);
        EditBox password = (EditBox) scene.items.elementAt(1);
        assertEquals("**", password.displayText);
        assertEquals(Encoder.encode("jw".getBytes()), password.inputText);
        key(Phone.LEFT_SOFT);
        awaitCentre(false);
        Map<String, String> player = server.player("u2");
        assertEquals("bmP~", player.get("nickName"));
        assertEquals(Encoder.encode("jw".getBytes()), player.get("password"));
        assertTrue(GameCanvas.gameCentre.isReady());
        Phone.await(() -> canvas.screenState == -1);
        Phone.press(Phone.LEFT_SOFT);
        Phone.await(() -> canvas.screenState == 5);
    }

    @Test
    public void bAPkIsPlayedOnThreeMapsAgainstAFriendAndItsScoreUploaded() throws Exception {
        Phone.open(2);
        Phone.await(() -> canvas.screenState == 12);
        assertEquals("bmP~", GameAssets.playerName);
        Phone.press(Phone.FIRE);
        Phone.press(Phone.FIRE);
        Phone.await(() -> canvas.screenState == 21);
        assertEquals("rival", GameCanvas.friendList[0].iconPath);
        assertEquals(500, GameCanvas.friendList[0].level);
        Phone.press(Phone.FIRE);
        assertEquals(22, canvas.screenState);
        Phone.press(Phone.FIRE);
        int[] kinds = new int[3];
        for (int map = 0; map < 3; map++) {
            Phone.play();
            kinds[map] = GameCanvas.subStage / 4;
            GameCanvas.player.baseScore = 300;
            GameCanvas.player.end(Player.WON);
            Phone.score(0);
        }
        assertEquals(3, kinds[0] + kinds[1] + kinds[2]);
        Phone.await(() -> canvas.screenState == 23);
        GameScreen state = GameCanvas.gameState;
        assertEquals(state.scoreA + state.scoreB + state.scoreC, state.sessionScore);
        assertTrue(state.sessionScore > 500);
        assertEquals((int) (state.sessionScore * 0.4), state.rewardValue);
        int points = state.points;
        Phone.press(Phone.LEFT_SOFT);
        Phone.await(() -> canvas.screenState == 24);
        assertEquals(points + state.rewardValue, state.points);
        assertEquals(String.valueOf(state.sessionScore), server.player("u2").get("score"));
        assertEquals("1", server.player("u2").get("win"));
        Phone.press(Phone.FIRE);
        assertEquals(23, canvas.screenState);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.await(() -> canvas.screenState == 5);
    }

    @Test
    public void dARequestToAStoppedServerEndsInTheFailureCode() throws Exception {
        server.stop();
        GameCanvas.gameCentre.submit(100, "POPO", GameAssets.flags, "", GameCanvas.currentFriend);
        Phone.await(() -> GameCanvas.gameCentre.getResultCode() == -2);
        assertNotNull(GameCanvas.gameCentre);
    }
}
