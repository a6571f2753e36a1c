package signal.audio.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import org.junit.Test;

public class EffectScreenTest extends AppTestBase {
    private void tapEffect(int y) {
        phone.tap(1130, y);
        // Three frames so the indicators are redrawn before their pixels are read.
        phone.frames(3);
    }

    /** The indicators of "3D Audio" (lower) and "Audio Widening" (upper). */
    private void assertIndicators(boolean threeD, boolean widening) {
        assertEquals(threeD, EffectMenu.threeDAudioOn);
        assertEquals(widening, EffectMenu.audioWideningOn);
        assertTrue(threeD ? green(1032, 630) : red(1032, 630));
        assertTrue(widening ? green(1032, 558) : red(1032, 558));
    }

    @Test
    public void effectButtonsAreExclusive() throws Exception {
        startAndSettle();
        assertIndicators(false, false);
        tapEffect(636);
        assertIndicators(true, false);
        tapEffect(564);
        assertIndicators(false, true);
        tapEffect(636);
        assertIndicators(true, false);
        tapEffect(636);
        assertIndicators(false, false);
    }

    /** Degrees the source turned from the given angle, in -180..180. */
    private static float turned(float from) {
        // Java's % keeps the dividend's sign, hence + 540 before the second %. From 350 to 10:
        // -340 % 360 = -340, +540 = 200, % 360 = 200, -180 gives 20.
        return ((DemoRenderer.startAngle - from) % 360 + 540) % 360 - 180;
    }

    private float angleAfterFrames(int n) {
        phone.frames(n);
        return DemoRenderer.startAngle;
    }

    @Test
    public void arrowsSweepTheSourceWhilePlaying() throws Exception {
        wav("tone.wav", 1, 16, 30, 440, 440, 0.3);
        startAndSettle();
        phone.tap(1190, 120);
        waitFor("playing", () -> PlayerDial.playState == 1);
        // Up turns the source one way by itself, Down (which deselects Up) the other way.
        phone.tap(935, 625);
        phone.frames(3);
        assertTrue(near(916, 640, 0x32dcff));
        float up = DemoRenderer.startAngle;
        // Up turns the angle down, Down turns it up.
        waitFor("the source to sweep", () -> turned(up) < -10);
        phone.tap(876, 680);
        phone.frames(3);
        // Up's arrow goes back to grey while Down's is highlighted.
        assertTrue(near(916, 640, 0x7f7f7f) && near(880, 672, 0x32dcff));
        float down = DemoRenderer.startAngle;
        waitFor("the source to sweep back", () -> turned(down) > 10);

        // A second tap deselects: the source stays put.
        phone.tap(876, 680);
        phone.frames(3);
        assertTrue(near(880, 672, 0x7f7f7f));
        float still = angleAfterFrames(3);
        // Zero tolerance: a deselected wheel leaves the angle exactly as it was.
        assertEquals(still, angleAfterFrames(20), 0f);

        // Audio Widening locks the wheel: it is not drawn and a tap selects nothing.
        phone.tap(1130, 564);
        phone.tap(935, 625);
        phone.frames(3);
        // The wheel is not drawn while Audio Widening is on.
        assertEquals(Color.BLACK, pixel(916, 640));
        float locked = angleAfterFrames(3);
        assertEquals(locked, angleAfterFrames(20), 0f);
        // Playback goes on through all of this.
        assertEquals(1, PlayerDial.playState);
    }
}
