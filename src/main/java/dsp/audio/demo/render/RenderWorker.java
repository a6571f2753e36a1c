package dsp.audio.demo.render;

import signal.audio.demo.AVThread;

import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;

/**
 * Virtual bass for one stereo frame: the band below 150 Hz is passed through a nonlinear device to
 * make its harmonics, which are high-passed at 150 Hz, scaled and added back to the dry signal. It
 * starts paused, only wakeUp lets the loop run, and it meets the caller at a shared barrier once
 * per frame.
 */
public class RenderWorker extends Thread {
    private static final double SAMPLE_RATE = 44100;
    private static final double CUTOFF = 150;
    private static final double Q = 0.7071;

    /**
     * Read and written only under lock once the thread runs. Once wakeUp clears it nothing sets it
     * again, so from then on the loop polls pending without waiting.
     */
    private boolean paused;
    private volatile boolean running;
    /**
     * Volatile so the worker sees the caller's change without a lock.
     */
    private volatile boolean pending;
    /**
     * These fields are plain. Call configure before setPending(true): the volatile write of
     * pending then makes them visible to the worker, which reads pending first.
     */
    private int[] left;
    private int[] right;
    private int nld;
    private int preset;
    private double gain;
    private boolean hpf;
    private CyclicBarrier barrier;
    private Object lock;

    // Coefficients {b0, b1, b2, a1, a2}, normalised by a0.
    private final double[] lowPass = lowPassCoefficients(CUTOFF);
    private final double[] harmonicHighPass = highPassCoefficients(CUTOFF);
    private double[] dryHighPass;
    /**
     * -1 matches no preset, so the first frame always computes the dry high-pass.
     */
    private int lastPreset = -1;

    // Filter state {z1, z2} per filter and channel, kept from frame to frame.
    private final double[] lowLeft = new double[2];
    private final double[] lowRight = new double[2];
    private final double[] harmonicLeft = new double[2];
    private final double[] harmonicRight = new double[2];
    private final double[] dryLeft = new double[2];
    private final double[] dryRight = new double[2];

    // Set up the thread.
    public RenderWorker(CyclicBarrier barrier) {
        this.barrier = barrier;
        this.lock = new Object();
        this.paused = true;
        // Set here rather than in run, so a halt or a pending frame that comes before the thread
        // is scheduled is not overwritten.
        this.running = true;
    }

    // Stop the loop.
    public void halt() {
        running = false;
    }

    // Configure the next frame; left and right are processed in place.
    public void configure(int[] left, int[] right, int nld, int preset, double gain, boolean hpf) {
        this.left = left;
        this.right = right;
        this.nld = nld;
        this.preset = preset;
        this.gain = gain;
        this.hpf = hpf;
    }

