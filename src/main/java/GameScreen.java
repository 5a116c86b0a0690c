/**
 * 按键处理：根据当前界面状态分发按键，维护菜单、商店、选关与对战相关的状态
 */

public class GameScreen {
    /**
     * Canvas whose shared state every handler reads and writes. That state includes screenState,
     * keyBuffer, keyHeld, isPlaying and the counters used by the play gate.
     */
    private GameCanvas canvas;
    /**
     * When true, every walk call in onPlayKey and onTutorialPlayKey takes the opposite direction,
     * so a left key walks RIGHT and an up key walks DOWN.
     */
    public boolean reverseNav;
    /**
     * Main menu entry on a ring of twelve, 0 to 11. Up wraps 0 to 11 and down wraps 11 to 0, and
     * the confirm key switches on this value.
     */
    public int menuIndex;
    /**
     * Value of menuIndex just before the latest up or down press.
     */
    public int prevMenuIndex;
    /**
     * The char '\n' is the value 10, so the five cursors start at 10, 11, 1, 2, 3. Each menu move
     * shifts all five by one on the same 0 to 11 ring as menuIndex, so their spacing never
     * changes.
     */
    public int[] cursorPositions = new int[]{'\n', 11, 1, 2, 3};
    /**
     * Copy of cursorPositions taken entry by entry just before each shift.
     */
    public int[] prevCursorPositions = new int[]{0, 0, 0, 0, 0};
    /**
     * Frame for the menu background and the four star sprites, on a ring of six (0 to 5). It steps
     * with every menu move.
     */
    public int pageIndex;
    public int optionIndex;
    /**
     * Pause menu row, 0 to 3: resume, sound screen, help screen, quit, as the confirm branch of
     * onPauseMenuKey maps them.
     */
    public int subState;
    /**
     * Score screen choice, 0 or 1. Only 0 lets onScoreKey chain into the next stage or level.
     */
    public int focusIndex;
    public int resultCode;
    /**
     * Role tables indexed by buttonIndex 0 to 5. startLevel copies the chosen entry into
     * roleBombCount, rolePower and roleSpeed.
     */
    public int[] roleBombCounts = new int[]{1, 2, 1, 1, 2, 2};
    public int[] rolePowers = new int[]{0, 0, 1, 0, 1, 1};
    public int[] roleSpeeds = new int[]{4, 4, 3, 4, 5, 5};
    public int roleBombCount;
    public int rolePower;
    public int roleSpeed;
    public int[] hitBoxX;
    public int[] hitBoxY;
    public int[] pathX;
    public int[] pathY;
    public int[] rowCenterX = new int[]{231, 172, 158, 177, 231};
    public int[] rowCenterY = new int[]{114, 147, 226, 261, 295};
    public int animFrame;
    public int scrollOffset;
    public int turnLimit;
    public int[] buttonX = new int[]{40, 108, 176, 2, 72, 142};
    public int[] buttonY = new int[]{128, 128, 128, 184, 184, 184};
    /**
     * Chosen role, 0 to 5, shared by the role, stage and PK screens. Roles 4 and 5 can only be
     * confirmed once extraA or extraB is set.
     */
    public int buttonIndex;
    public int movesMade;
    public int movesMax;
    /**
     * Stage list cursor, 0 to levelCount - 1. On confirm, GameCanvas.stageId becomes levelIndex +
     * 1.
     */
    public int levelIndex;
    /**
     * Number of stages, 16 from the constructor. It bounds levelIndex and the mode 0 stage chain
     * in onScoreKey.
     */
    public int levelCount;
    // 地图坐标表
    public int[] mapXs = new int[]{131, 93, 118, 84, 48, 64, 96, 128, 159, 177, 164, 120, 138, 98, 66, 42, 67, 8, 36, 100};
    public int[] mapYs = new int[]{31, 39, 73, 79, 83, 115, 104, 122, 97, 122, 153, 160, 200, 188, 186, 228, 267, 260, 294, 290};
    public int[] routeXs = new int[]{103, 128, 94, 56, 74, 106, 138, 169, 187, 174, 130, 148, 108, 76, 52, 77, 18, 46, 110};
    public int[] routeYs = new int[]{49, 83, 89, 98, 125, 114, 132, 107, 132, 163, 170, 210, 198, 196, 238, 277, 270, 304, 300};
    /**
     * Upper bound for GameCanvas.levelId in mode 1. The score screen only chains to the next level
     * while levelId is below it.
     */
    public int slotLimit;
    /**
     * Number of break levels that can be picked, starting at 1. advanceStage raises it by one, and
     * menuCursor wraps within 0 to stageCount - 1.
     */
    public int stageCount;
    /**
     * When set, the next advanceStage call may unlock one more break level. Every advanceStage
     * call clears it.
     */
    public boolean stageUnlockPending;
    /**
     * Count of finished tutorial runs. While it is 0 or less, the first three menu entries start
     * the tutorial instead of their own mode.
     */
    public int playCount;
    /**
     * Break level cursor on screen 13, 0 to stageCount - 1.
     */
    public int menuCursor;
    public int spareCounter;
    /**
     * Set by the ready screen's confirm outside the tutorial.
     */
    public boolean readyConfirmed;
    /**
     * Set by the first confirm on a tip screen. While it is set, the next confirm leaves the tip.
     */
    public boolean introDone;
    public int[] titleY = new int[]{84};
    public int[] titleX = new int[]{175};
    public int[] animDurations = new int[]{3, 2, 2, 2, 2, 8, 12, 14, 14, 12, 7, 8};
    public int[] animDelays = new int[]{11, 9, 7, 5, 3, 3, 3, 4, 6, 11, 11, 11};
    /**
     * Set whenever the tutorial is started from the main menu; finishLevel clears it.
     */
    public boolean startRequested;
    public boolean backRequested;
    /**
     * While true, the tutorial ignores the remote bomb and detonate keys (digits 1 and 3) apart
     * from clearing keyHeld.
     */
    public boolean locked;
    /**
     * Sound toggle position: 0 while music is on, 38 while it is off. onHintKey flips it and sets
     * canvas.isPlaying to match.
     */
    public int soundSwitchX;
    /**
     * Picks which player restarts on resume or when sound is switched on. False plays midiFiles[0]
     * on menuMusic; true plays midiFiles[1] on gameMusic.
     */
    public boolean useAltAudio;
    /**
     * True when the shop, help or sound screen was opened from the main menu, false when it was
     * opened during play. Its back key uses this to return either to screen 5 or into the level.
     */
    public boolean busy;
    public boolean loadingDone;
    public int dialogSlot;
    /**
     * Shop item under the cursor, 0 to 7. It is also the uiShopSprite frame shown while no result
     * is on screen.
     */
    public int shopIndex;
    /**
     * First visible shop row. Moves keep shopIndex - lockedCount within 0 to 2, a window of three
     * rows.
     */
    public int lockedCount;
    /**
     * Coins to spend on shop item 6, from 1 to 99. Each coin buys 800 points.
     */
    public int stepSize;
    /**
     * Points to spend on shop item 7, kept in whole thousands; each thousand buys one coin. It is
     * 8000 after leaving the shop but 1000 after moving between items.
     */
    public int costLimit;
    /**
     * Recomputed on each left/right change of item 6 as 800 * stepSize. priceHint likewise follows
     * costLimit / 1000 for item 7.
     */
    public int displayCost;
    public int priceHint;
    public int coins;
    public int points;
    /**
     * True while a shop result (uiShopSprite frame 8) is showing. The next navigation or confirm
     * key only dismisses it.
     */
    public boolean confirmPending;
    /**
     * Outcome of the last attempt on shop items 2 to 7.
     */
    public boolean lastPurchaseOk;
    /**
     * Tells onRewardKey which flow reached screen 20: true for the main menu play gate, false for
     * a shop purchase of coins or energy.
     */
    public boolean rewardPending;
    public int rewardType; // 0=coins,1=energy
    /**
     * While true, the next confirm on screen 12 is used up and clears it, and left/right role
     * moves are ignored.
     */
    public boolean skipInput;
    /**
     * Group numbers still to be played in one PK match, with -1 marking a used slot. Each group
     * covers four subStages (group g spans g * 4 to g * 4 + 3), and one subStage is drawn from
     * each group over three rounds.
     */
    public int[] slotOrder;
    /**
     * Inventory kept between levels. It is copied into the player when the shop closes during
     * play, and read back from the player on the score screen and in finishLevel outside the
     * tutorial.
     */
    public int savedDarts;
    public int savedRemoteBombs;
    /**
     * Friend list cursor on screen 21, at most 9 and at most the last list entry. scrollSlot is
     * the first visible entry.
     */
    public int selectedSlot;
    public int scrollSlot;
    /**
     * Choice on screen 22: 0 starts the match, 1 goes back to the list.
     */
    public int confirmChoice;
    /**
     * Sum of the round scores of the current PK match. finishLevel resets it.
     */
    public int sessionScore;
    /**
     * Round scores in play order: scoreA for the first round, scoreB for the second, scoreC for
     * the third.
     */
    public int scoreA;
    public int scoreB;
    public int scoreC;
    /**
     * Points earned by the last PK match. Key -6 on screen 23 adds them to points.
     */
    public int rewardValue;
    /**
     * Set by the upload prompt on screen 24. While it is set, screen 23 does not credit
     * rewardValue, and key -7 there takes the reload path and clears it.
     */
    public boolean uploadPending;
    /**
     * Unlock flags for roles 4 and 5. Both stay 0 until shop items 4 and 5 are bought.
     */
    public int extraA;
    public int extraB;
    /**
     * Set to 1 by the energy purchase. It raises the PK reward rate in onScoreKey and makes shop
     * item 1 show a result instead of selling again.
     */
    public int doubleMode;
    public int marginX;
    public int marginY;
    /**
     * Link choice on screen 26, 0 to 2, wrapping both ways.
     */
    public int urlIndex;
    /**
     * Advanced by onRewardKey in smsMode 0. The play gate opens once it reaches 2.
     */
    public int introStep; // 0,1,2
    /**
     * Two-way choice, 0 or 1, on screen 9; it is reset to 0 on leaving.
     */
    public int menuSubIndex;
    /**
     * Set by main menu entry 10 and cleared by entry 9. When true, the back key on screen 26 quits
     * the app instead of returning to the menu.
     */
    public boolean exitOnBack;

