import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMIDlet extends MIDlet { //游戏midlet
	
    public Display display = Display.getDisplay(this);
    private GameCanvas gameView = new GameCanvas(this);

    /**
     * 应用启动方法
     */
    public void startApp() {
        display.setCurrent(gameView);
    }

    /**
     * 应用暂停方法
     */
    public void pauseApp() {
        if (Display.getDisplay(this).getCurrent() == gameView) {
            gameView.hideNotify();
        }
    }

    /**
     * 应用销毁方法
     * @param unconditional 是否无条件销毁
     */
    public void destroyApp(boolean unconditional) {
    }
    
    /**
     * 退出应用
     */
    public void exit(){
    	destroyApp(true);
    	notifyDestroyed();
    }
}
