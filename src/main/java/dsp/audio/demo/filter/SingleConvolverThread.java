/*
 * Runs one channel of a two-thread convolution. The caller picks a pair of coefficient tables for
 * an angle with configure and selectTaps, keeps altTaps for itself and hands taps to this thread
 * by setting pending. The worker filters AVThread.mixedChannel with the first 150 taps into the
 * even slots of AVThread.decoded, clears pending and meets the caller at a two-party barrier,
 * which marks both halves of the block as done. The thread starts paused and must be woken once
 * after start. To stop it, clear pending, wake it, halt it and join, in that order, as
 * FilterBank.stopThreads does.
 */
package dsp.audio.demo.filter;

import signal.audio.demo.AVThread;

import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;

/**
 * The caller's thread writes the state through configure, selectTaps and setPending, and the
 * worker reads it. Only running and pending are volatile, so the caller's write of pending must
 * come last.
 */
public class SingleConvolverThread extends Thread {
    private boolean paused;
    private volatile boolean running;
    private volatile boolean pending;
    /**
     * Coefficients for the even output slots, read only by run. Stays null until selectTaps
     * matches an angle or runs in mode 1.
     */
    private double[] taps;
    /**
     * Partner table for the odd slots, which the calling thread convolves itself with 200 taps in
     * FilterBank.processSingle. It is set together with taps, so both halves of a block use the
     * same angle's pair.
     */
    public  double[] altTaps;
    private int angle;
    /**
     * 370 matches none of the angle keys, so the first selectTaps call after construction, or after
     * a mode 1 block, always loads a table.
     */
    private int lastAngle = 370;
    private int outputCount;
    /**
     * Index in mixedChannel of the newest sample used for output 0.
     */
    private int offset;
    private int mode;
    private CyclicBarrier barrier;
    private Object lock;

    // Set up the thread.
    public SingleConvolverThread(CyclicBarrier barrier) {
        this.barrier = barrier;
        this.lock = new Object();
        // Set here rather than in run, so a halt that comes before the thread is scheduled is kept.
        this.running = true;
        // Starts paused, so run blocks in lock.wait until the first wakeUp.
        this.paused = true;
    }

    // Stop the loop.
    public void halt() {
        // The worker sees this only at the top of its loop, so a paused thread must also be woken
        // before it can exit.
        running = false;
    }

    // Configure the filtering parameters.
    public void configure(int firstAngle, int outputLength,
                          int dataOffset, double gain, int filterType) {
        this.angle = firstAngle;
        // Halved because output slots interleave two channels: a length of 2304 gives 1152
        // outputs, written to even indices 0 through 2302.
        this.outputCount = outputLength / 2;
        // Unlike the other convolver threads, configure does not set pending. The caller must call
        // selectTaps and then setPending(true).
        this.mode = filterType;
        this.offset = dataOffset;
    }

    // Set a new barrier to synchronize thread completion.
    public void setBarrier(CyclicBarrier barrier) {
        // FilterBank passes back the same barrier after resetting it.
        this.barrier = barrier;
    }

    public void setPending(boolean pending) {
        // A volatile write. Setting it true after configure and selectTaps lets the worker, once
        // it sees true, also see the angle, offset and taps written before it. Setting it false
        // before halt keeps the worker from starting another block during shutdown.
        this.pending = pending;
    }

    // Wake up the thread to begin filtering.
    public void wakeUp() {
        // Takes the lock even when not paused, because notify must be called while holding the
        // monitor that run waits on.
        synchronized (lock) {
            this.paused = false;
            lock.notify();
        }
    }