    /**
     * Starting values: three darts and three remote bombs, one unlocked break level, sixteen
     * stages, a level limit of twenty, and shop amounts of one coin and 8000 points.
     */
    public GameScreen(GameCanvas canvas) {
        this.marginX = 84;
        this.marginY = 38;
        this.canvas = canvas;
        this.reverseNav = false;
        this.locked = false;
        this.loadingDone = false;
        this.optionIndex = 0;
        this.subState = 0;
        this.focusIndex = 0;
        this.resultCode = 0;
        this.menuIndex = 0;
        this.pageIndex = 0;
        this.hitBoxX = new int[3];
        this.hitBoxY = new int[3];
        this.pathX = new int[4];
        this.pathY = new int[4];
        this.slotOrder = new int[3];
        this.buttonIndex = 0;
        this.readyConfirmed = false;
        this.confirmPending = false;
        this.uploadPending = false;
        this.turnLimit = 8;
        this.stageCount = 1;
        this.slotLimit = 20;
        this.levelCount = 16;
        this.stepSize = 1;
        this.costLimit = 8000;
        this.coins = 0;
        this.points = 0;
        this.savedDarts = 3;
        this.savedRemoteBombs = 3;
        this.extraA = 0;
        this.extraB = 0;
        this.doubleMode = 0;
        this.urlIndex = 0;
    }

    // 按当前界面状态分发按键
    public void dispatchKey(int key) {
        // States without a case, such as 6 or 25, ignore keys. The handler is chosen from
        // screenState at the moment of the press, so a handler that changes the state only affects
        // later keys.
        switch (canvas.screenState) {
            case -1:
                onResumeKey(key);
                break;
            case 2:
                onSoundPromptKey(key);
                break;
            case 4:
                onGameKey(key);
                break;
            case 5:
                onMainMenuKey(key);
                break;
            case 9:
                onShopKey(key);
                break;
            case 10:
                onStageSelectKey(key);
                break;
            case 11:
                onRoleSelectKey(key);
                break;
            case 12:
                onPkRoleKey(key);
                break;
            case 13:
                onBreakLevelKey(key);
                break;
            case 14:
                onHintKey(key);
                break;
            case 15:
                onLevelKey(key);
                break;
            case 16:
                onExitKey(key);
                break;
            case 17:
                onConfirmOption(key);
                break;
            case 20:
                onRewardKey(key);
                break;
            case 21:
                onFriendListKey(key);
                break;
            case 22:
                onPkConfirmKey(key);
                break;
            case 23:
                onPkResultKey(key);
                break;
            case 24:
                onUploadPromptKey(key);
                break;
            case 26:
                onUrlKey(key);
                break;
            case 27:
                onPickKey(key);
                break;
        }
    }

    /**
     * Acts only during play (screen 4 with playState PLAY). It stops the walk and clears the held
     * key so movement ends with the input.
     */
    public void onPaused(int key) {
        if (4 == this.canvas.screenState && GameCanvas.player.playState == Player.PLAY) {
            GameCanvas.player.stopWalking(false);
            this.canvas.keyHeld = false;
            this.canvas.lastKey = 0;
        }
    }

    /**
     * Screen 17. Key -7 returns to canvas.keyBuffer, which each caller sets to its own screen
     * before switching here; key -6 moves on to screen 19.
     */
    public void onConfirmOption(int key) {
        this.canvas.keyHeld = false;
        switch (key) {
            case -7: {
                this.canvas.screenState = this.canvas.keyBuffer;
                break;
            }
            case -6: {
                this.canvas.screenState = 19;
                break;
            }
        }
    }

    /**
     * Screen 20 acts on GameCanvas.smsSender.getSendStatus(). With status 1, key -6 applies the
     * result; with -1, key -7 goes back to screen 17 and key -6 to 19. Any other status ignores
     * keys.
     */
    public void onRewardKey(int key) {
        this.canvas.keyHeld = false;
        if (GameCanvas.smsSender.getSendStatus() == 1) {
            switch (key) {
                case -6: {
                    if (this.rewardPending) {
                        if (this.canvas.smsMode == 0) {
                            // Play gate with smsMode 0. The first success returns to screen 17 and
                            // the second returns to the saved screen; onMainMenuKey's gate opens
                            // once introStep is 2.
                            introStep++;
                            if (this.introStep == 1) {
                                this.canvas.screenState = 17;
                            } else if (this.introStep == 2) {
                                this.canvas.screenState = this.canvas.keyBuffer;
                            }
                        } else if (this.canvas.smsMode == 1) {
                            // In smsMode 1 the gate only needs a non-zero maxScore, so a single
                            // increment opens it.
                            ++this.canvas.maxScore;
                            this.canvas.screenState = this.canvas.keyBuffer;
                        }
                        // Only the gate branch saves here. The shop branch is saved when the shop
                        // is closed with key -7, since onLevelKey saves on that key.
                        this.canvas.saveGame();
                        break;
                    }
                    // Shop purchase. rewardType 0 adds 200 coins; rewardType 1 adds 30 darts and
                    // 50 remote bombs and sets doubleMode.
                    if (this.rewardType == 0) {
                        this.coins += 200;
                    } else if (this.rewardType == 1) {
                        this.savedDarts += 30;
                        this.savedRemoteBombs += 50;
                        this.doubleMode = 1;
                    }
                    this.canvas.screenState = this.canvas.keyBuffer;
                    break;
                }
            }
        } else if (GameCanvas.smsSender.getSendStatus() == -1) {
            switch (key) {
                case -7: {
                    this.canvas.screenState = 17;
                    break;
                }
                case -6: {
                    this.canvas.screenState = 19;
                    break;
                }
            }
        }
    }

    /**
     * Screen 27. Key -6 sets up a PK match against GameCanvas.searchResult; key -7 returns to the
     * main menu.
     */
    public void onPickKey(int key) {
        this.canvas.keyHeld = false;
        switch (key) {
            case -7: {
                this.canvas.screenState = 5;
                break;
            }
            case -6: {
                // Refill slots with groups 0, 1, 2, then draw the first round's group. Example
                // with slot 0: [0,1,2] becomes [-1,1,2], group 2 moves into slot 0 and slot 2 is
                // cleared, giving [2,1,-1], with subStage taken from 0 to 3. If slot 2 is drawn,
                // neither check matches and slot 2 is just cleared.
                for (int i = 0; i < slotOrder.length; i++) {
                    slotOrder[i] = i;
                }
                int slot = RandomUtil.nextInt(0, 2);
                GameCanvas.subStage = RandomUtil.nextInt(slotOrder[slot] * 4, slotOrder[slot] * 4 + 3);
                slotOrder[slot] = -1;
                if (slotOrder[0] == -1) {
                    slotOrder[0] = slotOrder[2];
                } else if (slotOrder[1] == -1) {
                    slotOrder[1] = slotOrder[2];
                }
                slotOrder[2] = -1;
                // The opponent is copied into a new ItemInfo: uid goes to name, nickName to
                // iconPath and score to level. onScoreKey later compares the match total against
                // that level.
                GameCanvas.gameCentre.fetchItem(GameCanvas.searchResult);
                GameCanvas.currentFriend = new ItemInfo();
                GameCanvas.currentFriend.name = GameCanvas.searchResult.uid;
                GameCanvas.currentFriend.iconPath = GameCanvas.searchResult.nickName;
                GameCanvas.currentFriend.level = GameCanvas.searchResult.score;
                // Mode 2 makes the score screen run the three-round PK flow.
                GameCanvas.gameMode = 2;
                GameAssets.loadLogos(false);
                this.startLevel();
                break;
            }
        }
    }

    /**
     * Screen 26 offers three links picked by urlIndex. Left and right wrap within 0 to 2.
     */
    public void onUrlKey(int key) {
        this.canvas.keyHeld = false;
        switch (key) {
            case -7: {
                if (this.exitOnBack) {
                    this.canvas.midlet.exit();
                } else {
                    GameAssets.loadMoreGame(false);
                    this.canvas.screenState = 5;
                }
                break;
            }
            case -6: {
                // The property name is built from urlIndex, so urlIndex 0 reads Tj1Url. The app
                // exits after the request whatever openUrl returns.
                String url = this.canvas.midlet.getAppProperty(new StringBuffer().append("Tj").append(this.urlIndex + 1).append("Url").toString());
                this.openUrl(url);
                this.canvas.midlet.exit();
                break;
            }
            case -3:
            case 52: {
                --this.urlIndex;
                if (this.urlIndex >= 0) break;
                this.urlIndex = 2;
                break;
            }
            case -4:
            case 54: {
                ++this.urlIndex;
                if (this.urlIndex <= 2) break;
                this.urlIndex = 0;
                break;
            }
        }
    }

