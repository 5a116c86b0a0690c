import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

    @Test
    public void startsThroughTheLogosToTheMusicPromptAndTheMenu() throws Exception {
        GameCanvas canvas = Phone.start();
        Phone.await(() -> canvas.screenState == 1);
        Phone.await(() -> canvas.screenState == 2);
        assertTrue(GameAssets.logoFirst != null);
        Phone.press(Phone.LEFT_SOFT);
        Phone.await(() -> canvas.screenState == 5);
        assertTrue(canvas.isPlaying);
        assertEquals(null, GameAssets.logoFirst);
        assertTrue(GameAssets.menuBigImages[0] != null);
    }
}
