import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** A challenge from the ranking, on a fresh phone: nobody has signed in and no earlier PK has set the game mode. */
public class ChallengeTest {

    @BeforeClass
    public static void startPhoneAndServer() throws Exception {
        GameCentreTest.startPhoneAndServer();
    }

    @AfterClass
    public static void stopServer() {
        GameCentreTest.stopServer();
    }

    private static void pickTheRival(int rows) throws Exception {
        Phone.open(5);
        GameCentreTest.awaitCentre(true);
        Phone.await(() -> Game.scene.items.size() == rows);
        assertEquals("rival", Game.getPlayersInfo()[0].iconPath);
        GameCentreTest.key(Phone.LEFT_SOFT);
    }

    @Test
    public void aRankingChallengeAsksToSignInFirstThenPlaysThreeNetMapsAndUploadsThePk() throws Exception {
        GameCanvas canvas = GameCentreTest.canvas;
        assertEquals(0, GameCanvas.gameMode);
        pickTheRival(1);
        Field notice = Engine.class.getDeclaredField("notice");
        notice.setAccessible(true);
        assertEquals("请先登录游戏中心", notice.get(Game.engine));
        GameCentreTest.awaitCentre(true);
        GameCentreTest.key(Phone.RIGHT_SOFT);
        GameCentreTest.awaitCentre(false);
        Phone.await(() -> canvas.screenState == 5);

        Phone.open(2);
        GameCentreTest.awaitCentre(true);
        int[] keys = {Phone.FIRE, '2', Phone.FIRE, Phone.DOWN, Phone.FIRE, '5', Phone.FIRE, Phone.LEFT_SOFT};
        for (int key : keys) {
            GameCentreTest.key(key);
        }
        GameCentreTest.awaitCentre(false);
        Phone.await(() -> canvas.screenState == -1);
        Phone.press(Phone.LEFT_SOFT);
        Phone.await(() -> canvas.screenState == 5);

        pickTheRival(2);
        GameCentreTest.awaitCentre(false);
        Phone.await(() -> canvas.screenState == 27);
        assertEquals("u1", GameCanvas.searchResult.uid);
        Phone.press(Phone.LEFT_SOFT);
        int[] kinds = new int[3];
        for (int map = 0; map < 3; map++) {
            Phone.play();
            assertEquals(2, GameCanvas.gameMode);
            kinds[map] = GameCanvas.subStage / 4;
            GameCanvas.player.end(Player.WON);
            Phone.score(0);
        }
        assertEquals(3, kinds[0] + kinds[1] + kinds[2]);
        Phone.await(() -> canvas.screenState == 23);
        assertEquals("rival", GameCanvas.currentFriend.iconPath);
        assertEquals(500, GameCanvas.currentFriend.level);
        int score = GameCanvas.gameState.sessionScore;
        Phone.press(Phone.LEFT_SOFT);
        String message = "上传成功，本次得分" + score + "，最高分" + score;
        Phone.await(() -> canvas.screenState == 24 && message.equals(GameCanvas.gameCentre.getResultMessage()));
        assertEquals(String.valueOf(score), GameCentreTest.server.player("u2").get("score"));
    }
}