    /**
     * Screen 9, opened with loadHelpScreen(true) from main menu entry 7 or pause option 2. Key -7
     * unloads it and returns to the main menu when busy, or else to the game with playState 11,
     * the pause menu.
     */
    public void onShopKey(int key) {
        this.canvas.keyHeld = false;
        switch (key) {
            case -7: {
                if (this.busy) {
                    GameAssets.loadHelpScreen(false);
                    this.canvas.screenState = 5;
                } else {
                    this.canvas.screenState = 4;
                    GameCanvas.player.playState = 11;
                    GameAssets.loadHelpScreen(false);
                }
                this.menuSubIndex = 0;
                break;
            }
            case -3:
            // Left and right toggle menuSubIndex between 0 and 1.
            case 52: {
                --this.menuSubIndex;
                if (this.menuSubIndex >= 0) break;
                this.menuSubIndex = 1;
                break;
            }
            case -4:
            case 54: {
                ++this.menuSubIndex;
                if (this.menuSubIndex <= 1) break;
                this.menuSubIndex = 0;
                break;
            }
        }
    }

    /**
     * Screen 16. Only key -7 acts: it unloads the about screen and returns to the main menu.
     */
    public void onExitKey(int key) {
        switch (key) {
            case -7: {
                GameAssets.loadAboutScreen(false);
                this.canvas.screenState = 5;
                break;
            }
        }
    }

    /**
     * Screen 14, opened with loadMusicScreen(true) from main menu entry 6 or pause option 1. It
     * exits like screen 9, and any left or right key toggles sound.
     */
    public void onHintKey(int key) {
        this.canvas.keyHeld = false;
        switch (key) {
            case -7: {
                if (this.busy) {
                    GameAssets.loadMusicScreen(false);
                    this.canvas.screenState = 5;
                    break;
                }
                this.canvas.screenState = 4;
                GameCanvas.player.playState = 11;
                GameAssets.loadMusicScreen(false);
                break;
            }
            case -4:
            case -3:
            case 52:
            case 54: {
                // Switching off releases both players. Switching on restarts only the player
                // chosen by useAltAudio; for example, 38 with useAltAudio false becomes 0 and
                // plays midiFiles[0] on menuMusic.
                if (this.soundSwitchX == 0) {
                    this.soundSwitchX = 38;
                    this.canvas.isPlaying = false;
                    GameCanvas.menuMusic.release();
                    GameCanvas.gameMusic.release();
                    break;
                }
                if (this.soundSwitchX != 38) break;
                this.soundSwitchX = 0;
                this.canvas.isPlaying = true;
                if (!this.useAltAudio) {
                    GameCanvas.menuMusic.playResource(GameAssets.midiFiles[0]);
                    break;
                }
                GameCanvas.gameMusic.playResource(GameAssets.midiFiles[1]);
                break;
            }
        }
    }

    /**
     * Screen 15 is the shop with eight items, shopIndex 0 to 7. Each confirm either buys or
     * refuses and then shows frame 8 until the next key.
     */
    public void onLevelKey(int key) {
        this.canvas.keyHeld = false;
        switch (key) {
            case -7: {
                // Leaving resets the amounts. From play, the saved inventory is pushed into the
                // player and startTime moves forward by the time spent here. Example: pauseTime
                // 10000 and now 13000 shift startTime by 3000, so the level timer skips the visit.
                if (!this.confirmPending) {
                    GameAssets.loadShopScreen(false);
                    if (this.busy) {
                        this.canvas.screenState = 5;
                    } else {
                        GameCanvas.player.remoteBombs = this.savedRemoteBombs;
                        GameCanvas.player.darts = this.savedDarts;
                        this.canvas.screenState = 4;
                        GameCanvas.player.playState = GameCanvas.player.pausedState;
                        RandomUtil.startTime += System.currentTimeMillis() - RandomUtil.pauseTime;
                    }
                    this.stepSize = 1;
                    this.costLimit = 8000;
                    this.shopIndex = 0;
                    this.lockedCount = 0;
                } else {
                    GameAssets.uiShopSprite.setFrame(this.shopIndex);
                    this.confirmPending = false;
                }
                // Saves on both paths, including when the key only dismisses a result.
                this.canvas.saveGame();
                break;
            }
            case -6:
            case -5:
            case 53: {
                if (this.confirmPending) {
                    GameAssets.uiShopSprite.setFrame(this.shopIndex);
                    this.confirmPending = false;
                    break;
                }
                // Items 0 and 1 go through the screen 17/20 flow and store this screen in
                // keyBuffer to come back to. Items 2 to 7 settle at once.
                switch (this.shopIndex) {
                    case 0: {
                        this.rewardPending = false;
                        this.rewardType = 0;
                        this.canvas.keyBuffer = this.canvas.screenState;
                        this.canvas.screenState = 17;
                        break;
                    }
                    case 1: {
                        if (this.doubleMode != 0) {
                            this.confirmPending = true;
                            GameAssets.uiShopSprite.setFrame(8);
                            break;
                        }
                        this.rewardPending = false;
                        this.rewardType = 1;
                        this.canvas.keyBuffer = this.canvas.screenState;
                        this.canvas.screenState = 17;
                        break;
                    }
                    case 2: {
                        // 600 points buy one dart.
                        if (this.points < 600) {
                            this.lastPurchaseOk = false;
                        } else {
                            this.points -= 600;
                            ++this.savedDarts;
                            this.lastPurchaseOk = true;
                        }
                        this.confirmPending = true;
                        GameAssets.uiShopSprite.setFrame(8);
                        break;
                    }
                    case 3: {
                        // One coin buys five remote bombs.
                        if (this.coins < 1) {
                            this.lastPurchaseOk = false;
                        } else {
                            --this.coins;
                            this.savedRemoteBombs += 5;
                            this.lastPurchaseOk = true;
                        }
                        this.confirmPending = true;
                        GameAssets.uiShopSprite.setFrame(8);
                        break;
                    }
                    case 4: {
                        // Items 4 and 5 each unlock a role for 80 coins. A second purchase is
                        // reported as a failure and costs nothing.
                        if (this.extraA == 0) {
                            if (this.coins < 80) {
                                this.lastPurchaseOk = false;
                            } else {
                                this.coins -= 80;
                                this.extraA = 1;
                                this.lastPurchaseOk = true;
                            }
                        } else {
                            this.lastPurchaseOk = false;
                        }
                        this.confirmPending = true;
                        GameAssets.uiShopSprite.setFrame(8);
                        break;
                    }
                    case 5: {
                        if (this.extraB == 0) {
                            if (this.coins < 80) {
                                this.lastPurchaseOk = false;
                            } else {
                                this.coins -= 80;
                                this.extraB = 1;
                                this.lastPurchaseOk = true;
                            }
                        } else {
                            this.lastPurchaseOk = false;
                        }
                        this.confirmPending = true;
                        GameAssets.uiShopSprite.setFrame(8);
                        break;
                    }
                    case 6: {
                        // Coins to points at 800 each. Example: stepSize 3 with 5 coins leaves 2
                        // coins and adds 2400 points.
                        if (this.coins < this.stepSize) {
                            this.lastPurchaseOk = false;
                        } else {
                            this.coins -= this.stepSize;
                            this.points += 800 * this.stepSize;
                            this.lastPurchaseOk = true;
                        }
                        this.confirmPending = true;
                        GameAssets.uiShopSprite.setFrame(8);
                        break;
                    }
                    case 7: {
                        // Compared in whole thousands, so points below the next thousand do not
                        // count. Example: 5400 points and costLimit 5000 gives 5, not below 5, so
                        // points drop to 400 and coins rise by 5.
                        if (this.points / 1000 < this.costLimit / 1000) {
                            this.lastPurchaseOk = false;
                        } else {
                            this.points -= this.costLimit;
                            this.coins += this.costLimit / 1000;
                            this.lastPurchaseOk = true;
                        }
                        this.confirmPending = true;
                        GameAssets.uiShopSprite.setFrame(8);
                        break;
                    }
                }
                break;
            }
            case -3:
            case 52: {
                if (this.confirmPending) break;
                // Left lowers the amount of the exchange items only, never below 1 coin or 1000
                // points.
                if (this.shopIndex == 6) {
                    if (this.stepSize > 1) {
                        --this.stepSize;
                        this.displayCost = 800 * this.stepSize;
                    }
                    break;
                }
                if (this.shopIndex != 7 || this.costLimit / 1000 <= 1) break;
                this.costLimit -= 1000;
                this.priceHint = this.costLimit / 1000;
                break;
            }
            case -4:
            case 54: {
                if (this.confirmPending) break;
                if (this.shopIndex == 6) {
                    // stepSize stops at 99 and at the current coin count. costLimit rises in
                    // thousands up to 99000 but not past the points on hand: with 3500 points it
                    // stops at 3000.
                    if (this.stepSize < 99 && this.stepSize < this.coins) {
                        ++this.stepSize;
                        this.displayCost = 800 * this.stepSize;
                    }
                    break;
                }
                if (this.shopIndex != 7 || this.costLimit >= 99000 || this.costLimit / 1000 >= this.points / 1000) break;
                this.costLimit += 1000;
                this.priceHint = this.costLimit / 1000;
                break;
            }
            case -1:
            case 50: {
                if (this.confirmPending) {
                    GameAssets.uiShopSprite.setFrame(this.shopIndex);
                    this.confirmPending = false;
                    break;
                }
                // Up resets both amounts and scrolls the three-row window when the cursor leaves
                // its top. Example: shopIndex 1 with lockedCount 1 moves to 0, and 0 - 1 < 0
                // scrolls the window to 0.
                if (this.shopIndex > 0) {
                    --this.shopIndex;
                    if (this.shopIndex - this.lockedCount < 0) {
                        --this.lockedCount;
                    }
                    this.stepSize = 1;
                    this.costLimit = 1000;
                    GameAssets.uiShopSprite.setFrame(this.shopIndex);
                    break;
                }
                break;
            }
            case -2:
            case 56: {
                if (this.confirmPending) {
                    GameAssets.uiShopSprite.setFrame(this.shopIndex);
                    this.confirmPending = false;
                    break;
                }
                // Down scrolls when the cursor passes the third row. Example: shopIndex 2 with
                // lockedCount 0 moves to 3, and 3 - 0 > 2 makes lockedCount 1.
                if (this.shopIndex < 7) {
                    ++this.shopIndex;
                    if (this.shopIndex - this.lockedCount > 2) {
                        ++this.lockedCount;
                    }
                    this.stepSize = 1;
                    this.costLimit = 1000;
                    GameAssets.uiShopSprite.setFrame(this.shopIndex);
                    break;
                }
                break;
            }
        }
    }

