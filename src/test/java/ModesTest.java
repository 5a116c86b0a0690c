import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

    private static void tip(int step) throws InterruptedException {
        Phone.await(() -> GameCanvas.player.startX == Player.TIP && GameCanvas.player.cellSize == step);
        assertFalse(GameCanvas.gameState.introDone);
        Phone.press(Phone.FIRE);
        assertTrue(GameCanvas.gameState.introDone);
        Phone.press(Phone.FIRE);
    }

    @Test
    public void aTheFirstGameIsTheTutorialFromItsFirstHintToTheKillOfTheEnemy() throws Exception {
        Phone.open(1);
        Phone.await(() -> canvas.screenState == 4 && GameCanvas.player.startX == Player.READY);
        assertEquals(3, GameCanvas.gameMode);
        Phone.press(Phone.FIRE);
        tip(0);
        assertEquals(Player.PLAY, GameCanvas.player.startX);
        Phone.hold(Phone.RIGHT, 2500);
        tip(1);
        Player player = GameCanvas.player;
        player.energy = 1;
        Screen bomb = GameCanvas.bullets[0];
        bomb.placeAt(null, player.getX() / 28, player.getY() / 28, Screen.SCREEN_FIRST, 1);
        bomb.burst();
        tip(13);
        assertEquals(Player.TRAPPED, player.startX);
        Thread.sleep(1000);
        Phone.press(48);
        tip(14);
        Phone.press(Phone.FIRE);
        tip(15);
        Phone.press(49);
        Phone.await(() -> player.startX == Player.TIP && player.cellSize == 16);
        assertTrue(GameCanvas.gameState.introDone);
        Phone.press(Phone.FIRE);
        assertEquals(1, player.time < 3 ? 1 : 0);
        player.energy = 1;
        Phone.press(51);
        tip(19);
        Phone.await(() -> player.startX == Player.TRAPPED);
        Thread.sleep(1000);
        Phone.press(48);
        assertEquals(Player.PLAY, player.startX);
        StatusBar enemy = GameCanvas.enemyC;
        Screen second = GameCanvas.bullets[1];
        second.placeAt(null, enemy.getX() / 28, enemy.getY() / 28, Screen.SCREEN_FIRST, 1);
        second.burst();
        Phone.await(() -> player.startX == Player.WON);
        Phone.await(() -> GameAssets.gameLoseSprite.getFrame() == 1);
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
                Sprite2 s = map.spriteAt(c, r);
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
        assertEquals(Player.PLAY, GameCanvas.player.startX);
        Phone.hold(Phone.RIGHT, 600);
        Phone.await(() -> GameCanvas.player.startX == Player.WON);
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
