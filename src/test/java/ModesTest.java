import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ModesTest {

    private static GameCanvas canvas;

    @BeforeClass
    public static void startPhone() throws Exception {
        canvas = Phone.menu();
    }

    /** Waits for the next tutorial step, checks that it is the given one, and reads its story and hint. */
    private static void tip(int step) throws InterruptedException {
        Player player = GameCanvas.player;
        Phone.await(() -> player.playState == Player.TIP);
        assertEquals(step, player.teachStep);
        if (!GameCanvas.gameState.introDone) {
            Phone.press(Phone.FIRE);
            assertTrue(GameCanvas.gameState.introDone);
        }
        Phone.press(Phone.FIRE);
    }

    /** Holds the arrow (turned round while the mask reverses them) until the hero reaches the cell or a step shows. */
    private static void walk(int arrow, int column, int row) throws InterruptedException {
        Player player = GameCanvas.player;
        int[] reversed = {Phone.DOWN, Phone.UP, Phone.RIGHT, Phone.LEFT};
        int key = GameCanvas.gameState.reverseNav ? reversed[-1 - arrow] : arrow;
        canvas.keyPressed(key);
        Phone.await(() -> player.playState != Player.PLAY || player.getX() / 28 == column && player.getY() / 28 == row);
        canvas.keyReleased(key);
        Thread.sleep(60);
    }

    @Test
    public void aTheFirstGameIsTheTutorialWalkedStepByStepToTheKillOfTheEnemy() throws Exception {
        Phone.open(1);
        Phone.await(() -> canvas.screenState == 4 && GameCanvas.player.playState == Player.READY);
        assertEquals(3, GameCanvas.gameMode);
        Player player = GameCanvas.player;
        Phone.press(Phone.FIRE);
        tip(0);
        walk(Phone.UP, 3, 10);
        tip(1);
        walk(Phone.LEFT, 1, 10);
        Phone.press(Phone.FIRE);
        for (int step = 2; step <= 5; step++) {
            walk(Phone.RIGHT, 13, 10);
            tip(step);
        }
        tip(6);
        walk(Phone.UP, 8, 9);
        walk(Phone.DOWN, 8, 10);
        walk(Phone.RIGHT, 13, 10);
        tip(7);
        tip(8);
        assertEquals(Player.PLAY, player.playState);
        for (int step = 9; step <= 13; step++) {
            walk(Phone.RIGHT, 13, 10);
            tip(step);
        }
        assertEquals(Player.TRAPPED, player.playState);
        Phone.press(48);
        tip(14);
        Phone.press(Phone.FIRE);
        tip(15);
        Phone.press(49);
        tip(16);
        Phone.press(51);
        Phone.await(() -> player.playState == Player.TRAPPED);
        Phone.press(48);
        tip(17);
        walk(Phone.UP, 13, 8);
        walk(Phone.LEFT, 12, 8);
        tip(18);
        tip(19);
        walk(Phone.LEFT, 9, 8);
        Phone.press(Phone.FIRE);
        walk(Phone.RIGHT, 13, 8);
        Phone.await(() -> player.playState == Player.WON);
        Phone.await(() -> GameAssets.gameWinSprite.getFrame() == 1);
        Phone.press(Phone.FIRE);
        Phone.await(() -> canvas.screenState == 5);
        assertEquals(1, GameCanvas.gameState.playCount);
        GameCanvas.gameState.playCount = 0;
        canvas.loadTeachCount();
        assertEquals(1, GameCanvas.gameState.playCount);
    }

    @Test
    public void bATreasureLevelIsWonByPickingEveryCoin() throws Exception {
        GameCanvas.gameState.stageCount = 5;
        Phone.adventureLevel(5);
        assertEquals(Player.COINS, Player.levelKind());
        MapLoader map = GameCanvas.spriteLayer;
        canvas.hideNotify();
        int coins = 0;
        for (int r = 0; r < 15; r++) {
            for (int c = 0; c < 15; c++) {
                MapSprite s = map.spriteAt(c, r);
                if (s != null && s.getStatus() == 2) {
                    assertTrue(s.item >= Player.SILVER && s.item <= Player.DIAMOND);
                    coins++;
                    map.removeObject(c, r);
                }
            }
        }
        assertTrue(coins > 0);
        map.dropItem(GameCanvas.player.getX() / 28 + 1, GameCanvas.player.getY() / 28, Player.GOLD);
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(Player.PLAY, GameCanvas.player.playState);
        Phone.hold(Phone.RIGHT, 600);
        Phone.await(() -> GameCanvas.player.playState == Player.WON);
        assertEquals(30, GameCanvas.player.baseScore);
    }

    @Test
    public void cTheNetworkMapsAreBlastSurviveAndKillInTurn() {
        GameCanvas.gameMode = 2;
        int[] kinds = {Player.BLAST, Player.SURVIVE, Player.KILL};
        for (int stage = 0; stage < 12; stage++) {
            GameCanvas.subStage = stage;
            assertEquals(kinds[stage / 4], Player.levelKind());
        }
        GameCanvas.gameMode = 1;
    }
}
