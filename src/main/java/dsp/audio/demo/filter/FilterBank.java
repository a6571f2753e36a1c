package dsp.audio.demo.filter;

import signal.audio.demo.AVThread;
import signal.audio.demo.DemoRenderer;

import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;

/**
 * Maps a float source angle onto one of 48 filter bands and runs the convolver threads, meeting
 * them at a static barrier once per block.
 */
public class FilterBank {
    private int leftAngle  = 0;
    private int rightAngle = 0;
    private float lastLeftPos  = 370;
    private float lastRightPos = 370;
    /**
     * These are the band edges: entry i up to entry i+1 maps to bandAngles[i]. For example, 10.0
     * falls between 3.75 and 11.25, giving band 7.
     */
    private final float[] angleTable = {
            0f, 3.75f, 11.25f, 18.75f,
            26.25f, 33.75f, 41.25f, 48.75f,
            56.25f, 63.75f, 71.25f, 78.75f,
            86.25f, 93.75f, 101.25f, 108.75f,
            116.25f, 123.75f, 131.25f, 138.75f,
            146.25f, 153.75f, 161.25f, 168.75f,
            176.25f, 183.75f, 191.25f, 198.75f,
            206.25f, 213.75f, 221.25f, 228.75f,
            236.25f, 243.75f, 251.25f, 258.75f,
            266.25f, 273.75f, 281.25f, 288.75f,
            296.25f, 303.75f, 311.25f, 318.75f,
            326.25f, 333.75f, 341.25f, 348.75f,
            356.25f, 363.75f };
    /**
     * The final 0 is never read, because the search index stops at 48. Angles in the first 3.75
     * degrees map to 0, the same as angles from 356.25 to 363.75.
     */
    private final int[] bandAngles = {0,7,15,22,30,37,45,52,60,67,75,82,90,97,
            105,112,120,127,135,142,150,157,165,172,180,187,195,202,210,217,225,
            232,240,247,255,262,270,277,285,292,300,307,315,322,330,337,345,352,0};
    private ShapedConvolverThread shapedThread;
    private ConvolverThread convolverThread;
    private SingleConvolverThread singleThread;
    public  static CyclicBarrier barrier;

    public FilterBank() {
        startThreads();
    }

    // Compare the current angle with the threshold values to select the best filter
    // for the angle of this audio source.
    private void findLeftAngle(float angle) {
        // If no range matches, for example a negative angle or one of 363.75 or more, the previous
        // band angle is kept.
        for (int i = 0; i < 49; i++) {
            if (angle >= angleTable[i] && angle < angleTable[i+1]) {
                leftAngle = bandAngles[i];
                break;
            }
        }
    }

    private void findRightAngle(float angle) {
        for (int i = 0; i < 49; i++) {
            if (angle >= angleTable[i] && angle < angleTable[i+1]) {
                rightAngle = bandAngles[i];
                break;
            }
        }
    }

    // Create the threads used for calculating convolutions.
    private void startThreads() {
        if (DemoRenderer.lowFrameRate) {
            // Two parties: the single thread and the caller in processSingle. The single thread is
            // woken right away, since it starts paused.
            barrier = new CyclicBarrier(2, null);
            singleThread = new SingleConvolverThread(barrier);
            singleThread.setPriority(Thread.MAX_PRIORITY);
            singleThread.start();
            singleThread.wakeUp();
        } else {
            // Three parties: two workers plus the caller in process. Both workers start unpaused
            // and poll pending.
            barrier = new CyclicBarrier(3, null);
            shapedThread = new ShapedConvolverThread(barrier);
            shapedThread.setPriority(Thread.MAX_PRIORITY);
            convolverThread = new ConvolverThread(barrier);
            convolverThread.setPriority(Thread.MAX_PRIORITY);
            shapedThread.start();
            convolverThread.start();
        }
    }

    // Stop the convolver threads and wait for them to finish.
    public void stopThreads() {
        if (DemoRenderer.lowFrameRate) {
            if (singleThread != null) {
                // Request the thread stops filtering.
                singleThread.setPending(false);
                // To stop a paused thread, notify it. The thread can be
                // halted after waking-up.
                singleThread.wakeUp();
                // halt runs after wakeUp, so a thread leaving wait sees running false at the next
                // loop check and exits. A thread blocked in barrier.await does not wake until the
                // barrier is tripped or reset.
                singleThread.halt();

                // Continue until the thread dies.
                boolean retry = true;
                // join is retried after an interrupt, so this method returns only once the thread
                // has ended.
                while(retry) {
                    try {
                        singleThread.join();
                        retry = false;
                    }
                    catch (InterruptedException e) { }
                }
            }
        } else {
            if (shapedThread != null) {
                // Request the thread stops filtering.
                shapedThread.setPending(false);
                // To stop a paused thread, notify it. The thread can be
                // halted after waking-up.
                shapedThread.wakeUp();
                shapedThread.halt();

                // Continue until the thread dies.
                boolean retry = true;
                while (retry) {
                    try {
                        shapedThread.join();
                        retry = false;
                    } catch (InterruptedException e) { }
                }
            }

            if (convolverThread != null) {
                // Request the thread stops filtering.
                convolverThread.setPending(false);
                // To stop a paused thread, notify it. The thread can be
                // halted after waking-up.
                convolverThread.wakeUp();
                convolverThread.halt();

                // Continue until the thread dies.
                boolean retry = true;
                while (retry) {
                    try {
                        convolverThread.join();
                        retry = false;
                    }
                    catch (InterruptedException e) { }
                }
            }
        }
    }

