/*
 * Drives the VBS control screen by taps and checks each switch twice: by the static flag in
 * ControlPanelPainter and by the lamp colour at a fixed pixel. Low, Medium and High act as one
 * choice, Medium being the one set at start. ASTR and EXP exclude each other and answer only after
 * the options panel is opened, while HPF starts on and toggles.
 */
package signal.audio.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VbsScreenTest extends AppTestBase {
    /**
     * Three frames after each tap give the renderer time to take the press and release and repaint
     * the lamps before any pixel is read.
     */
    private void tapVbs(int x, int y) {
        phone.tap(x, y);
        phone.frames(3);
    }

    /** The bars of Low, Medium and High. */
    private void assertLevel(boolean low, boolean medium, boolean high) {
        // Each level flag has to agree with the colour of its bar: green when chosen, red
        // otherwise.
        assertEquals(low, ControlPanelPainter.lowOn);
        assertEquals(medium, ControlPanelPainter.mediumOn);
        assertEquals(high, ControlPanelPainter.highOn);
        assertTrue(low ? green(370, 418) : red(370, 418));
        assertTrue(medium ? green(650, 418) : red(650, 418));
        assertTrue(high ? green(930, 418) : red(930, 418));
    }

    /** ASTR and EXP of the NLD mode block: exactly one lamp is lit. */
    private void assertNld(boolean astr) {
        assertEquals(astr, ControlPanelPainter.astrOn);
        assertEquals(!astr, ControlPanelPainter.expOn);
        // The ASTR lamp sits above the EXP lamp, 70 px apart on the same column.
        assertEquals(astr, green(1000, 620));
        assertEquals(!astr, green(1000, 690));
    }

    @Test
    public void vbsControlsSwitchAndShow() throws Exception {
        startAndSettle();
        // The menu tap followed by (250, 310) leads to the VBS screen, as the next assertion
        // confirms.
        phone.tap(100, 400);
        phone.tap(250, 310);
        phone.frames(3);
        assertTrue(DemoRenderer.screenVbs);

        tapVbs(650, 226);
        assertTrue(ControlPanelPainter.vbsOn && green(548, 226));
        tapVbs(650, 226);
        assertFalse(ControlPanelPainter.vbsOn);
        assertTrue(red(548, 226));

        // Medium is the level in force before any level button is pressed.
        assertLevel(false, true, false);
        tapVbs(365, 396);
        assertLevel(true, false, false);
        tapVbs(925, 396);
        assertLevel(false, false, true);
        tapVbs(645, 396);
        assertLevel(false, true, false);

        // ASTR, EXP and HPF only answer once Show Options has opened their panel.
        tapVbs(1080, 615);
        assertFalse(ControlPanelPainter.astrOn);
        // Reopen the menu, then press Show Options to open the panel.
        phone.tap(100, 400);
        phone.tap(300, 403);
        phone.frames(3);
        // With the panel open, EXP is the lit lamp at first.
        assertNld(false);
        tapVbs(1080, 615);
        assertNld(true);
        tapVbs(1080, 690);
        assertNld(false);

        // HPF is on from the start, with its lamp green.
        assertTrue(ControlPanelPainter.hpfOn && green(810, 715));
        tapVbs(800, 690);
        assertFalse(ControlPanelPainter.hpfOn);
        assertTrue(red(810, 715));
        tapVbs(800, 690);
        assertTrue(ControlPanelPainter.hpfOn && green(810, 715));
    }
}
