/*
 * Maps animation resource keys (paths ending in ".anu") plus a frame number to PNG images, and
 * chooses which animation sheet to load for the player, enemies, items and map pieces based on
 * game mode and progress counters read from GameCanvas. loadImage is one long chain of string
 * comparisons in which each key maps its own frame numbers to image files. Images used under
 * several keys are kept in fields and created only once; all others are created anew on every
 * call. getAnimation turns a (type, id) pair into a key, loads it through the inherited
 * loadAnimation and keeps many results in SpriteSheet fields. Several of those caches are not
 * keyed by theme or stage, so clearCache has to run before a different mode or stage is played, or
 * the earlier sheets come back.
 */
import javax.microedition.lcdui.Image;

/**
 * The Image fields below start null and are filled on their first request. Nothing in this class
 * resets them, so each one keeps a single instance for the life of the object. The SpriteSheet
 * fields near the end are the only ones clearCache empties.
 */
public class AnimationCache extends ImageOptions {

    /**
     * Single flame image returned for all four fire direction keys (east, west, south, north), at
     * any frame.
     */
    Image fireImage = null;
    /**
     * Eleven tiles shared by frames 1 to 11 of map pieces 6, 7 and 8 in all four themes; slot k
     * holds "/map/1_6_(k+2).png". For example, frame 3 of any of those pieces uses slot 2, which
     * is "/map/1_6_4.png".
     */
    Image[] mapTileImages = new Image[11];
    /**
     * Slot k holds "/ui/uiChose(k+1).png" and is shared by two keys. "/ui/uiChose.anu" frames 0 to
     * 5 use slots 0 to 5. "/ui/uiChoseBreak.anu" frames 0 to 3 use slots 0 to 3, and its frame 4
     * uses slot 5, so slot 4 is only ever filled through "/ui/uiChose.anu".
     */
    Image[] uiChoseImages = new Image[6];

    /**
     * Cached "/player/player2.png", returned for frame 1 of every role key, of the player set and
     * of each of the five enemy sets.
     */
    Image player2Image = null;
    /**
     * Cached "/enemy/enemyBomb.png", returned for title frame 1, for both flyBomb keys at any
     * frame, and for frame 2 of the player set and of each enemy set.
     */
    Image bombImage = null;
    /**
     * This image, tankImage and tankBombImage are frames 4, 5 and 6 of the player set and of every
     * enemy set, so one instance of each serves all six sets.
     */
    Image tearImage = null;
    Image tankImage = null;
    Image tankBombImage = null;
    /**
     * gameWin3Image is frame 2 of the win, lose and time-up keys. gameLose1Image is frame 0 of the
     * lose and time-up keys.
     */
    Image gameWin3Image = null;
    Image gameLose1Image = null;
    /**
     * scoreZeroImage serves uiScore frame 0, tipFrame at any frame and uiShop frame 0.
     * scoreOneImage serves uiScore frame 1 and leftMenu frame 0.
     */
    Image scoreZeroImage = null;
    Image scoreOneImage = null;
    /**
     * Together with gaming3Image, this backs frames 1 and 2 of both uiGaming keys and frames 3 and
     * 4 of uiShop.
     */
    Image gaming2Image = null;
    Image gaming3Image = null;

    /**
     * Read through getTypeFlag and paired by index with spawnIds.
     */
    private byte[] typeFlags = {
            1, 1, 1, 2
    };

    /**
     * Each index pairs a type with an id from typeFlags: (1, 30), (1, 31), (1, 32) and (2, 20).
     * Each of these pairs is a combination for which getAnimation has a branch.
     */
    private short[] spawnIds = {
            30, 31, 32, 20
    };


