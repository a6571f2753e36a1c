package signal.audio.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;

public class MenuTest extends AppTestBase {
    private static final int TOP_HEAD = 0xd9a066;
    private static final int SIDE_HEAD = 0x6abe30;

    /** Opens the radial menu with the Menu button and taps one of its items. */
    private void menuItem(int x, int y) {
        phone.tap(100, 400);
        // The open menu clears both screen flags.
        assertFalse(DemoRenderer.screen3D || DemoRenderer.screenVbs);
        phone.tap(x, y);
        phone.frames(5);
    }

    private static boolean sameRow(Bitmap a, Bitmap b, int top) {
        // A 30-pixel-high band over x 255..389, compared pixel for pixel.
        for (int y = top; y < top + 30; y++) {
            for (int x = 255; x < 390; x++) {
                if (a.getPixel(x, y) != b.getPixel(x, y)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Test
    public void eachMenuItemDoesItsJob() throws Exception {
        startAndSettle();
        phone.tap(100, 400);
        Bitmap before = phone.frame();
        // "Does Nothing" only changes its own label.
        phone.tap(300, 355);
        phone.frames(5);
        assertTrue(DemoRenderer.screen3D && DemoRenderer.glowEnabled);
        assertEquals(0, DemoRenderer.mode);
        assertFalse(DemoRenderer.useElevation || ControlPanelPainter.extraPanelOpen);
        phone.tap(100, 400);
        Bitmap after = phone.frame();
        // Only the first item's row (y 340) changed. The rows below are unchanged.
        assertFalse(sameRow(before, after, 340));
        assertTrue(sameRow(before, after, 390));
        assertTrue(sameRow(before, after, 435));
        phone.tap(220, 492); // Exit Menu
        phone.frames(5);
        assertTrue(DemoRenderer.screen3D);
        assertTrue(near(650, 400, TOP_HEAD));

        // Use Elevation shows the head from the side (the filter bank's elevation tables), Use
        // Azimuth from above again.
        menuItem(300, 403);
        assertTrue(DemoRenderer.useElevation && DemoRenderer.screen3D);
        assertTrue(near(650, 400, SIDE_HEAD));
        menuItem(300, 403);
        assertFalse(DemoRenderer.useElevation);
        assertTrue(near(650, 400, TOP_HEAD));

        // Credits: a tap inside stays, a tap outside closes.
        menuItem(300, 450);
        assertTrue(near(275, 400, 0x32b2ee));
        phone.tap(640, 400);
        assertFalse(DemoRenderer.screen3D);
        // Taps outside the credits close them and bring the 3D screen back.
        phone.tap(1150, 700);
        phone.frames(5);
        assertTrue(DemoRenderer.screen3D);
        assertEquals(Color.BLACK, pixel(275, 400));

        // The mode switch, then Show / Hide Options in VBS mode.
        menuItem(250, 310);
        assertEquals(1, DemoRenderer.mode);
        assertTrue(DemoRenderer.screenVbs);
        assertTrue(red(548, 226));
        // In VBS mode the options panel is hidden until Show Options is tapped.
        assertEquals(Color.BLACK, pixel(1000, 690));
        menuItem(300, 403);
        assertTrue(ControlPanelPainter.extraPanelOpen && DemoRenderer.screenVbs);
        assertTrue(near(1000, 620, Color.BLACK) && green(1000, 690) && green(810, 715));
        menuItem(300, 403);
        assertFalse(ControlPanelPainter.extraPanelOpen);
        assertEquals(Color.BLACK, pixel(1000, 690));
        assertEquals(Color.BLACK, pixel(810, 715));
    }
}
