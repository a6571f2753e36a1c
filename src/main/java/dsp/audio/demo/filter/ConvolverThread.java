package dsp.audio.demo.filter;

import signal.audio.demo.AVThread;

import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;

/**
 * Produces the right output channel, the odd slots. It mirrors ShapedConvolverThread but uses
 * the right-ear tables and the same 0.365 scale.
 */
public class ConvolverThread extends Thread {
    private boolean paused;
    private volatile boolean running;
    private volatile boolean pending;
    /**
     * Nothing in this class uses this buffer.
     */
    public  static int[] scratchBuffer = new int[2304];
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
    private int tableKind = 0;

    // Set up the thread.
    public ConvolverThread(CyclicBarrier barrier) {
        this.barrier = barrier;
        this.lock = new Object();
        // Set here rather than in run, so a halt that comes before the thread is scheduled is kept.
        this.running = true;
        this.tables = new AngleTables();
    }

    private void updateLeftTaps() {
        if (lastLeftAngle != leftAngle) {
            if (tableKind == 0) {
                // 0 selects getRightEarTable and -1 selects getRightEarElevationTable. Other values
                // keep the current left taps.
                leftTaps = tables.getRightEarTable(leftAngle);
            } else if (tableKind == -1) {
                leftTaps = tables.getRightEarElevationTable(leftAngle);
            }

            lastLeftAngle = leftAngle;
        }
    }

    private void updateRightTaps() {
        if (lastRightAngle != rightAngle) {
            // The same table kind as the left taps, so both inputs are filtered alike.
            if (tableKind == 0) {
                rightTaps = tables.getRightEarTable(rightAngle);
            } else if (tableKind == -1) {
                rightTaps = tables.getRightEarElevationTable(rightAngle);
            }
            lastRightAngle = rightAngle;
        }
    }

    // Stop the loop.
    public void halt() {
        running = false;
    }

    // Set a new barrier to synchronize thread completion.
    public void setBarrier(CyclicBarrier barrier) {
        this.barrier = barrier;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public void setTableKind(int kind) {
        if (tableKind != kind) {
            // The 370 sentinel forces a reload from the newly chosen table.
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
        pending = true;
    }

    // Wake up the thread to begin filtering.
    public void wakeUp() {
        // paused is never set to true, so this does nothing and the run loop polls pending.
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
                while(paused) {
                    try {
                        lock.wait();
                    }
                    catch (InterruptedException e) { }
                }
            }

            if (pending) {
                updateLeftTaps();

                if (mode == 2) {
                    int currentTap          = offset;
                    double[] currentTaps    = leftTaps;

                    // If the mixed input is missing, no output is written, but the thread still
                    // reaches the barrier so the caller is not stranded.
                    if (AVThread.mixedChannel != null) {
                        int[] input = AVThread.mixedChannel;
                        int outputs = outputCount;

                        // Convolve the source samples with the coefficients and scale the output.
                        for (int i = 0; i < outputs; ++i) {
                            j = 0;
                            double s = 0;
                            int k = currentTap + i;
                            // The window covers 200 samples backwards from offset + i, so offset
                            // must be at least 199.
                            while (j < 200) {
                                s += (input[k] * currentTaps[j]);
                                --k;
                                ++j;
                            }
                            AVThread.decoded[(i << 1) + 1] = (int) (s * 0.365);
                        }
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

                        // Mode 4 uses only 150 taps per channel here, while ShapedConvolverThread
                        // uses 200.
                        while (j < 150) {
                            s += (left[k] * leftTaps[j]) + (right[k] * rightTaps[j]);
                            --k;
                            ++j;
                        }

                        AVThread.decoded[(i << 1) + 1] = (int) (s * 0.365);
                    }
                }

                // Cleared before the barrier so the next pass waits for a new configure call.
                pending = false;

                // Wait at the barrier until complete.
                try {
                    barrier.await();
                } catch(InterruptedException e) {
                } catch (BrokenBarrierException e) {
                }
            }
        }
    }
}