    // Pick the coefficient tables for the current angle; mode 1 always uses a fixed pair.
    public final void selectTaps() {
        if (mode == 1) {
            taps = FilterCoefficients4.coefficientsD;
            altTaps = FilterCoefficients6.coeffTableH;
            // The fixed pair replaces the angle's tables, so the next other mode loads them again.
            lastAngle = 370;
        } else if (lastAngle != angle) {
            // Each key matches an entry of FilterBank.bandAngles, the values a position is snapped
            // to; any other value falls to default.
            switch (angle) {
                case 0:
                    taps = FilterCoefficients4.coefficientsL;
                    altTaps = FilterTaps.tapsL;
                    break;
                case 7:
                    taps = FilterCoefficients.coeffsOne;
                    altTaps = FilterCoefficients6.coeffTableA;
                    break;
                case 15:
                    taps = FilterCoefficients.coeffsTwo;
                    altTaps = FilterCoefficients6.coeffTableB;
                    break;
                case 22:
                    taps = FilterCoefficients.coeffsThree;
                    altTaps = FilterCoefficients6.coeffTableC;
                    break;
                case 30:
                    taps = FilterCoefficients.coeffsFour;
                    altTaps = FilterCoefficients6.coeffTableD;
                    break;
                case 37:
                    taps = FilterCoefficients.coeffsFive;
                    altTaps = FilterCoefficients6.coeffTableE;
                    break;
                case 45:
                    taps = FilterCoefficients.coeffsSix;
                    altTaps = FilterCoefficients6.coeffTableF;
                    break;
                case 52:
                    taps = FilterCoefficients.coeffsSeven;
                    altTaps = FilterCoefficients6.coeffTableG;
                    break;
                case 60:
                    taps = FilterCoefficients.coeffsEight;
                    altTaps = FilterCoefficients6.coeffTableH;
                    break;
                case 67:
                    taps = FilterCoefficients.coeffsNine;
                    altTaps = FilterCoefficients6.coeffTableI;
                    break;
                case 75:
                    taps = FilterCoefficients.coeffsTen;
                    altTaps = FilterCoefficients6.coeffTableJ;
                    break;
                case 82:
                    taps = FilterCoefficients.coeffsEleven;
                    altTaps = FilterCoefficients6.coeffTableK;
                    break;
                case 90:
                    taps = FilterCoefficients.coeffsTwelve;
                    altTaps = FilterCoefficients6.coeffTableL;
                    break;
                case 97:
                    taps = FilterCoefficients2.tapsSetA;
                    altTaps = WaveletCoefficients.analysisLowPassA;
                    break;
                case 105:
                    taps = FilterCoefficients2.tapsSetB;
                    altTaps = WaveletCoefficients.analysisLowPassB;
                    break;
                case 112:
                    taps = FilterCoefficients2.tapsSetC;
                    altTaps = WaveletCoefficients.analysisHighPassA;
                    break;
                case 120:
                    taps = FilterCoefficients2.tapsSetD;
                    altTaps = WaveletCoefficients.synthesisLowPassA;
                    break;
                case 127:
                    taps = FilterCoefficients2.tapsSetE;
                    altTaps = WaveletCoefficients.synthesisLowPassB;
                    break;
                case 135:
                    taps = FilterCoefficients2.tapsSetF;
                    altTaps = WaveletCoefficients.synthesisHighPassA;
                    break;
                case 142:
                    taps = FilterCoefficients2.tapsSetG;
                    altTaps = WaveletCoefficients.synthesisHighPassB;
                    break;
                case 150:
                    taps = FilterCoefficients2.tapsSetH;
                    altTaps = WaveletCoefficients.analysisHighPassB;
                    break;
                case 157:
                    taps = FilterCoefficients2.tapsSetI;
                    altTaps = WaveletCoefficients.analysisLowPassC;
                    break;
                case 165:
                    taps = FilterCoefficients2.tapsSetJ;
                    altTaps = WaveletCoefficients.analysisHighPassC;
                    break;
                case 172:
                    taps = FilterCoefficients2.tapsSetK;
                    altTaps = WaveletCoefficients.synthesisLowPassC;
                    break;
                case 180:
                    taps = FilterCoefficients2.tapsSetL;
                    altTaps = WaveletCoefficients.synthesisHighPassC;
                    break;
                case 187:
                    taps = FilterCoefficients3.tapsA;
                    altTaps = FilterCoefficients7.tapsA;
                    break;
                case 195:
                    taps = FilterCoefficients3.tapsB;
                    altTaps = FilterCoefficients7.tapsB;
                    break;
                case 202:
                    taps = FilterCoefficients3.tapsC;
                    altTaps = FilterCoefficients7.tapsC;
                    break;
                case 210:
                    taps = FilterCoefficients3.tapsD;
                    altTaps = FilterCoefficients7.tapsD;
                    break;
                case 217:
                    taps = FilterCoefficients3.tapsE;
                    altTaps = FilterCoefficients7.tapsE;
                    break;
                case 225:
                    taps = FilterCoefficients3.tapsF;
                    altTaps = FilterCoefficients7.tapsF;
                    break;
                case 232:
                    taps = FilterCoefficients3.tapsG;
                    altTaps = FilterCoefficients7.tapsG;
                    break;
                case 240:
                    taps = FilterCoefficients3.tapsH;
                    altTaps = FilterCoefficients7.tapsH;
                    break;
                case 247:
                    taps = FilterCoefficients3.tapsI;
                    altTaps = FilterCoefficients7.tapsI;
                    break;
                case 255:
                    taps = FilterCoefficients3.tapsJ;
                    altTaps = FilterCoefficients7.tapsJ;
                    break;
                case 262:
                    taps = FilterCoefficients3.tapsK;
                    altTaps = FilterCoefficients7.tapsK;
                    break;
                case 270:
                    taps = FilterCoefficients3.tapsL;
                    altTaps = FilterCoefficients7.tapsL;
                    break;
                case 277:
                    taps = FilterCoefficients4.coefficientsA;
                    altTaps = FilterTaps.tapsA;
                    break;
                case 285:
                    taps = FilterCoefficients4.coefficientsB;
                    altTaps = FilterTaps.tapsB;
                    break;
                case 292:
                    taps = FilterCoefficients4.coefficientsC;
                    altTaps = FilterTaps.tapsC;
                    break;
                case 300:
                    taps = FilterCoefficients4.coefficientsD;
                    altTaps = FilterTaps.tapsD;
                    break;
                case 307:
                    taps = FilterCoefficients4.coefficientsE;
                    altTaps = FilterTaps.tapsE;
                    break;
                case 315:
                    taps = FilterCoefficients4.coefficientsF;
                    altTaps = FilterTaps.tapsF;
                    break;
                case 322:
                    taps = FilterCoefficients4.coefficientsG;
                    altTaps = FilterTaps.tapsG;
                    break;
                case 330:
                    taps = FilterCoefficients4.coefficientsH;
                    altTaps = FilterTaps.tapsH;
                    break;
                case 337:
                    taps = FilterCoefficients4.coefficientsI;
                    altTaps = FilterTaps.tapsI;
                    break;
                case 345:
                    taps = FilterCoefficients4.coefficientsJ;
                    altTaps = FilterTaps.tapsJ;
                    break;
                case 352:
                    taps = FilterCoefficients4.coefficientsK;
                    altTaps = FilterTaps.tapsK;
                    break;
                // An unmatched angle keeps the previous tables. Because lastAngle is still updated
                // below, that angle is not looked up again until it changes.
                default:
                    break;
            }
            lastAngle = angle;
        }
    }

