package signal.audio.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.PixelFormat;

import org.junit.Test;

public class StartTest extends AppTestBase {
    @Test
    public void mainOpensThe3dScreen() throws Exception {
        start();
        // Five frames give start-up time to draw everything before any pixels are sampled.
        phone.frames(5);
        assertTrue(DemoRenderer.screen3D);
        // The head seen from above in the dial's centre, and the Facebook logo bottom left.
        assertTrue(near(650, 400, 0xd9a066));
        assertTrue(near(100, 620, 0x3b5998));
        // The Menu and Music Library rings, the effect buttons and the player dial are drawn.
        assertTrue(Color.blue(pixel(60, 340)) > 150);
        assertTrue(Color.blue(pixel(1145, 340)) > 150);
        assertTrue(Color.blue(pixel(1100, 635)) > 40);
        assertTrue(Color.red(pixel(1190, 120)) > 200 && Color.red(pixel(1102, 204)) < 100);
        assertEquals(Color.BLACK, pixel(650, 250));

        // The surface changes again (its size or format): the screen is laid out anew.
        phone.panel.surfaceChanged(phone.screen, PixelFormat.RGBA_8888, Phone.WIDTH, Phone.HEIGHT);
        // Wait for fresh frames, so the check sees the new layout and not the bitmap left from
        // before.
        phone.frames(5);
        assertTrue(near(650, 400, 0xd9a066));
    }
}
