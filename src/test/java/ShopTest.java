import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.cldc.sms.Connection;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ShopTest {

    private static GameCanvas canvas;
    private static GameScreen state;

    @BeforeClass
    public static void startPhone() throws Exception {
        canvas = Phone.menu();
        state = GameCanvas.gameState;
    }

    @Before
    public void openShop() throws Exception {
        if (canvas.screenState != 15) {
            Phone.open(3);
        }
        assertEquals(15, canvas.screenState);
    }

    private static void exchange(int item) throws InterruptedException {
        while (state.shopIndex < item) {
            Phone.press(Phone.DOWN);
        }
        while (state.shopIndex > item) {
            Phone.press(Phone.UP);
        }
        Phone.press(Phone.FIRE);
    }

    private static void dismiss() throws InterruptedException {
        if (state.confirmPending) {
            Phone.press(Phone.FIRE);
        }
    }

    @Test
    public void aGoldBuysDartsAndABadgeBuysRemoteBombs() throws Exception {
        state.points = 700;
        state.coins = 0;
        int darts = state.savedDarts;
        int remote = state.savedRemoteBombs;
        exchange(2);
        assertTrue(state.lastPurchaseOk);
        assertEquals(100, state.points);
        assertEquals(darts + 1, state.savedDarts);
        dismiss();
        exchange(2);
        assertFalse(state.lastPurchaseOk);
        assertEquals(darts + 1, state.savedDarts);
        dismiss();
        exchange(3);
        assertFalse(state.lastPurchaseOk);
        state.coins = 1;
        dismiss();
        exchange(3);
        assertTrue(state.lastPurchaseOk);
        assertEquals(remote + 5, state.savedRemoteBombs);
        assertEquals(0, state.coins);
        dismiss();
    }

    @Test
    public void bEightyBadgesOpenEachLockedRoleOnce() throws Exception {
        state.coins = 170;
        exchange(4);
        assertTrue(state.lastPurchaseOk);
        assertEquals(1, state.extraA);
        dismiss();
        exchange(4);
        assertFalse(state.lastPurchaseOk);
        assertEquals(90, state.coins);
        dismiss();
        exchange(5);
        assertEquals(1, state.extraB);
        assertEquals(10, state.coins);
        dismiss();
    }

    @Test
    public void cBadgesAndGoldExchangeByTheChosenAmount() throws Exception {
        state.coins = 3;
        state.points = 0;
        exchange(6);
        assertEquals(2, state.coins);
        assertEquals(800, state.points);
        dismiss();
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.RIGHT);
        assertEquals(2, state.stepSize);
        Phone.press(Phone.FIRE);
        assertEquals(0, state.coins);
        assertEquals(2400, state.points);
        dismiss();
        exchange(7);
        assertTrue(state.lastPurchaseOk);
        assertEquals(1400, state.points);
        assertEquals(1, state.coins);
        dismiss();
        Phone.press(Phone.RIGHT);
        assertEquals(1000, state.costLimit);
        state.points = 2500;
        Phone.press(Phone.RIGHT);
        assertEquals(2000, state.costLimit);
        state.points = 1400;
        Phone.press(Phone.FIRE);
        assertFalse(state.lastPurchaseOk);
        dismiss();
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(5, canvas.screenState);
        state.coins = 99;
        canvas.loadGame();
        assertEquals(1, state.coins);
        assertEquals(1400, state.points);
    }

    @Test
    public void dAnSmsPurchaseIsRefusedByTheUnpaidChannelAndOffersToResend() throws Exception {
        int coins = state.coins;
        exchange(0);
        assertEquals(17, canvas.screenState);
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(19, canvas.screenState);
        Phone.await(() -> canvas.screenState == 20);
        Phone.await(() -> GameCanvas.smsSender.getSendStatus() == -1);
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(19, canvas.screenState);
        Phone.await(() -> canvas.screenState == 20 && GameCanvas.smsSender.getSendStatus() == -1);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(17, canvas.screenState);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(15, canvas.screenState);
        assertEquals(coins, state.coins);
        assertTrue(Connection.delivered.isEmpty());
    }

    @Test
    public void eEachSentSmsGivesTwoHundredBadgesOrTheSuperPack() throws Exception {
        Connection.acceptPayments(true);
        int coins = state.coins;
        for (int sms = 1; sms <= 2; sms++) {
            exchange(0);
            Phone.press(Phone.LEFT_SOFT);
            Phone.await(() -> canvas.screenState == 20 && GameCanvas.smsSender.getSendStatus() == 1);
            Phone.press(Phone.LEFT_SOFT);
            assertEquals(15, canvas.screenState);
            assertEquals(coins + 200 * sms, state.coins);
            assertEquals(sms, Connection.delivered.size());
        }
        assertTrue(((String) Connection.delivered.elementAt(1)).startsWith("sms://10660002 POPO 114 032 Z600 "));
        int darts = state.savedDarts;
        exchange(1);
        Phone.press(Phone.LEFT_SOFT);
        Phone.await(() -> canvas.screenState == 20 && GameCanvas.smsSender.getSendStatus() == 1);
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(darts + 30, state.savedDarts);
        assertEquals(1, state.doubleMode);
        exchange(1);
        assertTrue(state.confirmPending);
        assertEquals(15, canvas.screenState);
        assertEquals(darts + 30, state.savedDarts);
        dismiss();
        Connection.acceptPayments(false);
    }

    @Test
    public void fTwoSentSmsOpenTheFullGameAfterTheFreeGames() throws Exception {
        Phone.press(Phone.RIGHT_SOFT);
        GameCanvas.gameState.playCount = 1;
        canvas.score = canvas.lives;
        Phone.open(0);
        assertEquals(17, canvas.screenState);
        Connection.acceptPayments(true);
        int delivered = Connection.delivered.size();
        for (int sms = 1; sms <= 2; sms++) {
            Phone.press(Phone.LEFT_SOFT);
            Phone.await(() -> canvas.screenState == 20 && GameCanvas.smsSender.getSendStatus() == 1);
            Phone.press(Phone.LEFT_SOFT);
            assertEquals(sms, state.introStep);
            assertEquals(delivered + sms, Connection.delivered.size());
        }
        Connection.acceptPayments(false);
        assertEquals(5, canvas.screenState);
        state.introStep = 0;
        canvas.loadGame();
        assertEquals(2, state.introStep);
        Phone.open(0);
        Phone.await(() -> canvas.screenState == 11);
    }
}
