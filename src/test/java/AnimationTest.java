import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class AnimationTest {

    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.menu();
    }

    private static Image blackScreen() {
        Image screen = Image.createImage(240, 320);
        screen.getGraphics().setColor(0);
        screen.getGraphics().fillRect(0, 0, 240, 320);
        return screen;
    }

    private static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    @Test
    public void anAnimationPlaysToItsEndAndThenLoops() {
        SpriteSheet sheet = GameCanvas.spriteStore.loadSprite("/ui/gameReady.anu");
        AnimSprite sprite = new AnimSprite(sheet, 10, 20);
        assertEquals(30, sprite.getAnimLength());
        Image screen = blackScreen();
        Graphics g = screen.getGraphics();
        int frames = 0;
        do {
            sprite.draw(g);
            frames++;
        } while (!sprite.isFinished() && frames < 100);
        assertEquals(30, frames);
        assertNotEquals(0, pixel(screen, 10, 20));
        assertEquals(0, pixel(screen, 9, 20));
        sprite.draw(g);
        assertFalse(sprite.isFinished());
    }

    @Test
    public void settingAnAnimationStartsItAgain() {
        AnimSprite sprite = new AnimSprite(GameCanvas.spriteStore.loadSprite("/ui/uiScore.anu"), 0, 0);
        sprite.setAnim(1);
        assertEquals(1, sprite.getFrame());
        Graphics g = Image.createImage(240, 320).getGraphics();
        for (int i = 0; i < 11; i++) {
            sprite.draw(g);
        }
        assertFalse(sprite.isFinished());
        sprite.draw(g);
        assertTrue(sprite.isFinished());
    }

    @Test
    public void aNumberIsCutDigitByDigitOutOfAStrip() {
        Image strip = Image.createImage(100, 10);
        Graphics s = strip.getGraphics();
        for (int digit = 0; digit < 10; digit++) {
            s.setColor(0x100000 * (digit + 1));
            s.fillRect(digit * 10, 0, 10, 10);
        }
        Image screen = Image.createImage(240, 320);
        RandomUtil.drawNumber(screen.getGraphics(), Image.createImage(strip), 305, 100, 50, 12);
        assertEquals(0x400000, pixel(screen, 100 - 24 + 5, 55));
        assertEquals(0x100000, pixel(screen, 100 - 12 + 5, 55));
        assertEquals(0x600000, pixel(screen, 100 + 5, 55));
        RandomUtil.drawNumberLeft(screen.getGraphics(), Image.createImage(strip), 47, 10, 100, 12);
        assertEquals(0x500000, pixel(screen, 15, 105));
        assertEquals(0x800000, pixel(screen, 27, 105));
    }

    @Test
    public void wrappedTextIsPagedThroughTheFont() {
        Image screen = blackScreen();
        Graphics g = screen.getGraphics();
        String text = "泡泡Ｑ堂泡泡Ｑ堂泡泡泡泡Ｑ堂泡泡Ｑ堂泡泡泡泡Ｑ堂泡泡Ｑ堂泡泡";
        assertTrue(GameCanvas.dialogRenderer.drawWrappedText(text, 0, 0, 120, 32, 1, g, 0xffffff));
        assertEquals(0xffffff, pixel(screen, 1, 1));
        assertEquals(0, pixel(screen, 1, 17));
        assertFalse(GameCanvas.dialogRenderer.drawWrappedText(text, 0, 0, 120, 32, 2, g, 0xffffff));
    }
}
