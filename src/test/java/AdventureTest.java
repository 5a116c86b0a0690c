import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AdventureTest {

    private static GameCanvas canvas;

    @BeforeClass
    public static void startPhone() throws Exception {
        canvas = Phone.menu();
    }

    @Test
    public void aSurvivingTheClockWinsAndUnlocksTheNextLevelForGood() throws Exception {
        assertEquals(1, GameCanvas.gameState.stageCount);
        Phone.adventureLevel(1);
        assertEquals(Player.SURVIVE, Player.levelKind());
        assertTrue(GameCanvas.player.bubbleRain);
        Phone.await(() -> GameAssets.uiGamingSprite.getFrame() == 1);
        Phone.await(() -> {
            for (int i = 0; i < GameCanvas.bombs.length; i++) {
                if (GameCanvas.bombs[i].kind != 0 && GameCanvas.bombs[i].owner == null) {
                    return true;
                }
            }
            return false;
        });
        GameCanvas.player.darts = 9;
        RandomUtil.timeLimit = (int) (System.currentTimeMillis() - RandomUtil.startTime) + 1000;
        Phone.await(() -> GameCanvas.player.playState == Player.WON);
        Phone.score(0);
        Phone.await(() -> canvas.screenState == 13);
        assertEquals(2, GameCanvas.gameState.stageCount);
        GameCanvas.gameState.stageCount = 1;
        canvas.loadBreakIndex();
        assertEquals(2, GameCanvas.gameState.stageCount);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.await(() -> canvas.screenState == 11 && GameAssets.uiChoseBreakSprite.getFrame() == 1);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.await(() -> canvas.screenState == 5);
    }

    private static Vector objects(int variant, int status) {
        Vector found = new Vector();
        Vector sprites = GameCanvas.spriteLayer.getSprites();
        for (int i = 0; i < sprites.size(); i++) {
            MapSprite s = (MapSprite) sprites.elementAt(i);
            if (s.getKind() == 3 && s.getVariant() == variant && s.getStatus() == status) {
                found.addElement(s);
            }
        }
        return found;
    }

    @Test
    public void bBlastingEveryBlockAroundTheShapeWins() throws Exception {
        Phone.adventureLevel(2);
        assertEquals(Player.BLAST, Player.levelKind());
        Vector blocks = objects(5, 0);
        assertTrue(blocks.size() > 0);
        assertTrue(objects(6, 0).size() > 0);
        canvas.hideNotify();
        for (int i = 0; i < blocks.size(); i++) {
            MapSprite block = (MapSprite) blocks.elementAt(i);
            GameCanvas.spriteLayer.removeObject(block.getX() / 28, block.getY() / 28);
        }
        Phone.press(Phone.LEFT_SOFT);
        Phone.await(() -> GameCanvas.player.playState == Player.WON);
        Phone.score(1);
        Phone.await(() -> canvas.screenState == 5);
    }

    @Test
    public void cBreakingTheShapeLoses() throws Exception {
        GameCanvas.gameState.stageCount = 20;
        Phone.adventureLevel(8);
        assertEquals(Player.BLAST, Player.levelKind());
        ((MapSprite) objects(6, 0).elementAt(0)).setStatus(1);
        Phone.await(() -> GameCanvas.player.playState == Player.LOST);
        Phone.score(0);
        assertEquals(3, canvas.score);
        Phone.await(() -> canvas.screenState == 5);
    }

    @Test
    public void dAfterTheFreeGamesAnUnpaidPlayerIsSentToTheSmsScreen() throws Exception {
        Phone.open(0);
        assertEquals(17, canvas.screenState);
        assertTrue(GameCanvas.gameState.rewardPending);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(5, canvas.screenState);
        canvas.loadGame();
        Phone.open(1);
        assertEquals(17, canvas.screenState);
    }
}
