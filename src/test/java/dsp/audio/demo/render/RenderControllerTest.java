package dsp.audio.demo.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import signal.audio.demo.AVThread;

/** Virtual bass fed frames as AVThread feeds it: the newest 1152 samples in the first half. */
@RunWith(RobolectricTestRunner.class)
public class RenderControllerTest {
    private static final double AMPLITUDE = 16000;

    /** Ten frames of a tone on both channels; returns the left output. */
    private static double[] render(double hz, int nld, int preset, double gain, boolean hpf) {
        RenderController controller = new RenderController();
        // renderFrame writes its stereo output here interleaved, left then right, so 2304 ints
        // hold 1152 sample pairs.
        AVThread.decoded = new int[2304];
        double[] out = new double[10 * 1152];
        try {
            for (int f = 0; f < 10; f++) {
                int[] left = new int[2304];
                int[] right = new int[2304];
                for (int i = 0; i < 1152; i++) {
                    // The phase runs on across frames through f * 1152 + i, so the tone has no
                    // jump at a frame boundary. Only the first half of each 2304-sample buffer is
                    // filled.
                    left[i] = right[i] = (int) (AMPLITUDE * Math.sin(2 * Math.PI * hz * (f * 1152 + i) / 44100));
                }
                controller.renderFrame(left, right, nld, preset, gain, hpf);
                for (int i = 0; i < 1152; i++) {
                    // Both channels get the same input, so the two output channels must match
                    // sample for sample.
                    assertEquals(AVThread.decoded[2 * i], AVThread.decoded[2 * i + 1]);
                    out[f * 1152 + i] = AVThread.decoded[2 * i];
                }
            }
        } finally {
            // In finally, so the controller is stopped even when an assertion fails.
            controller.stop();
        }
        return out;
    }

    /** Amplitude at hz over the last 8820 samples (a whole number of cycles of 30 and 100 Hz). */
    private static double level(double[] x, double hz) {
        double re = 0;
        double im = 0;
        // Ten frames give 11520 samples, so this starts at 2700 and skips the start while the
        // filters settle. 8820 samples is 0.2 s: 6 cycles of 30 Hz, 20 of 100 Hz.
        int from = x.length - 8820;
        for (int i = 0; i < 8820; i++) {
            re += x[from + i] * Math.cos(2 * Math.PI * hz * i / 44100);
            im += x[from + i] * Math.sin(2 * Math.PI * hz * i / 44100);
        }
        // A sine of amplitude A gives hypot(re, im) of A * 8820 / 2, so the 2 / 8820 scaling
        // returns A itself.
        return 2 * Math.hypot(re, im) / 8820;
    }

    @Test
    public void bassGetsHarmonicsByModeAndStrength() {
        // AVThread's arguments: ASTR nld 1, EXP 0; Low preset 50 gain 0.3981, High 0 and 0.3.
        double[] astr = render(100, 1, 50, 0.3981, true);
        double[] exp = render(100, 0, 50, 0.3981, true);
        double[] high = render(100, 1, 0, 0.3, true);
        // The pure 100 Hz tone comes out with harmonics.
        assertTrue(level(astr, 200) > 0.02 * AMPLITUDE);
        assertTrue(level(astr, 300) > 0.003 * AMPLITUDE);
        // EXP is odd-symmetric: odd harmonics only.
        assertTrue(level(exp, 300) > 0.003 * AMPLITUDE);
        // Even harmonics must come out below 1/20 of ASTR's level.
        assertTrue(level(exp, 200) < level(astr, 200) / 20);
        // The harmonics scale with the strength's gain.
        assertEquals(0.3981 / 0.3, level(astr, 200) / level(high, 200), 0.05);
    }

    @Test
    public void hpfCutsBelowTheSpeaker() {
        double on = level(render(30, 1, 50, 0.3981, true), 30);
        double off = level(render(30, 1, 50, 0.3981, false), 30);
        // With the filter on, the 30 Hz tone must drop below 60 % of the unfiltered level, which
        // itself keeps over 90 % of the input.
        assertTrue(on < 0.6 * off);
        assertTrue(off > 0.9 * AMPLITUDE);
    }
}
