/*
 * Drives a mobile game's whole user interface from one canvas: a frame thread repaints about every
 * 50 ms, and paint() dispatches on screenState to one drawing routine per screen (logos, menus,
 * role and stage pickers, online friend and duel screens, gameplay, shop, SMS purchase and help
 * pages). Slow work goes through requestState(), which stores a command code and starts an
 * ActionRunner on a task thread; meanwhile screen 6 shows a loading bar in updateMenu() until
 * taskPending turns false, then maps the finished command to the next screen. Most game data sits
 * in static fields and in the shared GameScreen, which other screens and helpers read and change.
 * Progress is kept in three record stores of big-endian ints, loaded in initGame() and written by
 * the save methods.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

/**
 * Canvas for every screen, and Runnable so that run() can be the frame loop. Key presses are
 * stored here and replayed through paint(), so input and drawing both happen on the paint call.
 */
public class GameCanvas extends Canvas implements Runnable {

    /**
     * The loop in run() keeps going only while the running thread equals this field, so giving it
     * another value ends the loop after the current frame.
     */
    public Thread gameThread = null;
    public Thread renderThread = null;
    /**
     * Null means no loading worker is running; requestState() starts one only then, and
     * updateMenu() sets it back to null once the task has cleared taskPending.
     */
    public Thread taskThread = null;
    /**
     * Small plain system font, measured once in initGame() to get the widths used to centre text
     * drawn with drawString.
     */
    public static Font font;
    public static TextRenderer textRenderer;
    public static AnimationCache spriteStore;
    public static MapLoader spriteLayer;
    public static TextPager dialogRenderer;
    /**
     * Shared game model that the drawing code reads and changes each frame; it also carries the
     * values that saveGame() writes and loadGame() reads.
     */
    public static GameScreen gameState;
    public static CenteredPosition shopScreen;
    public static DataLoader smsSender; // sends short messages
    public static MidiPlayer menuMusic;
    public static MidiPlayer gameMusic;
    public static GameAssets resources;
    public static RandomUtil timerHelper;
    public static Player player;
    public static Enemy enemyA;
    public static Enemy enemyB;
    public static Enemy enemyC;
    /**
     * Fixed pool of seven bombs built in initSprites(); when a round starts, updateMenu() adds all
     * of them to the map layer.
     */
    public static Bomb[] bombs;
    public static int bombCount;
    public static PickEffect pickEffectA;
    public static PickEffect pickEffectB;
    public static PickEffect pickEffectC;
    public static PickEffect pickEffectD;
    /**
     * Number of map columns; drawTutorialHint() compares the player's column with half of this
     * value to choose the side for the portrait.
     */
    public static int mapColumns;
    public static int mapRows;
    private ActionRunner taskRunner;
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Command code of the last loading task that updateMenu() has finished, kept once the new
     * screen is chosen.
     */
    private byte prevCmd;

    /**
     * Values seen here: 0 first frame, 1 logos, 2 vibration prompt, 4 gameplay, 5 main menu, 6
     * loading, -1 paused, 9 help, 10 role select, 11 and 12 stage select, 13 stage map, 14 sound,
     * 15 shop, 16 about, 17/19/20 SMS confirm/sending/result, 21 to 23 friend screens, 24 server
     * message, 25 network poll, 26 more games, 27 challenge; 3, 7 and 8 draw nothing.
     */
    public byte screenState; // current screen
    /**
     * hideNotify() writes it only when the canvas is not already paused, so a second hide keeps
     * the screen from before the first one.
     */
    public byte prevState; // screen shown before the canvas was hidden
    public byte keyBuffer;
    /**
     * Set by requestState() and cleared through setTaskPending(); updateMenu() keeps showing the
     * loading screen until it is false.
     */
    private boolean taskPending;
    /**
     * Grows by 2 on each loading frame and sets the width of the progress bar's clip as 25 *
     * loadProgress pixels; after 4 frames it is 8, which shows 200 px of bar. It goes back to 0
     * when a load finishes.
     */
    private int loadProgress;
    /**
     * Command code of the current or most recent loading task; 0 is the startup load, and
     * updateMenu() turns every other code into a target screen.
     */
    private byte pendingCmd;
    /**
     * Index into GameAssets.rectItemTips for the tip shown while loading; it moves on by one after
     * each finished load and wraps to 0.
     */
    public int loadingTipIndex;
    /**
     * Set to 0 by command 9, to 1 by command 8 and to 2 by command 10; the value 3 gives a fixed
     * zero timer and the tutorial overlays during play.
     */
    public static byte gameMode;
    /**
     * Used with mode 0 (baseReward[stageId - 1]); levelId goes with mode 1 (levelRewards[levelId -
     * 1]) and subStage with mode 2 (modeRewards[subStage], and subStage / 4 picks a group of
     * four).
     */
    public static int stageId;
    public static int levelId;
    public static int subStage;
    /**
     * Step of the four-part intro in drawRoleSelect(), running 0 to 3; at 3 the screen stays fully
     * drawn.
     */
    public byte roleIntroStep;
    /**
     * Key code saved by keyPressed(); while keyHeld is true, paint() sends it to the game once per
     * frame, so holding a key repeats it at the frame rate.
     */
    public int lastKey;
    public boolean keyHeld;
    /**
     * When true, hideNotify() releases both music players.
     */
    public boolean isPlaying;
    public int charWidthCn; // Chinese character width
    public int fontHeight;
    public int digitWidth; // digit width
    /**
     * Frames 1 to 14 show the first logo, 15 to 34 the second, and at 35 the screen moves to state
     * 2; at the 50 ms frame pace that is about 0.7 s and 1 s.
     */
    public int introTimer; // frame counter of the logo screens
    public int score;
    public int lives;
    public int bonus;
    public int difficulty;
    public int maxScore;
    /**
     * Eleven ints in a fixed order: score, maxScore, coins, points, savedDarts, savedRemoteBombs,
     * extraA, extraB, doubleMode, bonus, introStep. saveGame() and loadGame() rely on this order.
     */
    public int[] saveData;
    /**
     * The message goes out when the counter reaches 1, and at 40 the counter drops to 0 and the
     * result screen follows.
     */
    public int smsTimer; // sms sending frame counter
    public static ServiceClient gameCentre;
    public static PlayerInfo account;
    public static ItemInfo[] friendList;
    public static ItemInfo currentFriend;
    public static ItemList searchResult;
    public int offsetX;
    public int offsetY;
    public int textOffset;
    public int shakeX;
    public int shakeY;
    public int scrollX;
    public int scrollY;
    public int bonusCount;
    public int coinCount;
    public int sceneX;
    public int sceneY;
    public int priceA;
    public int priceB;
    public int rewardIndex;
    public int numOffsetY;
    /**
     * Static layout offsets added to many x and y positions on the menu, shop, duel and in-game
     * screens; initGame() sets both to 0.
     */
    public static int hudOffsetX;
    public static int hudOffsetY;
    /**
     * Number of friend rows drawn at once, starting at gameState.scrollSlot.
     */
    public int visibleRows;
    public int rewardY;
    public int numBarX;
    public int numBarX2;
    public int tickX;
    public int tickY;
    public int titleOffset;
    public int rowOffset;
    /**
     * Static counter that initGame() resets to 0.
     */
    public static int selectCount;
    public int priceOffsetY;
    /**
     * Route and marker positions on the stage map are multiplied by scaleNum and then divided by
     * scaleDen; with 3/2 a stored x of 40 would be drawn at 60, and the 1/1 set in initGame()
     * leaves them as stored.
     */
    public int scaleNum; // scale numerator
    public int scaleDen; // scale denominator
    /**
     * Added to every x position on the stage map, points and role marker alike.
     */
    public int paletteIndex;
    /**
     * Read from deviceInfo: in mode 0 the message text is built from device fields, and in mode 1
     * a whole prepared template is sent.
     */
    public int smsMode;
    public static DeviceInfo deviceInfo; // sms device info
    /**
     * Row 0 is used for the full unlock purchase; rows 1 and 2 are picked by gameState.rewardType
     * + 1.
     */
    public String[][] smsTemplates; // sms text messages
    public GameMIDlet midlet;

    /**
     * Sets up full-screen mode, reads the screen size, makes the loading worker and starts the
     * frame thread at once, so the first paint runs with screenState 0.
     */
    public GameCanvas(GameMIDlet parentMIDlet) {
        midlet = parentMIDlet;
        // Full-screen mode comes before getWidth()/getHeight() because the usable canvas area can
        // change when the mode switches.
        setFullScreenMode(true);
        screenWidth = getWidth();
        screenHeight = getHeight();
        screenWidth = getWidth();
        screenHeight = getHeight();
        // The runner is built here, but requestState() only starts it on its own thread.
        taskRunner = new ActionRunner(this);
        screenState = 0;
        startGameThread();
    }

    /**
     * Builds the shared helpers and loads saved data. gameState must exist before the three load
     * calls, because they write its fields, and saveData must be allocated before loadGame(),
     * because its length sets how many ints are read.
     */
    public void initGame() {
        // Face 0, style 0 and size 8 are the MIDP constants FACE_SYSTEM, STYLE_PLAIN and
        // SIZE_SMALL.
        font = Font.getFont(0, 0, 8);
        // Width of one CJK glyph; screens centre CJK text with (screenWidth - count * charWidthCn)
        // / 2.
        charWidthCn = font.charWidth('\u4f60');
        digitWidth = font.charWidth('1');
        fontHeight = font.getHeight();
        textRenderer = new TextRenderer("/data/font.dat", true);
        saveData = new int[11];
        gameCentre = new ServiceClient(midlet, midlet.display, this, -6, -7, screenWidth, screenHeight, 38, 114);
        friendList = new ItemInfo[10];
        smsSender = new DataLoader("/data/sms.bin", -1);
        smsSender.setEnabled(true);
        deviceInfo = new DeviceInfo(midlet);
        smsMode = deviceInfo.getSmsMode();
        // The inner arrays made here are replaced in the loop by whatever getSmsTemplate returns
        // for template numbers 1 to 3.
        smsTemplates = new String[3][2];
        for (int idx = 0; idx < 3; idx++) {
            smsTemplates[idx] = deviceInfo.getSmsTemplate(idx + 1, 114);
        }
        menuMusic = new MidiPlayer();
        gameMusic = new MidiPlayer();
        gameState = new GameScreen(this);
        spriteStore = new AnimationCache();
        shopScreen = new CenteredPosition(this);
        resources = new GameAssets();
        timerHelper = new RandomUtil();
        // Defaults set before the record stores are read; loadGame() can overwrite score and the
        // gameState values, but not stageId, levelId, lives or difficulty.
        stageId = 1;
        levelId = 1;
        lives = 3;
        difficulty = 1;
        // Each load returns early when its store has no record, so on a first run the defaults
        // above are kept.
        loadBreakIndex();
        loadTeachCount();
        loadGame();
        offsetX = 0;
        offsetY = 0;
        textOffset = 0;
        shakeX = 0;
        shakeY = 0;
        scrollY = 0;
        bonusCount = 0;
        coinCount = 0;
        sceneX = 0;
        sceneY = 0;
        scrollX = 0;
        priceA = 0;
        // Row spacing of the options menu in play state 11: an arrow is drawn at y = 36 +
        // optionIndex * 60 + priceA, so option 2 sits at y 156.
        priceB = 60;
        rewardIndex = 0;
        numOffsetY = 0;
        hudOffsetX = 0;
        hudOffsetY = 0;
        visibleRows = 6;
        rewardY = 0;
        numBarX = 0;
        numBarX2 = 0;
        tickX = 0;
        tickY = 0;
        titleOffset = 0;
        // Horizontal shift of the account line on the friend detail screen.
        rowOffset = 45;
        selectCount = 0;
        priceOffsetY = 0;
        // A 1/1 scale leaves stage-map coordinates unchanged.
        scaleNum = 1;
        scaleDen = 1;
        paletteIndex = 0;
    }

    /**
     * Builds the map layer and every sprite for a round. The argument selects the enemy rule: 0
     * uses stageId, 1 uses levelId, 2 uses subStage and 3 always creates enemyC. Enemy slots that
     * are not filled keep their old value, which is null after clearSprites(), and updateMenu()
     * adds only the non-null ones. gameState must already exist, because the player's darts and
     * remote bombs are copied from it.
     */
    public void initSprites(byte deviceType) {
        // Tile size 28 is the same number drawTutorialHint() divides the player's pixel x by to
        // get a map column.
        spriteLayer = new MapLoader(screenWidth, screenHeight, false, 28, spriteStore);
        bombs = new Bomb[7];
        bombCount = bombs.length;
        for (int idx = 0; idx < bombCount; idx++) {
            bombs[idx] = new Bomb(2, 80, 0, 0, 0, spriteLayer);
        }
        player = new Player(0, 0, 0, 0, 0, spriteLayer);
        // Starts the new player with the dart and remote-bomb counts stored in gameState, which
        // loadGame() may have restored.
        player.darts = gameState.savedDarts;
        player.remoteBombs = gameState.savedRemoteBombs;
        if (deviceType == 0) {
            enemyA = new Enemy(1, 30, 0, 0, 0, spriteLayer);
            // In mode 0, stages 3, 4, 7, 11, 12, 15 and 16 get a second enemy; the two conditions
            // together cover that set.
            if ((stageId == 3) || (stageId == 11) || (stageId == 12) || (stageId == 15) || (stageId == 16)) {
                enemyB = new Enemy(1, 31, 0, 0, 0, spriteLayer);
            }
            if ((stageId == 4) || (stageId == 7)) {
                enemyB = new Enemy(1, 31, 0, 0, 0, spriteLayer);
            }
        } else if (deviceType == 1) {
            if (levelId == 3) {
                enemyC = new Enemy(1, 32, 0, 0, 0, spriteLayer);
            }
            if ((levelId == 4) || (levelId == 6) || (levelId == 9) || (levelId == 13) || (levelId == 14) || (levelId == 17)) {
                enemyA = new Enemy(1, 30, 0, 0, 0, spriteLayer);
            }
            // Levels 19 and 20 have two enemies; stage 3's single enemyC comes from the levelId ==
            // 3 test above.
            if ((levelId == 19) || (levelId == 20)) {
                enemyA = new Enemy(1, 30, 0, 0, 0, spriteLayer);
                enemyB = new Enemy(1, 31, 0, 0, 0, spriteLayer);
            }
        } else if (deviceType == 2) {
            // Sub-stages 8 and higher get two enemies; 0 to 7 get none.
            if (subStage > 7) {
                enemyA = new Enemy(1, 30, 0, 0, 0, spriteLayer);
                enemyB = new Enemy(1, 31, 0, 0, 0, spriteLayer);
            }
        } else if (deviceType == 3) {
            enemyC = new Enemy(1, 32, 0, 0, 0, spriteLayer);
        }
        // Four pickup effects that differ only in the last argument, 0 to 3; updateMenu() adds all
        // four to the layer when play starts.
        pickEffectA = new PickEffect(2, 100, 0, 0, 0, spriteLayer, 0);
        pickEffectB = new PickEffect(2, 100, 0, 0, 0, spriteLayer, 1);
        pickEffectC = new PickEffect(2, 100, 0, 0, 0, spriteLayer, 2);
        pickEffectD = new PickEffect(2, 100, 0, 0, 0, spriteLayer, 3);
    }

