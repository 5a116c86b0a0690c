import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {

    private static GameCanvas canvas;

    @BeforeClass
    public static void startPhone() throws Exception {
        canvas = Phone.menu();
    }

    @Test
    public void theWheelTurnsThroughAllTwelveItemsBothWays() throws Exception {
        int start = GameCanvas.gameState.menuIndex;
        for (int i = 0; i < 12; i++) {
            Phone.press(Phone.DOWN);
        }
        assertEquals(start, GameCanvas.gameState.menuIndex);
        Phone.press(Phone.UP);
        assertEquals((start + 11) % 12, GameCanvas.gameState.menuIndex);
        Phone.press(Phone.DOWN);
    }

    @Test
    public void musicSettingsSwitchTheMusicOnAndOff() throws Exception {
        Phone.open(6);
        assertEquals(14, canvas.screenState);
        assertFalse(canvas.isPlaying);
        Phone.press(Phone.RIGHT);
        assertTrue(canvas.isPlaying);
        assertEquals(0, GameCanvas.gameState.soundSwitchX);
        Phone.press(Phone.LEFT);
        assertFalse(canvas.isPlaying);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(5, canvas.screenState);
        assertNull(GameAssets.musicImage);
    }

    @Test
    public void helpHasTwoPages() throws Exception {
        Phone.open(7);
        assertEquals(9, canvas.screenState);
        assertEquals(0, GameCanvas.gameState.menuSubIndex);
        Phone.press(Phone.RIGHT);
        assertEquals(1, GameCanvas.gameState.menuSubIndex);
        Phone.press(Phone.RIGHT);
        assertEquals(0, GameCanvas.gameState.menuSubIndex);
        Phone.press(Phone.LEFT);
        assertEquals(1, GameCanvas.gameState.menuSubIndex);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(5, canvas.screenState);
    }

    @Test
    public void moreGamesBrowsesThreePromotionsAndGoesBack() throws Exception {
        Phone.open(9);
        assertEquals(26, canvas.screenState);
        assertNotNull(GameAssets.moreGameImages[0]);
        Phone.press(Phone.LEFT);
        assertEquals(2, GameCanvas.gameState.urlIndex);
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.RIGHT);
        assertEquals(1, GameCanvas.gameState.urlIndex);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(5, canvas.screenState);
        assertNull(GameAssets.moreGameImages[0]);
    }

    @Test
    public void hidingPausesAndTheLeftSoftKeyResumes() throws Exception {
        Phone.open(6);
        canvas.hideNotify();
        assertEquals(-1, canvas.screenState);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(-1, canvas.screenState);
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(14, canvas.screenState);
        Phone.press(Phone.RIGHT_SOFT);
    }

    @Test
    public void savedValuesComeBackFromTheRecordStores() throws Exception {
        GameScreen state = GameCanvas.gameState;
        state.coins = 12;
        state.points = 3400;
        state.savedDarts = 7;
        state.extraA = 1;
        canvas.maxScore = 1;
        canvas.saveGame();
        state.playCount = 2;
        canvas.saveTeachCount();
        state.stageCount = 4;
        canvas.saveBreakIndex();
        state.coins = 0;
        state.points = 0;
        state.savedDarts = 0;
        state.extraA = 0;
        canvas.maxScore = 0;
        state.playCount = 0;
        state.stageCount = 1;
        canvas.loadGame();
        canvas.loadTeachCount();
        canvas.loadBreakIndex();
        assertEquals(12, state.coins);
        assertEquals(3400, state.points);
        assertEquals(7, state.savedDarts);
        assertEquals(1, state.extraA);
        assertEquals(1, canvas.maxScore);
        assertEquals(2, state.playCount);
        assertEquals(4, state.stageCount);
    }

    @Test
    public void zExitEndsTheMidlet() throws Exception {
        Phone.open(10);
        assertEquals(26, canvas.screenState);
        assertTrue(GameCanvas.gameState.exitOnBack);
        assertNotNull(MIDletBridge.getMIDletContext(canvas.midlet));
        Phone.press(Phone.RIGHT_SOFT);
        Phone.await(() -> MIDletBridge.getMIDletContext(canvas.midlet) == null);
    }
}