    /**
     * imgPath must not be null, because equals is called on it directly. Keys are distinct, so at
     * most one branch can match. The method returns null when the key is unknown or the frame is
     * outside that key's range; negative frames always give null. Only images stored in fields are
     * reused; every other return value is a fresh createImage result.
     */
    public Image loadImage(String imgPath, int frm) {
        int i;
        if (imgPath.equals("/ui/uiChose.anu")) {
            // The loop doubles as a range check: only frames 0 to 5 match, and any other frame
            // falls through to the final null. For example, frame 2 gives "/ui/uiChose3.png".
            for (i = 0; i < uiChoseImages.length; i++) {
                if (frm == i) {
                    if (uiChoseImages[i] == null) {
                        uiChoseImages[i] = ImageLoader2.createImage("/ui/uiChose" + (i + 1) + ".png");
                    }
                    return uiChoseImages[i];
                }
            }
        } else if (imgPath.equals("/ui/helpBg.anu")) {
            // Single-image keys like this one ignore frm entirely and return a new image on every
            // call.
            return ImageLoader2.createImage("/ui/helpBg.png");
        } else if (imgPath.equals("/ui/keyBoard.anu")) {
            // Frames 0 to 4 map to keyBoard1 to keyBoard5. The result is not cached, so each call
            // creates another image.
            for (i = 0; i < 5; i++) {
                if (frm == i) {
                    return ImageLoader2.createImage("/ui/keyBoard" + (i + 1) + ".png");
                }
            }
        } else if (imgPath.equals("/ui/helpStar1.anu")) {
            return ImageLoader2.createImage("/ui/helpStar1.png");
        } else if (imgPath.equals("/ui/helpStar2.anu")) {
            return ImageLoader2.createImage("/ui/helpStar2.png");
        } else if (imgPath.equals("/ui/loadingWord.anu")) {
            return ImageLoader2.createImage("/ui/loadingWord.png");
        } else if (imgPath.equals("/menu/title.anu")) {
            // Frames 0 and 2 are title images created fresh; frame 1 is the shared enemy bomb
            // image. Frames above 2 give null.
            if (frm == 0) {
                return ImageLoader2.createImage("/menu/title1.png");
            } else if (frm == 1) {
                if (bombImage == null) {
                    bombImage = ImageLoader2.createImage("/enemy/enemyBomb.png");
                }
                return bombImage;
            } else if (frm == 2) {
                return ImageLoader2.createImage("/menu/title3.png");
            }
        } else if (imgPath.equals("/ui/tipNum.anu")) {
            if (frm == 0) {
                return ImageLoader2.createImage("/ui/tipNum1.png");
            } else if (frm == 1) {
                return ImageLoader2.createImage("/ui/tipNum2.png");
            }
        } else if (imgPath.equals("/ui/ui_pk.anu")) {
            if (frm == 0) {
                return ImageLoader2.createImage("/ui/ui_pk1.png");
            } else if (frm == 1) {
                return ImageLoader2.createImage("/ui/ui_pk2.png");
            } else if (frm == 2) {
                return ImageLoader2.createImage("/ui/ui_pk3.png");
            } else if (frm == 3) {
                return ImageLoader2.createImage("/ui/ui_pk4.png");
            }
        } else if (imgPath.equals("/ui/pkChose.anu")) {
            if (frm == 0) {
                return ImageLoader2.createImage("/ui/pkChose1.png");
            } else if (frm == 1) {
                return ImageLoader2.createImage("/ui/pkChose2.png");
            }
        } else if (imgPath.equals("/menu/flyBomb1.anu") || imgPath.equals("/menu/flyBomb2.anu")) {
            if (bombImage == null) {
                bombImage = ImageLoader2.createImage("/enemy/enemyBomb.png");
            }
            return bombImage;
        } else if (imgPath.equals("/menu/starA.anu")) {
            // Unlike most keys here, the file number equals the frame with no +1 offset: frame 0
            // gives "/menu/0a.png" and frame 5 gives "/menu/5a.png".
            for (i = 0; i < 6; i++) {
                if (frm == i) {
                    return ImageLoader2.createImage("/menu/" + i + "a.png");
                }
            }
        } else if (imgPath.equals("/menu/starB.anu")) {
            for (i = 0; i < 6; i++) {
                if (frm == i) {
                    return ImageLoader2.createImage("/menu/" + i + "b.png");
                }
            }
        } else if (imgPath.equals("/menu/menubg.anu")) {
            // Also uses no offset: frame 0 gives "/menu/bg0.png" and frame 5 gives
            // "/menu/bg5.png".
            for (i = 0; i < 6; i++) {
                if (frm == i) {
                    return ImageLoader2.createImage("/menu/bg" + i + ".png");
                }
            }
        } else if (imgPath.equals("/menu/menubgBomb.anu")) {
            for (i = 0; i < 6; i++) {
                if (frm == i) {
                    return ImageLoader2.createImage("/menu/menubgBomb" + i + ".png");
                }
            }
        } else if (imgPath.equals("/ui/uiChoseBreak.anu")) {
            // Five frames drawn from the uiChoseImages cache rather than from their own files, so
            // they return the very same instances as "/ui/uiChose.anu".
            for (i = 0; i < 5; i++) {
                if (frm == i) {
                    // Frames 0 to 3 share slots 0 to 3 with "/ui/uiChose.anu"; for example, frame
                    // 3 gives "/ui/uiChose4.png".
                    if (i < 4) {
                        if (uiChoseImages[i] == null) {
                            uiChoseImages[i] = ImageLoader2.createImage("/ui/uiChose" + (i + 1) + ".png");
                        }
                        return uiChoseImages[i];
                    } else {
                        // Frame 4 skips uiChose5 and uses slot 5, that is "/ui/uiChose6.png".
                        if (uiChoseImages[5] == null) {
                            uiChoseImages[5] = ImageLoader2.createImage("/ui/uiChose6.png");
                        }
                        return uiChoseImages[5];
                    }
                }
            }
        } else if (imgPath.equals("/ui/role1.anu")) {
            // The seven role keys share one layout: frame 0 is a role-specific image created
            // fresh, frame 1 is the shared player2Image, and any other frame gives null.
            if (frm == 0) {
                return ImageLoader2.createImage("/ui/role1.png");
            } else if (frm == 1) {
                if (player2Image == null) {
                    player2Image = ImageLoader2.createImage("/player/player2.png");
                }
                return player2Image;
            }
        } else if (imgPath.equals("/ui/role2.anu")) {
            if (frm == 0) {
                return ImageLoader2.createImage("/ui/role2.png");
            } else if (frm == 1) {
                if (player2Image == null) {
                    player2Image = ImageLoader2.createImage("/player/player2.png");
                }
                return player2Image;
            }
        } else if (imgPath.equals("/ui/role3.anu")) {
            if (frm == 0) {
                return ImageLoader2.createImage("/ui/role3.png");
            } else if (frm == 1) {
                if (player2Image == null) {
                    player2Image = ImageLoader2.createImage("/player/player2.png");
                }
                return player2Image;
            }
        } else if (imgPath.equals("/ui/role4.anu")) {
            if (frm == 0) {
                return ImageLoader2.createImage("/ui/role4.png");
            } else if (frm == 1) {
                if (player2Image == null) {
                    player2Image = ImageLoader2.createImage("/player/player2.png");
                }
                return player2Image;
            }
        } else if (imgPath.equals("/ui/role5.anu")) {
            if (frm == 0) {
                return ImageLoader2.createImage("/ui/role5.png");
            } else if (frm == 1) {
                if (player2Image == null) {
                    player2Image = ImageLoader2.createImage("/player/player2.png");
                }
                return player2Image;
            }
        } else if (imgPath.equals("/ui/role6.anu")) {
            if (frm == 0) {
                return ImageLoader2.createImage("/ui/role6.png");
            } else if (frm == 1) {
                if (player2Image == null) {
                    player2Image = ImageLoader2.createImage("/player/player2.png");
                }
                return player2Image;
            }
        } else if (imgPath.equals("/ui/role7.anu")) {
            if (frm == 0) {
                return ImageLoader2.createImage("/ui/role7.png");
            } else if (frm == 1) {
                if (player2Image == null) {
                    player2Image = ImageLoader2.createImage("/player/player2.png");
                }
                return player2Image;
            }
        } else if (imgPath.equals("/ui/uiScore.anu")) {
            // Frames 0 to 4 are accepted. Only frames 0 and 1 are cached; they are the score
            // images that other keys also reuse.
            for (i = 0; i < 5; i++) {
                if (frm == i) {
                    // Frames 2 to 4 use the frame number directly in the file name with no offset
                    // (frame 3 gives "/ui/uiScore_3.png") and are created fresh. Inside this loop
                    // frm equals i, so the frm tests below behave like tests on i.
                    if (i > 1) {
                        return ImageLoader2.createImage("/ui/uiScore_" + i + ".png");
                    } else if (frm == 0) {
                        if (scoreZeroImage == null) {
                            scoreZeroImage = ImageLoader2.createImage("/ui/uiScore_0.png");
                        }
                        return scoreZeroImage;
                    } else if (frm == 1) {
                        if (scoreOneImage == null) {
                            scoreOneImage = ImageLoader2.createImage("/ui/uiScore_1.png");
                        }
                        return scoreOneImage;
                    }
                }
            }
        } else if (imgPath.equals("/ui/uiChoseMask.anu")) {
            return ImageLoader2.createImage("/ui/uiChoseMask.png");
        } else if (imgPath.equals("/ui/uiGaming.anu") || imgPath.equals("/ui/uiGamingTeach.anu")) {
            // Both gaming keys return the same images. Frame 0 is created fresh, while frames 1
            // and 2 come from caches that uiShop frames 3 and 4 also use.
            if (frm == 0) {
                return ImageLoader2.createImage("/ui/uiGaming1.png");
            } else if (frm == 1) {
                if (gaming2Image == null) {
                    gaming2Image = ImageLoader2.createImage("/ui/uiGaming2.png");
                }
                return gaming2Image;
            } else if (frm == 2) {
                if (gaming3Image == null) {
                    gaming3Image = ImageLoader2.createImage("/ui/uiGaming3.png");
                }
                return gaming3Image;
            }
        } else if (imgPath.equals("/ui/leftMenu.anu")) {
            // Frame 0 reuses scoreOneImage ("/ui/uiScore_1.png"); frame 1 is created fresh.
            if (frm == 0) {
                if (scoreOneImage == null) {
                    scoreOneImage = ImageLoader2.createImage("/ui/uiScore_1.png");
                }
                return scoreOneImage;
            } else if (frm == 1) {
                return ImageLoader2.createImage("/ui/leftMenu.png");
            }
        } else if (imgPath.equals("/ui/gameReady.anu")) {
            return ImageLoader2.createImage("/ui/gameReady.png");
        } else if (imgPath.equals("/ui/tipFrame.anu")) {
            // Ignores frm and always returns the cached uiScore_0 image.
            if (scoreZeroImage == null) {
                scoreZeroImage = ImageLoader2.createImage("/ui/uiScore_0.png");
            }
            return scoreZeroImage;
        } else if (imgPath.equals("/ui/gameWin.anu")) {
            // Frames 0 and 1 are specific to winning and created fresh; frame 2 is the gameWin3
            // image shared with the lose and time-up keys.
            if (frm == 0) {
                return ImageLoader2.createImage("/ui/gameWin1.png");
            } else if (frm == 1) {
                return ImageLoader2.createImage("/ui/gameWin2.png");
            } else if (frm == 2) {
                if (gameWin3Image == null) {
                    gameWin3Image = ImageLoader2.createImage("/ui/gameWin3.png");
                }
                return gameWin3Image;
            }
        } else if (imgPath.equals("/ui/gameLose.anu")) {
            // Frame 0 is cached because the time-up key reuses it; frame 1 is created fresh.
            if (frm == 0) {
                if (gameLose1Image == null) {
                    gameLose1Image = ImageLoader2.createImage("/ui/gameLose1.png");
                }
                return gameLose1Image;
            } else if (frm == 1) {
                return ImageLoader2.createImage("/ui/gameLose2.png");
            } else if (frm == 2) {
                if (gameWin3Image == null) {
                    gameWin3Image = ImageLoader2.createImage("/ui/gameWin3.png");
                }
                return gameWin3Image;
            }
        } else if (imgPath.equals("/ui/gameTimeup.anu")) {
            // Differs from "/ui/gameLose.anu" only at frame 1; frames 0 and 2 return the same
            // cached instances.
            if (frm == 0) {
                if (gameLose1Image == null) {
                    gameLose1Image = ImageLoader2.createImage("/ui/gameLose1.png");
                }
                return gameLose1Image;
            } else if (frm == 1) {
                return ImageLoader2.createImage("/ui/gameTimeup2.png");
            } else if (frm == 2) {
                if (gameWin3Image == null) {
                    gameWin3Image = ImageLoader2.createImage("/ui/gameWin3.png");
                }
                return gameWin3Image;
            }
        } else if (imgPath.equals("/item/pickItem.anu")) {
            // The three pick keys each ignore frm and return a new image per call.
            return ImageLoader2.createImage("/item/pickItem.png");
        } else if (imgPath.equals("/item/pickOpp.anu")) {
            return ImageLoader2.createImage("/item/pickOpp.png");
        } else if (imgPath.equals("/item/pickShield.anu")) {
            return ImageLoader2.createImage("/item/pickShield.png");
        } else if (imgPath.equals("/ui/uiShop.anu")) {
            // Eight frames gathered from mixed sources. Frame 0 is uiScore_0, frames 3 and 4 are
            // the uiGaming2 and uiGaming3 caches, and frame 1 comes from the menu folder. Frames
            // 2, 5, 6 and 7 are fresh shop images, and frames above 7 give null.
            if (frm == 0) {
                if (scoreZeroImage == null) {
                    scoreZeroImage = ImageLoader2.createImage("/ui/uiScore_0.png");
                }
                return scoreZeroImage;
            } else if (frm == 1) {
                return ImageLoader2.createImage("/menu/menuSmall4.png");
            } else if (frm == 2) {
                return ImageLoader2.createImage("/ui/arrow_big.png");
            } else if (frm == 3) {
                if (gaming2Image == null) {
                    gaming2Image = ImageLoader2.createImage("/ui/uiGaming2.png");
                }
                return gaming2Image;
            } else if (frm == 4) {
                if (gaming3Image == null) {
                    gaming3Image = ImageLoader2.createImage("/ui/uiGaming3.png");
                }
                return gaming3Image;
            } else if (frm == 5) {
                return ImageLoader2.createImage("/ui/uiShop_6.png");
            } else if (frm == 6) {
                return ImageLoader2.createImage("/ui/uiShop_7.png");
            } else if (frm == 7) {
                return ImageLoader2.createImage("/ui/uiShop_8.png");
            }
        } else if (imgPath.equals("/player/player.anu")) {
            // This seven-frame layout is repeated by the five enemy sets below. Frames 0 and 3 are
            // specific to the set and created fresh; frames 1, 2, 4, 5 and 6 are the shared cached
            // images.
            if (frm == 0) {
                return ImageLoader2.createImage("/player/player1.png");
            } else if (frm == 1) {
                if (player2Image == null) {
                    player2Image = ImageLoader2.createImage("/player/player2.png");
                }
                return player2Image;
            } else if (frm == 2) {
                if (bombImage == null) {
                    bombImage = ImageLoader2.createImage("/enemy/enemyBomb.png");
                }
                return bombImage;
            } else if (frm == 3) {
                return ImageLoader2.createImage("/player/playerDie.png");
            } else if (frm == 4) {
                if (tearImage == null) {
                    tearImage = ImageLoader2.createImage("/enemy/enemyTear.png");
                }
                return tearImage;
            } else if (frm == 5) {
                if (tankImage == null) {
                    tankImage = ImageLoader2.createImage("/player/playerTank.png");
                }
                return tankImage;
            } else if (frm == 6) {
                if (tankBombImage == null) {
                    tankBombImage = ImageLoader2.createImage("/player/playerTankBomb.png");
                }
                return tankBombImage;
            }
        } else if (imgPath.equals("/enemy/enemy.anu")) {
            // The enemy sets (enemy, enemyHd, enemyCd, enemyId, enemyFd) differ only in the file
            // names of frames 0 and 3; the other five frames are the same cached instances the
            // player set returns.
            if (frm == 0) {
                return ImageLoader2.createImage("/enemy/enemy.png");
            } else if (frm == 1) {
                if (player2Image == null) {
                    player2Image = ImageLoader2.createImage("/player/player2.png");
                }
                return player2Image;
            } else if (frm == 2) {
                if (bombImage == null) {
                    bombImage = ImageLoader2.createImage("/enemy/enemyBomb.png");
                }
                return bombImage;
            } else if (frm == 3) {
                return ImageLoader2.createImage("/enemy/enemyDie.png");
            } else if (frm == 4) {
                if (tearImage == null) {
                    tearImage = ImageLoader2.createImage("/enemy/enemyTear.png");
                }
                return tearImage;
            } else if (frm == 5) {
                if (tankImage == null) {
                    tankImage = ImageLoader2.createImage("/player/playerTank.png");
                }
                return tankImage;
            } else if (frm == 6) {
                if (tankBombImage == null) {
                    tankBombImage = ImageLoader2.createImage("/player/playerTankBomb.png");
                }
                return tankBombImage;
            }
        } else if (imgPath.equals("/enemy/enemyHd.anu")) {
            if (frm == 0) {
                return ImageLoader2.createImage("/enemy/enemyHd.png");
            } else if (frm == 1) {
                if (player2Image == null) {
                    player2Image = ImageLoader2.createImage("/player/player2.png");
                }
                return player2Image;
            } else if (frm == 2) {
                if (bombImage == null) {
                    bombImage = ImageLoader2.createImage("/enemy/enemyBomb.png");
                }
                return bombImage;
            } else if (frm == 3) {
                return ImageLoader2.createImage("/enemy/enemyHdDie.png");
            } else if (frm == 4) {
                if (tearImage == null) {
                    tearImage = ImageLoader2.createImage("/enemy/enemyTear.png");
                }
                return tearImage;
            } else if (frm == 5) {
                if (tankImage == null) {
                    tankImage = ImageLoader2.createImage("/player/playerTank.png");
                }
                return tankImage;
            } else if (frm == 6) {
                if (tankBombImage == null) {
                    tankBombImage = ImageLoader2.createImage("/player/playerTankBomb.png");
                }
                return tankBombImage;
            }
        } else if (imgPath.equals("/enemy/enemyCd.anu")) {
            if (frm == 0) {
                return ImageLoader2.createImage("/enemy/enemyCd.png");
            } else if (frm == 1) {
                if (player2Image == null) {
                    player2Image = ImageLoader2.createImage("/player/player2.png");
                }
                return player2Image;
            } else if (frm == 2) {
                if (bombImage == null) {
                    bombImage = ImageLoader2.createImage("/enemy/enemyBomb.png");
                }
                return bombImage;
            } else if (frm == 3) {
                return ImageLoader2.createImage("/enemy/enemyCdDie.png");
            } else if (frm == 4) {
                if (tearImage == null) {
                    tearImage = ImageLoader2.createImage("/enemy/enemyTear.png");
                }
                return tearImage;
            } else if (frm == 5) {
                if (tankImage == null) {
                    tankImage = ImageLoader2.createImage("/player/playerTank.png");
                }
                return tankImage;
            } else if (frm == 6) {
                if (tankBombImage == null) {
                    tankBombImage = ImageLoader2.createImage("/player/playerTankBomb.png");
                }
                return tankBombImage;
            }
        } else if (imgPath.equals("/enemy/enemyId.anu")) {
            if (frm == 0) {
                return ImageLoader2.createImage("/enemy/enemyId.png");
            } else if (frm == 1) {
                if (player2Image == null) {
                    player2Image = ImageLoader2.createImage("/player/player2.png");
                }
                return player2Image;
            } else if (frm == 2) {
                if (bombImage == null) {
                    bombImage = ImageLoader2.createImage("/enemy/enemyBomb.png");
                }
                return bombImage;
            } else if (frm == 3) {
                return ImageLoader2.createImage("/enemy/enemyIdDie.png");
            } else if (frm == 4) {
                if (tearImage == null) {
                    tearImage = ImageLoader2.createImage("/enemy/enemyTear.png");
                }
                return tearImage;
            } else if (frm == 5) {
                if (tankImage == null) {
                    tankImage = ImageLoader2.createImage("/player/playerTank.png");
                }
                return tankImage;
            } else if (frm == 6) {
                if (tankBombImage == null) {
                    tankBombImage = ImageLoader2.createImage("/player/playerTankBomb.png");
                }
                return tankBombImage;
            }
        } else if (imgPath.equals("/enemy/enemyFd.anu")) {
            if (frm == 0) {
                return ImageLoader2.createImage("/enemy/enemyFd.png");
            } else if (frm == 1) {
                if (player2Image == null) {
                    player2Image = ImageLoader2.createImage("/player/player2.png");
                }
                return player2Image;
            } else if (frm == 2) {
                if (bombImage == null) {
                    bombImage = ImageLoader2.createImage("/enemy/enemyBomb.png");
                }
                return bombImage;
            } else if (frm == 3) {
                return ImageLoader2.createImage("/enemy/enemyFdDie.png");
            } else if (frm == 4) {
                if (tearImage == null) {
                    tearImage = ImageLoader2.createImage("/enemy/enemyTear.png");
                }
                return tearImage;
            } else if (frm == 5) {
                if (tankImage == null) {
                    tankImage = ImageLoader2.createImage("/player/playerTank.png");
                }
                return tankImage;
            } else if (frm == 6) {
                if (tankBombImage == null) {
                    tankBombImage = ImageLoader2.createImage("/player/playerTankBomb.png");
                }
                return tankBombImage;
            }
        } else if (imgPath.equals("/player/playerPoint.anu")) {
            return ImageLoader2.createImage("/player/playerPoint.png");
        } else if (imgPath.equals("/map/1_1.anu")) {
            // Map pieces 1 to 5 of each theme ignore frm and return a fresh image per call.
            return ImageLoader2.createImage("/map/1_1.png");
        } else if (imgPath.equals("/map/1_2.anu")) {
            return ImageLoader2.createImage("/map/1_2.png");
        } else if (imgPath.equals("/map/1_3.anu")) {
            return ImageLoader2.createImage("/map/1_3.png");
        } else if (imgPath.equals("/map/1_4.anu")) {
            return ImageLoader2.createImage("/map/1_4.png");
        } else if (imgPath.equals("/map/1_5.anu")) {
            return ImageLoader2.createImage("/map/1_5.png");
        } else if (imgPath.equals("/map/1_6.anu")) {
            // Pieces 6, 7 and 8 take frame 0 from their own file. Frames 1 to 11 come from the
            // mapTileImages cache, which always loads "1_6_" files, so all three pieces in every
            // theme show the same tiles for those frames.
            if (frm == 0) {
                return ImageLoader2.createImage("/map/1_6_1.png");
            }
            // Accepts frames 1 to 11 only. For example, frame 11 uses slot 10, which holds
            // "/map/1_6_12.png". Frame 12 or higher falls through to null.
            for (i = 1; i < 12; i++) {
                if (frm == i) {
                    // The slot is filled by whichever piece or theme first asks for that frame;
                    // later requests from any theme get that same instance.
                    if (mapTileImages[i - 1] == null) {
                        mapTileImages[i - 1] = ImageLoader2.createImage("/map/1_6_" + (i + 1) + ".png");
                    }
                    return mapTileImages[i - 1];
                }
            }
        } else if (imgPath.equals("/map/1_7.anu")) {
            if (frm == 0) {
                return ImageLoader2.createImage("/map/1_7_1.png");
            }
            for (i = 1; i < 12; i++) {
                if (frm == i) {
                    if (mapTileImages[i - 1] == null) {
                        mapTileImages[i - 1] = ImageLoader2.createImage("/map/1_6_" + (i + 1) + ".png");
                    }
                    return mapTileImages[i - 1];
                }
            }
        } else if (imgPath.equals("/map/1_8.anu")) {
            if (frm == 0) {
                return ImageLoader2.createImage("/map/1_8_1.png");
            }
            for (i = 1; i < 12; i++) {
                if (frm == i) {
                    if (mapTileImages[i - 1] == null) {
                        mapTileImages[i - 1] = ImageLoader2.createImage("/map/1_6_" + (i + 1) + ".png");
                    }
                    return mapTileImages[i - 1];
                }
            }
        } else if (imgPath.equals("/map/1_9.anu")) {
            if (frm == 0) {
                // Pieces 9 to 14 have only frame 0; any other frame gives null.
                return ImageLoader2.createImage("/map/1_9.png");
            }
        } else if (imgPath.equals("/map/1_10.anu")) {
            if (frm == 0) {
                return ImageLoader2.createImage("/map/1_10.png");
            }
        } else if (imgPath.equals("/map/1_11.anu")) {
            if (frm == 0) {
                return ImageLoader2.createImage("/map/1_11.png");
            }
        } else if (imgPath.equals("/map/1_12.anu")) {
            if (frm == 0) {
                return ImageLoader2.createImage("/map/1_12.png");
            }
        } else if (imgPath.equals("/map/1_13.anu")) {
            if (frm == 0) {
                return ImageLoader2.createImage("/map/1_13.png");
            }
        } else if (imgPath.equals("/map/1_14.anu")) {
            if (frm == 0) {
                return ImageLoader2.createImage("/map/1_14.png");
            }
        } else if (imgPath.equals("/map/2_1.anu")) {
            // Theme 2 follows the theme 1 layout: pieces 1 to 5 are single images, pieces 6 to 8
            // have a base image plus shared tiles, and pieces 9 to 14 have frame 0 only.
            return ImageLoader2.createImage("/map/2_1.png");
        } else if (imgPath.equals("/map/2_2.anu")) {
            return ImageLoader2.createImage("/map/2_2.png");
        } else if (imgPath.equals("/map/2_3.anu")) {
            return ImageLoader2.createImage("/map/2_3.png");
        } else if (imgPath.equals("/map/2_4.anu")) {
            return ImageLoader2.createImage("/map/2_4.png");
        } else if (imgPath.equals("/map/2_5.anu")) {
            return ImageLoader2.createImage("/map/2_5.png");
        } else if (imgPath.equals("/map/2_6.anu")) {
            if (frm == 0) {
                // Frame 0 here comes from "/map/2_6.png", not a "_1"-suffixed file as in theme 1.
                // The remaining frames use the same shared tile slots as every other theme.
                return ImageLoader2.createImage("/map/2_6.png");
            } else {
                for (i = 1; i < 12; i++) {
                    if (frm == i) {
                        if (mapTileImages[i - 1] == null) {
                            mapTileImages[i - 1] = ImageLoader2.createImage("/map/1_6_" + (i + 1) + ".png");
                        }
                        return mapTileImages[i - 1];
                    }
                }
            }
        } else if (imgPath.equals("/map/2_7.anu")) {
            if (frm == 0) {
                return ImageLoader2.createImage("/map/2_7.png");
            } else {
                for (i = 1; i < 12; i++) {
                    if (frm == i) {
                        if (mapTileImages[i - 1] == null) {
                            mapTileImages[i - 1] = ImageLoader2.createImage("/map/1_6_" + (i + 1) + ".png");
                        }
                        return mapTileImages[i - 1];
                    }
                }
            }
        } else if (imgPath.equals("/map/2_8.anu")) {
            if (frm == 0) {
                return ImageLoader2.createImage("/map/2_8.png");
            } else {
                for (i = 1; i < 12; i++) {
                    if (frm == i) {
                        if (mapTileImages[i - 1] == null) {
                            mapTileImages[i - 1] = ImageLoader2.createImage("/map/1_6_" + (i + 1) + ".png");
                        }
                        return mapTileImages[i - 1];
                    }
                }
            }
        } else if (imgPath.equals("/map/2_9.anu")) {
            if (frm == 0) {
                return ImageLoader2.createImage("/map/2_9.png");
            }
        } else if (imgPath.equals("/map/2_10.anu")) {
            if (frm == 0) {
                return ImageLoader2.createImage("/map/2_10.png");
            }
        } else if (imgPath.equals("/map/2_11.anu")) {
            if (frm == 0) {
                return ImageLoader2.createImage("/map/2_11.png");
            }
        } else if (imgPath.equals("/map/2_12.anu")) {
            if (frm == 0) {
                return ImageLoader2.createImage("/map/2_12.png");
            }
        } else if (imgPath.equals("/map/2_13.anu")) {
            if (frm == 0) {
                return ImageLoader2.createImage("/map/2_13.png");
            }
        } else if (imgPath.equals("/map/2_14.anu")) {
            if (frm == 0) {
                return ImageLoader2.createImage("/map/2_14.png");
            }
        } else if (imgPath.equals("/map/3_1.anu")) {
            // Theme 3 uses the same piece layout as theme 2.
            return ImageLoader2.createImage("/map/3_1.png");
        } else if (imgPath.equals("/map/3_2.anu")) {
            return ImageLoader2.createImage("/map/3_2.png");
        } else if (imgPath.equals("/map/3_3.anu")) {
            return ImageLoader2.createImage("/map/3_3.png");
        } else if (imgPath.equals("/map/3_4.anu")) {
            return ImageLoader2.createImage("/map/3_4.png");
        } else if (imgPath.equals("/map/3_5.anu")) {
            return ImageLoader2.createImage("/map/3_5.png");
        } else if (imgPath.equals("/map/3_6.anu")) {
            if (frm == 0) {
                return ImageLoader2.createImage("/map/3_6.png");
            } else {
                for (i = 1; i < 12; i++) {
                    if (frm == i) {
                        if (mapTileImages[i - 1] == null) {
                            mapTileImages[i - 1] = ImageLoader2.createImage("/map/1_6_" + (i + 1) + ".png");
                        }
                        return mapTileImages[i - 1];
                    }
                }
            }
        } else if (imgPath.equals("/map/3_7.anu")) {
            if (frm == 0) {
                return ImageLoader2.createImage("/map/3_7.png");
            } else {
                for (i = 1; i < 12; i++) {
                    if (frm == i) {
                        if (mapTileImages[i - 1] == null) {
                            mapTileImages[i - 1] = ImageLoader2.createImage("/map/1_6_" + (i + 1) + ".png");
                        }
                        return mapTileImages[i - 1];
                    }
                }
            }
        } else if (imgPath.equals("/map/3_8.anu")) {
            if (frm == 0) {
                return ImageLoader2.createImage("/map/3_8.png");
            } else {
                for (i = 1; i < 12; i++) {
                    if (frm == i) {
                        if (mapTileImages[i - 1] == null) {
                            mapTileImages[i - 1] = ImageLoader2.createImage("/map/1_6_" + (i + 1) + ".png");
                        }
                        return mapTileImages[i - 1];
                    }
                }
            }
        } else if (imgPath.equals("/map/3_9.anu")) {
            if (frm == 0) {
                return ImageLoader2.createImage("/map/3_9.png");
            }
        } else if (imgPath.equals("/map/3_10.anu")) {
            if (frm == 0) {
                return ImageLoader2.createImage("/map/3_10.png");
            }
        } else if (imgPath.equals("/map/3_11.anu")) {
            if (frm == 0) {
                return ImageLoader2.createImage("/map/3_11.png");
            }
        } else if (imgPath.equals("/map/3_12.anu")) {
            if (frm == 0) {
                return ImageLoader2.createImage("/map/3_12.png");
            }
        } else if (imgPath.equals("/map/3_13.anu")) {
            if (frm == 0) {
                return ImageLoader2.createImage("/map/3_13.png");
            }
        } else if (imgPath.equals("/map/3_14.anu")) {
            if (frm == 0) {
                return ImageLoader2.createImage("/map/3_14.png");
            }
        } else if (imgPath.equals("/map/4_1.anu")) {
            // Theme 4 uses the same piece layout as theme 2.
            return ImageLoader2.createImage("/map/4_1.png");
        } else if (imgPath.equals("/map/4_2.anu")) {
            return ImageLoader2.createImage("/map/4_2.png");
        } else if (imgPath.equals("/map/4_3.anu")) {
            return ImageLoader2.createImage("/map/4_3.png");
        } else if (imgPath.equals("/map/4_4.anu")) {
            return ImageLoader2.createImage("/map/4_4.png");
        } else if (imgPath.equals("/map/4_5.anu")) {
            return ImageLoader2.createImage("/map/4_5.png");
        } else if (imgPath.equals("/map/4_6.anu")) {
            if (frm == 0) {
                return ImageLoader2.createImage("/map/4_6.png");
            } else {
                for (i = 1; i < 12; i++) {
                    if (frm == i) {
                        if (mapTileImages[i - 1] == null) {
                            mapTileImages[i - 1] = ImageLoader2.createImage("/map/1_6_" + (i + 1) + ".png");
                        }
                        return mapTileImages[i - 1];
                    }
                }
            }
        } else if (imgPath.equals("/map/4_7.anu")) {
            if (frm == 0) {
                return ImageLoader2.createImage("/map/4_7.png");
            } else {
                for (i = 1; i < 12; i++) {
                    if (frm == i) {
                        if (mapTileImages[i - 1] == null) {
                            mapTileImages[i - 1] = ImageLoader2.createImage("/map/1_6_" + (i + 1) + ".png");
                        }
                        return mapTileImages[i - 1];
                    }
                }
            }
        } else if (imgPath.equals("/map/4_8.anu")) {
            if (frm == 0) {
                return ImageLoader2.createImage("/map/4_8.png");
            } else {
                for (i = 1; i < 12; i++) {
                    if (frm == i) {
                        if (mapTileImages[i - 1] == null) {
                            mapTileImages[i - 1] = ImageLoader2.createImage("/map/1_6_" + (i + 1) + ".png");
                        }
                        return mapTileImages[i - 1];
                    }
                }
            }
        } else if (imgPath.equals("/map/4_9.anu")) {
            if (frm == 0) {
                return ImageLoader2.createImage("/map/4_9.png");
            }
        } else if (imgPath.equals("/map/4_10.anu")) {
            if (frm == 0) {
                return ImageLoader2.createImage("/map/4_10.png");
            }
        } else if (imgPath.equals("/map/4_11.anu")) {
            if (frm == 0) {
                return ImageLoader2.createImage("/map/4_11.png");
            }
        } else if (imgPath.equals("/map/4_12.anu")) {
            if (frm == 0) {
                return ImageLoader2.createImage("/map/4_12.png");
            }
        } else if (imgPath.equals("/map/4_13.anu")) {
            if (frm == 0) {
                return ImageLoader2.createImage("/map/4_13.png");
            }
        } else if (imgPath.equals("/map/4_14.anu")) {
            if (frm == 0) {
                return ImageLoader2.createImage("/map/4_14.png");
            }
        } else if (imgPath.equals("/map/box.anu")) {
            // These four single-frame keys are the per-theme variants that getAnimation picks for
            // id 20. Frames other than 0 give null.
            if (frm == 0) {
                return ImageLoader2.createImage("/map/box.png");
            }
        } else if (imgPath.equals("/map/bottle.anu")) {
            if (frm == 0) {
                return ImageLoader2.createImage("/map/bottle.png");
            }
        } else if (imgPath.equals("/map/fruit.anu")) {
            if (frm == 0) {
                return ImageLoader2.createImage("/map/fruit.png");
            }
        } else if (imgPath.equals("/map/wine.anu")) {
            if (frm == 0) {
                return ImageLoader2.createImage("/map/wine.png");
            }
        } else if (imgPath.equals("/item/bomb.anu")) {
            // Frames 0 to 2 are created fresh on each call; frame 3 or above gives null.
            if (frm == 0) {
                return ImageLoader2.createImage("/item/bomb1.png");
            } else if (frm == 1) {
                return ImageLoader2.createImage("/item/bomb2.png");
            } else if (frm == 2) {
                return ImageLoader2.createImage("/item/bomb3.png");
            }
        } else if (imgPath.equals("/item/fireEast.anu") || imgPath.equals("/item/fireWest.anu") || imgPath.equals("/item/fireSouth.anu") || imgPath.equals("/item/fireNorth.anu")) {
            if (fireImage == null) {
                fireImage = ImageLoader2.createImage("/item/bombFire.png");
            }
            return fireImage;
        }

        // Reached for an unknown key, or for a known key whose frame matched none of its cases.
        return null;
    }