    // Start the thread.
    @Override
    public void run() {
        int j = 0;

        // running is tested only here, so a halt takes effect after the current block and its
        // barrier wait finish, or after a paused thread is woken.
        while (running) {
            synchronized (lock) {
                // The loop guards against spurious wakeups. An interrupt is swallowed and the
                // thread goes back to waiting while paused stays true.
                while (paused) {
                    try {
                        lock.wait();
                    }
                    catch (InterruptedException e) {
                    }
                }
            }

            // While pending is false the loop spins without blocking, rechecking running and
            // pending.
            if (pending) {
                // Fields are read once per block into locals, so the inner loops work on one set
                // of values even if configure is called again meanwhile.
                int currentTap = offset;
                int[] input = AVThread.mixedChannel;
                double[] currentTaps = taps;
                int outputs = outputCount;

                // Convolve the source samples with the coefficients and scale the output.
                for (int i = 0; i < outputs; ++i) {
                    j = 0;
                    double s = 0;
                    // Output i is the dot product of the 150 samples ending at offset + i, newest
                    // first. With offset 149, output 0 reads input[149] down to input[0], so
                    // offset must be at least 149 to keep k from going negative.
                    int k = currentTap + i;

                    while (j < 150) {
                        s += (input[k] * currentTaps[j]);
                        --k;
                        ++j;
                    }

                    // The cast truncates toward zero after scaling: a sum of 100.0 gives 36, and
                    // -100.0 gives -36.
                    AVThread.decoded[i<<1] = (int) (s * 0.365);
                }

                // Cleared before the await so the same block is not filtered twice after the
                // barrier trips; the caller sets it again for the next block.
                pending = false;

                // Wait at the barrier until complete.
                try {
                    // The other party is the caller in processSingle, which resets the barrier
                    // after it trips. An interrupt or a broken barrier is ignored and the loop
                    // continues.
                    barrier.await();
                }
                catch (InterruptedException e) { }
                catch (BrokenBarrierException e) { }
            }
        }
    }
}