    /**
     * Screen 2 asks about sound before the main menu. Key -6 starts menu music and sets
     * soundSwitchX to 0; key -7 leaves it off at 38; both continue to screen 5.
     */
    private void onSoundPromptKey(int key) {
        this.canvas.keyHeld = false;
        switch (key) {
            case -7: {
                GameAssets.loadLogos(false);
                this.canvas.screenState = 5;
                this.soundSwitchX = 38;
                this.canvas.isPlaying = false;
                this.useAltAudio = false;
                break;
            }
            case -6: {
                GameCanvas.menuMusic.playResource(GameAssets.midiFiles[0]);
                GameAssets.loadLogos(false);
                this.soundSwitchX = 0;
                this.canvas.screenState = 5;
                this.canvas.isPlaying = true;
                this.useAltAudio = false;
                break;
            }
        }
    }

    /**
     * Screen 5. Up and down rotate menuIndex, the five cursors and the six background frames
     * together; confirm runs the entry under menuIndex.
     */
    public void onMainMenuKey(int key) {
        this.canvas.keyHeld = false;
        switch (key) {
            case -1:
            case 50: {
                this.prevMenuIndex = this.menuIndex;
                --this.menuIndex;
                if (this.menuIndex < 0) {
                    this.menuIndex = 11;
                }
                for (int i = 0; i < this.cursorPositions.length; ++i) {
                    this.prevCursorPositions[i] = this.cursorPositions[i];
                    --this.cursorPositions[i];
                    if (this.cursorPositions[i] >= 0) continue;
                    this.cursorPositions[i] = 11;
                }
                // pageIndex has six frames against twelve entries, so it goes round twice for one
                // full turn of menuIndex.
                --this.pageIndex;
                if (this.pageIndex < 0) {
                    this.pageIndex = 5;
                    GameAssets.menuBgSprite.setFrame(this.pageIndex);
                    GameAssets.starASprite.setFrame(this.pageIndex);
                    GameAssets.starBSprite.setFrame(this.pageIndex);
                    GameAssets.starACopySprite.setFrame(this.pageIndex);
                    GameAssets.starBCopySprite.setFrame(this.pageIndex);
                } else {
                    GameAssets.menuBgSprite.setFrame(this.pageIndex);
                    GameAssets.starASprite.setFrame(this.pageIndex);
                    GameAssets.starBSprite.setFrame(this.pageIndex);
                    GameAssets.starACopySprite.setFrame(this.pageIndex);
                    GameAssets.starBCopySprite.setFrame(this.pageIndex);
                }
                // Every move puts the bomb sprite on frame 2 and zeroes turnLimit, animFrame and
                // scrollOffset.
                GameAssets.menuBgBombSprite.setFrame(2);
                this.turnLimit = 0;
                this.animFrame = 0;
                this.scrollOffset = 0;
                break;
            }
            case -2:
            case 56: {
                this.prevMenuIndex = this.menuIndex;
                ++this.menuIndex;
                if (this.menuIndex > 11) {
                    this.menuIndex = 0;
                }
                for (int i = 0; i < this.cursorPositions.length; ++i) {
                    this.prevCursorPositions[i] = this.cursorPositions[i];
                    ++this.cursorPositions[i];
                    if (this.cursorPositions[i] <= 11) continue;
                    this.cursorPositions[i] = 0;
                }
                ++this.pageIndex;
                if (this.pageIndex > 5) {
                    this.pageIndex = 0;
                    GameAssets.menuBgSprite.setFrame(this.pageIndex);
                    GameAssets.starASprite.setFrame(this.pageIndex);
                    GameAssets.starBSprite.setFrame(this.pageIndex);
                    GameAssets.starACopySprite.setFrame(this.pageIndex);
                    GameAssets.starBCopySprite.setFrame(this.pageIndex);
                } else {
                    GameAssets.menuBgSprite.setFrame(this.pageIndex);
                    GameAssets.starASprite.setFrame(this.pageIndex);
                    GameAssets.starBSprite.setFrame(this.pageIndex);
                    GameAssets.starACopySprite.setFrame(this.pageIndex);
                    GameAssets.starBCopySprite.setFrame(this.pageIndex);
                }
                GameAssets.menuBgBombSprite.setFrame(2);
                this.turnLimit = 0;
                this.animFrame = 0;
                this.scrollOffset = 0;
                break;
            }
            case -5:
            case 53: {
                switch (this.menuIndex) {
                    case 0: {
                        // Entries 0 to 2 share a pattern. Before any tutorial run is finished they
                        // start the tutorial. Otherwise they open their mode (state 8, 9 or 12
                        // through screen 6), or show screen 17 with rewardPending set while the
                        // play gate is closed.
                        if (this.playCount <= 0) {
                            GameCanvas.gameMode = 3;
                            this.startRequested = true;
                            this.startLevel();
                            break;
                        }
                        // The gate is closed only when score has reached lives or bonus has
                        // reached difficulty, and the unlock for the current smsMode is missing.
                        // smsMode 1 needs a non-zero maxScore; smsMode 0 needs introStep of at
                        // least 2. Example: score equal to lives, smsMode 1 and maxScore 0 make
                        // both sides false, so screen 17 follows.
                        if (this.canvas.score != this.canvas.lives && this.canvas.bonus != this.canvas.difficulty || (this.canvas.maxScore != 0 || this.canvas.smsMode != 1) && (this.introStep >= 2 || this.canvas.smsMode != 0)) {
                            this.canvas.screenState = 6;
                            this.canvas.requestState(8);
                            break;
                        }
                        this.canvas.keyBuffer = this.canvas.screenState;
                        this.canvas.screenState = 17;
                        this.rewardPending = true;
                        break;
                    }
                    case 1: {
                        if (this.playCount <= 0) {
                            GameCanvas.gameMode = 3;
                            this.startRequested = true;
                            this.startLevel();
                            break;
                        }
                        if (this.canvas.score != this.canvas.lives && this.canvas.bonus != this.canvas.difficulty || (this.canvas.maxScore != 0 || this.canvas.smsMode != 1) && (this.introStep >= 2 || this.canvas.smsMode != 0)) {
                            this.canvas.screenState = 6;
                            this.canvas.requestState(9);
                            break;
                        }
                        this.canvas.keyBuffer = this.canvas.screenState;
                        this.canvas.screenState = 17;
                        this.rewardPending = true;
                        break;
                    }
                    case 2: {
                        if (this.playCount <= 0) {
                            GameCanvas.gameMode = 3;
                            this.startRequested = true;
                            this.startLevel();
                            break;
                        }
                        if (this.canvas.score != this.canvas.lives && this.canvas.bonus != this.canvas.difficulty || (this.canvas.maxScore != 0 || this.canvas.smsMode != 1) && (this.introStep >= 2 || this.canvas.smsMode != 0)) {
                            // PK mode also needs gameCentre.isReady(). Otherwise it calls
                            // gameCentre.show(17) and stays on this screen.
                            if (GameCanvas.gameCentre.isReady()) {
                                this.canvas.screenState = 6;
                                this.canvas.requestState(12);
                                break;
                            }
                            GameCanvas.gameCentre.show(17);
                            break;
                        }
                        this.canvas.keyBuffer = this.canvas.screenState;
                        this.canvas.screenState = 17;
                        this.rewardPending = true;
                        break;
                    }
                    // Opened with busy set, so closing the shop comes back to this menu.
                    case 3: {
                        GameAssets.loadShopScreen(true);
                        GameAssets.uiShopSprite.setFrame(0);
                        this.busy = true;
                        this.canvas.screenState = 15;
                        break;
                    }
                    // Entries 4 and 5 call gameCentre.show with 10 or 12 and park on screen 25,
                    // which has no key case here.
                    case 4: {
                        this.canvas.screenState = 25;
                        GameCanvas.gameCentre.show(10);
                        break;
                    }
                    case 5: {
                        this.canvas.screenState = 25;
                        GameCanvas.gameCentre.show(12);
                        break;
                    }
                    case 6: {
                        GameAssets.loadMusicScreen(true);
                        this.busy = true;
                        this.canvas.screenState = 14;
                        break;
                    }
                    case 7: {
                        GameAssets.loadHelpScreen(true);
                        this.busy = true;
                        this.canvas.screenState = 9;
                        break;
                    }
                    // Opens the GameCenterUrl property and exits right away.
                    case 8: {
                        String s = this.canvas.midlet.getAppProperty("GameCenterUrl");
                        this.openUrl(s);
                        this.canvas.midlet.exit();
                        break;
                    }
                    case 9: {
                        GameAssets.loadMoreGame(true);
                        this.exitOnBack = false;
                        this.canvas.screenState = 26;
                        break;
                    }
                    case 10: {
                        GameAssets.loadMoreGame(true);
                        this.exitOnBack = true;
                        this.canvas.screenState = 26;
                        break;
                    }
                    // Replays the tutorial with darts and remote bombs reset to three.
                    case 11: {
                        this.savedRemoteBombs = 3;
                        this.savedDarts = 3;
                        GameCanvas.gameMode = 3;
                        this.startRequested = true;
                        this.startLevel();
                        break;
                    }
                }
                break;
            }
        }
    }

