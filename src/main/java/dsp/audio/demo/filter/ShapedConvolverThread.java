package dsp.audio.demo.filter;

import signal.audio.demo.AVThread;

import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;

/**
 * Produces the left output channel. Mode 2 filters the mixed mono input with 150 taps, and mode 4
 * sums 200-tap filters over separate left and right inputs.
 */
public class ShapedConvolverThread extends Thread {
    private boolean paused;
    private volatile boolean running;
    private volatile boolean pending;
    private double[] leftTaps     = new double[200];
    private double[] rightTaps    = new double[200];
    private int leftAngle;
    private int rightAngle;
    private int lastLeftAngle  = 370;
    private int lastRightAngle = 370;
    private int outputCount;
    private int offset;
    private int mode;
    private CyclicBarrier barrier;
    private Object lock;
    private AngleTables tables;
    /**
     * 0 selects getLeftEarTable and -1 selects getLeftEarElevationTable for the left and right
     * taps. Any other value leaves the current taps unchanged.
     */
    private int tableKind = 0;

    // Set up the thread.
    public ShapedConvolverThread(CyclicBarrier barrier) {
        this.barrier = barrier;
        this.lock = new Object();
        // Set here rather than in run, so a halt that comes before the thread is scheduled is kept.
        this.running = true;
        this.tables = new AngleTables();
    }

    private void updateLeftTaps() {
        if (lastLeftAngle != leftAngle) {
            if (tableKind == 0) {
                // 370 is a sentinel that matches no real angle, which forces a reload on first
                // use.
                leftTaps = tables.getLeftEarTable(leftAngle);
            } else if (tableKind == -1) {
                leftTaps = tables.getLeftEarElevationTable(leftAngle);
            }

            lastLeftAngle = leftAngle;
        }
    }

    private void updateRightTaps() {
        if (lastRightAngle != rightAngle) {
            // The same table kind as the left taps, so both inputs are filtered alike.
            if (tableKind == 0) {
                rightTaps = tables.getLeftEarTable(rightAngle);
            } else if (tableKind == -1) {
                rightTaps = tables.getLeftEarElevationTable(rightAngle);
            }
            lastRightAngle = rightAngle;
        }
    }

    // Stop the loop.
    public void halt() {
        running = false;
    }

    public void setTableKind(int kind) {
        // Changing the table kind clears the cached angles, so the next block reloads taps from
        // the new table even when the angles are unchanged.
        if (tableKind != kind) {
            lastLeftAngle  = 370;
            lastRightAngle = 370;
        }
        tableKind = kind;
    }

    // Configure the filtering parameters.
    public void configure(int firstAngle, int secondAngle,
                          int outputLength, int dataOffset, double gain, int filterType) {
        leftAngle = firstAngle;
        rightAngle = secondAngle;
        outputCount = outputLength / 2;
        offset = dataOffset;
        mode = filterType;
        // configure itself marks a block as ready, so the run loop filters on its next pass.
        pending = true;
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
        // The constructor never sets paused, so it is false and this does nothing. The run loop
        // then never waits and polls pending instead.
        if (paused) {
            synchronized (lock) {
                paused = false;
                lock.notify();
            }
        }
    }

    // Begin filtering samples.
    @Override
    public void run() {
        int j = 0;

        while (running) {
            synchronized (lock) {
                while (paused) {
                    try {
                        lock.wait();
                    }
                    catch (InterruptedException e) { }
                }
            }

            if (pending) {
                updateLeftTaps();

                // Any mode other than 2 or 4 writes no output but still meets the barrier, so the
                // caller is not left blocked.
                if (mode == 2) {
                    int currentTap = offset;
                    int[] input = AVThread.mixedChannel;
                    double[] currentTaps = leftTaps;
                    int outputs = outputCount;

                    // Convolve the source samples with the coefficients and scale the output.
                    for (int i = 0; i < outputs; ++i) {
                        j = 0;
                        double s = 0;
                        int k = currentTap + i;

                        // Only the first 150 of the left taps are used here. The mode 4 loop below
                        // uses 200 taps, so the tables must hold at least 200 entries.
                        while (j < 150) {
                            s += (input[k] * currentTaps[j]);
                            --k;
                            ++j;
                        }

                        // Even slots are the left channel; ConvolverThread fills the odd slots of
                        // the same array.
                        AVThread.decoded[i << 1] = (int) (s * 0.365);
                    }
                } else if (mode == 4) {
                    updateRightTaps();

                    int currentTap = offset;
                    int[] left = AVThread.leftChannel;
                    int[] right = AVThread.rightChannel;
                    double[] leftTaps = this.leftTaps;
                    double[] rightTaps = this.rightTaps;
                    int outputs = outputCount;

                    // Convolve the source samples with the coefficients and scale the output.
                    for (int i = 0; i < outputs; ++i) {
                        j = 0;
                        double s = 0;
                        int k = currentTap + i;

                        // Each input channel is indexed from offset + i backwards, so offset must
                        // be at least 199.
                        while (j < 200) {
                            s += (left[k] * leftTaps[j]) + (right[k] * rightTaps[j]);
                            --k;
                            ++j;
                        }

                        AVThread.decoded[i << 1] = (int) (s * 0.365);
                    }
                }

                pending = false;

                // Wait at the barrier until complete.
                try {
                    barrier.await();
                }
                catch (InterruptedException e) {
                }
                catch (BrokenBarrierException e) {
                }
            }
        }
    }
}
