public class CenteredPosition {
    public int offsetX;
    public int offsetY;
    private GameCanvas canvas;

    /**
     * 构造函数，计算176x204区域在屏幕上居中时的左上角坐标
     * @param gameCanvas 游戏画布对象
     */
    public CenteredPosition(GameCanvas gameCanvas) {
        canvas = gameCanvas;
        offsetX = (GameCanvas.screenWidth - 176) / 2;
        offsetY = (GameCanvas.screenHeight - 204) / 2;
    }
}
