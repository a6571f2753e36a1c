package signal.audio.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import org.junit.Test;

public class SideMenuTest extends AppTestBase {
    @Test
    public void edgeTapSlidesTheMenuAndItsLabelSwitchesMode() throws Exception {
        // Tapped at once, while the opening redraw still counts down.
        start();
        // A tap at the left edge opens the menu. It comes before any frames are awaited, so the
        // touch arrives while start-up is still drawing.
        phone.tap(13, 110);
        waitFor("the menu to open", () -> !SideMenu.animating);
        // Two more frames, so the last step of the slide is on screen before any pixels are read.
        phone.frames(2);
        // Eight steps of 25: the bracket stands at x 200..220 with the shaded label box before it.
        assertTrue(near(214, 125, 0xbebec8));
        assertTrue(near(150, 125, 0x3a403a));
        assertEquals(Color.BLACK, pixel(232, 110));

        // The label toggles the screen: mode 1 shows VBS, and a second tap gives mode 0 and the 3D
        // screen.
        phone.tap(100, 112);
        assertEquals(1, DemoRenderer.mode);
        assertTrue(DemoRenderer.screenVbs && !DemoRenderer.screen3D);
        phone.frames(3);
        assertTrue(red(548, 226));
        phone.tap(100, 112);
        assertEquals(0, DemoRenderer.mode);
        assertTrue(DemoRenderer.screen3D && !DemoRenderer.screenVbs);
        phone.frames(10);
        assertTrue(near(650, 400, 0xd9a066));

        // A tap on the bracket at its open position closes the menu.
        phone.tap(213, 110);
        waitFor("the menu to close", () -> !SideMenu.animating);
        phone.frames(2);
        assertEquals(Color.BLACK, pixel(150, 125));
        assertEquals(Color.BLACK, pixel(214, 125));
        // The label is not tappable while the menu is hidden.
        phone.tap(100, 112);
        assertEquals(0, DemoRenderer.mode);
        assertFalse(DemoRenderer.screenVbs);
    }
}
