import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.microemu.app.Headless;

/**
 * Starts GameMIDlet in MicroEmulator's headless phone, once per test JVM, and presses its keys.
 */
public class Phone {

    public static final int LEFT_SOFT = -6;
    public static final int RIGHT_SOFT = -7;
    public static final int FIRE = -5;
    public static final int UP = -1;
    public static final int DOWN = -2;
    public static final int LEFT = -3;
    public static final int RIGHT = -4;

    private static GameCanvas canvas;

    public static synchronized GameCanvas start() throws Exception {
        if (canvas == null) {
            Thread phone = new Thread(() -> Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
                    "GameMIDlet", "--propertiesjad", new java.io.File("src/main/jad/popo.jad").getAbsolutePath()}));
            phone.setDaemon(true);
            phone.start();
            Field field = GameScreen.class.getDeclaredField("canvas");
            field.setAccessible(true);
            long end = System.currentTimeMillis() + 20000;
            while (GameCanvas.gameState == null && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
            canvas = (GameCanvas) field.get(GameCanvas.gameState);
        }
        return canvas;
    }

    /** Starts the phone and answers the music prompt with the right soft key: the main menu, silent. */
    public static GameCanvas menu() throws Exception {
        start();
        await(() -> canvas.screenState == 2);
        press(RIGHT_SOFT);
        await(() -> canvas.screenState == 5);
        return canvas;
    }

    /** Presses a key and lets it go once the game has handled it (its handlers clear keyHeld), or after half a second. */
    public static void press(int key) throws InterruptedException {
        canvas.keyPressed(key);
        long end = System.currentTimeMillis() + 500;
        do {
            Thread.sleep(20);
        } while (canvas.keyHeld && System.currentTimeMillis() < end);
        Thread.sleep(60);
        canvas.keyReleased(key);
        Thread.sleep(60);
    }

    /** Holds a key down for some frames. */
    public static void hold(int key, int millis) throws InterruptedException {
        canvas.keyPressed(key);
        Thread.sleep(millis);
        canvas.keyReleased(key);
        Thread.sleep(60);
    }

    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the phone did not get there; screen " + canvas.screenState);
            }
            Thread.sleep(20);
        }
    }

    /** From the main menu, starts VS stage 1 with the first role, past the ready screen. */
    public static void vsLevel() throws InterruptedException {
        GameCanvas.gameState.playCount = 1;
        open(1);
        await(() -> canvas.screenState == 10 && canvas.roleIntroStep == 3);
        press(FIRE);
        play();
    }

    /** From the main menu, starts adventure level n (unlocked) with the first role. */
    public static void adventureLevel(int level) throws InterruptedException {
        GameCanvas.gameState.playCount = 1;
        open(0);
        await(() -> canvas.screenState == 11 && GameAssets.uiChoseBreakSprite.getFrame() == 1);
        press(FIRE);
        await(() -> canvas.screenState == 13);
        while (GameCanvas.gameState.menuCursor != level - 1) {
            press(DOWN);
        }
        press(FIRE);
        play();
    }

    /** After a level's end: past the result to the score screen, then the score screen's choice. */
    public static void score(int choice) throws InterruptedException {
        await(() -> GameAssets.gameWinSprite.getFrame() == 1 || GameAssets.gameLoseSprite.getFrame() == 1
                || GameAssets.gameTimeupSprite.getFrame() == 1);
        press(FIRE);
        await(() -> GameAssets.uiScoreSprite.getFrame() == 1);
        if (choice == 1) {
            press(DOWN);
        }
        press(LEFT_SOFT);
    }

    /** Waits for the level and answers its ready screen. */
    public static void play() throws InterruptedException {
        await(() -> canvas.screenState == 4 && GameCanvas.player.playState == Player.READY);
        press(FIRE);
        await(() -> GameCanvas.player.playState == Player.PLAY);
    }

    /** Opens the main-menu item of the given index by turning the wheel down to it. */
    public static void open(int item) throws InterruptedException {
        await(() -> canvas.screenState == 5);
        for (int i = 0; i < 12 && GameCanvas.gameState.menuIndex != item; i++) {
            press(DOWN);
        }
        press(FIRE);
    }
}