    /**
     * Screen 10. Left and right choose a role, up and down choose a stage. Back and confirm only
     * act while uiChoseSprite shows frame 3.
     */
    public void onStageSelectKey(int key) {
        this.canvas.keyHeld = false;
        switch (key) {
            case -7: {
                if (GameAssets.uiChoseSprite.getFrame() != 3) break;
                this.canvas.roleIntroStep = 0;
                GameAssets.uiChoseSprite.setFrame(0);
                GameAssets.uiChoseMaskSprite.setFrame(0);
                this.buttonIndex = 0;
                // Back resets the role, stage and turnLimit and returns through screen 6 to state
                // 3.
                this.levelIndex = 0;
                this.turnLimit = 8;
                this.canvas.screenState = 6;
                this.canvas.requestState(3);
                break;
            }
            case -6:
            case -5:
            case 53: {
                if (GameAssets.uiChoseSprite.getFrame() != 3) break;
                // Roles 0 to 3 are always playable; role 4 needs extraA and role 5 needs extraB.
                // Example: levelIndex 0 starts stage 1.
                if (this.buttonIndex < 4) {
                    GameCanvas.stageId = this.levelIndex + 1;
                    this.startLevel();
                    break;
                }
                if (this.buttonIndex == 4 && this.extraA != 0 || this.buttonIndex == 5 && this.extraB != 0) {
                    GameCanvas.stageId = this.levelIndex + 1;
                    this.startLevel();
                    break;
                }
                break;
            }
            case -4:
            case 54: {
                this.selectNextRole();
                break;
            }
            case -3:
            case 52: {
                this.selectPrevRole();
                break;
            }
            case -2:
            case 56: {
                // Every stage move sets the mask to frame 2. levelIndex wraps within 0 to
                // levelCount - 1, which is 0 to 15 by default.
                GameAssets.uiChoseMaskSprite.setFrame(2);
                ++this.levelIndex;
                if (this.levelIndex <= this.levelCount - 1) break;
                this.levelIndex = 0;
                break;
            }
            case -1:
            case 50: {
                GameAssets.uiChoseMaskSprite.setFrame(2);
                --this.levelIndex;
                if (this.levelIndex >= 0) break;
                this.levelIndex = this.levelCount - 1;
                break;
            }
        }
    }

    /**
     * Screen 11 is the role step before break level choice. Confirm with a usable role goes
     * straight to screen 13.
     */
    public void onRoleSelectKey(int key) {
        this.canvas.keyHeld = false;
        switch (key) {
            case -4:
            case 54: {
                this.selectNextRole();
                break;
            }
            case -3:
            case 52: {
                this.selectPrevRole();
                break;
            }
            case -7: {
                // Back only works while uiChoseBreakSprite shows frame 1.
                if (GameAssets.uiChoseBreakSprite.getFrame() != 1) break;
                this.buttonIndex = 0;
                this.turnLimit = 8;
                GameAssets.uiChoseBreakSprite.setFrame(0);
                this.canvas.screenState = 6;
                this.canvas.requestState(3);
                break;
            }
            case -6:
            case -5:
            case 53: {
                if (this.buttonIndex < 4) {
                    this.canvas.screenState = 13;
                    break;
                }
                if (this.buttonIndex == 4 && this.extraA != 0 || this.buttonIndex == 5 && this.extraB != 0) {
                    this.canvas.screenState = 13;
                    break;
                }
                break;
            }
        }
    }

    /**
     * Screen 13. menuCursor picks among the unlocked break levels, wrapping within 0 to stageCount
     * - 1; with stageCount 1 every move stays at 0. Confirm sets GameCanvas.levelId to menuCursor
     * + 1 and starts.
     */
    public void onBreakLevelKey(int key) {
        this.canvas.keyHeld = false;
        switch (key) {
            case -1:
            case 50: {
                --this.menuCursor;
                if (this.menuCursor >= 0) break;
                this.menuCursor = this.stageCount - 1;
                break;
            }
            case -2:
            case 56: {
                ++this.menuCursor;
                if (this.menuCursor <= this.stageCount - 1) break;
                this.menuCursor = 0;
                break;
            }
            case -7: {
                this.canvas.screenState = 11;
                break;
            }
            case -6:
            case -5:
            case 53: {
                GameCanvas.levelId = this.menuCursor + 1;
                this.startLevel();
                break;
            }
        }
    }

    /**
     * Screen 12 is the role choice before a PK match. A usable role loads state 13 through screen
     * 6 with the cursor sprite back on the top row.
     */
    private void onPkRoleKey(int key) {
        this.canvas.keyHeld = false;
        switch (key) {
            case -7: {
                if (GameAssets.uiChoseBreakSprite.getFrame() != 1) break;
                this.buttonIndex = 0;
                this.turnLimit = 8;
                GameAssets.uiChoseBreakSprite.setFrame(0);
                this.canvas.screenState = 6;
                this.canvas.requestState(3);
                break;
            }
            case -6:
            case -5:
            case 53: {
                // One confirm is consumed while skipInput is set.
                if (this.skipInput) {
                    this.skipInput = false;
                    break;
                }
                if (this.buttonIndex < 4) {
                    GameAssets.uiPkSprite.setFrame(0);
                    GameAssets.pkChoseSprite.setPosition(this.canvas.offsetX, 74);
                    this.canvas.screenState = 6;
                    this.canvas.requestState(13);
                    break;
                }
                if (this.buttonIndex == 4 && this.extraA != 0 || this.buttonIndex == 5 && this.extraB != 0) {
                    GameAssets.uiPkSprite.setFrame(0);
                    GameAssets.pkChoseSprite.setPosition(this.canvas.offsetX, 74);
                    this.canvas.screenState = 6;
                    this.canvas.requestState(13);
                    break;
                }
                this.skipInput = false;
                break;
            }
            case -4:
            case 54: {
                if (this.skipInput) break;
                this.selectNextRole();
                break;
            }
            case -3:
            case 52: {
                if (this.skipInput) break;
                this.selectPrevRole();
                break;
            }
        }
    }

    /**
     * Screen 21 lists GameCanvas.friendList with a cursor (selectedSlot) and a window top
     * (scrollSlot). Rows are 35 pixels apart starting at y 74.
     */
    private void onFriendListKey(int key) {
        this.canvas.keyHeld = false;
        switch (key) {
            case -6:
            case -5:
            case 53: {
                GameCanvas.currentFriend = null;
                // The entry is taken before the cursor is reset. The handler then moves to screen
                // 22 with the confirm cursor on its first choice.
                GameCanvas.currentFriend = GameCanvas.friendList[this.selectedSlot];
                this.selectedSlot = 0;
                this.scrollSlot = 0;
                GameAssets.uiPkSprite.setFrame(1);
                GameAssets.pkChoseSprite.setFrame(1);
                GameAssets.pkChoseSprite.setPosition(74 + this.canvas.offsetX, 224 + this.canvas.offsetY);
                this.canvas.screenState = 22;
                break;
            }
            case -7: {
                this.selectedSlot = 0;
                this.scrollSlot = 0;
                this.canvas.screenState = 12;
                break;
            }
            // Digit 0 reloads state 13 through screen 6.
            case 48: {
                this.canvas.screenState = 6;
                this.canvas.requestState(13);
                break;
            }
            case -1:
            case 50: {
                // Up stops at entry 0 and scrolls when the cursor leaves the top of the window.
                if (this.selectedSlot <= 0) break;
                int n = this.selectedSlot - 1;
                this.selectedSlot = n;
                if (n - this.scrollSlot < 0) {
                    --this.scrollSlot;
                }
                GameAssets.pkChoseSprite.setPosition(this.canvas.offsetX, 74 + 35 * (this.selectedSlot - this.scrollSlot));
                break;
            }
            case -2:
            case 56: {
                // Down stops at entry 9 and at the list's last entry, and scrolls once the cursor
                // passes canvas.visibleRows rows. Example: visibleRows 4, scrollSlot 0 and a move
                // from 3 to 4 give 4 > 3, so scrollSlot becomes 1 and the cursor sits at 74 + 35 *
                // 3 = 179.
                if (this.selectedSlot >= 9) break;
                if (this.selectedSlot >= GameCanvas.friendList.length - 1) break;
                int n = this.selectedSlot + 1;
                this.selectedSlot = n;
                if (n - this.scrollSlot > this.canvas.visibleRows - 1) {
                    ++this.scrollSlot;
                }
                GameAssets.pkChoseSprite.setPosition(this.canvas.offsetX, 74 + 35 * (this.selectedSlot - this.scrollSlot));
                break;
            }
        }
    }

