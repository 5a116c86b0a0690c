import javax.microedition.lcdui.Graphics;

/**
 * 游戏文字提示信息的翻页工具类
 * Paging tool class for game text messages
 */
public class TextPager {
    //静态绘图对象
    public static Graphics graphics;
	
	/**
	 * 构造函数
	 * @param g 绘图对象
	 */
	public TextPager(Graphics g) {
		graphics = g;
		
		GameAssets.loadLogos(true);
	}
	
    /**
     * 绘制在指定区域内的某一页文字
     * @param text 数据源
     * @param x 绘制区域左上角X坐标
     * @param y 绘制区域左上角Y坐标
     * @param width 绘制区域宽度
     * @param height 绘制区域高度
     * @param pageIndex 绘制数据源页码索引（首页为第0页）
     * @param g 绘图环境对象
     * @param fontType 绘制文字的字体类型
     * @return 页码超出文字范围时返回false
     */
    public boolean drawWrappedText(String text, int x, int y, int width, int height, int pageIndex, Graphics g, int fontType) {
        // 初始化
        boolean isLastPage = true;
        int baseChar = 12;
        int lineHeight = 16;
        int maxRows = height / lineHeight;
        int maxChars = width / baseChar;
        String[] strCache = new String[maxRows];
        if ((pageIndex + 1) * maxChars * maxRows - text.length() >= maxChars * maxRows) { //获取文字数据源偏移量错误
            isLastPage = false;
        } else {
            for (int currentRow = 0; currentRow < maxRows; currentRow++) {
                if (currentRow * maxChars + maxChars + pageIndex * maxRows * maxChars >= text.length()) {
                    strCache[currentRow] = text.substring(currentRow * maxChars + pageIndex * maxRows * maxChars, text.length());
                    GameCanvas.textRenderer.drawText(strCache[currentRow], x, y + currentRow * lineHeight, fontType, g);
                    break;
                }
                strCache[currentRow] = text.substring(currentRow * maxChars + pageIndex * maxRows * maxChars, currentRow * maxChars + maxChars + pageIndex * maxRows * maxChars);
                GameCanvas.textRenderer.drawText(strCache[currentRow], x, y + currentRow * lineHeight, fontType, g);
            }
        }
        return isLastPage;
    }
}
