import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayfieldTest {

    private static GameCanvas canvas;
    private static MapLoader map;
    private static Player player;

    @BeforeClass
    public static void startLevel() throws Exception {
        canvas = Phone.menu();
        Phone.vsLevel();
        map = GameCanvas.spriteLayer;
        player = GameCanvas.player;
    }

    /** Stops the world, empties the inside of the map and puts the hero at (3, 6), the enemy far away and still. */
    @Before
    public void emptyMap() throws Exception {
        canvas.hideNotify();
        Thread.sleep(100);
        for (int r = 2; r < 13; r++) {
            for (int c = 1; c < 14; c++) {
                map.removeObject(c, r);
                MapSprite ice = map.findSprite(2, 20, c, r);
                if (ice != null) {
                    ice.setPosition(-500, -500);
                    map.release(c, r, c, r);
                }
            }
        }
        GameCanvas.enemyA.setStartPosition(13 * 28 + 18, 12 * 28 + 11);
        GameCanvas.enemyA.setMoveMode(0);
        at(player, 3, 6);
    }

    @After
    public void back() throws Exception {
        if (canvas.screenState == -1) {
            Phone.press(Phone.LEFT_SOFT);
        }
    }

    private static void at(MapSprite sprite, int column, int row) {
        sprite.setPosition(column * 28 + 18, row * 28 + 11);
    }

    private static void object(int variant, int column, int row) {
        map.putObject(map.createObject(3, variant, column * 28 + 18, row * 28 + 11, 28, 0));
    }

    @Test
    public void theHeroWalksTheGridAndStopsAtWalls() throws Exception {
        object(0, 5, 6);
        Phone.press(Phone.LEFT_SOFT);
        Phone.hold(Phone.RIGHT, 1200);
        assertEquals(4 * 28 + 18, player.getX());
        Phone.hold(Phone.DOWN, 1200);
        assertEquals(4 * 28 + 18, player.getX());
        assertTrue(player.getY() > 7 * 28);
    }

    @Test
    public void theHeroPushesIceIntoAFreeCell() throws Exception {
        MapSprite ice = map.createObject(2, 20, 4 * 28 + 18, 6 * 28 + 11, 28, 0);
        map.addSprite(ice);
        ice.stop(true);
        Phone.press(Phone.LEFT_SOFT);
        Phone.hold(Phone.RIGHT, 2500);
        assertEquals(5 * 28 + 18, ice.getX());
        assertEquals(0, map.getBlockAt(5 * 28, 6 * 28));
        assertEquals(-1, map.getBlockAt(4 * 28, 6 * 28));
    }

    @Test
    public void aBurstReachesThePowerStopsAtWallsBreaksBlocksAndSetsOffBombs() throws Exception {
        object(0, 6, 5);
        object(5, 8, 6);
        Bomb bomb = GameCanvas.bombs[0];
        Bomb other = GameCanvas.bombs[1];
        assertTrue(bomb.placeAt(null, 6, 6, Bomb.BUBBLE, 2));
        assertTrue(other.placeAt(null, 6, 8, Bomb.REMOTE, 1));
        bomb.burst();
        assertEquals(0, other.kind);
        assertEquals(1, map.spriteAt(8, 6).getStatus());
        assertEquals(0, map.spriteAt(6, 5).getStatus());
        assertNotNull(map.findSprite(2, 81, 7, 6));
        assertNull(map.findSprite(2, 81, 8, 6));
        assertNotNull(map.findSprite(2, 83, 4, 6));
        assertNull(map.findSprite(2, 83, 3, 6));
        assertNull(map.findSprite(2, 84, 6, 5));
        assertNotNull(map.findSprite(2, 82, 6, 9));
        Phone.press(Phone.LEFT_SOFT);
        Phone.await(() -> map.spriteAt(8, 6) == null || map.spriteAt(8, 6).getStatus() == 2);
        Phone.await(() -> map.findSprite(2, 81, 7, 6) == null);
    }

    @Test
    public void itemsChangeTheHerosCounters() throws Exception {
        map.dropItem(4, 6, Player.SHOE);
        map.dropItem(5, 6, Player.SILVER);
        map.dropItem(6, 6, Player.DART);
        int speed = player.getSpeed();
        int score = player.baseScore;
        int darts = player.darts;
        Phone.press(Phone.LEFT_SOFT);
        Phone.hold(Phone.RIGHT, 1500);
        assertEquals(speed + 1, player.getSpeed());
        assertEquals(score + 10, player.baseScore);
        assertEquals(darts + 1, player.darts);
        assertNull(map.spriteAt(5, 6));
    }

    /** Bursts a bomb on the hero, who holds the given darts, and lets the world run until he is trapped. */
    private static void trapHero(int darts, Bomb bomb) throws InterruptedException {
        player.darts = darts;
        bomb.placeAt(null, 3, 6, Bomb.BUBBLE, 1);
        bomb.burst();
        Phone.press(Phone.LEFT_SOFT);
        Phone.await(() -> player.playState == Player.TRAPPED);
    }

    @Test
    public void aTrappedHeroFreedByADartWhileTheFlamesBurnStaysFree() throws Exception {
        trapHero(2, GameCanvas.bombs[2]);
        Phone.press(48);
        Thread.sleep(1000);
        assertEquals(Player.PLAY, player.playState);
        assertEquals(1, player.darts);
    }

    @Test
    public void aShieldStopsTheWholeBurst() throws Exception {
        player.applyItem(Player.SHIELD);
        Bomb bomb = GameCanvas.bombs[4];
        bomb.placeAt(null, 3, 6, Bomb.BUBBLE, 1);
        bomb.burst();
        Phone.press(Phone.LEFT_SOFT);
        Thread.sleep(1000);
        assertEquals(Player.PLAY, player.playState);
    }

    @Test
    public void zATrappedHeroWithoutDartsLosesTheLevel() throws Exception {
        trapHero(0, GameCanvas.bombs[3]);
        Phone.press(48);
        assertEquals(Player.TRAPPED, player.playState);
        Phone.hold(Phone.RIGHT, 500);
        assertEquals(3 * 28 + 18, player.getX());
        Phone.await(() -> player.playState == Player.LOST);
    }

    @Test
    public void zBTheMasksReversedArrowsEndWithTheirLevel() throws Exception {
        Phone.press(Phone.LEFT_SOFT);
        while (!GameCanvas.gameState.reverseNav) {
            player.applyItem(Player.MASK);
        }
        player.end(Player.WON);
        Phone.score(0);
        Phone.play();
        assertFalse(GameCanvas.gameState.reverseNav);
    }
}
