package signal.audio.demo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;

public class EffectAudioTest extends AppTestBase {
    /** The {left, right} samples of the next half second played, after a settling gap. */
    private short[][] next() throws InterruptedException {
        // 8192 frames are skipped so the last tap has taken effect. 22050 frames is half a second
        // at 44100 Hz.
        int from = phone.played().length / 4 + 8192;
        waitFor("sound", () -> phone.played().length / 4 > from + 22050);
        // copyOf trims each channel to exactly 22050 samples, though more may have played.
        return new short[][] {Arrays.copyOf(channel(0, from), 22050),
                Arrays.copyOf(channel(1, from), 22050)};
    }

    private static double energy(short[] samples) {
        double sum = 0;
        for (short s : samples) {
            sum += (double) s * s;
        }
        return sum;
    }

    private void play() throws InterruptedException {
        phone.tap(1190, 120);
        // 100000 bytes is 25000 stereo frames.
        waitFor("playback", () -> phone.played().length > 100000);
    }

    @Test
    public void threeDAudioFollowsTheDial() throws Exception {
        wav("tone.wav", 2, 16, 30, 3000, 3000, 0.5);
        start();
        phone.tap(1100, 635);
        assertTrue(EffectMenu.threeDAudioOn);
        play();
        // The needle dragged to the right side of the head, then to the left.
        phone.drag(650, 150, 900, 400);
        assertEquals(90, DemoRenderer.startAngle, 1);
        short[][] right = next();
        // The side the needle points to must get more than twice the other channel's energy.
        assertTrue(energy(right[1]) > 2 * energy(right[0]));
        phone.drag(900, 400, 400, 400);
        assertEquals(270, DemoRenderer.startAngle, 1);
        short[][] left = next();
        assertTrue(energy(left[0]) > 2 * energy(left[1]));
    }

    @Test
    public void audioWideningFiltersOneSourceAtTheSecondDial() throws Exception {
        wav("tone.wav", 2, 16, 30, 3000, 3000, 0.5);
        start();
        phone.tap(1130, 564);
        assertTrue(EffectMenu.audioWideningOn);
        play();
        // The second dial keeps to its upper half: upper left is 301 degrees.
        phone.drag(650, 100, 400, 250);
        // Tolerance of 2 degrees on the drag's angle.
        assertEquals(301, DemoRenderer.startAngle, 2);
        assertEquals(1, DemoRenderer.inputSource);
        // Through the filter bank, not the plain mix, which puts the same samples on both channels.
        short[][] out = next();
        assertTrue("peak " + peak(out[0]), peak(out[0]) > 100);
        assertFalse(Arrays.equals(out[0], out[1]));
    }

    @Test
    public void vbsReplacesThePlainMix() throws Exception {
        // Bass on the left only: the plain mix puts 0.34 * L on both channels.
        wav("bass.wav", 2, 16, 30, 100, 0, 0.5);
        start();
        phone.tap(13, 110);
        waitFor("side menu", () -> !SideMenu.animating);
        // Its label switches to the VBS screen.
        phone.tap(110, 112);
        assertEquals(1, DemoRenderer.mode);
        play();
        phone.tap(640, 225);
        assertTrue(ControlPanelPainter.vbsOn);
        // The worker keeps the channels apart: the right stays silent.
        short[][] on = next();
        // An energy over 1e6 * 22050 means an RMS above 1000. The right must stay under 1 % of the
        // left.
        assertTrue(energy(on[0]) > 1e6 * 22050 && energy(on[1]) < 0.01 * energy(on[0]));
        phone.tap(640, 225);
        assertFalse(ControlPanelPainter.vbsOn);
        short[][] off = next();
        assertTrue(energy(off[0]) > 1e6 * 22050);
        // With VBS off the plain mix writes identical samples to both channels.
        assertArrayEquals(off[0], off[1]);
    }
}
