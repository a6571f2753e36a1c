/*
 * Drives FilterBank through the static buffers of AVThread and the switches of DemoRenderer, one
 * 2304-sample frame per call, and reads the stereo result back from AVThread.decoded with even
 * indices as channel 0 and odd as channel 1. The tests check which channel is louder and earlier
 * for a dial angle, that both thread layouts give identical samples, that noise ahead stays within
 * 6 dB of the plain mix, that the dial's output returns after a one-source frame, and that the
 * elevation switch changes the output. Each test stops its bank's threads in finally, because the
 * bank is not reused.
 */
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
import java.util.Random;

/** The filter bank fed one 2304-sample frame (a click) at a time, as AVThread feeds it. */
@RunWith(RobolectricTestRunner.class)
public class FilterBankTest {
    /**
     * JUnit makes a new instance for each test, so this captures the switch as it was before that
     * test changed it.
     */
    private final boolean lowFrameRate = DemoRenderer.lowFrameRate;

    @After
    public void restore() {
        DemoRenderer.lowFrameRate = lowFrameRate;
        // Reset to false rather than to a saved value, so a test that needs elevation must set it
        // itself.
        DemoRenderer.useElevation = false;
    }

    private static int[] click() {
        int[] click = new int[2304];
        // One impulse mid-frame, so the output is the filters' impulse response and its peak marks
        // the arrival time.
        click[1200] = 8000;
        return click;
    }

    private static int[] frame(FilterBank bank, float angle) {
        return frame(bank, angle, click());
    }

    /** The same signal in both channels, so their mix is that signal too. */
    private static int[] frame(FilterBank bank, float angle, int[] input) {
        // The dial gives two sources (DemoRenderer.inputSource 2).
        return frame(bank, angle, input, input, 2);
    }

    /** Both sources at the angle; the mix is (L + R) / 2, as AVThread makes it. */
    private static int[] frame(FilterBank bank, float angle, int[] left, int[] right, int sources) {
        // Cloned so that the caller's arrays, reused across several calls, cannot be changed
        // through these statics.
        AVThread.leftChannel = left.clone();
        AVThread.rightChannel = right.clone();
        AVThread.mixedChannel = new int[left.length];
        for (int i = 0; i < left.length; i++) {
            // Integer division truncates toward zero, so an odd sum loses half a step; for equal
            // channels the mix equals the input exactly.
            AVThread.mixedChannel[i] = (left[i] + right[i]) / 2;
        }
        // A fresh buffer each call, so nothing left from a previous frame can show up in this
        // result.
        AVThread.decoded = new int[2304];
        if (DemoRenderer.lowFrameRate) {
            bank.processSingle(angle, angle, 2304, 1152, LayoutConstants.scale, sources);
        } else {
            bank.process(angle, angle, 2304, 1152, LayoutConstants.scale, sources);
        }
        // Cloned because the next frame call replaces the static buffer the caller would otherwise
        // hold.
        return AVThread.decoded.clone();
    }

    private static double energy(int[] out, int channel) {
        double sum = 0;
        for (int i = channel; i < out.length; i += 2) {
            // The cast makes the product a double; an int product of two samples above 46341 in
            // magnitude would overflow.
            sum += (double) out[i] * out[i];
        }
        return sum;
    }