    /**
     * Screen 22 has two choices, 0 to start against GameCanvas.currentFriend and 1 to go back. The
     * cursor is drawn 25 pixels lower for choice 1.
     */
    private void onPkConfirmKey(int key) {
        this.canvas.keyHeld = false;
        switch (key) {
            case -6:
            case -5:
            case 53: {
                if (this.confirmChoice == 0) {
                    // Same first draw as onPickKey. Here the opponent's record is fetched for
                    // currentFriend instead of being copied from searchResult.
                    for (int i = 0; i < this.slotOrder.length; ++i) {
                        this.slotOrder[i] = i;
                    }
                    int n = RandomUtil.nextInt(0, 2);
                    GameCanvas.subStage = RandomUtil.nextInt(this.slotOrder[n] * 4, this.slotOrder[n] * 4 + 3);
                    this.slotOrder[n] = -1;
                    if (this.slotOrder[0] == -1) {
                        this.slotOrder[0] = this.slotOrder[2];
                    } else if (this.slotOrder[1] == -1) {
                        this.slotOrder[1] = this.slotOrder[2];
                    }
                    this.slotOrder[2] = -1;
                    GameCanvas.gameCentre.fetchRecord(GameCanvas.currentFriend);
                    this.startLevel();
                    break;
                }
                if (this.confirmChoice != 1) break;
                // Going back clears the opponent and puts the list cursor on its first row of
                // screen 21.
                GameCanvas.currentFriend = null;
                GameAssets.uiPkSprite.setFrame(0);
                GameAssets.pkChoseSprite.setFrame(0);
                GameAssets.pkChoseSprite.setPosition(this.canvas.offsetX, 74);
                this.canvas.screenState = 21;
                break;
            }
            case -7: {
                GameCanvas.currentFriend = null;
                GameAssets.uiPkSprite.setFrame(0);
                GameAssets.pkChoseSprite.setFrame(0);
                GameAssets.pkChoseSprite.setPosition(this.canvas.offsetX, 74);
                this.canvas.screenState = 21;
                break;
            }
            case -1:
            case 50: {
                --this.confirmChoice;
                if (this.confirmChoice < 0) {
                    this.confirmChoice = 1;
                }
                GameAssets.pkChoseSprite.setPosition(74 + this.canvas.offsetX, 224 + this.confirmChoice * 25 + this.canvas.offsetY);
                break;
            }
            case -2:
            case 56: {
                ++this.confirmChoice;
                if (this.confirmChoice > 1) {
                    this.confirmChoice = 0;
                }
                GameAssets.pkChoseSprite.setPosition(74 + this.canvas.offsetX, 224 + this.confirmChoice * 25 + this.canvas.offsetY);
                break;
            }
        }
    }

    /**
     * Screen 23 follows a PK match. Key -7 counts the match in canvas.bonus and ends the run if
     * that closes the play gate, or else returns to PK role choice. Key -6 credits rewardValue
     * unless uploadPending is set, then loads state 14.
     */
    private void onPkResultKey(int key) {
        this.canvas.keyHeld = false;
        switch (key) {
            case -7: {
                ++this.canvas.bonus;
                if (this.canvas.bonus == this.canvas.difficulty && (this.canvas.maxScore == 0 && this.canvas.smsMode == 1 || this.introStep < 2 && this.canvas.smsMode == 0)) {
                    finishLevel();
                } else {
                    // This direct return breaks before the reset below, so sessionScore keeps its
                    // value on this path.
                    if (!this.uploadPending) {
                        GameCanvas.gameMode = 2;
                        this.canvas.screenState = 12;
                        break;
                    }
                    // With uploadPending set, it reloads state 12 through screen 6 and clears the
                    // flag.
                    this.canvas.screenState = 6;
                    this.canvas.requestState(12);
                    this.uploadPending = false;
                }
                this.sessionScore = 0;
                break;
            }
            case -6: {
                if (this.uploadPending) break;
                this.points += this.rewardValue;
                this.canvas.screenState = 6;
                this.canvas.requestState(14);
                System.out.println("\u4e0a\u4f20\u79ef\u5206");
            }
        }
    }

    /**
     * Screen 24. Confirm sets uploadPending and returns to screen 23.
     */
    public void onUploadPromptKey(int key) {
        this.canvas.keyHeld = false;
        switch (key) {
            case -5:
            case 53: {
                this.uploadPending = true;
                this.canvas.screenState = 23;
                break;
            }
        }
    }

    /**
     * Moves buttonIndex left on the ring 0 to 5. All role sprites are set to frame 0 and then the
     * chosen one to frame 1, so exactly one is highlighted. roleSprites needs at least six entries
     * for this index.
     */
    private void selectPrevRole() {
        --this.buttonIndex;
        if (this.buttonIndex < 0) {
            this.buttonIndex = 5;
        }
        if (this.buttonIndex < 6) {
            for (int i = 0; i < GameAssets.roleSprites.length; ++i) {
                GameAssets.roleSprites[i].setFrame(0);
            }
            GameAssets.roleSprites[this.buttonIndex].setFrame(1);
        }
    }

    /**
     * Moves buttonIndex right like selectPrevRole, with 5 wrapping to 0.
     */
    private void selectNextRole() {
        ++this.buttonIndex;
        if (this.buttonIndex > 5) {
            this.buttonIndex = 0;
        }
        if (this.buttonIndex < 6) {
            for (int i = 0; i < GameAssets.roleSprites.length; ++i) {
                GameAssets.roleSprites[i].setFrame(0);
            }
            GameAssets.roleSprites[this.buttonIndex].setFrame(1);
        }
    }

    /**
     * Common entry into play for every mode. It swaps to game music when sound is on, loads the
     * chosen role's stats and requests state 4 through screen 6. Example: buttonIndex 4 gives 2
     * bombs, power 1 and speed 5. buttonIndex must be within 0 to 5.
     */
    public void startLevel() {
        if (this.canvas.isPlaying) {
            GameCanvas.menuMusic.release();
            GameCanvas.gameMusic.playResource(GameAssets.midiFiles[1]);
        }
        this.roleBombCount = this.roleBombCounts[this.buttonIndex];
        this.rolePower = this.rolePowers[this.buttonIndex];
        this.roleSpeed = this.roleSpeeds[this.buttonIndex];
        this.canvas.screenState = 6;
        this.canvas.requestState(4);
    }

    // 游戏中按玩家状态分发按键
    public void onGameKey(int key) {
        // Play states 7, 8 and 9 share the game over handler. In state 0 both play handlers run,
        // but onPlayKey returns at once in mode 3 and onTutorialPlayKey acts only in mode 3, so
        // exactly one handles the key.
        switch (GameCanvas.player.playState) {
            case 14: {
                this.onTipKey(key);
                break;
            }
            case 13: {
                this.onReadyKey(key);
                break;
            }
            case 11: {
                this.onPauseMenuKey(key);
                break;
            }
            case 10: {
                this.onScoreKey(key);
                break;
            }
            case 7:
            case 8:
            case 9: {
                this.onGameOverKey(key);
                break;
            }
            case 2: {
                this.onAnimatingKey(key);
                break;
            }
            case 0: {
                this.onPlayKey(key);
                this.onTutorialPlayKey(key);
            }
        }
    }

    /**
     * State 13. Outside the tutorial, confirm only sets readyConfirmed. In the tutorial it opens
     * the first tip (teachStep 0) and drops the ready sprite.
     */
    public void onReadyKey(int key) {
        this.canvas.keyHeld = false;
        switch (key) {
            case -5:
            case 53: {
                if (GameCanvas.gameMode != 3) {
                    this.readyConfirmed = true;
                    break;
                }
                GameCanvas.player.playState = Player.TIP;
                GameCanvas.player.teachStep = 0;
                GameAssets.tipFrameSprite.setFrame(0);
                GameAssets.tipFrameSprite.setFrame(2);
                GameAssets.gameReadySprite = null;
            }
        }
    }

    /**
     * State 14. A tip takes two confirms, the first only setting introDone. Once introDone is set,
     * confirm resumes play, or goes to TRAPPED when teachStep is 13.
     */
    public void onTipKey(int key) {
        this.canvas.keyHeld = false;
        switch (key) {
            case -5:
            case 53: {
                if (this.introDone) {
                    if (GameCanvas.player.teachStep != 13) {
                        GameCanvas.player.playState = Player.PLAY;
                    } else {
                        GameCanvas.player.playState = Player.TRAPPED;
                    }
                }
                this.introDone = true;
            }
        }
    }