    /**
     * No bounds check: only indexes 0 to 3 exist, and any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    public byte getTypeFlag(int i) {
        return typeFlags[i];
    }

    /**
     * Same index range as getTypeFlag (0 to 3); the value at a given index goes with the flag at
     * that index.
     */
    public short getSpawnId(int i) {
        return spawnIds[i];
    }

    /**
     * type 0 picks the selected character, 1 an enemy, 2 an item or effect, and 3 a map piece. The
     * result is null when no branch matches. Reads GameCanvas mode and progress fields, so those
     * must be set before the call.
     */
    public SpriteSheet getAnimation(int type, int id) {
        // For type 0 the id is ignored and the sheet is chosen by GameCanvas.gameState.buttonIndex
        // from 0 to 5. Nothing is cached, so every call loads again, and a buttonIndex outside 0
        // to 5 gives null.
        if (type == 0) {
            if (GameCanvas.gameState.buttonIndex == 0) {
                return loadAnimation("/player/player.anu");
            } else if (GameCanvas.gameState.buttonIndex == 1) {
                return loadAnimation("/enemy/enemy.anu");
            } else if (GameCanvas.gameState.buttonIndex == 2) {
                return loadAnimation("/enemy/enemyHd.anu");
            } else if (GameCanvas.gameState.buttonIndex == 3) {
                return loadAnimation("/enemy/enemyCd.anu");
            } else if (GameCanvas.gameState.buttonIndex == 4) {
                return loadAnimation("/enemy/enemyId.anu");
            } else if (GameCanvas.gameState.buttonIndex == 5) {
                return loadAnimation("/enemy/enemyFd.anu");
            }
        } else if (type == 2) {
            if (id == 20) {
                // Theme 1 applies when: mode 0 with stageId below 5, mode 1 with levelId below 6,
                // any stage in mode 3, or mode 2 with subStage % 4 equal to 0. For example, mode 2
                // with subStage 8 gives 8 % 4 = 0, so the box is used.
                if ((GameCanvas.stageId < 5 && GameCanvas.gameMode == 0) || (GameCanvas.levelId < 6 && GameCanvas.gameMode == 1) || GameCanvas.gameMode == 3 || (GameCanvas.gameMode == 2 && GameCanvas.subStage % 4 == 0)) {
                    // itemAnim is filled only once. Whatever theme loads it first is returned for
                    // id 20 in every theme until clearCache resets it.
                    if (itemAnim == null) {
                        itemAnim = loadAnimation("/map/box.anu");
                    }
                    return itemAnim;

                } else if ((GameCanvas.stageId > 4 && GameCanvas.stageId < 9 && GameCanvas.gameMode == 0) || (GameCanvas.levelId > 10 && GameCanvas.levelId < 16 && GameCanvas.gameMode == 1) || (GameCanvas.gameMode == 2 && GameCanvas.subStage % 4 == 1)) {
                    if (itemAnim == null) {
                        itemAnim = loadAnimation("/map/bottle.anu");
                    }
                    return itemAnim;

                } else if ((GameCanvas.levelId > 5 && GameCanvas.levelId < 11 && GameCanvas.gameMode == 1) || (GameCanvas.stageId > 8 && GameCanvas.stageId < 13 && GameCanvas.gameMode == 0) || (GameCanvas.gameMode == 2 && GameCanvas.subStage % 4 == 2)) {
                    if (itemAnim == null) {
                        itemAnim = loadAnimation("/map/fruit.anu");
                    }
                    return itemAnim;
                } else if ((GameCanvas.levelId > 15 && GameCanvas.levelId < 21 && GameCanvas.gameMode == 1) || (GameCanvas.stageId > 12 && GameCanvas.stageId < 17 && GameCanvas.gameMode == 0) || (GameCanvas.gameMode == 2 && GameCanvas.subStage % 4 == 3)) {
                    if (itemAnim == null) {
                        itemAnim = loadAnimation("/map/wine.anu");
                    }
                    return itemAnim;
                }
            }
            // When id 20 matches no theme, control continues here. Since 20 equals none of these
            // ids, the method ends with null.
            if (id == 80) {
                // Each effect id has its own field, loaded on the first request and reused until
                // clearCache. bombAnim and pickItemAnim are not reset by clearCache, so they
                // survive it.
                if (bombAnim == null) {
                    bombAnim = loadAnimation("/item/bomb.anu");
                }
                return bombAnim;
            } else if (id == 81) {
                if (fireEastAnim == null) {
                    fireEastAnim = loadAnimation("/item/fireEast.anu");
                }
                return fireEastAnim;
            } else if (id == 82) {
                if (fireSouthAnim == null) {
                    fireSouthAnim = loadAnimation("/item/fireSouth.anu");
                }
                return fireSouthAnim;
            } else if (id == 83) {
                if (fireWestAnim == null) {
                    fireWestAnim = loadAnimation("/item/fireWest.anu");
                }
                return fireWestAnim;
            } else if (id == 84) {
                if (fireNorthAnim == null) {
                    fireNorthAnim = loadAnimation("/item/fireNorth.anu");
                }
                return fireNorthAnim;
            } else if (id == 100) {
                if (pickItemAnim == null) {
                    pickItemAnim = loadAnimation("/item/pickItem.anu");
                }
                return pickItemAnim;
            }
        } else if (type == 1) {
            // Ids 30, 31 and 32 all share enemyAnim. The id requested first after clearCache
            // decides the sheet, and the other two ids then return it unchanged.
            if (id == 30) {
                if (enemyAnim == null) {
                    // Groups use integer division. In mode 1, levels 1 to 5 give (levelId-1)/5 =
                    // 0; for example, levelId 7 gives 6/5 = 1, which selects enemyId. In mode 0,
                    // stages 1 to 4 give group 0, and stageId 6 gives 5/4 = 1, which selects
                    // enemyFd in the branch below. Mode 2 uses subStage 8, 9 and 10 directly.
                    if (((GameCanvas.levelId - 1) / 5 == 0 && GameCanvas.gameMode == 1) || ((GameCanvas.stageId - 1) / 4 == 0 && GameCanvas.gameMode == 0) || (GameCanvas.subStage == 8 && GameCanvas.gameMode == 2)) {
                        enemyAnim = loadAnimation("/enemy/enemyCd.anu");
                    } else if (((GameCanvas.levelId - 1) / 5 == 1 && GameCanvas.gameMode == 1) || ((GameCanvas.stageId - 1) / 4 == 2 && GameCanvas.gameMode == 0) || (GameCanvas.subStage == 9 && GameCanvas.gameMode == 2)) {
                        enemyAnim = loadAnimation("/enemy/enemyId.anu");
                    } else if (((GameCanvas.levelId - 1) / 5 == 2 && GameCanvas.gameMode == 1) || ((GameCanvas.stageId - 1) / 4 == 1 && GameCanvas.gameMode == 0) || (GameCanvas.subStage == 10 && GameCanvas.gameMode == 2)) {
                        enemyAnim = loadAnimation("/enemy/enemyFd.anu");
                    } else {
                        enemyAnim = loadAnimation("/enemy/enemy.anu");
                    }
                }
                return enemyAnim;
            } else if (id == 31) {
                if (enemyAnim == null) {
                    if (((GameCanvas.levelId - 1) / 5 == 0 && GameCanvas.gameMode == 1) || ((GameCanvas.stageId - 1) / 4 == 0 && GameCanvas.gameMode == 0) || (GameCanvas.subStage == 8 && GameCanvas.gameMode == 2)) {
                        enemyAnim = loadAnimation("/enemy/enemyCd.anu");
                    } else if (((GameCanvas.levelId - 1) / 5 == 1 && GameCanvas.gameMode == 1) || ((GameCanvas.stageId - 1) / 4 == 2 && GameCanvas.gameMode == 0) || (GameCanvas.subStage == 9 && GameCanvas.gameMode == 2)) {
                        enemyAnim = loadAnimation("/enemy/enemyId.anu");
                    } else if (((GameCanvas.levelId - 1) / 5 == 2 && GameCanvas.gameMode == 1) || ((GameCanvas.stageId - 1) / 4 == 1 && GameCanvas.gameMode == 0) || (GameCanvas.subStage == 10 && GameCanvas.gameMode == 2)) {
                        enemyAnim = loadAnimation("/enemy/enemyFd.anu");
                    } else {
                        enemyAnim = loadAnimation("/enemy/enemy.anu");
                    }
                }
                return enemyAnim;
            } else if (id == 32) {
                if (enemyAnim == null) {
                    // Unlike ids 30 and 31, id 32 has no mode 2 subStage tests. So in mode 2 it
                    // always loads "/enemy/enemy.anu" when it is the id that fills the shared
                    // field first.
                    if (((GameCanvas.levelId - 1) / 5 == 0 && GameCanvas.gameMode == 1) || ((GameCanvas.stageId - 1) / 4 == 0 && GameCanvas.gameMode == 0)) {
                        enemyAnim = loadAnimation("/enemy/enemyCd.anu");
                    } else if (((GameCanvas.levelId - 1) / 5 == 1 && GameCanvas.gameMode == 1) || ((GameCanvas.stageId - 1) / 4 == 2 && GameCanvas.gameMode == 0)) {
                        enemyAnim = loadAnimation("/enemy/enemyId.anu");
                    } else if (((GameCanvas.levelId - 1) / 5 == 2 && GameCanvas.gameMode == 1) || ((GameCanvas.stageId - 1) / 4 == 1 && GameCanvas.gameMode == 0)) {
                        enemyAnim = loadAnimation("/enemy/enemyFd.anu");
                    } else {
                        enemyAnim = loadAnimation("/enemy/enemy.anu");
                    }
                }
                return enemyAnim;
            }
        } else if (type == 3) {
            // Type 3 uses the same four theme conditions as item id 20. The id is zero-based, and
            // the piece number in the key is id + 1.
            if ((GameCanvas.stageId < 5 && GameCanvas.gameMode == 0) || (GameCanvas.levelId < 6 && GameCanvas.gameMode == 1) || GameCanvas.gameMode == 3 || (GameCanvas.subStage % 4 == 0 && GameCanvas.gameMode == 2)) {
                // Slots are indexed by id alone, not by theme. The theme that fills a slot first
                // is returned for that id until clearCache empties mapAnims.
                if (mapAnims[id] == null) {
                    // For example, id 5 under theme 1 loads "/map/1_6.anu", a piece whose frames 1
                    // to 11 share the tile cache.
                    mapAnims[id] = loadAnimation("/map/1_" + (id + 1) + ".anu");
                }
                return mapAnims[id];

            } else if ((GameCanvas.stageId > 4 && GameCanvas.stageId < 9 && GameCanvas.gameMode == 0) || (GameCanvas.levelId > 10 && GameCanvas.levelId < 16 && GameCanvas.gameMode == 1) || (GameCanvas.subStage % 4 == 1 && GameCanvas.gameMode == 2)) {
                if (mapAnims[id] == null) {
                    // Theme 2 applies to mode 0 stages 5 to 8, mode 1 levels 11 to 15, and mode 2
                    // when subStage % 4 is 1.
                    mapAnims[id] = loadAnimation("/map/2_" + (id + 1) + ".anu");
                }
                return mapAnims[id];

            } else if ((GameCanvas.levelId > 5 && GameCanvas.levelId < 11 && GameCanvas.gameMode == 1) || (GameCanvas.stageId > 8 && GameCanvas.stageId < 13 && GameCanvas.gameMode == 0) || (GameCanvas.subStage % 4 == 2 && GameCanvas.gameMode == 2)) {
                if (mapAnims[id] == null) {
                    // Theme 3 applies to mode 1 levels 6 to 10, mode 0 stages 9 to 12, and mode 2
                    // when subStage % 4 is 2.
                    mapAnims[id] = loadAnimation("/map/3_" + (id + 1) + ".anu");
                }
                return mapAnims[id];
            } else if ((GameCanvas.levelId > 15 && GameCanvas.levelId < 21 && GameCanvas.gameMode == 1) || (GameCanvas.stageId > 12 && GameCanvas.stageId < 17 && GameCanvas.gameMode == 0) || (GameCanvas.subStage % 4 == 3 && GameCanvas.gameMode == 2)) {
                if (mapAnims[id] == null) {
                    // Theme 4 applies to mode 1 levels 16 to 20, mode 0 stages 13 to 16, and mode
                    // 2 when subStage % 4 is 3.
                    mapAnims[id] = loadAnimation("/map/4_" + (id + 1) + ".anu");
                }
                return mapAnims[id];
            }
        }

        // Reached for a type outside 0 to 3, an unmatched id, or progress outside every theme
        // range, such as mode 0 with stageId 17 or mode 1 with levelId 21.
        return null;
    }