    /** Where the click arrives: the index of the channel's largest sample. */
    private static int arrival(int[] out, int channel) {
        // Starting at the channel's first sample keeps the parity right; ties keep the earliest
        // index, since only a strictly larger value replaces best.
        int best = channel;
        for (int i = channel; i < out.length; i += 2) {
            if (Math.abs(out[i]) > Math.abs(out[best])) {
                best = i;
            }
        }
        // Halving turns an interleaved index into a frame position, so index 2k + 1 on channel 1
        // gives k.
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
                // At 90 degrees channel 1 must carry over four times channel 0's energy, about 6
                // dB, and peak more than 10 samples before it.
                assertTrue(energy(out[0], 1) > 4 * energy(out[0], 0));
                assertTrue(arrival(out[0], 1) + 10 < arrival(out[0], 0));
                assertTrue(energy(out[1], 0) > 4 * energy(out[1], 1));
                assertTrue(arrival(out[1], 0) + 10 < arrival(out[1], 1));
                // The layout only splits the work between threads; the sound is the same.
                if (first != null) {
                    // The second pass, with lowFrameRate false, must match the first sample for
                    // sample at both angles.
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
    public void noiseAheadPlaysWithin6dBOfThePlainMix() {
        DemoRenderer.lowFrameRate = true;
        Random random = new Random(1);
        int[] noise = new int[2304];
        double sum = 0;
        for (int i = 0; i < noise.length; i++) {
            // Seed 1 gives the same noise every run; a spread of 3000 gives a mean square of about
            // 9,000,000.
            noise[i] = (int) (random.nextGaussian() * 3000);
            sum += (double) noise[i] * noise[i];
        }
        FilterBank bank = new FilterBank();
        try {
            int[] out = frame(bank, 0, noise);
            // The plain path plays 0.34 * (L + R), that is 0.68 times the mix; mean squares.
            double plain = 0.68 * 0.68 * sum / noise.length;
            for (int channel = 0; channel < 2; channel++) {
                // Energy over out.length / 2 samples is the channel's mean square; the bounds 0.25
                // and 4 are 10 * log10(4), about 6 dB, either way.
                double ratio = energy(out, channel) * 2 / out.length / plain;
                assertTrue("channel " + channel + " at " + 10 * Math.log10(ratio) + " dB",
                        ratio > 0.25 && ratio < 4);
            }
        } finally {
            bank.stopThreads();
        }
    }

    @Test
    public void theDialsTablesComeBackAfterAudioWidening() {
        DemoRenderer.lowFrameRate = true;
        FilterBank bank = new FilterBank();
        try {
            int[] dial = frame(bank, 90);
            // Audio Widening: the Audio Widening dial gives one source, with a fixed pair of tables.
            int[] silence = new int[2304];
            frame(bank, 90, silence, silence, 1);
            // The third frame must equal the first sample for sample, so nothing the one-source
            // frame of silence changes may carry over into the dial's output.
            assertArrayEquals(dial, frame(bank, 90));
        } finally {
            bank.stopThreads();
        }
    }

    @Test
    public void useElevationFiltersBothOfFourSourcesInputsAlike() {
        DemoRenderer.lowFrameRate = false;
        DemoRenderer.useElevation = true;
        int[] click = click();
        int[] silence = new int[2304];
        FilterBank bank = new FilterBank();
        try {
            // A click on only the left input or only the right must give identical output, so the
            // four-source path treats both inputs alike.
            assertArrayEquals(frame(bank, 45, click, silence, 4),
                    frame(bank, 45, silence, click, 4));
        } finally {
            bank.stopThreads();
        }
    }

    @Test
    public void useElevationSwitchesToTheMedianPlane() {
        DemoRenderer.lowFrameRate = false;
        FilterBank bank = new FilterBank();
        try {
            // Taken while useElevation is still false from restore, so this is the
            // horizontal-plane result.
            int[] azimuth = frame(bank, 45);
            DemoRenderer.useElevation = true;
            int[] elevation = frame(bank, 45);
            assertFalse(Arrays.equals(azimuth, elevation));
            // On the horizontal plane 45 degrees favours channel 1 by over 6 dB; in the median
            // plane the energy ratio must be 1 within 0.25 and the peaks within 2 samples.
            assertTrue(energy(azimuth, 1) > 4 * energy(azimuth, 0));
            // Up and ahead: both ears hear it alike.
            assertEquals(1, energy(elevation, 1) / energy(elevation, 0), 0.25);
            assertEquals(arrival(elevation, 0), arrival(elevation, 1), 2);
        } finally {
            bank.stopThreads();
        }
    }
}