    /**
     * Drops the player and enemy references, so the next initSprites() and updateMenu() register
     * only what the new round creates, and unlocks gameState. The bomb and effect pools are kept.
     */
    public void clearSprites() {
        enemyA = null;
        enemyB = null;
        enemyC = null;
        player = null;
        gameState.locked = false;
    }

    /**
     * Called once per frame through run(). It first replays a held key, then draws the current
     * screen; several draw methods change screenState, so the next frame may show a different
     * screen.
     */
    public void paint(Graphics g) {
        if (keyHeld) {
            onKey(lastKey);
        }
        // The first frame wraps this Graphics in a TextPager, whose static graphics field is drawn
        // to later by updateMenu() and the first logo, and starts the startup load as command 0
        // behind the loading screen.
        if (screenState == 0) {
            dialogRenderer = new TextPager(g);
            screenState = 6;
            requestState(0);
        } else if (screenState == 1) {
            introTimer++;
            // The first logo is drawn through TextPager.graphics, the same object the loading
            // screen for command 0 drew on, so the picture stays the same when the screen
            // switches.
            if (introTimer < 15) {
                TextPager.graphics.setColor(16749056);
                TextPager.graphics.fillRect(0, 0, screenWidth, screenHeight);
                if (GameAssets.logoFirst != null) {
                    TextPager.graphics.drawImage(GameAssets.logoFirst, (screenWidth - GameAssets.logoFirst.getWidth()) / 2, (screenHeight - GameAssets.logoFirst.getHeight()) / 2, 0);
                }
            } else if ((introTimer > 9) && (introTimer < 35)) {
                g.setColor(16777215);
                g.fillRect(0, 0, screenWidth, screenHeight);
                if (GameAssets.logoSecond != null) {
                    g.drawImage(GameAssets.logoSecond, (screenWidth - GameAssets.logoSecond.getWidth()) / 2, (screenHeight - GameAssets.logoSecond.getHeight()) / 2, 0);
                }
            } else {
                screenState = 2;
            }
        } else if (screenState == 2) {
            // Three prompt strings: one centred as an 84-px line, and two soft-key labels in the
            // bottom corners, 17 px from the edges.
            g.setColor(0);
            g.fillRect(0, 0, screenWidth, screenHeight);
            textRenderer.drawShadowText(resources.vibrationOptions[0], (screenWidth - 84) / 2, screenHeight / 2 - 12, -1, g);
            textRenderer.drawShadowText(resources.vibrationOptions[1], 5, screenHeight - 17, -1, g);
            textRenderer.drawShadowText(resources.vibrationOptions[2], screenWidth - 17, screenHeight - 17, -1, g);
        } else if ((screenState == 7) || (screenState == 3)) {
        } else if (screenState == 6) {
            updateMenu();
        } else if (screenState != 8) {
            if (screenState == 5) {
                drawMainMenu(g);
            } else if (screenState == 10) {
                drawRoleSelect(g);
            } else if (screenState == 11) {
                drawStageSelect(g);
            } else if (screenState == 12) {
                drawNetStageSelect(g);
            } else if (screenState == 21) {
                drawFriendList(g);
            } else if (screenState == 22) {
                drawFriendInfo(g);
            } else if (screenState == 23) {
                drawPkResult(g);
            } else if (screenState == 13) {
                drawBreakMap(g);
            } else if (screenState == 4) {
                spriteLayer.setFocus(player.getX(), player.getY());
                spriteLayer.drawMap(0, 0, g);
                drawGameStatus(g);
                drawGameResult(g);
            } else if (screenState == -1) {
                drawPaused(g);
            } else if (screenState == 9) {
                drawHelp(g);
            } else if (screenState == 14) {
                drawSoundSettings(g);
            } else if (screenState == 15) {
                drawShop(g);
            } else if (screenState == 16) {
                drawAbout(g);
            } else if (screenState == 17) {
                drawSmsConfirm(g);
            } else if (screenState == 19) {
                drawSmsSending(g);
            } else if (screenState == 20) {
                drawSmsResult(g);
            } else if (screenState == 24) {
                drawServerMessage(g);
            } else if (screenState == 25) {
                // Polls the network client each frame and draws nothing.
                checkLoadResult();
            } else if (screenState == 27) {
                drawChallengeDialog(g);
            } else if (screenState == 26) {
                drawMoreGames(g);
            }
        }
    }