    /**
     * Tutorial input. At teachStep 14 most keys set backRequested, and at steps 15 and 16 they set
     * GameCanvas.gameState.introDone. At other steps they act as in normal play, reverseNav
     * included.
     */
    public void onTutorialPlayKey(int key) {
        if (GameCanvas.gameMode == 3) {
            switch (key) {
                case -6: {
                    this.openPauseMenu();
                    break;
                }
                case -5:
                case 53: {
                    if (GameCanvas.player.teachStep == 14) {
                        this.backRequested = true;
                    } else if (GameCanvas.player.teachStep == 15 || GameCanvas.player.teachStep == 16) {
                        GameCanvas.gameState.introDone = true;
                    } else {
                        GameCanvas.player.dropBomb(Bomb.BUBBLE);
                    }
                    this.canvas.keyHeld = false;
                    break;
                }
                case -3:
                case 52: {
                    if (GameCanvas.player.teachStep == 14) {
                        this.backRequested = true;
                        break;
                    }
                    if (GameCanvas.player.teachStep == 15 || GameCanvas.player.teachStep == 16) {
                        GameCanvas.gameState.introDone = true;
                        break;
                    }
                    if (!this.reverseNav) {
                        GameCanvas.player.walk(MapSprite.LEFT);
                        break;
                    }
                    GameCanvas.player.walk(MapSprite.RIGHT);
                    break;
                }
                case -4:
                case 54: {
                    if (GameCanvas.player.teachStep == 14) {
                        this.backRequested = true;
                        break;
                    }
                    if (GameCanvas.player.teachStep == 15 || GameCanvas.player.teachStep == 16) {
                        GameCanvas.gameState.introDone = true;
                        break;
                    }
                    if (!this.reverseNav) {
                        GameCanvas.player.walk(MapSprite.RIGHT);
                        break;
                    }
                    GameCanvas.player.walk(MapSprite.LEFT);
                    break;
                }
                case -1:
                case 50: {
                    if (GameCanvas.player.teachStep == 14) {
                        this.backRequested = true;
                        break;
                    }
                    if (GameCanvas.player.teachStep == 15 || GameCanvas.player.teachStep == 16) {
                        GameCanvas.gameState.introDone = true;
                        break;
                    }
                    if (!this.reverseNav) {
                        GameCanvas.player.walk(MapSprite.UP);
                        break;
                    }
                    GameCanvas.player.walk(MapSprite.DOWN);
                    break;
                }
                case -2:
                case 56: {
                    if (GameCanvas.player.teachStep == 14) {
                        this.backRequested = true;
                        break;
                    }
                    if (GameCanvas.player.teachStep == 15 || GameCanvas.player.teachStep == 16) {
                        GameCanvas.gameState.introDone = true;
                        break;
                    }
                    if (!this.reverseNav) {
                        GameCanvas.player.walk(MapSprite.DOWN);
                        break;
                    }
                    GameCanvas.player.walk(MapSprite.UP);
                    break;
                }
                // Digit 1 drops a remote bomb if any are left. At step 14 or 15 it first moves the
                // tutorial to step 16 and shows its tip. locked blocks the key.
                case 49: {
                    if (this.locked) {
                        this.canvas.keyHeld = false;
                        break;
                    }
                    if (GameCanvas.player.remoteBombs > 0) {
                        if (GameCanvas.player.teachStep == 15 || GameCanvas.player.teachStep == 14) {
                            GameCanvas.player.playState = Player.TIP;
                            GameCanvas.player.teachStep = 16;
                            GameCanvas.gameState.introDone = true;
                            if (GameAssets.tipNumSprite != null) {
                                GameAssets.tipNumSprite.setFrame(2);
                            }
                            GameAssets.pendingImage = null;
                            this.dialogSlot = 0;
                        }
                        GameCanvas.player.dropBomb(Bomb.REMOTE);
                    }
                    this.canvas.keyHeld = false;
                    break;
                }
                // Digit 3 sets fireRemote when any bomb slot holds a REMOTE bomb. At step 14 it
                // sets backRequested instead.
                case 51: {
                    if (!this.locked) {
                        if (GameCanvas.player.teachStep == 14) {
                            this.backRequested = true;
                        } else {
                            for (int i = 0; i < GameCanvas.bombs.length; ++i) {
                                if (GameCanvas.bombs[i].kind != Bomb.REMOTE) continue;
                                GameCanvas.player.fireRemote = true;
                            }
                            GameAssets.tipNumSprite = null;
                        }
                    }
                    this.canvas.keyHeld = false;
                    break;
                }
            }
        }
    }

    /**
     * Normal play input for modes other than 3. Movement keys keep canvas.keyHeld as it is, while
     * the bomb, detonate and shop keys clear it.
     */
    public void onPlayKey(int key) {
        if (GameCanvas.gameMode == 3) {
            return;
        }
        switch (key) {
            // Key -7 opens the shop with busy false, so leaving it resumes the level.
            case -7: {
                this.canvas.keyHeld = false;
                this.openShopFromGame();
                break;
            }
            case -6: {
                this.openPauseMenu();
                break;
            }
            case -4:
            case 54: {
                if (!this.reverseNav) {
                    GameCanvas.player.walk(MapSprite.RIGHT);
                    break;
                }
                GameCanvas.player.walk(MapSprite.LEFT);
                break;
            }
            case -3:
            case 52: {
                if (!this.reverseNav) {
                    GameCanvas.player.walk(MapSprite.LEFT);
                    break;
                }
                GameCanvas.player.walk(MapSprite.RIGHT);
                break;
            }
            case -2:
            case 56: {
                if (!this.reverseNav) {
                    GameCanvas.player.walk(MapSprite.DOWN);
                    break;
                }
                GameCanvas.player.walk(MapSprite.UP);
                break;
            }
            case -1:
            case 50: {
                if (!this.reverseNav) {
                    GameCanvas.player.walk(MapSprite.UP);
                    break;
                }
                GameCanvas.player.walk(MapSprite.DOWN);
                break;
            }
            case 49: {
                if (GameCanvas.player.remoteBombs > 0) {
                    GameCanvas.player.dropBomb(Bomb.REMOTE);
                }
                this.canvas.keyHeld = false;
                break;
            }
            // fireRemote is set as soon as any slot holds a REMOTE bomb. Later matches set it
            // again with the same result.
            case 51: {
                for (int i = 0; i < GameCanvas.bombs.length; ++i) {
                    if (GameCanvas.bombs[i].kind != Bomb.REMOTE) continue;
                    GameCanvas.player.fireRemote = true;
                }
                this.canvas.keyHeld = false;
                break;
            }
            case -5:
            case 53: {
                GameCanvas.player.dropBomb(Bomb.BUBBLE);
                this.canvas.keyHeld = false;
                break;
            }
        }
    }

    /**
     * State 2 takes only pause (key -6) and digit 0, which sets useDart.
     */
    public void onAnimatingKey(int key) {
        this.canvas.keyHeld = false;
        switch (key) {
            case -6: {
                this.openPauseMenu();
                break;
            }
            case 48: {
                GameCanvas.player.useDart = true;
                break;
            }
        }
    }

    /**
     * States 7 to 9. Confirm waits until the win, lose or time-up sprite reaches frame 1. The
     * tutorial then counts one more run and returns to the menu; other modes open the score screen
     * (state 10) with focus on the first choice.
     */
    public void onGameOverKey(int key) {
        this.canvas.keyHeld = false;
        switch (key) {
            case -5:
            case 53: {
                if (GameAssets.gameWinSprite.getFrame() != 1 && GameAssets.gameLoseSprite.getFrame() != 1 && GameAssets.gameTimeupSprite.getFrame() != 1) break;
                if (GameCanvas.gameMode == 3) {
                    ++this.playCount;
                    this.canvas.saveTeachCount();
                    this.finishLevel();
                    // Runs after finishLevel, which in mode 3 calls loadGame instead of saving.
                    // After the first tutorial run the inventory is set here to three darts and
                    // three remote bombs.
                    if (this.playCount == 1) {
                        this.savedDarts = 3;
                        this.savedRemoteBombs = 3;
                    }
                    break;
                }
                this.focusIndex = 0;
                this.resultCode = 0;
                GameAssets.uiScoreSprite.setPosition(30, 0);
                GameCanvas.player.playState = 10;
            }
        }
    }