    /**
     * Fifty slots, which clearCache sets back to null along with the other caches.
     */
    public SpriteSheet[] cachedAnims = new SpriteSheet[50];

    /**
     * Shared by enemy ids 30, 31 and 32. It holds one enemy sheet at a time.
     */
    public SpriteSheet enemyAnim;
    public SpriteSheet bossAnim;
    public SpriteSheet spareAnim;
    /**
     * One item sheet for the current theme, fixed after its first load until clearCache.
     */
    public SpriteSheet itemAnim;
    public SpriteSheet bombAnim;
    public SpriteSheet fireEastAnim;
    public SpriteSheet fireSouthAnim;
    public SpriteSheet fireWestAnim;
    public SpriteSheet fireNorthAnim;
    public SpriteSheet pickItemAnim;
    /**
     * Indexed by the type-3 id. Ids 0 to 49 fit; a larger id throws ArrayIndexOutOfBoundsException
     * in getAnimation.
     */
    public SpriteSheet[] mapAnims = new SpriteSheet[50];
    /**
     * Drops the cached sheets so the next getAnimation call loads them again for the current mode
     * and stage; this is needed because enemyAnim, itemAnim and mapAnims ignore theme once filled.
     * The Image fields used by loadImage are not touched.
     */
    public void clearCache() {
        for (int i = 0; i < cachedAnims.length; i++) {
            cachedAnims[i] = null;
        }

        // Resetting these fields lets the shared enemy, item and fire caches follow the new stage
        // on their next request.
        enemyAnim = null;
        bossAnim = null;
        spareAnim = null;
        fireEastAnim = null;
        fireSouthAnim = null;
        fireWestAnim = null;
        fireNorthAnim = null;
        itemAnim = null;

        // Emptying every map slot is what lets a new theme load its own pieces, since the slots
        // are keyed by piece id alone.
        for (int i = 0; i < mapAnims.length; i++) {
            mapAnims[i] = null;
        }

        // Asks the JVM to reclaim the sheets just released. This is only a request, so memory is
        // not guaranteed to be freed at once.
        System.gc();
    }
}
