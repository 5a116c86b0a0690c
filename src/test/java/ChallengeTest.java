import static org.junit.Assert.assertEquals;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** A challenge from the ranking, on a fresh phone: no earlier PK has set the game mode. */
public class ChallengeTest {

    @BeforeClass
    public static void startPhoneAndServer() throws Exception {
        GameCentreTest.startPhoneAndServer();
    }

    @AfterClass
    public static void stopServer() {
        GameCentreTest.stopServer();
    }

    @Test
    public void aChallengePickedInTheRankingPlaysThreeNetMapsToThePkResult() throws Exception {
        GameCanvas canvas = GameCentreTest.canvas;
        assertEquals(0, GameCanvas.gameMode);
        Phone.open(5);
        GameCentreTest.awaitCentre(true);
        Phone.await(() -> Game.scene.items.size() == 1);
        assertEquals("rival", Game.getPlayersInfo()[0].iconPath);
        GameCentreTest.key(Phone.LEFT_SOFT);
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
    }
}