    /**
     * State 10. Up and down pick continue (0) or stop (1). Confirm records the current values once
     * per new total. Key -6 acts once the score sprite shows frame 1: it saves the inventory and
     * moves on according to the mode.
     */
    public void onScoreKey(int key) {
        this.canvas.keyHeld = false;
        switch (key) {
            case -2:
            case 56: {
                ++this.focusIndex;
                if (this.focusIndex <= 1) break;
                this.focusIndex = 0;
                break;
            }
            case -1:
            case 50: {
                --this.focusIndex;
                if (this.focusIndex >= 0) break;
                this.focusIndex = 1;
                break;
            }
            case -5:
            case 53: {
                // Copies only when totalScore is above scoreSaved, so repeated presses change
                // nothing.
                if (GameCanvas.player.scoreSaved >= GameCanvas.player.totalScore) break;
                GameCanvas.player.timeSaved = GameCanvas.player.timeNow;
                GameCanvas.player.energySaved = GameCanvas.player.energyNow;
                GameCanvas.player.coinsSaved = GameCanvas.player.coinsNow;
                GameCanvas.player.scoreSaved = GameCanvas.player.totalScore;
                System.out.println("");
                break;
            }
            case -6: {
                if (GameAssets.uiScoreSprite.getFrame() == 1) {
                    this.savedDarts = GameCanvas.player.darts;
                    this.savedRemoteBombs = GameCanvas.player.remoteBombs;
                    this.canvas.saveGame();
                    if (GameCanvas.gameMode == 0) {
                        // Mode 0 chains stages. Continue loads stageId + 1 while stageId is below
                        // levelCount and canvas.score has not reached lives. Example: stageId 15
                        // of 16 loads 16, and at 16 the run ends.
                        this.canvas.score++;
                        if (this.focusIndex == 0 && GameCanvas.stageId < this.levelCount && this.canvas.score != this.canvas.lives) {
                            ++GameCanvas.stageId;
                            this.canvas.screenState = 6;
                            this.canvas.requestState(4);
                            break;
                        }
                        finishLevel();
                    } else if (GameCanvas.gameMode == 1) {
                        this.canvas.score++;
                        // Mode 1 does the same for levelId below slotLimit. advanceStage runs on
                        // both paths, so an unlock is recorded before loading or leaving.
                        if (this.focusIndex == 0 && GameCanvas.levelId < this.slotLimit && this.canvas.score != this.canvas.lives) {
                            this.advanceStage();
                            this.canvas.screenState = 6;
                            this.canvas.requestState(6);
                            break;
                        }
                        this.advanceStage();
                        finishLevel();
                    } else if (GameCanvas.gameMode == 2) {
                        // Mode 2 tells the three rounds apart by which slots are -1: [x,y,-1]
                        // after the first round, [z,-1,-1] after the second, and all -1 after the
                        // third.
                        if (this.slotOrder[0] == -1) {
                            this.scoreC = GameCanvas.player.totalScore;
                            this.sessionScore += this.scoreC;
                            // Rate 0.8 when the total beats the opponent's level with doubleMode
                            // 1. Rate 0.4 when it beats it without doubleMode or falls short with
                            // doubleMode. Rate 0.2 otherwise. Example: 1000 against 900 with
                            // doubleMode 0 gives 400; the cast drops any fraction.
                            if (this.sessionScore > GameCanvas.currentFriend.level) {
                                if (this.doubleMode == 1) {
                                    this.rewardValue = (int)((double)this.sessionScore * 0.8);
                                } else {
                                    this.rewardValue = (int)((double)this.sessionScore * 0.4);
                                }
                            } else if (this.doubleMode == 1) {
                                this.rewardValue = (int)((double)this.sessionScore * 0.4);
                            } else {
                                this.rewardValue = (int)((double)this.sessionScore * 0.2);
                            }
                            this.canvas.screenState = 6;
                            this.canvas.requestState(11);
                        } else if (this.slotOrder[1] == -1) {
                            this.scoreB = GameCanvas.player.totalScore;
                            this.sessionScore += this.scoreB;
                            // Third round: the last group, left in slot 0, supplies the subStage.
                            GameCanvas.subStage = RandomUtil.nextInt(this.slotOrder[0] * 4, this.slotOrder[0] * 4 + 3);
                            this.slotOrder[0] = -1;
                            this.canvas.screenState = 6;
                            this.canvas.requestState(4);
                        } else if (this.slotOrder[2] == -1) {
                            this.scoreA = GameCanvas.player.totalScore;
                            this.sessionScore += this.scoreA;
                            // Second round draws between the groups in slots 0 and 1 and then
                            // packs the survivor into slot 0. Example: [2,1,-1] with i 0 becomes
                            // [-1,1,-1], then [1,-1,-1].
                            int i = RandomUtil.nextInt(0, 1);
                            GameCanvas.subStage = RandomUtil.nextInt(this.slotOrder[i] * 4, this.slotOrder[i] * 4 + 3);
                            this.slotOrder[i] = -1;
                            if (this.slotOrder[0] == -1) {
                                this.slotOrder[0] = this.slotOrder[1];
                            }
                            this.slotOrder[1] = -1;
                            this.canvas.screenState = 6;
                            this.canvas.requestState(4);
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Raises stageCount and saves it only when stageUnlockPending is set and the finished level is
     * the highest unlocked one. Example: stageCount 3 and levelId 3 give 4, while replaying level
     * 2 unlocks nothing. The flag is cleared either way.
     */
    public void advanceStage() {
        if (this.stageUnlockPending && GameCanvas.levelId == this.stageCount) {
            ++this.stageCount;
            this.canvas.saveBreakIndex();
        }
        this.stageUnlockPending = false;
    }

    /**
     * State 11 has four rows that wrap on up and down. Resume restores pausedState and shifts the
     * clock by the paused time. The sound and help options clear busy, so their back key returns
     * to this menu; quit ends the level.
     */
    public void onPauseMenuKey(int key) {
        this.canvas.keyHeld = false;
        switch (key) {
            case -1:
            case 50: {
                --this.optionIndex;
                if (this.optionIndex >= 0) break;
                this.optionIndex = 3;
                this.canvas.keyHeld = false;
                break;
            }
            case -2:
            case 56: {
                ++this.optionIndex;
                if (this.optionIndex <= 3) break;
                this.optionIndex = 0;
                this.canvas.keyHeld = false;
                break;
            }
            case -5:
            case 53: {
                switch (this.optionIndex) {
                    case 0: {
                        GameCanvas.player.playState = GameCanvas.player.pausedState;
                        GameAssets.loadLeftMenu(false);
                        RandomUtil.startTime += System.currentTimeMillis() - RandomUtil.pauseTime;
                        break;
                    }
                    case 1: {
                        this.busy = false;
                        GameAssets.loadMusicScreen(true);
                        this.canvas.screenState = 14;
                        break;
                    }
                    case 2: {
                        this.busy = false;
                        GameAssets.loadHelpScreen(true);
                        this.canvas.screenState = 9;
                        break;
                    }
                    case 3: {
                        GameAssets.loadLeftMenu(false);
                        this.finishLevel();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Screen -1. Key -6 returns to canvas.prevState and moves startTime forward by the time since
     * RandomUtil.pauseTime. When sound is on it also restarts the player chosen by useAltAudio.
     */
    public void onResumeKey(int key) {
        this.canvas.keyHeld = false;
        switch (key) {
            case -6: {
                RandomUtil.startTime += System.currentTimeMillis() - RandomUtil.pauseTime;
                this.canvas.screenState = this.canvas.prevState;
                if (this.canvas.isPlaying) {
                    if (!this.useAltAudio) {
                        GameCanvas.menuMusic.playResource(GameAssets.midiFiles[0]);
                    } else {
                        GameCanvas.gameMusic.playResource(GameAssets.midiFiles[1]);
                    }
                }
            }
        }
    }

    /**
     * Ends any run and returns to state 5 through screen 6. The tutorial calls loadGame; other
     * modes copy the player's darts and remote bombs into the saved values and save. Scores, ids,
     * role, turnLimit and audio choice then return to their starting values and the sprites are
     * cleared.
     */
    public void finishLevel() {
        if (this.canvas.isPlaying) {
            GameCanvas.gameMusic.release();
            GameCanvas.menuMusic.playResource(GameAssets.midiFiles[0]);
        }
        if (GameCanvas.gameMode == 3) {
            this.canvas.loadGame();
        } else {
            this.savedDarts = GameCanvas.player.darts;
            this.savedRemoteBombs = GameCanvas.player.remoteBombs;
            this.canvas.saveGame();
        }
        this.sessionScore = 0;
        this.scoreA = 0;
        this.scoreB = 0;
        this.scoreC = 0;
        GameCanvas.stageId = 1;
        GameCanvas.levelId = 1;
        this.startRequested = false;
        GameCanvas.player.rainInterval = 50;
        GameCanvas.player.bubbleRain = false;
        this.buttonIndex = 0;
        this.levelIndex = 0;
        this.turnLimit = 8;
        this.useAltAudio = false;
        this.canvas.clearSprites();
        GameCanvas.spriteLayer.resetLayer();
        this.canvas.roleIntroStep = 0;
        this.canvas.screenState = 6;
        this.canvas.requestState(5);
    }

    /**
     * pausedState must be taken before playState becomes 11, or resuming would land back in the
     * pause state. pauseTime is what resuming subtracts from the clock.
     */
    public void openPauseMenu() {
        GameAssets.loadLeftMenu(true);
        this.optionIndex = 0;
        this.subState = 0;
        GameAssets.leftMenuSprite.setPosition(30, 0);
        GameCanvas.player.pausedState = GameCanvas.player.playState;
        RandomUtil.pauseTime = System.currentTimeMillis();
        GameCanvas.player.playState = 11;
    }

    /**
     * busy is false, so the shop's back key returns into the level. That path restores pausedState
     * and shifts the clock by the time since this pauseTime.
     */
    public void openShopFromGame() {
        GameAssets.loadShopScreen(true);
        GameAssets.uiShopSprite.setFrame(0);
        this.busy = false;
        GameCanvas.player.pausedState = GameCanvas.player.playState;
        RandomUtil.pauseTime = System.currentTimeMillis();
        this.canvas.screenState = 15;
    }

    /**
     * Returns platformRequest's own result, or false on any exception. The callers here exit the
     * app whatever it returns.
     */
    public boolean openUrl(String url) {
        try {
            if (!this.canvas.midlet.platformRequest(url)) {
                return false;
            }
            return true;
        }
        catch (Exception e) {
            return false;
        }
    }
}