    // Filter the current input samples after configuring the threads.
    public void process(float leftAngle, float rightAngle,
                        int length, int offset,
                        double gain, int soundSources) {

        // The band search is skipped when the angle is unchanged, so the last band is reused.
        if (lastLeftPos != leftAngle) {
            findLeftAngle(leftAngle);
        }

        if (DemoRenderer.useElevation) {
            // setTableKind is called on every block, but the taps are reloaded only when the kind
            // actually changes.
            shapedThread.setTableKind(-1);
            convolverThread.setTableKind(-1);
        } else {
            shapedThread.setTableKind(0);
            convolverThread.setTableKind(0);
        }

        // With a single source, the second thread gets the mirrored angle, 360 minus the band; for
        // example band 45 becomes 315, which gives the other ear its taps.
        if (soundSources == 1) {
            shapedThread.configure(this.leftAngle, this.leftAngle, length, offset, gain, 2);
            convolverThread.configure(360 - this.leftAngle, 360 - this.leftAngle, length, offset,
                    gain, 2);

            lastLeftPos = leftAngle;

            // Wait at the barrier until complete.
            try {
                // The caller is the third party and blocks until both workers have written their
                // halves. The reset re-arms the barrier for the next block.
                barrier.await();
            } catch(InterruptedException e) {
            } catch (BrokenBarrierException e) { }
            barrier.reset();

            // The same barrier object is passed again, so these calls only reassign the reference
            // the workers already hold.
            shapedThread.setBarrier(barrier);
            convolverThread.setBarrier(barrier);
        } else {
            if (soundSources == 2) {
                shapedThread.configure(this.leftAngle, this.leftAngle,
                                       length, offset, gain,
                                       soundSources);
                convolverThread.configure(this.leftAngle, this.leftAngle,
                                          length, offset, gain,
                                          soundSources);

                lastLeftPos = leftAngle;

                // Wait at the barrier until complete.
                try {
                    barrier.await();
                } catch (InterruptedException e) {
                } catch (BrokenBarrierException e) {
                }
                barrier.reset();

                shapedThread.setBarrier(barrier);
                convolverThread.setBarrier(barrier);
            } else {
                // Any other source count configures nothing and never reaches the barrier, so no
                // block is produced.
                if (soundSources == 4) {
                    if (lastRightPos != rightAngle) {
                        findRightAngle(rightAngle);
                    }

                    shapedThread.configure(this.leftAngle, this.rightAngle,
                                           length, offset, gain,
                                           soundSources);
                    convolverThread.configure(this.leftAngle, this.rightAngle,
                                              length, offset, gain,
                                              soundSources);

                    lastLeftPos  = leftAngle;
                    lastRightPos = rightAngle;

                    // Wait at the barrier until complete.
                    try {
                        barrier.await();
                    } catch (InterruptedException e) {
                    } catch (BrokenBarrierException e) {
                    }
                    barrier.reset();

                    shapedThread.setBarrier(barrier);
                    convolverThread.setBarrier(barrier);
                }
            }
        }
    }

    // Filter the current input samples with the single convolver thread working
    // on one channel and this thread on the other.
    public void processSingle(float leftAngle, float rightAngle,
                              int length, int offset,
                              double gain, int soundSources) {
        if (lastLeftPos != leftAngle) {
            findLeftAngle(leftAngle);
        }

        singleThread.configure(this.leftAngle, length, offset, gain, soundSources);
        singleThread.selectTaps();
        // The worker may begin as soon as pending is set, so configure and selectTaps must come
        // first.
        singleThread.setPending(true);

        lastLeftPos = leftAngle;
        int outputCount = length / 2;
        int currentTap  = offset;
        int[] input   = AVThread.mixedChannel;
        // This thread filters the odd, right slots itself using altTaps, running in parallel with
        // the worker on the even slots.
        double[] currentTaps = singleThread.altTaps;
        int outputs = outputCount;
        int m = 0;

        for (int i = 0; i < outputs; ++i) {
            m = 0;
            double s = 0;
            int k = currentTap + i;

            // This loop uses 200 taps against the worker's 150, so offset must be at least 199.
            while (m < 200) {
                s += (input[k] * currentTaps[m]);
                --k;
                ++m;
            }

            AVThread.decoded[(i << 1) + 1] = (int) (s * 0.365);
        }

        // Wait at the barrier until complete.
        try {
            // Blocks until the worker is done, so both halves of decoded are complete on
            // return.
            barrier.await();
        }
        catch (InterruptedException e) { }
        catch (BrokenBarrierException e) { }
        barrier.reset();

        singleThread.setBarrier(barrier);
    }
}
