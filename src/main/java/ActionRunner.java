// Carries out the canvas's pending command, then clears the pending flag
class ActionRunner implements Runnable {
    
    /**
     * Canvas whose pending command picks the branch in run, and whose task flag is cleared when
     * run ends.
     */
    private final GameCanvas canvas;

    ActionRunner(GameCanvas canvas) {
        this.canvas = canvas;
    }

    public void run() {
        // Each branch reads the command again through GameCanvas.getPendingCmd instead of a cached
        // copy. Command 1, and any value with no branch, does no work but still reaches the flag
        // reset at the end.
        if (GameCanvas.getPendingCmd(canvas) == 0) {
            canvas.initGame();
        } else if (GameCanvas.getPendingCmd(canvas) == 3) {
            // Command 3 unloads the choose, PK, gaming and end screens before it loads the menu.
            GameAssets.loadChooseScreen(false);
            GameAssets.loadPkScreen(false);
            GameAssets.loadGamingScreen(false);
            GameAssets.loadGameEnd(false);
            GameAssets.loadMenu(true);
        } else if (GameCanvas.getPendingCmd(canvas) == 2
                || GameCanvas.getPendingCmd(canvas) == 4) {
            // Commands 2 and 4 remove the sprites and unload the menu, choose, PK and end screens.
            // They then build sprites for the current gameMode, clear the sprite layer and set
            // startRequested. Only after that does the gaming screen load and the layer get
            // prepared.
            canvas.clearSprites();
            GameAssets.loadMenu(false);
            GameAssets.loadChooseScreen(false);
            GameAssets.loadPkScreen(false);
            GameAssets.loadGameEnd(false);
            canvas.initSprites(GameCanvas.gameMode);
            GameCanvas.spriteLayer.clear();
            GameCanvas.gameState.startRequested = true;
            GameAssets.loadGamingScreen(true);
            GameCanvas.spriteLayer.prepare();
        } else if (GameCanvas.getPendingCmd(canvas) == 6) {
            GameAssets.loadGameEnd(false);
            GameAssets.loadChooseScreen(true);
        } else if (GameCanvas.getPendingCmd(canvas) == 1) {
            ;
        } else if (GameCanvas.getPendingCmd(canvas) == 8 || GameCanvas.getPendingCmd(canvas) == 9) {
            GameAssets.loadMenu(false);
            GameAssets.loadChooseScreen(true);
        } else if (GameCanvas.getPendingCmd(canvas) == 10) {
            GameAssets.loadMenu(false);
            GameAssets.loadPkScreen(true);
        } else if (GameCanvas.getPendingCmd(canvas) == 11) {
            GameCanvas.spriteLayer.clear();
            GameAssets.loadGamingScreen(false);
            GameAssets.loadGameEnd(false);
            GameAssets.loadPkScreen(true);
        } else if (GameCanvas.getPendingCmd(canvas) == 5) {
            GameCanvas.spriteLayer.clear();
            GameAssets.loadGamingScreen(false);
            GameAssets.loadGameEnd(false);
            GameAssets.loadMenu(true);
        } else if (GameCanvas.getPendingCmd(canvas) == 12) {
            // Commands 12, 13 and 15 only forward a request to gameCentre. Command 14 submits
            // sessionScore together with GameAssets.flags and currentFriend.
            GameCanvas.gameCentre.sendRequest(10, 0);
        } else if (GameCanvas.getPendingCmd(canvas) == 13) {
            GameCanvas.gameCentre.sendRequest(12, 1);
        } else if (GameCanvas.getPendingCmd(canvas) == 14) {
            GameCanvas.gameCentre.submit(GameCanvas.gameState.sessionScore, "POPO", GameAssets.flags, "", GameCanvas.currentFriend);
        } else if (GameCanvas.getPendingCmd(canvas) == 15) {
            GameCanvas.gameCentre.sendRequest(11, 0);
        }

        // The flag is cleared only after the chosen branch has finished, on every path, including
        // values that match no branch.
        GameCanvas.setTaskPending(canvas, false);
    }
}
