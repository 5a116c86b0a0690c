import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LevelTest {

    private static GameCanvas canvas;

    @BeforeClass
    public static void startPhone() throws Exception {
        canvas = Phone.menu();
        GameCanvas.gameState.playCount = 1;
    }

    @Test
    public void aTheChosenRoleBringsItsBombsPowerAndSpeed() throws Exception {
        Phone.open(1);
        Phone.await(() -> canvas.screenState == 10 && canvas.roleIntroStep == 3);
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.DOWN);
        assertEquals(2, GameCanvas.gameState.buttonIndex);
        Phone.press(Phone.FIRE);
        Phone.play();
        assertEquals(2, GameCanvas.stageId);
        assertEquals(1, GameCanvas.player.bombCount);
        assertEquals(2, GameCanvas.player.power);
        assertEquals(3, GameCanvas.player.normalSpeed);
    }

    @Test
    public void bThePauseMenuOpensMusicAndHelpAndComesBack() throws Exception {
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(11, GameCanvas.player.playState);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertEquals(14, canvas.screenState);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(4, canvas.screenState);
        assertEquals(11, GameCanvas.player.playState);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertEquals(9, canvas.screenState);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.press(Phone.UP);
        Phone.press(Phone.UP);
        long left = RandomUtil.timeLimit - (System.currentTimeMillis() - RandomUtil.startTime);
        Thread.sleep(1000);
        Phone.press(Phone.FIRE);
        assertEquals(Player.PLAY, GameCanvas.player.playState);
        long after = RandomUtil.timeLimit - (System.currentTimeMillis() - RandomUtil.startTime);
        assertTrue(left - after < 500);
    }

    @Test
    public void cTheShopOpensFromTheLevelAndReturnsToIt() throws Exception {
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(15, canvas.screenState);
        assertNotNull(GameAssets.uiShopSprite);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(4, canvas.screenState);
        assertEquals(Player.PLAY, GameCanvas.player.playState);
    }

    @Test
    public void dAStageWonWhenItsEnemiesAreKilledLeadsToTheScoreAndTheNextStage() throws Exception {
        Enemy enemy = GameCanvas.enemyA;
        enemy.setMoveMode(0);
        Bomb bomb = GameCanvas.bombs[6];
        bomb.placeAt(null, enemy.getX() / 28, enemy.getY() / 28, Bomb.BUBBLE, 1);
        Phone.await(() -> enemy.dead);
        Phone.await(() -> GameCanvas.player.playState == Player.WON);
        Phone.await(() -> GameAssets.gameWinSprite.getFrame() == 1);
        Phone.press(Phone.FIRE);
        assertEquals(10, GameCanvas.player.playState);
        Phone.await(() -> GameAssets.uiScoreSprite.getFrame() == 1);
        Player won = GameCanvas.player;
        assertEquals(won.baseScore + won.bonusReward + won.timeScore, won.totalScore);
        assertTrue(won.bonusReward >= won.baseReward[1]);
        Phone.press(Phone.LEFT_SOFT);
        Phone.play();
        assertEquals(3, GameCanvas.stageId);
        assertEquals(1, canvas.score);
    }

    @Test
    public void eTheOtherChoiceOnTheScoreScreenGoesBackToTheMenu() throws Exception {
        GameCanvas.player.end(Player.LOST);
        Phone.await(() -> GameAssets.gameLoseSprite.getFrame() == 1);
        Phone.press(Phone.FIRE);
        Phone.await(() -> GameAssets.uiScoreSprite.getFrame() == 1);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.LEFT_SOFT);
        Phone.await(() -> canvas.screenState == 5);
        assertEquals(1, GameCanvas.stageId);
        assertEquals(2, canvas.score);
    }
}