    /**
     * Copies eleven values into saveData and writes them as one record of eleven big-endian ints
     * (44 bytes) in the "popoPay" store. The record is overwritten when one exists and added
     * otherwise. On any exception the store is handed to Logger.closeStore, where it may be null
     * if opening failed.
     */
    public void saveGame() {
        saveData[0] = score;
        saveData[1] = maxScore;
        saveData[2] = gameState.coins;
        saveData[3] = gameState.points;
        saveData[4] = gameState.savedDarts;
        saveData[5] = gameState.savedRemoteBombs;
        saveData[6] = gameState.extraA;
        saveData[7] = gameState.extraB;
        saveData[8] = gameState.doubleMode;
        saveData[9] = bonus;
        saveData[10] = gameState.introStep;
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore("popoPay", true);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            DataOutputStream stream1 = new DataOutputStream(stream);
            // The write order must match the read order in loadGame(); a changed order would put
            // values into the wrong fields.
            for (int idx = 0; idx < saveData.length; idx++) {
                stream1.writeInt(saveData[idx]);
            }
            if (store.getNumRecords() > 0) {
                // In a new record store the first record gets ID 1, so ID 1 is the record that
                // addRecord created earlier.
                store.setRecord(1, stream.toByteArray(), 0, stream.toByteArray().length);
            } else {
                store.addRecord(stream.toByteArray(), 0, stream.toByteArray().length);
            }
            stream1.close();
            store.closeRecordStore();
        } catch (Exception exception) {
            Logger.closeStore(store);
        }
    }

    /**
     * Reads record 1 of "popoPay" back into saveData, then into the fields. A record shorter than
     * 44 bytes makes readInt throw before any field is assigned: the ints already read stay in
     * saveData, the fields keep their values, and the catch closes the store.
     */
    public void loadGame() {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore("popoPay", true);
            // With no record yet, the defaults set in initGame() are kept.
            if (store.getNumRecords() <= 0) {
                store.closeRecordStore();
                return;
            }
            byte[] record = store.getRecord(1);
            ByteArrayInputStream stream = new ByteArrayInputStream(record);
            DataInputStream stream1 = new DataInputStream(stream);
            for (int idx = 0; idx < saveData.length; idx++) {
                saveData[idx] = stream1.readInt();
            }
            score = saveData[0];
            maxScore = saveData[1];
            gameState.coins = saveData[2];
            gameState.points = saveData[3];
            gameState.savedDarts = saveData[4];
            gameState.savedRemoteBombs = saveData[5];
            gameState.extraA = saveData[6];
            gameState.extraB = saveData[7];
            gameState.doubleMode = saveData[8];
            bonus = saveData[9];
            gameState.introStep = saveData[10];
            stream1.close();
            stream = null;
            record = null;
            store.closeRecordStore();
        } catch (Exception exception) {
            Logger.closeStore(store);
        }
    }

    /**
     * Reads one int from record 1 of the "teachNum" store into gameState.playCount, leaving it
     * unchanged when the store is empty or the read fails.
     */
    public void loadTeachCount() {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore("teachNum", true);
            if (store.getNumRecords() <= 0) {
                store.closeRecordStore();
                return;
            }
            byte[] record = store.getRecord(1);
            ByteArrayInputStream stream = new ByteArrayInputStream(record);
            DataInputStream stream1 = new DataInputStream(stream);
            gameState.playCount = stream1.readInt();
            stream1.close();
            stream1 = null;
            stream.close();
            stream = null;
            store.closeRecordStore();
        } catch (Exception exception) {
            Logger.closeStore(store);
        }
    }

    /**
     * Writes gameState.playCount as a single 4-byte record, updating record 1 when it exists and
     * adding it otherwise.
     */
    public void saveTeachCount() {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore("teachNum", true);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            DataOutputStream stream1 = new DataOutputStream(stream);
            stream1.writeInt(gameState.playCount);
            if (store.getNumRecords() > 0) {
                store.setRecord(1, stream.toByteArray(), 0, stream.toByteArray().length);
            } else {
                store.addRecord(stream.toByteArray(), 0, stream.toByteArray().length);
            }
            stream1.close();
            stream1 = null;
            stream.close();
            stream = null;
            store.closeRecordStore();
        } catch (Exception exception) {
            Logger.closeStore(store);
        }
    }

    /**
     * Restores gameState.stageCount from the "breakIndex" store. drawBreakMap() draws a route
     * point for each index from 1 to stageCount - 1, so a value of 3 shows two points.
     */
    public void loadBreakIndex() {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore("breakIndex", true);
            if (store.getNumRecords() <= 0) {
                store.closeRecordStore();
                return;
            }
            byte[] record = store.getRecord(1);
            ByteArrayInputStream stream = new ByteArrayInputStream(record);
            DataInputStream stream1 = new DataInputStream(stream);
            gameState.stageCount = stream1.readInt();
            stream1.close();
            stream1 = null;
            stream.close();
            stream = null;
            store.closeRecordStore();
        } catch (Exception exception) {
            Logger.closeStore(store);
        }
    }

    /**
     * Saves gameState.stageCount in the same single-int layout that loadBreakIndex() reads.
     */
    public void saveBreakIndex() {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore("breakIndex", true);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            DataOutputStream stream1 = new DataOutputStream(stream);
            stream1.writeInt(gameState.stageCount);
            if (store.getNumRecords() > 0) {
                store.setRecord(1, stream.toByteArray(), 0, stream.toByteArray().length);
            } else {
                store.addRecord(stream.toByteArray(), 0, stream.toByteArray().length);
            }
            stream1.close();
            stream1 = null;
            stream.close();
            stream = null;
            store.closeRecordStore();
        } catch (Exception exception) {
            Logger.closeStore(store);
        }
    }

    /**
     * Ignored while the loading screen is up, so input can't act on the game while the task thread
     * is busy; otherwise the key is saved for paint() to replay.
     */
    protected void keyPressed(int keyCode) {
        if (screenState == 6) {
            return;
        }
         lastKey = keyCode;
         keyHeld = true;
    }

    /**
     * Ends the repeat, passes the released key code to gameState.onPaused, then clears lastKey.
     */
    protected void keyReleased(int gameAction) {
        keyHeld = false;
        gameState.onPaused(gameAction);
        lastKey = 0;
    }

    protected void showNotify() {
    }

    /**
     * Called when the canvas leaves the display. During play it records the current time in
     * RandomUtil.pauseTime, remembers the screen unless already paused, switches to the pause
     * screen except during the network poll (25), and releases both players when isPlaying is set.
     */
    protected void hideNotify() {
        if (screenState == 4) {
            RandomUtil.pauseTime = System.currentTimeMillis();
        }
        if (screenState != -1) {
            prevState = screenState;
        }
        if (screenState != 25) {
            screenState = -1;
        }
        if (isPlaying) {
            menuMusic.release();
            gameMusic.release();
        }
    }

    /**
     * Forwards a key code to gameState.dispatchKey; paint() calls it once per frame while a key is
     * held.
     */
    private void onKey(int gameAction) {
        gameState.dispatchKey(gameAction);
    }

    /**
     * The new thread is stored in gameThread before start(), so the loop test in run() is true
     * from its first check.
     */
    public void startGameThread() {
        gameThread = new Thread(this);
        gameThread.start();
    }

    /**
     * Paints in step with the screen: repaint() plus serviceRepaints() returns only after paint()
     * has finished, then the thread waits out the rest of 50 ms. A frame that took 18 ms is
     * followed by a 32 ms wait, and one of 50 ms or more only yields. An interrupt ends the loop
     * quietly.
     */
    public void run() {
        renderThread = Thread.currentThread();
        try {
            while (renderThread == gameThread) {
                long l = System.currentTimeMillis();
                repaint();
                serviceRepaints();
                long l1 = System.currentTimeMillis() - l;
                if (l1 < 50L) {
                    // wait() needs this object's monitor; a notify on the canvas would end the
                    // wait early and start the next frame sooner.
                    synchronized (this) {
                        wait(50L - l1);
                    }
                } else {
                    Thread.yield();
                }
            }
        } catch (InterruptedException e) {
        }
    }

    /**
     * Static read access to the private pendingCmd, given the canvas instance.
     */
    static byte getPendingCmd(GameCanvas canvas) {
        return canvas.pendingCmd;
    }

    /**
     * Static write access to the private taskPending flag; setting it to false is what lets
     * updateMenu() leave the loading screen.
     */
    static void setTaskPending(GameCanvas canvas, boolean pending) {
        canvas.taskPending = pending;
    }

    /**
     * Queues a loading task: the flag and the command are set before any thread starts, so the
     * worker sees both. When a worker is already running, only the command is replaced and no
     * second thread starts. Callers here also set screenState to 6.
     */
    public void requestState(int cmd) {
        taskPending = true;
        pendingCmd = (byte) cmd;
        if (taskThread == null) {
            taskThread = new Thread(taskRunner);
            taskThread.start();
        }
    }

    /**
     * Draws one loading frame and, once the task has cleared taskPending, picks the next screen
     * from pendingCmd. Command 0 shows the first logo instead of the tip text and progress bar.
     */
    public void updateMenu() {
        clearScreen(TextPager.graphics);
        if (pendingCmd != 0) {
            // Network commands 12, 13 and 15 show the first status line and 14 the second, centred
            // at 12 px per glyph; a 5-glyph line on a 240-px screen starts at x 90. Other commands
            // show the current tip, wrapped in a 144-px box.
            if ((pendingCmd == 12) || (pendingCmd == 13) ||(pendingCmd == 15)) {
               textRenderer.drawText(GameAssets.networkStatus[0], (screenWidth - GameAssets.networkStatus[0].length() * 12) / 2, 150, 0xffffff, TextPager.graphics);  
            }else if (pendingCmd == 14) {
               textRenderer.drawText(GameAssets.networkStatus[1], (screenWidth - GameAssets.networkStatus[1].length() * 12) / 2, 150, 0xffffff, TextPager.graphics);       
            }else {
                dialogRenderer.drawWrappedText(GameAssets.rectItemTips[loadingTipIndex], (screenWidth - 144) / 2, 110, 144, 100, 0, TextPager.graphics, 0xffffff);
            }
            if (GameAssets.loadingBgImage != null) {
                TextPager.graphics.drawImage(GameAssets.loadingBgImage, (screenWidth - GameAssets.loadingBgImage.getWidth()) / 2, screenHeight - 40, 0);
                // The bar image drawn next shows only within the clip, whose width 25 *
                // loadProgress grows each frame, which makes the filling bar.
                TextPager.graphics.setClip((screenWidth - GameAssets.loadingImage.getWidth()) / 2, screenHeight - 40, 25 * loadProgress, screenHeight - 40 + GameAssets.loadingImage.getHeight());
            }
            if (GameAssets.loadingImage != null) {
                TextPager.graphics.drawImage(GameAssets.loadingImage, (screenWidth - GameAssets.loadingImage.getWidth()) / 2, screenHeight - 40, 0);
                // Resets the clip after the partial bar so the word sprite and later drawing are
                // not cut off.
                TextPager.graphics.setClip(0, 0, screenWidth, screenHeight);
            }
            GameAssets.loadingWordSprite.draw(TextPager.graphics);
        } else {
            TextPager.graphics.setColor(16749056);
            TextPager.graphics.fillRect(0, 0, screenWidth, screenHeight);
            if (GameAssets.logoFirst != null) {
                TextPager.graphics.drawImage(GameAssets.logoFirst, (screenWidth - GameAssets.logoFirst.getWidth()) / 2, (screenHeight - GameAssets.logoFirst.getHeight()) / 2, 0);
            }
        }
        loadProgress+=2;
        if (!taskPending) {
            // Clears the worker reference so the next requestState() starts a new thread, and
            // resets the bar for the next load.
            taskThread = null;
            loadProgress = 0;
            loadingTipIndex++;
            // Wraps the tip index back to 0 after the last tip.
            if (loadingTipIndex > GameAssets.rectItemTips.length - 1) {
                loadingTipIndex = 0;
            }
            if (pendingCmd == 0) {
                // End of the startup load: menu assets are loaded and the logo sequence begins.
                GameAssets.loadMenu(true);
                screenState = 1;
            } else if (pendingCmd == 3) {
                screenState = 5;
            } else if ((pendingCmd == 2) || (pendingCmd == 4)) {
                screenState = 4;
                for (int idx = 0; idx < bombs.length; idx++) {
                    spriteLayer.addSprite(bombs[idx]);
                }
                spriteLayer.addSprite(pickEffectA);
                spriteLayer.addSprite(pickEffectB);
                spriteLayer.addSprite(pickEffectC);
                spriteLayer.addSprite(pickEffectD);
                player.setVisible(false);
                spriteLayer.addSprite(player);
                if (enemyA != null) {
                    spriteLayer.addSprite(enemyA);
                }
                if (enemyB != null) {
                    spriteLayer.addSprite(enemyB);
                }
                if (enemyC != null) {
                    spriteLayer.addSprite(enemyC);
                }
            } else if (pendingCmd != 1) {
                if (pendingCmd == 6) {
                    screenState = 13;
                } else if (pendingCmd == 5) {
                    screenState = 5;
                } else if (pendingCmd == 8) {
                    gameMode = 1;
                    screenState = 11;
                } else if (pendingCmd == 10) {
                    gameMode = 2;
                    screenState = 12;
                } else if (pendingCmd == 11) {
                    GameAssets.uiPkSprite.setAnim(2);
                    screenState = 23;
                } else if (pendingCmd == 9) {
                    GameAssets.roleSprites[0].setAnim(1);
                    gameMode = 0;
                    screenState = 10;
                } else if (pendingCmd == 12) {
                    if (gameCentre.getResultCode() == -1) {
                        account = gameCentre.getAccount();
                        GameAssets.playerName = account.nickName;
                        GameAssets.playerScore = account.score;
                        gameState.skipInput = true;
                        screenState = 6;
                        requestState(10);
                    }
                } else if (pendingCmd == 13) {
                    if (gameCentre.getResultCode() == -1) {
                        friendList = gameCentre.getRecords();
                        screenState = 21;
                    }
                } else if (pendingCmd == 14) {
                    if (gameCentre.getResultCode() == -1) {
                        GameAssets.serverMessage = gameCentre.getResultMessage();
                        screenState = 24;
                    }
                } else if (pendingCmd == 15) {
                    if (gameCentre.getResultCode() == -1) {
                        searchResult = gameCentre.getItemList();
                        // A missing result or an empty uid goes back to the main menu; anything
                        // else opens the challenge dialog.
                        if (searchResult == null || (searchResult != null && searchResult.uid.equals(""))) {
                            screenState = 5;
                        } else {
                            screenState = 27;
                        }
                    }
                } else {
                    screenState = 4;
                }
            }
            prevCmd = pendingCmd;
        }
    }

    /**
     * Main menu with drifting stars, flying bombs and a short switch animation. On frames 1 to 3
     * of gameState.turnLimit, animFrame and scrollOffset each rise by 1; frame 4 holds; frames 5
     * to 7 lower them again, so they return to where they started. Up to frame 7 the previous
     * selection is drawn, and from frame 8 the current one.
     */
    private void drawMainMenu(Graphics g) {
        clearScreen(TextPager.graphics);
        GameAssets.titleSprite.draw(g);
        drawFloatingSprite(g, GameAssets.starASprite, 0, 40, 0, 3, 3);
        drawFloatingSprite(g, GameAssets.starBSprite, 1, 0, 50, 2, 2);
        drawFloatingSprite(g, GameAssets.starACopySprite, 2, 0, 70, 1, 2);
        drawFloatingSprite(g, GameAssets.starBCopySprite, 3, 60, 0, 3, 2);
        drawFlyingSprite(g, GameAssets.flyBomb1Sprite, 0, 150, 150, 2, 2);
        drawFlyingSprite(g, GameAssets.flyBomb2Sprite, 1, 150, 230, 2, 0);
        drawFlyingSprite(g, GameAssets.flyBomb2SpriteCopy, 2, 184, 108, 1, 1);
        GameAssets.menuBgBombSprite.draw(g);
        // After its opening (0) or alternate (2) animation ends, the background bomb drops into
        // its loop animation 1.
        if (GameAssets.menuBgBombSprite.isFinished() && ((GameAssets.menuBgBombSprite.getAnim() == 0) || (GameAssets.menuBgBombSprite.getAnim() == 2))) {
           GameAssets.menuBgBombSprite.setAnim(1);
        }
        gameState.turnLimit++;
        if (gameState.turnLimit < 4) {
            gameState.animFrame++;
            gameState.scrollOffset++;
        } else if (gameState.turnLimit > 4 && gameState.turnLimit < 8) {
            gameState.animFrame--;
            gameState.scrollOffset--;
        } else if (gameState.turnLimit > 16) {
           gameState.turnLimit = 16;
        }
        if (gameState.turnLimit < 8) {
            // Images are placed so that the given point is their bottom-right corner: the big
            // image ends at (156, 193), each small one at (rowCenterX, rowCenterY).
            g.drawImage(GameAssets.menuBigImages[gameState.prevMenuIndex], 156 - GameAssets.menuBigImages[gameState.prevMenuIndex].getWidth() + offsetX, 193 - GameAssets.menuBigImages[gameState.prevMenuIndex].getHeight() - gameState.scrollOffset + offsetY, 0);
            // Each slot moves its own way during the switch: slot 0 right, 1 right and up, 2 up, 4
            // left, and all others left and up.
            for (int idx = 0; idx < gameState.prevCursorPositions.length; idx++) {
                if (idx == 0) {
                    g.drawImage(GameAssets.menuSmallImages[gameState.prevCursorPositions[idx]], gameState.rowCenterX[idx] - GameAssets.menuSmallImages[gameState.prevCursorPositions[idx]].getWidth() + gameState.animFrame + offsetX, gameState.rowCenterY[idx] - GameAssets.menuSmallImages[gameState.prevCursorPositions[idx]].getHeight() + offsetY, 0);
                } else if (idx == 1) {
                    g.drawImage(GameAssets.menuSmallImages[gameState.prevCursorPositions[idx]], gameState.rowCenterX[idx] - GameAssets.menuSmallImages[gameState.prevCursorPositions[idx]].getWidth() + gameState.animFrame + offsetX, gameState.rowCenterY[idx] - GameAssets.menuSmallImages[gameState.prevCursorPositions[idx]].getHeight() - gameState.scrollOffset + offsetY, 0);
                } else if (idx == 2) {
                    g.drawImage(GameAssets.menuSmallImages[gameState.prevCursorPositions[idx]], gameState.rowCenterX[idx] - GameAssets.menuSmallImages[gameState.prevCursorPositions[idx]].getWidth() + offsetX, gameState.rowCenterY[idx] - GameAssets.menuSmallImages[gameState.prevCursorPositions[idx]].getHeight() - gameState.scrollOffset + offsetY, 0);
                } else if (idx == 4) {
                    g.drawImage(GameAssets.menuSmallImages[gameState.prevCursorPositions[idx]], gameState.rowCenterX[idx] - GameAssets.menuSmallImages[gameState.prevCursorPositions[idx]].getWidth() - gameState.animFrame + offsetX, gameState.rowCenterY[idx] - GameAssets.menuSmallImages[gameState.prevCursorPositions[idx]].getHeight() + offsetY, 0);
                } else {
                    g.drawImage(GameAssets.menuSmallImages[gameState.prevCursorPositions[idx]], gameState.rowCenterX[idx] - GameAssets.menuSmallImages[gameState.prevCursorPositions[idx]].getWidth() - gameState.animFrame + offsetX, gameState.rowCenterY[idx] - GameAssets.menuSmallImages[gameState.prevCursorPositions[idx]].getHeight() - gameState.scrollOffset + offsetY, 0);
                }
            }
        } else {
            // After the switch, the current big image bobs by turnLimit % 3 px, cycling 2, 0, 1
            // over frames 8 to 10 until the clamp at 16.
            g.drawImage(GameAssets.menuBigImages[gameState.menuIndex], 156 - GameAssets.menuBigImages[gameState.menuIndex].getWidth() + offsetX, 193 - GameAssets.menuBigImages[gameState.menuIndex].getHeight() - gameState.scrollOffset + gameState.turnLimit % 3 + offsetY, 0);
            for (int idx = 0; idx < gameState.cursorPositions.length; idx++) {
                if (idx == 0) {
                    g.drawImage(GameAssets.menuSmallImages[gameState.cursorPositions[idx]], gameState.rowCenterX[idx] - GameAssets.menuSmallImages[gameState.cursorPositions[idx]].getWidth() + gameState.animFrame + offsetX, gameState.rowCenterY[idx] - GameAssets.menuSmallImages[gameState.cursorPositions[idx]].getHeight() + offsetY, 0);
                } else if (idx == 1) {
                    g.drawImage(GameAssets.menuSmallImages[gameState.cursorPositions[idx]], gameState.rowCenterX[idx] - GameAssets.menuSmallImages[gameState.cursorPositions[idx]].getWidth() + gameState.animFrame + offsetX, gameState.rowCenterY[idx] - GameAssets.menuSmallImages[gameState.cursorPositions[idx]].getHeight() - gameState.scrollOffset + offsetY, 0);
                } else if (idx == 2) {
                    g.drawImage(GameAssets.menuSmallImages[gameState.cursorPositions[idx]], gameState.rowCenterX[idx] - GameAssets.menuSmallImages[gameState.cursorPositions[idx]].getWidth() + offsetX, gameState.rowCenterY[idx] - GameAssets.menuSmallImages[gameState.cursorPositions[idx]].getHeight() - gameState.scrollOffset + offsetY, 0);
                } else if (idx == 4) {
                    g.drawImage(GameAssets.menuSmallImages[gameState.cursorPositions[idx]], gameState.rowCenterX[idx] - GameAssets.menuSmallImages[gameState.cursorPositions[idx]].getWidth() - gameState.animFrame + offsetX, gameState.rowCenterY[idx] - GameAssets.menuSmallImages[gameState.cursorPositions[idx]].getHeight() + offsetY, 0);
                } else {
                    g.drawImage(GameAssets.menuSmallImages[gameState.cursorPositions[idx]], gameState.rowCenterX[idx] - GameAssets.menuSmallImages[gameState.cursorPositions[idx]].getWidth() - gameState.animFrame + offsetX, gameState.rowCenterY[idx] - GameAssets.menuSmallImages[gameState.cursorPositions[idx]].getHeight() - gameState.scrollOffset + offsetY, 0);
                }
            }
        }
        GameAssets.menuBgSprite.draw(g);
        // Once the background's opening animation 0 has ended, it switches to animation 1.
        if (GameAssets.menuBgSprite.isFinished()) {
            if(GameAssets.menuBgSprite.getAnim() == 0){
               GameAssets.menuBgSprite.setAnim(1);
            }
        }
    }

    /**
     * Moves a sprite up and left from (px, py) by an offset that grows by (dx, dy) each frame and
     * is kept per slot in gameState.hitBoxX/Y. The offset resets when the sprite's animation ends;
     * with px 150 and dx 2, x is 130 after 10 frames.
     */
    private void drawFlyingSprite(Graphics g, AnimSprite sprite, int idx, int px, int py, int dx, int dy) {
        gameState.hitBoxX[idx] += dx;
        gameState.hitBoxY[idx] += dy;
        sprite.setPosition(px - gameState.hitBoxX[idx], py - gameState.hitBoxY[idx]);
        sprite.draw(g);
        if (sprite.isFinished()) {
            gameState.hitBoxX[idx] = 0;
            gameState.hitBoxY[idx] = 0;
        }
    }

    /**
     * Moves a sprite down and right from (px, py) with a per-slot offset in gameState.pathX/Y, and
     * restarts once it passes the right or bottom edge. From (40, 0) with steps of 3 on a
     * 240-px-wide screen, x first passes 240 after 67 frames. The help background uses the same
     * four slots.
     */
    private void drawFloatingSprite(Graphics g, AnimSprite sprite, int idx, int px, int py, int dx, int dy) {
        gameState.pathX[idx] += dx;
        gameState.pathY[idx] += dy;
        sprite.setPosition(px + gameState.pathX[idx], py + gameState.pathY[idx]);
        sprite.draw(g);
        if (sprite.getX() > screenWidth || sprite.getY() > screenHeight) {
            gameState.pathX[idx] = 0;
            gameState.pathY[idx] = 0;
        }
    }

    /**
     * Runs the role screen's intro as a small state machine: each step waits for an animation to
     * finish, then starts the next animation and moves roleIntroStep on. Step 3 is the lasting
     * screen with the stage preview, role grid and soft keys. Nothing here sets the step back to
     * 0.
     */
    private void drawRoleSelect(Graphics g) {
        switch (roleIntroStep) {
            case 0:
                GameAssets.uiChoseSprite.draw(g);
                if (GameAssets.uiChoseSprite.isFinished()) {
                    GameAssets.uiChoseSprite.setAnim(1);
                    roleIntroStep = 1;
                }
                break;
            case 1:
                GameAssets.uiChoseSprite.draw(g);
                GameAssets.uiChoseMaskSprite.draw(g);
                if (GameAssets.uiChoseMaskSprite.isFinished()) {
                    GameAssets.uiChoseMaskSprite.setAnim(1);
                    GameAssets.uiChoseSprite.setAnim(2);
                    roleIntroStep = 2;
                }
                break;
            case 2:
                GameAssets.uiChoseSprite.draw(g);
                GameAssets.uiChoseMaskSprite.draw(g);
                if (GameAssets.uiChoseSprite.isFinished()) {
                    GameAssets.uiChoseSprite.setAnim(3);
                    roleIntroStep = 3;
                }
                break;
            case 3:
                clearScreen(g);
                GameAssets.uiChoseSprite.draw(g);
                drawCharacterAnim(g);
                drawCharacters(g, -10, 0);
                drawGameHud(g);
                break;
        }
    }

    /**
     * Plays the picker's opening animation once, then in animation 1 draws the role grid (lower
     * row shifted, bullitY 1) and the soft keys.
     */
    private void drawStageSelect(Graphics g) {
        clearScreen(g);
        GameAssets.uiChoseBreakSprite.draw(g);
        if (GameAssets.uiChoseBreakSprite.isFinished() && GameAssets.uiChoseBreakSprite.getAnim() == 0) {
            GameAssets.uiChoseBreakSprite.setAnim(1);
        }
        if (GameAssets.uiChoseBreakSprite.getAnim() == 1) {
            drawCharacters(g, scrollX, 1);
            drawGameHud(g);
        }
    }

    /**
     * Draws the normal picker and, while gameState.skipInput is set, lays an intro box over it:
     * 156 by 120 px, centred, with its text wrapped at 144 px.
     */
    private void drawNetStageSelect(Graphics g) {
        drawStageSelect(g);
        if (gameState.skipInput) {
           g.setClip(0, 0, screenWidth, screenWidth);
           g.setColor(15652229);
           g.fillRect((screenWidth - 156) / 2, 100, 156, 120);
           g.setColor(13188160);
           g.drawRect((screenWidth - 155) / 2, 100, 155, 119);
           dialogRenderer.drawWrappedText("联网模式，玩家在随机选择的３个关卡中进行游戏，以获得高分为目标。快来挑战成为ＰＫ王者吧！", (screenWidth - 144) / 2, 110, 144, 100, 0, g, 0);
           textRenderer.drawText("按５键继续游戏", 100 + textOffset, 194, 0, g);
        }
    }

    /**
     * Draws the friends who fall in the visible window, rows scrollSlot to scrollSlot +
     * visibleRows - 1, 35 px apart from y 82; with scrollSlot 2, entry 4 is drawn at y 152. Null
     * entries are skipped.
     */
    private void drawFriendList(Graphics g) {
        g.setFont(font);
        GameAssets.helpBgSprite.draw(g);
        GameAssets.uiPkSprite.draw(g);
        g.drawImage(GameAssets.menuSmall3Image, (screenWidth - GameAssets.menuSmall3Image.getWidth()) / 2, 5, 0);
        drawAccountInfo(g, 35 + hudOffsetX, 205 + hudOffsetX, 40);
        for (int idx = 0; idx < friendList.length; idx++) {
            if (friendList[idx] != null && idx - gameState.scrollSlot >= 0 && idx - gameState.scrollSlot < visibleRows) {
                // Names longer than four characters are cut to four and followed by "...".
                if (friendList[idx].iconPath.length() > 4) {
                    g.drawString(friendList[idx].iconPath.substring(0, 4) + "...", 10 + hudOffsetX, 82 + (idx - gameState.scrollSlot) * 35, 0);
                } else {
                    g.drawString(friendList[idx].iconPath + "", 10 + hudOffsetX, 82 + (idx - gameState.scrollSlot) * 35, 0);
                }
                // The level is right-aligned so that its digits end at x 230 plus the HUD offset.
                g.drawString(friendList[idx].level + "", 230 - (friendList[idx].level + "").length() * digitWidth + hudOffsetX, 82 + (idx - gameState.scrollSlot) * 35, 0);
            }
        }
        g.drawString(GameAssets.refreshHint, (screenWidth - GameAssets.refreshHint.length() * charWidthCn) / 2, 295 + hudOffsetY, 0);
        GameAssets.pkChoseSprite.draw(g);
        drawGameHud(g);
    }

    /**
     * Needs currentFriend to be set. Shows both players, the friend's name, a label picked by the
     * friend's width value (0 to 2; other values draw no label) and the friend's level, all
     * centred by glyph counts.
     */
    private void drawFriendInfo(Graphics g) {
        g.setFont(font);
        GameAssets.helpBgSprite.draw(g);
        GameAssets.uiPkSprite.draw(g);
        g.drawImage(GameAssets.pkVsImage, 82, 53, 0);
        GameAssets.pkChoseSprite.draw(g);
        drawAccountInfo(g, 35 + rowOffset, 205 + rowOffset, 20);
        if (currentFriend.iconPath.length() > 4) {
            g.drawString(currentFriend.iconPath.substring(0, 4) + "...", (screenWidth - charWidthCn * 5) / 2, 140 + titleOffset, 0);
        } else {
            g.drawString(currentFriend.iconPath, (screenWidth - charWidthCn * currentFriend.iconPath.length()) / 2, 140 + titleOffset, 0);
        }
        if (currentFriend.width == 0) {
            g.drawString(GameAssets.uploadLabels[0], (screenWidth - charWidthCn * 2) / 2, 166 + titleOffset, 0);
        } else if (currentFriend.width == 1) {
            g.drawString(GameAssets.uploadLabels[1], (screenWidth - charWidthCn) / 2, 166 + titleOffset, 0);
        } else if (currentFriend.width == 2) {
            g.drawString(GameAssets.uploadLabels[2], (screenWidth - charWidthCn) / 2, 166 + titleOffset, 0);
        }
        g.drawString(currentFriend.level + "", (screenWidth - (currentFriend.level + "").length() * digitWidth) / 2, 192 + titleOffset, 0);
        textRenderer.drawText(GameAssets.challengeOptions[0], (screenWidth - 48) / 2, 236 + titleOffset, 0, g);
        textRenderer.drawText(GameAssets.challengeOptions[1], (screenWidth - 48) / 2, 262 + titleOffset, 0, g);
        drawGameHud(g);
    }

    /**
     * Duel result: three round scores placed so their last digit starts at x 200 (with digitWidth
     * 6, the score 1234 starts at 182), then the total and the reward. The win image is shown only
     * when the session score is strictly higher than the friend's level, so a tie shows the lose
     * image.
     */
    private void drawPkResult(Graphics g) {
        g.setFont(font);
        g.setColor(0);
        GameAssets.helpBgSprite.draw(g);
        GameAssets.uiPkSprite.draw(g);
        g.drawString(GameAssets.uploadLabels[3], 34 + hudOffsetX, 88 + hudOffsetY, 0);
        g.drawString(GameAssets.uploadLabels[4], 34 + hudOffsetX, 118 + hudOffsetY, 0);
        g.drawString(GameAssets.uploadLabels[5], 34 + hudOffsetX, 147 + hudOffsetY, 0);
        g.drawString(GameAssets.uploadLabels[6], 78 + hudOffsetX, 175 + hudOffsetY, 0);
        g.drawString(gameState.scoreA + "", 200 - ((gameState.scoreA + "").length() - 1) * digitWidth + hudOffsetX, 88 + hudOffsetY, 0);
        g.drawString(gameState.scoreB + "", 200 - ((gameState.scoreB + "").length() - 1) * digitWidth + hudOffsetX, 118 + hudOffsetY, 0);
        g.drawString(gameState.scoreC + "", 200 - ((gameState.scoreC + "").length() - 1) * digitWidth + hudOffsetX, 147 + hudOffsetY, 0);
        g.drawString(gameState.sessionScore + "", 150 - ((gameState.sessionScore + "").length() - 2) * digitWidth + hudOffsetX, 175 + hudOffsetY, 0);
        g.drawString(GameAssets.uploadLabels[7], (screenWidth - 8 * charWidthCn) / 2, 218 + hudOffsetY, 0);
        g.drawString(GameAssets.uploadLabels[8], (screenWidth - 4 * charWidthCn) / 2, 242 + hudOffsetY, 0);
        g.drawString(gameState.rewardValue + "", (screenWidth + digitWidth) / 2, 242 + hudOffsetY, 0);
        if (gameState.sessionScore > currentFriend.level) {
           g.drawImage(GameAssets.pkWinImage, 63 + hudOffsetX, 8 + priceOffsetY, 0);
        } else {
           g.drawImage(GameAssets.pkLoseImage, 63 + hudOffsetX, 16 + priceOffsetY, 0);
        }
        if (!gameState.uploadPending) {
           g.drawString(GameAssets.uploadLabels[9], 0, 300 + hudOffsetY * 2, 0);
        } else {
           g.drawString(GameAssets.uploadLabels[11], 0, 300 + hudOffsetY * 2, 0);
        }
        g.drawString(GameAssets.uploadLabels[10], screenWidth - charWidthCn * 4, 300 + hudOffsetY * 2, 0);
    }

    /**
     * Breaks the server message into lines of 10 characters, 20 px apart from y 100, then draws
     * the rest on the last line. A 23-character message gives two full lines and "20..22" at y
     * 140; a length that divides by 10 ends with an empty last line.
     */
    public void drawServerMessage(Graphics g) {
        g.setFont(font);
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setColor(0xffffff);
        int j = gameCentre.getResultMessage().length() / 10;
        for (int idx = 0; idx < j; idx++) {
            g.drawString(gameCentre.getResultMessage().substring(0 + 10 * idx, 10 + 10 * idx), (screenWidth - 10 * charWidthCn) / 2, 100 + idx * 20, 0);
        }
        g.drawString(gameCentre.getResultMessage().substring(10 * j, gameCentre.getResultMessage().length()), (screenWidth - (gameCentre.getResultMessage().length() - 10 * j) * charWidthCn) / 2, 100 + j * 20, 0);
        g.drawString(GameAssets.uploadLabels[12], 0, screenHeight - fontHeight, 0);
    }

    /**
     * Shared name-and-score line: a name longer than four characters is cut to four plus "...",
     * and the score is right-aligned to end at x2.
     */
    private void drawAccountInfo(Graphics g, int x1, int x2, int y) {
        g.setFont(font);
        if (GameAssets.playerName.length() > 4) {
            g.drawString(GameAssets.playerName.substring(0, 4) + "...", x1, y, 0);
        } else {
            g.drawString(GameAssets.playerName, x1, y, 0);
        }
        g.drawString(GameAssets.playerScore + "", x2 - (GameAssets.playerScore + "").length() * digitWidth, y, 0);
    }

    /**
     * Stage map: three background slices stacked by their heights, one route point per entry from
     * 1 to stageCount - 1, and the role marker on the selected stage, bobbing by spareCounter % 3
     * px. The multiply comes before the divide, so scaling happens in integers without first
     * dropping the fraction.
     */
    private void drawBreakMap(Graphics g) {
        clearScreen(g);
        gameState.spareCounter++;
        g.drawImage(GameAssets.breakMapImages[0], 0, 0, 0);
        g.drawImage(GameAssets.breakMapImages[1], 0, GameAssets.breakMapImages[0].getHeight(), 0);
        g.drawImage(GameAssets.breakMapImages[2], 0, GameAssets.breakMapImages[0].getHeight() + GameAssets.breakMapImages[1].getHeight(), 0);
        for (int idx = 1; idx < gameState.stageCount; idx++) {
            g.drawImage(GameAssets.breakMapPointImage, gameState.routeXs[idx - 1] * scaleNum / scaleDen + paletteIndex, gameState.routeYs[idx - 1] * scaleNum / scaleDen, 0);
        }
        g.drawImage(GameAssets.mapRoleImages[gameState.buttonIndex], gameState.mapXs[gameState.menuCursor] * scaleNum / scaleDen + paletteIndex, gameState.mapYs[gameState.menuCursor] * scaleNum / scaleDen + gameState.spareCounter % 3, 0);
        textRenderer.drawText(GameAssets.levelNames[gameState.menuCursor], 76 + hudOffsetX, 4, 0, g);
        // Clips to the right half of the soft-key image so that only the right-hand key label is
        // shown.
        g.setClip(screenWidth - GameAssets.softKeyImage.getWidth() / 2, screenHeight - GameAssets.softKeyImage.getHeight(), GameAssets.softKeyImage.getWidth() / 2, GameAssets.softKeyImage.getHeight());
        g.drawImage(GameAssets.softKeyImage, screenWidth - GameAssets.softKeyImage.getWidth(), screenHeight - GameAssets.softKeyImage.getHeight(), 0);
    }

    /**
     * Role grid and stats. The offsetY parameter hides the field of the same name. Stat bars are
     * shown through clip widths: bombs 15 * (count + 1), power 15 * (power + 1), speed 10 * (speed
     * - 2), so 2 bombs reveal 45 px. buttonIndex / 3 is 0 for indices 0 to 2 and 1 above, which
     * moves the cursor into the second row. bullitY 1 adds the stage picker's extra spacing.
     */
    private void drawCharacters(Graphics g, int offsetY, int bullitY) {
        if (gameState.buttonIndex < 6) {
            g.setClip(166 + shakeX, 45 + offsetY + shakeY, 15 * (gameState.roleBombCounts[gameState.buttonIndex] + 1), 11);
            g.drawImage(GameAssets.rectBombImage, 166 + shakeX, 45 + offsetY + shakeY, 0);
            g.setClip(166 + shakeX, 72 + offsetY + shakeY, 15 * (gameState.rolePowers[gameState.buttonIndex] + 1), 11);
            g.drawImage(GameAssets.rectFireImage, 166 + shakeX, 72 + offsetY + shakeY, 0);
            g.setClip(166 + shakeX, 99 + offsetY + shakeY, 10 * (gameState.roleSpeeds[gameState.buttonIndex] - 2), 11);
            g.drawImage(GameAssets.rectSpeedImage, 166 + shakeX, 99 + offsetY + shakeY, 0);
        }
        gameState.movesMade++;
        // The cursor arrow is drawn twice, each time through a half-width clip, one side shifting
        // right and the other left by movesMade % 3, so the two halves pulse.
        g.setClip(gameState.buttonX[gameState.buttonIndex] + gameState.movesMade % 3 + scrollY + gameState.buttonIndex / 3 * coinCount, gameState.buttonY[gameState.buttonIndex] + 40 + 4 * offsetY + gameState.buttonIndex / 3 * 30 * bullitY + bonusCount + bullitY * (hudOffsetX + gameState.buttonIndex / 3 * coinCount), GameAssets.arrowRoleImage.getWidth() / 2, GameAssets.arrowRoleImage.getHeight());
        g.drawImage(GameAssets.arrowRoleImage, gameState.buttonX[gameState.buttonIndex] + gameState.movesMade % 3 + scrollY + gameState.buttonIndex / 3 * coinCount, gameState.buttonY[gameState.buttonIndex] + 40 + 4 * offsetY + gameState.buttonIndex / 3 * 30 * bullitY + bonusCount + bullitY * (hudOffsetX + gameState.buttonIndex / 3 * coinCount), 0);
        g.setClip(gameState.buttonX[gameState.buttonIndex] + 50 - gameState.movesMade % 3 + scrollY + gameState.buttonIndex / 3 * coinCount, gameState.buttonY[gameState.buttonIndex] + 40 + 4 * offsetY + gameState.buttonIndex / 3 * 30 * bullitY + bonusCount + bullitY * (hudOffsetX + gameState.buttonIndex / 3 * coinCount), GameAssets.arrowRoleImage.getWidth() / 2, GameAssets.arrowRoleImage.getHeight());
        g.drawImage(GameAssets.arrowRoleImage, gameState.buttonX[gameState.buttonIndex] + 36 - gameState.movesMade % 3 + scrollY + gameState.buttonIndex / 3 * coinCount, gameState.buttonY[gameState.buttonIndex] + 40 + 4 * offsetY + gameState.buttonIndex / 3 * 30 * bullitY + bonusCount + bullitY * (hudOffsetX + gameState.buttonIndex / 3 * coinCount), 0);
        g.setClip(0, 0, screenWidth, screenHeight);
        // The first three roles sit 68 px apart from x 70 on y 190; the rest sit 68 px apart from
        // x 38 on y 248, plus 30 when bullitY is 1.
        for (int idx = 0; idx < GameAssets.roleSprites.length; idx++) {
            if (idx < 3) {
                GameAssets.roleSprites[idx].setPosition(70 + idx * 68 + scrollY, 190 + 4 * offsetY + bonusCount + bullitY * hudOffsetX);
            } else {
               GameAssets.roleSprites[idx].setPosition(38 + (idx - 3) * 68 + scrollY + coinCount, 248 + bullitY * 30 + 4 * offsetY + bonusCount + bullitY * hudOffsetX + bullitY * coinCount);
            }
        }
        // The loop skips the last two entries; slots 4 and 5 are drawn only when extraA or extraB
        // is nonzero, and otherwise a locked placeholder is drawn in their place.
        for (int idx = 0; idx < GameAssets.roleSprites.length - 2; idx++) {
            GameAssets.roleSprites[idx].draw(g);
        }
        if (gameState.extraA == 0) {
            GameAssets.role7Sprite.setPosition(106 + scrollY + coinCount, 248 + bullitY * 30 + 4 * offsetY + bonusCount + bullitY * hudOffsetX + bullitY * coinCount);
            GameAssets.role7Sprite.draw(g);
        } else {
            GameAssets.roleSprites[4].draw(g);
        }
        if (gameState.extraB == 0) {
            GameAssets.role7CopySprite.setPosition(174 + scrollY + coinCount, 248 + bullitY * 30 + 4 * offsetY + bonusCount + bullitY * hudOffsetX + bullitY * coinCount);
            GameAssets.role7CopySprite.draw(g);
        } else {
            GameAssets.roleSprites[5].draw(g);
        }
        if (gameState.buttonIndex < 6) {
           g.drawImage(GameAssets.roleHeadImages[gameState.buttonIndex], 0, 20 + 2 * offsetY, 0);
        }
        RandomUtil.drawIcon(g, GameAssets.roleNameImage, 0, gameState.buttonIndex, 16, 97 + 2 * offsetY);
    }

    /**
     * Bottom soft-key bar: the left half of the image goes to the bottom-left corner and its right
     * half to the bottom-right. On return the clip is still that right-hand rectangle.
     */
    private void drawGameHud(Graphics g) {
        g.setClip(0, screenHeight - GameAssets.softKeyImage.getHeight(), GameAssets.softKeyImage.getWidth() / 2, GameAssets.softKeyImage.getHeight());
        g.drawImage(GameAssets.softKeyImage, 0, screenHeight - GameAssets.softKeyImage.getHeight(), 0);
        g.setClip(screenWidth - GameAssets.softKeyImage.getWidth() / 2, screenHeight - GameAssets.softKeyImage.getHeight(), GameAssets.softKeyImage.getWidth() / 2, GameAssets.softKeyImage.getHeight());
        g.drawImage(GameAssets.softKeyImage, screenWidth - GameAssets.softKeyImage.getWidth(), screenHeight - GameAssets.softKeyImage.getHeight(), 0);
    }

    /**
     * Stage preview on the role screen: the thumbnail is chosen by levelIndex / 4 and levelIndex %
     * 4 + 1 stars are drawn 20 px apart. With levelIndex 6 that is thumbnail 1 and three stars at
     * x 84, 104 and 124. The map arrow is drawn in two clipped halves that move apart and together
     * with movesMax % 3.
     */
    private void drawCharacterAnim(Graphics g) {
        g.setClip(56 + sceneX, 228 + sceneY, 127, 93);
        g.drawImage(GameAssets.chooseMapImages[gameState.levelIndex / 4], 56 + sceneX, 228 + sceneY, 0);
        gameState.movesMax++;
        g.setClip(188 + sceneX, 236 + sceneY, GameAssets.arrowMapImage.getWidth(), GameAssets.arrowMapImage.getHeight() / 2 + gameState.movesMax % 3);
        g.drawImage(GameAssets.arrowMapImage, 188 + sceneX, 236 + gameState.movesMax % 3 + sceneY, 0);
        g.setClip(188 + sceneX, 242 + GameAssets.arrowMapImage.getHeight() / 2 - gameState.movesMax % 3 + sceneY, GameAssets.arrowMapImage.getWidth(), GameAssets.arrowMapImage.getHeight() / 2);
        g.drawImage(GameAssets.arrowMapImage, 188 + sceneX, 242 - gameState.movesMax % 3 + sceneY, 0);
        g.setClip(0, 0, screenWidth, screenHeight);
        GameAssets.uiChoseMaskSprite.draw(g);
        if (GameAssets.uiChoseMaskSprite.getAnim() == 2 && GameAssets.uiChoseMaskSprite.isFinished()) {
            GameAssets.uiChoseMaskSprite.setAnim(1);
        }
        for (int idx = -1; idx < gameState.levelIndex % 4; idx++) {
            g.drawImage(GameAssets.mapStarImage, 84 + (idx + 1) * 20 + sceneX, 290 + sceneY, 0);
        }
    }

    /**
     * In-game status and round timing. Remaining time is timeLimit minus the time since startTime:
     * with a 180000 ms limit and 45500 ms gone, 134500 ms remain and the digits show 2, 1, 4. The
     * last minute uses the countdown digits and a frame. Mode 3 shows zeros. In the READY state it
     * shows the start sprite or a rules panel.
     */
    private void drawGameStatus(Graphics g) {
        if (player.playState != Player.LOST && player.playState != Player.WON && player.playState != 9 && player.playState != 10 && player.playState != 11 && player.playState != Player.READY) {
            GameAssets.uiGamingSprite.draw(g);
            if (GameAssets.uiGamingSprite.isFinished()) {
                if (GameAssets.uiGamingSprite.getAnim() == 0) {
                   // The round clock starts only when the HUD's entry animation finishes, not when
                   // play begins.
                   RandomUtil.startTime = System.currentTimeMillis();
                   GameAssets.uiGamingSprite.setAnim(1);
                }
            }
            if (GameAssets.uiGamingSprite.getAnim() == 1) {
                if (gameMode != 3) {
                    if (System.currentTimeMillis() - RandomUtil.startTime < RandomUtil.timeLimit - 60000) {
                        RandomUtil.drawDigits(g, GameAssets.timeCountImage, 0, (int) (RandomUtil.timeLimit - (System.currentTimeMillis() - RandomUtil.startTime)) / 1000 / 60, 30, 5);
                        RandomUtil.drawDigits(g, GameAssets.timeCountImage, 0, (int) (RandomUtil.timeLimit - (System.currentTimeMillis() - RandomUtil.startTime)) / 1000 % 60 / 10, 55, 5);
                        RandomUtil.drawDigits(g, GameAssets.timeCountImage, 0, (int) (RandomUtil.timeLimit - (System.currentTimeMillis() - RandomUtil.startTime)) / 1000 % 60 % 10, 72, 5);

                    } else if (System.currentTimeMillis() - RandomUtil.startTime > RandomUtil.timeLimit - 60000 && System.currentTimeMillis() - RandomUtil.startTime < RandomUtil.timeLimit) {
                        RandomUtil.drawDigits(g, GameAssets.timeCountDownImage, 0, (int) (RandomUtil.timeLimit - (System.currentTimeMillis() - RandomUtil.startTime)) / 1000 / 60, 30, 5);
                        RandomUtil.drawDigits(g, GameAssets.timeCountDownImage, 0, (int) (RandomUtil.timeLimit - (System.currentTimeMillis() - RandomUtil.startTime)) / 1000 % 60 / 10, 55, 5);
                        RandomUtil.drawDigits(g, GameAssets.timeCountDownImage, 0, (int) (RandomUtil.timeLimit - (System.currentTimeMillis() - RandomUtil.startTime)) / 1000 % 60 % 10, 72, 5);
                        g.drawImage(GameAssets.frameImage, 47, 6, 0);
                    }
                    // Time is up when elapsed whole seconds reach the limit's seconds. End assets
                    // load and the enemies stop; in mode 1 levels 1, 5, 7, 10, 12, 15 and 16, or
                    // mode 2 sub-stages 4 to 7, running out the clock counts as a win, with
                    // timeScore set to the elapsed tenths of a second. Otherwise the player enters
                    // state 9.
                    if ((System.currentTimeMillis() - RandomUtil.startTime) / 1000 >= (RandomUtil.timeLimit) / 1000) {
                        GameAssets.loadGameEnd(true);
                        if (enemyA != null) {
                            enemyA.setFrame(0);
                            enemyA.setMotion(0, -1);
                        }
                        if (enemyB != null) {
                            enemyB.setFrame(0);
                            enemyB.setMotion(0, -1);
                        }
                        if (enemyC != null) {
                            enemyC.setFrame(0);
                            enemyC.setMotion(0, -1);
                        }
                        if (((gameMode == 1) && ((levelId == 1) || (levelId == 5) || (levelId == 7) || (levelId == 10) || (levelId == 12) || (levelId == 15) || (levelId == 16))) || ((gameMode == 2) && (subStage / 4 == 1))) {
                            player.timeScore = (int) (System.currentTimeMillis() - RandomUtil.startTime) / 100;
                            player.visible = false;
                            GameAssets.gameWinSprite.setAnim(0);
                            GameAssets.gameWinSprite.setPosition(113 + hudOffsetX, 59);
                            player.playState = Player.WON;
                        } else {
                            GameAssets.gameTimeupSprite.setAnim(0);
                            GameAssets.gameTimeupSprite.setPosition(113 + hudOffsetX, 59);
                            player.playState = 9;
                        }
                    }
                } else {
                    RandomUtil.drawDigits(g, GameAssets.timeCountImage, 0, 0, 30, 5);
                    RandomUtil.drawDigits(g, GameAssets.timeCountImage, 0, 0, 55, 5);
                    RandomUtil.drawDigits(g, GameAssets.timeCountImage, 0, 0, 72, 5);
                }
                // Counts under 10 use one digit; larger ones use tens and units drawn 10 px apart.
                if (player.darts < 10) {
                    RandomUtil.drawDigits(g, GameAssets.prickNumImage, 0, player.darts, 97 + numBarX, 305 + hudOffsetY * 2);
                } else {
                    RandomUtil.drawDigits(g, GameAssets.prickNumImage, 0, player.darts / 10, 97 + numBarX, 305 + hudOffsetY * 2);
                    RandomUtil.drawDigits(g, GameAssets.prickNumImage, 0, player.darts % 10, 107 + numBarX, 305 + hudOffsetY * 2);
                }
                if (player.remoteBombs < 10) {
                    RandomUtil.drawDigits(g, GameAssets.prickNumImage, 0, player.remoteBombs, 152 + numBarX2, 305 + hudOffsetY * 2);
                } else {
                    RandomUtil.drawDigits(g, GameAssets.prickNumImage, 0, player.remoteBombs / 10, 152 + numBarX2, 305 + hudOffsetY * 2);
                    RandomUtil.drawDigits(g, GameAssets.prickNumImage, 0, player.remoteBombs % 10, 162 + numBarX2, 305 + hudOffsetY * 2);
                }
            }
        } else if (player.playState == Player.READY) {
            // Once confirmed, the ready animation plays through and then switches the player to
            // PLAY; before that, a tip frame opens and shows rules chosen by mode and level until
            // the player continues.
            if (gameState.readyConfirmed) {
                GameAssets.gameReadySprite.draw(g);
                if (GameAssets.gameReadySprite.isFinished()) {
                    gameState.readyConfirmed = false;
                    GameAssets.loadGameReady(false);
                    player.playState = Player.PLAY;
                }
            } else {
                GameAssets.tipFrameSprite.setPosition(textOffset, 0);
                GameAssets.tipFrameSprite.draw(g);
                if (GameAssets.tipFrameSprite.isFinished()) {
                    if (GameAssets.tipFrameSprite.getAnim() == 0) {
                        GameAssets.tipFrameSprite.setAnim(1);
                    }
                }
                if (GameAssets.tipFrameSprite.getAnim() == 1) {
                    if (gameMode == 0) {
                        dialogRenderer.drawWrappedText("ＶＳ模式玩家需要在限定时间内敌人消灭就获得胜利，千万别手下留情哦！", (screenWidth - 144) / 2, 110, 144, 100, 0, g, 0);
                    } else if (((gameMode == 1) && ((levelId == 1) || (levelId == 7) || (levelId == 12) || (levelId == 16))) || ((gameMode == 2) && (subStage / 4 == 1))) {
                        dialogRenderer.drawWrappedText(GameAssets.countdownHints[0], (screenWidth - 144) / 2, 110, 144, 100, 0, g, 0x000000);
                    } else if (((gameMode == 1) && ((levelId == 2) || (levelId == 8) || (levelId == 11) || (levelId == 18))) || ((gameMode == 2) && (subStage / 4 == 0))) {
                        dialogRenderer.drawWrappedText(GameAssets.countdownHints[1], (screenWidth - 144) / 2, 110, 144, 100, 0, g, 0x000000);
                    } else if ((gameMode == 1) && ((levelId == 5) || (levelId == 10) || (levelId == 15))) {
                        dialogRenderer.drawWrappedText(GameAssets.countdownHints[2], (screenWidth - 144) / 2, 110, 144, 100, 0, g, 0x000000);
                    } else if (((gameMode == 1) && ((levelId == 3) || (levelId == 4) || (levelId == 6) || (levelId == 9) || (levelId == 13) || (levelId == 14) || (levelId == 17) || (levelId == 19) || (levelId == 20))) || ((gameMode == 2) && (subStage / 4 == 2))) {
                        dialogRenderer.drawWrappedText("ＶＳ模式玩家需要在限定时间内敌人消灭就获得胜利，千万别手下留情哦！", (screenWidth - 144) / 2, 110, 144, 100, 0, g, 0);
                    } else if (gameMode == 3) {
                        dialogRenderer.drawWrappedText("欢迎你来到《泡泡Ｑ堂》的游戏世界，本关是教学关卡。在本关中，我们会将游戏的一些基本操作以及道具介绍。", (screenWidth - 144) / 2, 110, 144, 100, 0, g, 0);
                    }
                    textRenderer.drawText("按５键继续游戏", 100 + textOffset, 194, 0, g);
                }
            }
        }
        // Tutorial overlays for mode 3: the hint panel in the TIP state, or, when trapped or at
        // teaching steps 15 and 16, a marker placed 50 px left of and 84 px above the player's
        // screen position plus a pointer that bobs by dialogSlot % 5.
        if (gameMode == 3) {
            if (player.playState == Player.TIP) {
                drawTutorialHint(g);
            } else if (player.playState == Player.TRAPPED) {
                if (GameAssets.tipNumSprite != null) {
                    GameAssets.tipNumSprite.setPosition((player.getX() + GameMap.mapOffsetX) - 50, (player.getY() + GameMap.mapOffsetY) - 84);
                    GameAssets.tipNumSprite.draw(g);
                }
                if (GameAssets.pendingImage != null) {
                    gameState.dialogSlot++;
                    g.drawImage(GameAssets.pendingImage, 64, 250 - gameState.dialogSlot % 5, 0);
                }
            } else if ((player.teachStep == 15) || (player.teachStep == 16)) {
                if (GameAssets.tipNumSprite != null) {
                    GameAssets.tipNumSprite.setPosition((player.getX() + GameMap.mapOffsetX) - 50, (player.getY() + GameMap.mapOffsetY) - 84);
                    GameAssets.tipNumSprite.draw(g);
                }
                if (GameAssets.pendingImage != null) {
                    gameState.dialogSlot++;
                    g.drawImage(GameAssets.pendingImage, 110, 250 - gameState.dialogSlot % 5, 0);
                }
            }
        }
    }

    /**
     * Hint panel, a 60-px strip at the bottom. The portrait goes on the side away from the player:
     * when the player's column (x / 28) is in the left half of the map, it is drawn at x 140.
     * introDone switches from the story dialogue with head 0 to the tutorial hints with head 3,
     * both indexed by player.teachStep.
     */
    private void drawTutorialHint(Graphics g) {
        g.setColor(15652229);
        g.fillRect(0, screenHeight - 60, screenWidth, 60);
        g.setColor(13188160);
        g.drawRect(0, screenHeight - 60, screenWidth - 1, 59);
        if (gameState.introDone) {
            if (GameAssets.roleHeadImages[3] != null) {
                if (player.getX() / 28 < mapColumns / 2) {
                    g.drawImage(GameAssets.roleHeadImages[3], 140, screenHeight - 160, 0);
                } else {
                    g.drawImage(GameAssets.roleHeadImages[3], 0, screenHeight - 160, 0);
                }
            }
            dialogRenderer.drawWrappedText(GameAssets.tutorialHints[player.teachStep], (screenWidth - 210) / 2, screenHeight - 40, 210, 40, 0, g, 0);
        } else {
            if (GameAssets.roleHeadImages[0] != null) {
                if (player.getX() / 28 < mapColumns / 2) {
                    g.drawImage(GameAssets.roleHeadImages[0], 140, screenHeight - 160, 0);
                } else {
                    g.drawImage(GameAssets.roleHeadImages[0], 0, screenHeight - 160, 0);
                }
            }
            dialogRenderer.drawWrappedText(GameAssets.storyDialogues[player.teachStep], (screenWidth - 210) / 2, screenHeight - 40, 210, 40, 0, g, 0);
        }
    }

    /**
     * End-of-round overlays by player state. LOST refreshes bonusReward every frame. WON works out
     * the reward once, when the win animation finishes. State 10 counts the scores up, and 11 is
     * the options menu.
     */
    private void drawGameResult(Graphics g) {
        if (player.playState == Player.LOST) {
            GameAssets.gameLoseSprite.draw(g);
            if (GameAssets.gameLoseSprite.getAnim() == 0 && GameAssets.gameLoseSprite.isFinished()) {
                spriteLayer.showEffect(1, 30);
                GameAssets.gameLoseSprite.setAnim(1);
            }
           player.bonusReward = player.timeCost + player.stageBonus;
        } else if (player.playState == Player.WON) {
            // In mode 1, a win marks a new stage for unlocking while fewer than slotLimit stages
            // are open.
            if (gameMode == 1 && gameState.stageCount < gameState.slotLimit) {
                gameState.stageUnlockPending = true;
            }
            GameAssets.gameWinSprite.draw(g);
            if (GameAssets.gameWinSprite.getAnim() == 0) {
                if(GameAssets.gameWinSprite.isFinished()){
                    GameAssets.gameWinSprite.setAnim(1);
                    if (gameMode == 0) {
                        player.bonusReward = player.timeCost + player.baseReward[stageId - 1];
                    } else if (gameMode == 1) {
                        player.bonusReward = player.timeCost + player.levelRewards[levelId - 1];
                    } else if (gameMode == 2) {
                        player.bonusReward = player.timeCost + player.modeRewards[subStage];
                    }
                    // For rounds where running out the clock is not a win, the time bonus is the
                    // remaining milliseconds divided by 400, so 60000 ms left gives 150.
                    if (((gameMode == 1) && ((levelId == 2) || (levelId == 3) || (levelId == 6) || (levelId == 8) || (levelId == 9) || (levelId == 11) || (levelId == 18) || (levelId == 13) || (levelId == 14))) || (gameMode == 0) || ((gameMode == 2) && !(subStage / 4 == 1))) {
                        player.timeScore = (RandomUtil.timeLimit - (int) (System.currentTimeMillis() - RandomUtil.startTime)) / 400;
                    }
                }
            }
        } else if (player.playState == 9) {
            GameAssets.gameTimeupSprite.draw(g);
            if (GameAssets.gameTimeupSprite.getAnim() == 0 && GameAssets.gameTimeupSprite.isFinished()) {
              GameAssets.gameTimeupSprite.setAnim(1);
            }
        } else if (player.playState == 10) {
            clearScreen(g);
            GameAssets.uiScoreSprite.draw(g);
            // The total is computed each frame once the score panel's animation has finished, from
            // the three parts shown below it.
            if (GameAssets.uiScoreSprite.isFinished()) {
               GameAssets.uiScoreSprite.setAnim(1);
               player.totalScore = player.baseScore + player.bonusReward + player.timeScore;
            }
            if (GameAssets.uiScoreSprite.getAnim() == 1) {
                // Each counter goes up by 10 per frame and shows its value until it passes the
                // target, then shows the exact target: for a base of 35, the frames show 10, 20,
                // 30, then 35. The rows sit at y 57 (time), 87 (bonus), 117 (base) and 155
                // (total).
                player.animScore += 10;
                if (player.animScore < player.baseScore) {
                    RandomUtil.drawNumber(g, GameAssets.coinNumImage, player.animScore, 105, 117 + rewardIndex, 15);
                } else {
                    RandomUtil.drawNumber(g, GameAssets.coinNumImage, player.baseScore, 105, 117 + rewardIndex, 15);
                }
                player.levelScore += 10;
                if (player.levelScore < player.bonusReward) {
                    RandomUtil.drawNumber(g, GameAssets.coinNumImage, player.levelScore, 105, 87 + rewardIndex, 15);
                } else {
                    RandomUtil.drawNumber(g, GameAssets.coinNumImage, player.bonusReward, 105, 87 + rewardIndex, 15);
                }
                player.points += 10;
                if (player.points < player.timeScore) {
                    RandomUtil.drawNumber(g, GameAssets.coinNumImage, player.points, 105, 57 + rewardIndex, 15);
                } else {
                    RandomUtil.drawNumber(g, GameAssets.coinNumImage, player.timeScore, 105, 57 + rewardIndex, 15);
                }
                player.totalAnim += 10;
                if (player.totalAnim < player.totalScore) {
                    RandomUtil.drawNumber(g, GameAssets.coinNumImage, player.totalAnim, 105, 155 + rewardIndex, 15);
                } else {
                    RandomUtil.drawNumber(g, GameAssets.coinNumImage, player.totalScore, 105, 155 + rewardIndex, 15);
                }
                gameState.resultCode++;
                // A pulsing pair of arrows marks the chosen option, rows 20 px apart from y 240.
                g.setClip(60 + gameState.resultCode % 3, 240 + gameState.focusIndex * 20 + numOffsetY, GameAssets.arrowSmallImage.getWidth() / 2, 240 + GameAssets.arrowSmallImage.getHeight());
                g.drawImage(GameAssets.arrowSmallImage, 60 + gameState.resultCode % 3, 240 + gameState.focusIndex * 20 + numOffsetY, 0);
                g.setClip(144 + GameAssets.arrowSmallImage.getWidth() / 2 - gameState.resultCode % 3, 240 + gameState.focusIndex * 20 + numOffsetY, GameAssets.arrowSmallImage.getWidth() / 2, 240 + GameAssets.arrowSmallImage.getHeight());
                g.drawImage(GameAssets.arrowSmallImage, 144 - gameState.resultCode % 3, 240 + gameState.focusIndex * 20 + numOffsetY, 0);
                g.setClip(0, screenHeight - GameAssets.softKeyImage.getHeight(), GameAssets.softKeyImage.getWidth() / 2, GameAssets.softKeyImage.getHeight());
                g.drawImage(GameAssets.softKeyImage, 0, screenHeight - GameAssets.softKeyImage.getHeight(), 0);
            }
        } else if (player.playState == 11) {
            clearScreen(g);
            GameAssets.leftMenuSprite.draw(g);
            if (GameAssets.leftMenuSprite.isFinished()) {
                GameAssets.leftMenuSprite.setAnim(1);
            }
            gameState.subState++;
            // Options 0 to 2 use arrows at x 37 and 146; option 3 and above use the wider pair at
            // 32 and 151.
            if (gameState.optionIndex < 3) {
                g.setClip(37 + gameState.subState % 3, 36 + gameState.optionIndex * priceB + priceA, GameAssets.arrowBigImage.getWidth() / 2, GameAssets.arrowBigImage.getHeight());
                g.drawImage(GameAssets.arrowBigImage, 37 + gameState.subState % 3, 36 + gameState.optionIndex * priceB + priceA, 0);
                g.setClip(146 + GameAssets.arrowBigImage.getWidth() / 2 - gameState.subState % 3, 36 + gameState.optionIndex * priceB + priceA, GameAssets.arrowBigImage.getWidth() / 2, GameAssets.arrowBigImage.getHeight());
                g.drawImage(GameAssets.arrowBigImage, 146 - gameState.subState % 3, 36 + gameState.optionIndex * priceB + priceA, 0);
            } else {
                g.setClip(32 + gameState.subState % 3, 36 + gameState.optionIndex * priceB + priceA, GameAssets.arrowBigImage.getWidth() / 2, GameAssets.arrowBigImage.getHeight());
                g.drawImage(GameAssets.arrowBigImage, 32 + gameState.subState % 3, 36 + gameState.optionIndex * priceB + priceA, 0);
                g.setClip(151 + GameAssets.arrowBigImage.getWidth() / 2 - gameState.subState % 3, 36 + gameState.optionIndex * priceB + priceA, GameAssets.arrowBigImage.getWidth() / 2, GameAssets.arrowBigImage.getHeight());
                g.drawImage(GameAssets.arrowBigImage, 151 - gameState.subState % 3, 36 + gameState.optionIndex * priceB + priceA, 0);
            }
        }
    }

    /**
     * Pause screen; the text is centred at 12 px per glyph, so a 5-glyph line takes 60 px.
     */
    public void drawPaused(Graphics g) {
        clearScreen(g);
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        textRenderer.drawText("继续游戏", 2, screenHeight - 12, 0xffffff, g);
        textRenderer.drawText("游戏暂停中", (screenWidth - "游戏暂停中".length() * 12) / 2, screenHeight / 2 - 6, 0xffffff, g);
        textRenderer.drawText("按左软键继续游戏", (screenWidth - "按左软键继续游戏".length() * 12) / 2, screenHeight / 2 + 10, 0xffffff, g);
    }

    /**
     * Two help pages picked by gameState.menuSubIndex: page 0 shows the intro text, other pages
     * the about image. The footer page indicator is put together from separate glyphs, with the
     * current page from digitLabels[menuSubIndex + 1].
     */
    public void drawHelp(Graphics g) {
        clearScreen(g);
        drawHelpBackground(g);
        if (GameAssets.menuSmall8Image != null) {
            g.drawImage(GameAssets.menuSmall8Image, (screenWidth - GameAssets.menuSmall8Image.getWidth()) / 2, 10, 0);
        }
        if (gameState.menuSubIndex == 0) {
            textRenderer.drawText(GameAssets.gameIntro[0], 10, 50, 0, g);
            dialogRenderer.drawWrappedText(GameAssets.gameIntro[1], 10, 75, screenWidth - 20, 200, 0, g, 0);
            dialogRenderer.drawWrappedText(GameAssets.gameIntro[2], 10, 220 + rewardY, screenWidth - 20, 80, 0, g, 0);
        } else if (GameAssets.aboutImage != null) {
           g.drawImage(GameAssets.aboutImage, (screenWidth - GameAssets.aboutImage.getWidth()) / 2, (screenHeight - GameAssets.aboutImage.getHeight()) / 2, 0);
        }
        textRenderer.drawText("＜", screenWidth / 2 - 24, screenHeight - 20, 0, g);
        textRenderer.drawText("＞", screenWidth / 2 + 12, screenHeight - 20, 0, g);
        textRenderer.drawText("／", screenWidth / 2 - 6, screenHeight - 20, 0, g);
        textRenderer.drawText("２", screenWidth / 2, screenHeight - 20, 0, g);
        textRenderer.drawText(GameAssets.digitLabels[gameState.menuSubIndex + 1], screenWidth / 2 - 12, screenHeight - 20, 0, g);
    }

    public void drawAbout(Graphics g) {
        clearScreen(g);
        drawHelpBackground(g);
        if (GameAssets.menuSmall6Image != null) {
            g.drawImage(GameAssets.menuSmall6Image, (screenWidth - GameAssets.menuSmall6Image.getWidth()) / 2, 10, 0);
        }
        textRenderer.drawText(GameAssets.gameIntro[0], 10, 50, 0, g);
    }

    /**
     * The music image is viewed through a 38 by 38 window and shifted left by
     * gameState.soundSwitchX, which picks the part that shows. Two 14-px arrow clips at x 80 and
     * 147 pulse with movesMade % 3.
     */
    public void drawSoundSettings(Graphics g) {
        clearScreen(g);
        drawHelpBackground(g);
        if (GameAssets.menuSmall7Image != null) {
            g.drawImage(GameAssets.menuSmall7Image, (screenWidth - GameAssets.menuSmall7Image.getWidth()) / 2, 70, 0);
        }
        if (GameAssets.musicImage != null) {
            g.setClip((screenWidth - GameAssets.musicImage.getWidth() / 2) / 2, 100, 38, 38);
            g.drawImage(GameAssets.musicImage, (screenWidth - GameAssets.musicImage.getWidth() / 2) / 2 - gameState.soundSwitchX, 100, 0);
            g.setClip(0, 0, screenWidth, screenHeight);
        }
        gameState.movesMade++;
        g.setClip(80 + hudOffsetX, 115, 14, 14);
        g.drawImage(GameAssets.arrowRoleImage, 80 + gameState.movesMade % 3 + hudOffsetX, 115, 0);
        g.setClip(147 + hudOffsetX, 115, 14, 14);
        g.drawImage(GameAssets.arrowRoleImage, 133 - gameState.movesMade % 3 + hudOffsetX, 115, 0);
    }

    /**
     * Each asset is checked for null, so the page can be drawn before the help images load. The
     * star slots 0 to 3 share their offsets with the main menu's stars, so the stars carry on from
     * where they were.
     */
    public void drawHelpBackground(Graphics g) {
        if (GameAssets.helpBgSprite != null) {
            GameAssets.helpBgSprite.draw(g);
        }
        if (GameAssets.helpStar1Sprite != null) {
            drawFloatingSprite(g, GameAssets.helpStar1Sprite, 0, 40, 0, 3, 3);
            drawFloatingSprite(g, GameAssets.helpStar1Sprite, 2, 0, 70, 1, 2);
        }
        if (GameAssets.helpStar2Sprite != null) {
            drawFloatingSprite(g, GameAssets.helpStar2Sprite, 1, 0, 50, 2, 2);
            drawFloatingSprite(g, GameAssets.helpStar2Sprite, 3, 60, 0, 3, 2);
        }
        if (GameAssets.softKeyImage != null) {
            g.setClip(screenWidth - GameAssets.softKeyImage.getWidth() / 2, screenHeight - GameAssets.softKeyImage.getHeight(), GameAssets.softKeyImage.getWidth() / 2, GameAssets.softKeyImage.getHeight());
            g.drawImage(GameAssets.softKeyImage, screenWidth - GameAssets.softKeyImage.getWidth(), screenHeight - GameAssets.softKeyImage.getHeight(), 0);
        }
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    /**
     * Shop screen. Three item names are shown from gameState.lockedCount, and the star marks row
     * shopIndex - lockedCount, 20 px apart from y 100: with lockedCount 2 and shopIndex 3 it is at
     * y 120. Items 6 and 7 are exchanges whose figures shift left as the amounts get wider. Scroll
     * and amount arrows appear only in the directions still possible.
     */
    public void drawShop(Graphics g) {
        drawHelpBackground(g);
        GameAssets.uiShopSprite.draw(g);
        textRenderer.drawText(GameAssets.shopItems[0 + gameState.lockedCount], 84 + hudOffsetX, 104 + hudOffsetY, 0, g);
        textRenderer.drawText(GameAssets.shopItems[1 + gameState.lockedCount], 84 + hudOffsetX, 125 + hudOffsetY, 0, g);
        textRenderer.drawText(GameAssets.shopItems[2 + gameState.lockedCount], 84 + hudOffsetX, 147 + hudOffsetY, 0, g);
        if (gameState.shopIndex < 6) {
            textRenderer.drawText(GameAssets.shopPrices[gameState.shopIndex], (screenWidth - GameAssets.shopPrices[gameState.shopIndex].length() * 12) / 2, 215 + hudOffsetY, 0, g);
        } else if (gameState.shopIndex == 6) {
            textRenderer.drawText(GameAssets.shopPrices[gameState.shopIndex], 160 + hudOffsetX, 215 + hudOffsetY, 0, g);
            // Badge exchange: the x positions step by the width of stepSize (1, 2 to 12, 13 and
            // up) so the line stays aligned.
            if (gameState.stepSize == 1) {
                textRenderer.drawText("徽章兑换", 78 + hudOffsetX, 215 + hudOffsetY, 0, g);
                RandomUtil.drawNumber(g, GameAssets.shopNumImage, 1, 30 + hudOffsetX, 218 + hudOffsetY, 8);
                RandomUtil.drawNumber(g, GameAssets.shopNumImage, 800, 108 + hudOffsetX, 218 + hudOffsetY, 8);
            } else if (gameState.stepSize > 1 && gameState.stepSize < 13) {
                textRenderer.drawText("徽章兑换", 68 + hudOffsetX, 215 + hudOffsetY, 0, g);
                RandomUtil.drawNumber(g, GameAssets.shopNumImage, gameState.stepSize, 20 + hudOffsetX, 218 + hudOffsetY, 8);
                RandomUtil.drawNumber(g, GameAssets.shopNumImage, gameState.priceHint, 108 + hudOffsetX, 218 + hudOffsetY, 8);
            } else {
                textRenderer.drawText("徽章兑换", 62 + hudOffsetX, 215 + hudOffsetY, 0, g);
                RandomUtil.drawNumber(g, GameAssets.shopNumImage, gameState.stepSize, 14 + hudOffsetX, 218 + hudOffsetY, 8);
                RandomUtil.drawNumber(g, GameAssets.shopNumImage, gameState.priceHint, 108 + hudOffsetX, 218 + hudOffsetY, 8);
            }
        } else if (gameState.shopIndex == 7) {
            textRenderer.drawText(GameAssets.shopPrices[gameState.shopIndex], 160 + hudOffsetX, 215 + hudOffsetY, 0, g);
            // Coin exchange, with costLimit counted in thousands; the first bracket shows the
            // fixed 1000 to 1 rate.
            if (gameState.costLimit / 1000 == 1) {
                textRenderer.drawText("金币兑换", 100 + hudOffsetX, 215 + hudOffsetY, 0, g);
                RandomUtil.drawNumber(g, GameAssets.shopNumImage, 1000, 54 + hudOffsetX, 218 + hudOffsetY, 8);
                RandomUtil.drawNumber(g, GameAssets.shopNumImage, 1, 112 + hudOffsetX, 218 + hudOffsetY, 8);
            } else if (gameState.costLimit / 1000 > 1 && gameState.costLimit / 1000 < 10) {
                textRenderer.drawText("金币兑换", 100 + hudOffsetX, 215 + hudOffsetY, 0, g);
                RandomUtil.drawNumber(g, GameAssets.shopNumImage, gameState.costLimit, 54 + hudOffsetX, 218 + hudOffsetY, 8);
                RandomUtil.drawNumber(g, GameAssets.shopNumImage, gameState.displayCost, 112 + hudOffsetX, 218 + hudOffsetY, 8);
            } else {
                textRenderer.drawText("金币兑换", 95 + hudOffsetX, 215 + hudOffsetY, 0, g);
                RandomUtil.drawNumber(g, GameAssets.shopNumImage, gameState.costLimit, 48 + hudOffsetX, 218 + hudOffsetY, 8);
                RandomUtil.drawNumber(g, GameAssets.shopNumImage, gameState.displayCost, 113 + hudOffsetX, 218 + hudOffsetY, 8);
            }
        }
        // After a purchase, one message is shown in this order of priority: success, role already
        // unlocked (items 4 and 5), double mode already bought (item 1), otherwise a shortfall
        // message.
        if (gameState.confirmPending) {
            if ( gameState.lastPurchaseOk ) {
                textRenderer.drawText("兑换成功", 90 + hudOffsetX, 186 + hudOffsetY, 0xff0000, g);
            } else if (gameState.extraA == 1 && gameState.shopIndex == 4 || gameState.extraB == 1 && gameState.shopIndex == 5) {
                textRenderer.drawText("已开通", 102 + hudOffsetX, 186 + hudOffsetY, 0xff0000, g);
            } else if (gameState.doubleMode == 1 && gameState.shopIndex == 1) {
               textRenderer.drawText("已购买", 102 + hudOffsetX, 186 + hudOffsetY, 0xff0000, g);
            } else {
               textRenderer.drawText("兑换失败，余额不足", (screenWidth - "兑换失败，余额不足".length() * 12) / 2, 186 + hudOffsetY, 0xff0000, g);
            }
        }
        if ((gameState.shopIndex == 0 || gameState.shopIndex == 1) && !gameState.confirmPending) {
            textRenderer.drawText("２元", 72 + hudOffsetX, 186 + hudOffsetY, 0, g);
        }
        g.drawImage(GameAssets.mapStarImage, 64 + hudOffsetX, 100 + 20 * (gameState.shopIndex - gameState.lockedCount) + hudOffsetY, 0);
        RandomUtil.drawNumberLeft(g, GameAssets.shopNumImage, gameState.points, 87 + hudOffsetX, 248 + hudOffsetY, 7);
        RandomUtil.drawNumberLeft(g, GameAssets.shopNumImage, gameState.coins, 150 + hudOffsetX, 248 + hudOffsetY, 7);
        if (!gameState.confirmPending) {
            // On the first item only the lower list arrow shows and on item 7 only the upper one;
            // other items show both.
            if (gameState.shopIndex == 0) {
               g.setClip(114 + hudOffsetX, 160 + hudOffsetY, 13, 8);
               g.drawImage(GameAssets.arrowItemNameImage, 114 + hudOffsetX, 152 + hudOffsetY, 0);
            } else if (gameState.shopIndex == 7) {
               g.setClip(114 + hudOffsetX, 94 + hudOffsetY, 13, 8);
               g.drawImage(GameAssets.arrowItemNameImage, 114 + hudOffsetX, 94 + hudOffsetY, 0);
            } else {
               g.setClip(114 + hudOffsetX, 160 + hudOffsetY, 13, 8);
               g.drawImage(GameAssets.arrowItemNameImage, 114 + hudOffsetX, 152 + hudOffsetY, 0);
               g.setClip(114 + hudOffsetX, 94 + hudOffsetY, 13, 8);
               g.drawImage(GameAssets.arrowItemNameImage, 114 + hudOffsetX, 94 + hudOffsetY, 0);
            }
            g.setClip(0, 0, screenWidth, screenHeight);
            if (gameState.shopIndex == 6) {
                // Amount arrows: at the minimum of 1 only the increase arrow shows, at the maximum
                // (all coins, or all points in thousands for item 7) only the decrease arrow, and
                // otherwise both.
                if (gameState.stepSize == 1) {
                   g.setClip(188 + hudOffsetX, 186 + hudOffsetY, 8, 13);
                   g.drawImage(GameAssets.arrowItemDataImage, 180 + hudOffsetX, 186 + hudOffsetY, 0);
                } else if (gameState.stepSize == gameState.coins) {
                   g.setClip(44 + hudOffsetX, 186 + hudOffsetY, 8, 13);
                   g.drawImage(GameAssets.arrowItemDataImage, 44 + hudOffsetX, 186 + hudOffsetY, 0);
                } else {
                   g.setClip(44 + hudOffsetX, 186 + hudOffsetY, 8, 13);
                   g.drawImage(GameAssets.arrowItemDataImage, 44 + hudOffsetX, 186 + hudOffsetY, 0);
                   g.setClip(188 + hudOffsetX, 186 + hudOffsetY, 8, 13);
                   g.drawImage(GameAssets.arrowItemDataImage, 180 + hudOffsetX, 186 + hudOffsetY, 0);
                }
               g.setClip(0, 0, screenWidth, screenHeight);
            }
            if (gameState.shopIndex == 7) {
                if (gameState.costLimit / 1000 == 1) {
                   g.setClip(188 + hudOffsetX, 186 + hudOffsetY, 8, 13);
                   g.drawImage(GameAssets.arrowItemDataImage, 180 + hudOffsetX, 186 + hudOffsetY, 0);
                } else if (gameState.costLimit / 1000 == gameState.points / 1000) {
                   g.setClip(44 + hudOffsetX, 186 + hudOffsetY, 8, 13);
                   g.drawImage(GameAssets.arrowItemDataImage, 44 + hudOffsetX, 186 + hudOffsetY, 0);
                } else {
                   g.setClip(44 + hudOffsetX, 186 + hudOffsetY, 8, 13);
                   g.drawImage(GameAssets.arrowItemDataImage, 44 + hudOffsetX, 186 + hudOffsetY, 0);
                   g.setClip(188 + hudOffsetX, 186 + hudOffsetY, 8, 13);
                   g.drawImage(GameAssets.arrowItemDataImage, 180 + hudOffsetX, 186 + hudOffsetY, 0);
                }
            }
        }
        drawGameHud(g);
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    /**
     * Purchase confirmation before a message is sent. For the full unlock in mode 0, two digits
     * are drawn into the text: introStep and 2 - introStep, so with introStep 1 both are 1. Other
     * purchases show the prompt for gameState.rewardType. The soft-key labels sit in the bottom
     * corners.
     */
    public void drawSmsConfirm(Graphics g) {
        clearScreen(g);
        if (gameState.rewardPending) {
            if (smsMode == 0) {
                dialogRenderer.drawWrappedText("可爱有趣的泡泡Ｑ堂。还不快来加入这个大家庭？只需信息费４元，立即就能开启所部关卡！需发送２条短信，２元／条（不含通信费），是否发送短信？已发送　条短信，还需要发送　条短信。", (screenWidth - 216) / 2, 40, 216, 100, 0, g, 0xffffff);
             textRenderer.drawText(GameAssets.digitLabels[gameState.introStep], 218, 88, 0xff0000, g);
             textRenderer.drawText(GameAssets.digitLabels[2 - gameState.introStep], 120, 105, 0xff0000, g);
            } else if (smsMode == 1) {
               dialogRenderer.drawWrappedText("可爱有趣的泡泡Ｑ堂。还不快来加入这个大家庭？只需信息费４元，立即就能开启所部关卡！需发送１条短信，４元／条（不含通信费），是否发送短信？", (screenWidth - 216) / 2, 40, 216, 100, 0, g, 0xffffff);
            }
        } else {
            dialogRenderer.drawWrappedText(GameAssets.smsPrompts[gameState.rewardType], (screenWidth - 216) / 2, 40, 216, 100, 0, g, 0xffffff);
        }
        textRenderer.drawText(GameAssets.smsMessages[1], 5, screenHeight - 20, 0xffffff, g);
        textRenderer.drawText(GameAssets.smsMessages[2], screenWidth - 30, screenHeight - 20, 0xffffff, g);
    }

    /**
     * Sending screen. The message goes out only on frame 1 of smsTimer, so it is sent once per
     * visit; at frame 40 the counter resets and the result screen follows. Mode 0 builds its text
     * from device fields and a code pair (fixed for the unlock, taken from the typeCodes tables
     * for other items) behind the prefix and number from getSmsEntry(2); mode 1 sends a stored
     * template.
     */
    public void drawSmsSending(Graphics g) {
        clearScreen(g);
        textRenderer.drawText(GameAssets.smsMessages[3], (screenWidth - 96) / 2, (screenHeight - 12) / 2, 0xffffff, g);
        smsTimer++;
        if (smsTimer == 40) {
            smsTimer = 0;
            screenState = 20;
        }
        if (smsTimer != 1) {
            return;
        }
        if (smsMode == 0) {
            if (gameState.rewardPending) {
                String s = " 114 032 Z600 " + deviceInfo.getDeviceId() + " " + deviceInfo.getModel()
                        + " " + deviceInfo.getChannel() + " " + deviceInfo.getVersion() + " "
                        + deviceInfo.getOperator() + " 01" + " 01" + " Z600";
               smsSender.sendSms(deviceInfo.getSmsEntry(2)[0] + s, deviceInfo.getSmsEntry(2)[1]);
            } else {
                String s = " 114 032 Z600 " + deviceInfo.getDeviceId() + " " + deviceInfo.getModel()
                        + " " + deviceInfo.getChannel() + " " + deviceInfo.getVersion() + " "
                        + deviceInfo.getOperator() + " " + GameAssets.typeCodesA[gameState.rewardType] + " " + GameAssets.typeCodesB[gameState.rewardType]
                        + " Z600";
               smsSender.sendSms(deviceInfo.getSmsEntry(2)[0] + s, deviceInfo.getSmsEntry(2)[1]);
            }
        } else if (smsMode == 1) {
            if (gameState.rewardPending) {
               smsSender.sendSms(smsTemplates[0][0], smsTemplates[0][1]);
            } else {
               smsSender.sendSms(smsTemplates[gameState.rewardType + 1][0], smsTemplates[gameState.rewardType + 1][1]);
            }
        }
    }

    /**
     * Result screen by the sender's status: 1 is success with a single soft-key label, after which
     * the status is reset; -1 is failure with both labels; 0 still shows the sending text.
     */
    public void drawSmsResult(Graphics g) {
        clearScreen(g);
        if (smsSender.getSendStatus() == 1) {
            textRenderer.drawText(GameAssets.smsMessages[4], (screenWidth - 108) / 2, (screenHeight - 12) / 2, 0xffffff, g);
            textRenderer.drawText(GameAssets.smsMessages[1], 3, screenHeight - 15, 0xffffff, g);
           smsSender.resetStatus();
        } else if (smsSender.getSendStatus() == -1) {
            textRenderer.drawText(GameAssets.smsMessages[5], (screenWidth - 120) / 2, (screenHeight - 12) / 2, 0xffffff, g);
            textRenderer.drawText(GameAssets.smsMessages[1], 5, screenHeight - 20, 0xffffff, g);
            textRenderer.drawText(GameAssets.smsMessages[2], screenWidth - 30, screenHeight - 20, 0xffffff, g);
        } else if (smsSender.getSendStatus() == 0) {
            textRenderer.drawText(GameAssets.smsMessages[3], (screenWidth - 96) / 2, (screenHeight - 12) / 2, 0xffffff, g);
        }
    }

    /**
     * Network poll for state 25. While the client is not ready: if it is also not busy, the main
     * menu returns; if it is busy, the loading screen takes over with command 15. Once it is
     * ready, the state stays at 25 and is checked again on the next frame.
     */
    public void checkLoadResult() {
        if (!gameCentre.isReady()) {
            if (!gameCentre.isBusy()) {
                screenState = 5;
            } else {
                screenState = 6;
                requestState(15);
            }
        }
    }

    /**
     * Challenge prompt: one centred line plus two soft-key labels, drawn over whatever the last
     * frame left, because the screen is not cleared first.
     */
    public void drawChallengeDialog(Graphics g) {
        g.setFont(font);
        g.setColor(0xffffff);
        g.drawString(GameAssets.challengeDialog[0], (screenWidth - GameAssets.challengeDialog[0].length() * charWidthCn) / 2, screenHeight / 2 - fontHeight / 2, 0);
        g.drawString(GameAssets.challengeDialog[1], 0, screenHeight - fontHeight, 0);
        g.drawString(GameAssets.challengeDialog[2], screenWidth - charWidthCn * 2, screenHeight - fontHeight, 0);
    }

    /**
     * Promo page: gameState.urlIndex picks the image, text and title. promoDescriptions entries 3
     * to 5 double as soft-key labels, with exitOnBack choosing the right-hand one. The title
     * arrows sway by movesMade % 6.
     */
    public void drawMoreGames(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.drawImage(GameAssets.moreGameImages[gameState.urlIndex], (screenWidth - GameAssets.moreGameImages[gameState.urlIndex].getWidth()) / 2, 30, 0);
        dialogRenderer.drawWrappedText(GameAssets.promoDescriptions[gameState.urlIndex], (screenWidth - 200 - hudOffsetX) / 2, 160, 200 + hudOffsetX, 80, 0, g, 0xffffff);
        textRenderer.drawText(GameAssets.gameTitles[gameState.urlIndex], (screenWidth - GameAssets.gameTitles[gameState.urlIndex].length() * 12) / 2, 5, 0xffffff, g);
        textRenderer.drawText(GameAssets.promoDescriptions[3], 0, screenHeight - 20, 0xff0000, g);
        if (gameState.exitOnBack) {
            textRenderer.drawText(GameAssets.promoDescriptions[5], screenWidth - 24, screenHeight - 20, 0xffffff, g);
        } else {
            textRenderer.drawText(GameAssets.promoDescriptions[4], screenWidth - 24, screenHeight - 20, 0xffffff, g);
        }
        gameState.movesMade++;
        textRenderer.drawText("＜", 35 - gameState.movesMade % 6 + hudOffsetX, 5, 0xffffff, g);
        textRenderer.drawText("＞", screenWidth - 45 + gameState.movesMade % 6 - hudOffsetX, 5, 0xffffff, g);
    }

    /**
     * Fills a fixed 360 by 640 rectangle in black instead of the measured screen size, so any
     * screen up to that size is cleared; the clip is left set to that rectangle.
     */
    public void clearScreen(Graphics g) {
        g.setColor(0);
        g.setClip(0, 0, 360, 640);
        g.fillRect(0, 0, 360, 640);
    }
}
