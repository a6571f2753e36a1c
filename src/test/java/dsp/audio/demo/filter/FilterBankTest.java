package dsp.audio.demo.filter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import signal.audio.demo.AVThread;
import signal.audio.demo.DemoRenderer;
import signal.audio.demo.LayoutConstants;

import java.util.Arrays;

/** The filter bank fed one 2304-sample frame (a click) at a time, as AVThread feeds it. */
@RunWith(RobolectricTestRunner.class)
public class FilterBankTest {
    private final boolean lowFrameRate = DemoRenderer.lowFrameRate;

    @After
    public void restore() {
        DemoRenderer.lowFrameRate = lowFrameRate;
        DemoRenderer.shadowsEnabled = false;
    }

    private static int[] frame(FilterBank bank, float angle) {
        AVThread.leftChannel = new int[2304];
        AVThread.rightChannel = new int[2304];
        AVThread.mixedChannel = new int[2304];
        AVThread.decoded = new int[2304];
        AVThread.leftChannel[1200] = AVThread.rightChannel[1200] = AVThread.mixedChannel[1200] = 8000;
        // The dial gives two sources (DemoRenderer.inputSource 2).
        if (DemoRenderer.lowFrameRate) {
            bank.processSingle(angle, DemoRenderer.defaultAngle, 2304, 1152, LayoutConstants.scale, 2);
        } else {
            bank.process(angle, DemoRenderer.defaultAngle, 2304, 1152, LayoutConstants.scale, 2);
        }
        return AVThread.decoded.clone();
    }

    private static double energy(int[] out, int channel) {
        double sum = 0;
        for (int i = channel; i < out.length; i += 2) {
            sum += (double) out[i] * out[i];
        }
        return sum;
    }

    /** Where the click arrives: the index of the channel's largest sample. */
    private static int arrival(int[] out, int channel) {
        int best = channel;
        for (int i = channel; i < out.length; i += 2) {
            if (Math.abs(out[i]) > Math.abs(out[best])) {
                best = i;
            }
        }
        return best / 2;
    }

    @Test
    public void theDialAngleSetsTheSideInBothThreadLayouts() {
        int[][] first = null;
        for (boolean low : new boolean[] {true, false}) {
            DemoRenderer.lowFrameRate = low;
            FilterBank bank = new FilterBank();
            try {
                int[][] out = {frame(bank, 90), frame(bank, 270)};
                assertTrue(energy(out[0], 1) > 4 * energy(out[0], 0));
                assertTrue(arrival(out[0], 1) + 10 < arrival(out[0], 0));
                assertTrue(energy(out[1], 0) > 4 * energy(out[1], 1));
                assertTrue(arrival(out[1], 0) + 10 < arrival(out[1], 1));
                // The layout only splits the work between threads; the sound is the same.
                if (first != null) {
                    assertArrayEquals(first[0], out[0]);
                    assertArrayEquals(first[1], out[1]);
                }
                first = out;
            } finally {
                bank.stopThreads();
            }
        }
    }

    @Test
    public void useElevationSwitchesToTheMedianPlane() {
        DemoRenderer.lowFrameRate = false;
        FilterBank bank = new FilterBank();
        try {
            int[] azimuth = frame(bank, 45);
            DemoRenderer.shadowsEnabled = true;
            int[] elevation = frame(bank, 45);
            assertFalse(Arrays.equals(azimuth, elevation));
            assertTrue(energy(azimuth, 1) > 4 * energy(azimuth, 0));
            // Up and ahead: both ears hear it alike.
            assertEquals(1, energy(elevation, 1) / energy(elevation, 0), 0.25);
            assertEquals(arrival(elevation, 0), arrival(elevation, 1), 2);
        } finally {
            bank.stopThreads();
        }
    }
}