    // Set a new barrier to synchronize thread completion.
    public void setBarrier(CyclicBarrier barrier) {
        this.barrier = barrier;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    // Wake up the thread to begin filtering.
    public void wakeUp() {
        synchronized (lock) {
            this.paused = false;
            // One worker waits on this lock, so notify is enough.
            lock.notify();
        }
    }

    // RBJ cookbook low-pass at the given frequency.
    private static double[] lowPassCoefficients(double freq) {
        // At 150 Hz, w0 is about 0.02137 rad, cos about 0.99977 and alpha about 0.0151, so b0 is
        // about 0.000112. Q 0.7071 gives the flat Butterworth shape.
        double w0 = 2 * Math.PI * freq / SAMPLE_RATE;
        double cos = Math.cos(w0);
        double alpha = Math.sin(w0) / (2 * Q);
        double a0 = 1 + alpha;
        return new double[] {(1 - cos) / 2 / a0, (1 - cos) / a0, (1 - cos) / 2 / a0,
                -2 * cos / a0, (1 - alpha) / a0};
    }

    // RBJ cookbook high-pass at the given frequency.
    private static double[] highPassCoefficients(double freq) {
        double w0 = 2 * Math.PI * freq / SAMPLE_RATE;
        double cos = Math.cos(w0);
        double alpha = Math.sin(w0) / (2 * Q);
        double a0 = 1 + alpha;
        return new double[] {(1 + cos) / 2 / a0, -(1 + cos) / a0, (1 + cos) / 2 / a0,
                -2 * cos / a0, (1 - alpha) / a0};
    }

    // One sample through a biquad, transposed direct form II.
    private static double biquad(double[] c, double[] z, double x) {
        // a1 and a2 are stored with their plain sign, hence the subtractions. z carries state
        // between calls and frames.
        double y = c[0] * x + z[0];
        z[0] = c[1] * x - c[3] * y + z[1];
        z[1] = c[2] * x - c[4] * y;
        return y;
    }

    // The nonlinear device on a 16-bit scaled sample: ASTR for nld 1, EXP otherwise.
    private double shape(double low) {
        // 32768 maps 16-bit full scale to 1.
        double u = low / 32768;
        // The clamp keeps the ASTR square root real.
        if (u > 1)
            u = 1;
        if (u < -1)
            u = -1;
        double y;
        if (nld == 1) {
            // At u = 0 the terms cancel to y = 0, so silence stays silent. At u = 1, v = 0.9 gives
            // about 2.5 * 0.733 + 2.5 * 0.436 - 2.5 = 0.42.
            double v = 0.9 * u;
            y = 2.5 * Math.atan(v) + 2.5 * Math.sqrt(1 - v * v) - 2.5;
        } else {
            // Odd in u, approaching 1 - 1/e, about 0.632, at the clamp.
            y = Math.signum(u) * (1 - Math.exp(-Math.abs(u)));
        }
        return y * 32768;
    }

    // One channel in place; out also goes to the given slot parity of AVThread.decoded.
    private void processChannel(int[] samples, int count, int slot, double[] low,
                                double[] harmonic, double[] dry, boolean dryFilter) {
        int[] out = AVThread.decoded;
        for (int i = 0; i < count; ++i) {
            double x = samples[i];
            double h = biquad(harmonicHighPass, harmonic, shape(biquad(lowPass, low, x)));
            // The dry high-pass only runs if hpf is set and preset is a positive cutoff in Hz.
            double d = dryFilter ? biquad(dryHighPass, dry, x) : x;
            // The cast truncates toward zero and does not clip to the 16-bit range.
            int y = (int) (d + gain * h);
            samples[i] = y;
            // Interleaved: left sample i goes to 2i, right to 2i + 1. With 2304-sample buffers,
            // count is 1152 and the last index is 2303, so decoded must hold at least 2 * count.
            out[(i << 1) + slot] = y;
        }
    }

    // Start the thread.
    @Override
    public void run() {
        // running is checked only here. halt does not end a thread still waiting in the paused
        // loop; it takes effect after the current frame.
        while (running) {
            synchronized (lock) {
                // The loop guards against spurious wakeups. An interrupt is swallowed, so the
                // thread keeps waiting until wakeUp clears paused.
                while (paused) {
                    try {
                        lock.wait();
                    }
                    catch (InterruptedException e) {
                    }
                }
            }

            // pending is set by the caller and cleared here once the frame is written.
            if (pending) {
                // preset is the dry cutoff in Hz. Coefficients are remade only on a change and the
                // filter state is kept. A preset of 0 or less leaves the old coefficients, which
                // are then unused.
                if (preset != lastPreset) {
                    if (preset > 0)
                        dryHighPass = highPassCoefficients(preset);
                    lastPreset = preset;
                }
                boolean dryFilter = hpf && preset > 0;
                // Only the first half of each buffer holds the newest frame.
                int count = left.length / 2;
                // Left then right, both written before the barrier, so the caller sees both
                // channels complete.
                processChannel(left, count, 0, lowLeft, harmonicLeft, dryLeft, dryFilter);
                processChannel(right, count, 1, lowRight, harmonicRight, dryRight, dryFilter);

                // Cleared before the barrier, so that after release the loop does not process the
                // same frame again unless the caller sets pending once more.
                pending = false;

                // Wait at the barrier until complete.
                try {
                    // Interrupts and a broken barrier are swallowed, and the loop goes on.
                    barrier.await();
                }
                catch (InterruptedException e) { }
                catch (BrokenBarrierException e) { }
            }
        }
    }
}
