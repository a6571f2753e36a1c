/*
 * Drives one RenderWorker thread and hands it one frame at a time. renderFrame stores the frame
 * arguments in the worker, marks work as pending, and blocks on a two-party CyclicBarrier until
 * the worker also reaches it. stop clears the pending flag, wakes and halts the worker, then joins
 * it.
 */
package dsp.audio.demo.render;

import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;

public class RenderController
{
    private CyclicBarrier barrier;
    private RenderWorker worker;

    public RenderController()
    {
        startWorker();
    }

    private void startWorker()
    {
        barrier = new CyclicBarrier(2, null);
        worker = new RenderWorker(barrier);
        worker.setPriority(Thread.MAX_PRIORITY);
        worker.start();
        worker.wakeUp();
    }

    public void stop()
    {
        if(worker != null)
        {
            worker.setPending(false);
            worker.wakeUp();
            worker.halt();
            boolean retry = true;
            // join is retried after every interruption, so stop returns only once the worker
            // thread has ended.
            while(retry)
            {
                try
                {
                    worker.join();
                    retry = false;
                }
                catch(InterruptedException e) {/* keep trying */}
            }
        }
    }

    public void renderFrame(final int[] left, final int[] right, int nld, int preset, double gain, boolean hpf)
    {
        worker.configure(left, right, nld, preset, gain, hpf);
        worker.setPending(true);
        try
        {
            // The caller blocks here until the worker awaits too; an interrupt or a broken barrier
            // is ignored and the method carries on.
            barrier.await();
        }
        catch(InterruptedException e) {
        }
        catch(BrokenBarrierException e) {
        }
        // The same barrier object is reset and then passed to the worker again before the next
        // frame.
        barrier.reset();
        worker.setBarrier(barrier);
    }
}
