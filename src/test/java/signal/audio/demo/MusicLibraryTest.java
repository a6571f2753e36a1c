package signal.audio.demo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import org.junit.Test;

public class MusicLibraryTest extends AppTestBase {
    private boolean libraryShown() {
        // The panel's dark blue frame left of the rows.
        int p = pixel(370, 400);
        // Exact match on the frame colour 16, 78, 100.
        return Color.red(p) == 16 && Color.green(p) == 78 && Color.blue(p) == 100;
    }

    @Test
    public void libraryListsMusicPlaysARowAndCloses() throws Exception {
        wav("one.wav", 2, 16, 1.0, 440, 440, 0.1);
        wav("two.wav", 2, 16, 3.0, 440, 440, 0.5);
        start();
        phone.tap(1185, 400);
        assertFalse(DemoRenderer.screen3D);
        assertTrue(libraryShown());
        // Exactly the two files, in this order, so the second row is two.wav.
        assertArrayEquals(new String[] {"one.wav", "two.wav"}, PlaylistPainter.trackTitles);
        // The second row plays the louder track and names it on the title line.
        phone.tap(600, 181);
        assertEquals(1, PlayerDial.trackIndex);
        assertEquals(1, PlayerDial.playState);
        waitFor("sound", () -> phone.played().length > 8192);
        int peak = peak(channel(0, 0));
        // two.wav's mix peaks near 2 * 16384 * 0.34, about 11141. one.wav at 0.1 would stay near
        // 2228.
        assertTrue("peak " + peak, peak > 10000);
        waitFor("the title", () -> PlaybackTest.titleShows(phone.frame(), "two.wav"));
        // Cancel goes back to the 3D screen, and so does a tap outside the panel.
        phone.tap(765, 702);
        assertTrue(DemoRenderer.screen3D);
        phone.frames(2);
        // Two frames let the closed library disappear from the drawing.
        assertFalse(libraryShown());
        phone.tap(1185, 400);
        assertTrue(libraryShown());
        phone.tap(250, 600);
        assertTrue(DemoRenderer.screen3D);
        phone.frames(2);
        assertFalse(libraryShown());
    }

    @Test
    public void scrollbarDragScrollsALongList() throws Exception {
        for (int i = 0; i < 12; i++) {
            wav(String.format("t%02d.wav", i), 2, 16, 0.2, 440, 440, 0.3);
        }
        start();
        phone.tap(1185, 400);
        // Dragging the thumb to the bottom scrolls by the two tracks below the ten rows shown.
        phone.drag(938, 180, 938, 580);
        phone.tap(600, 181);
        assertEquals(3, PlayerDial.trackIndex);
        waitFor("the title", () -> PlaybackTest.titleShows(phone.frame(), "t03.wav"));
    }
}
