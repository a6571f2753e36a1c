/*
 * Checks that destroying the drawing surface ends playback, rendering and every app thread started
 * for it, once while a track plays and once while it is paused. destroyWhile records the app
 * threads already alive, starts the app with tone.wav available, taps the play control at (1190,
 * 120) and, when asked, taps it again to pause. It then runs phone.stop on its own thread so that
 * a hang in surfaceDestroyed fails the test after 30 s instead of blocking it. Last, each newly
 * started app thread must end and the playing flag must be cleared.
 */
package signal.audio.demo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dsp.audio.demo.filter.ConvolverThread;
import dsp.audio.demo.filter.ShapedConvolverThread;
import dsp.audio.demo.filter.SingleConvolverThread;
import dsp.audio.demo.render.RenderWorker;

import org.junit.Test;

import java.util.Set;
import java.util.stream.Collectors;

public class SurfaceTest extends AppTestBase {
    /** The app's own threads: renderer, player and the filter workers. */
    private static Set<Thread> appThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t instanceof DemoRenderer || t instanceof AVThread
                        || t instanceof ConvolverThread || t instanceof ShapedConvolverThread
                        || t instanceof SingleConvolverThread || t instanceof RenderWorker)
                .collect(Collectors.toSet());
    }

    private void destroyWhile(boolean paused) throws Exception {
        // Threads left alive by earlier tests are taken as the baseline, so that only threads this
        // run starts must end.
        Set<Thread> before = appThreads();
        wav("tone.wav", 1, 16, 30, 440, 440, 0.3);
        startAndSettle();
        phone.tap(1190, 120);
        waitFor("playing", () -> PlaybackController.playing);
        if (paused) {
            phone.tap(1190, 120);
            waitFor("paused", () -> PlaybackController.playerThread.isPaused());
        }
        Set<Thread> threads = appThreads();
        // What remains is exactly the new threads, which must include the player and a renderer.
        threads.removeAll(before);
        assertTrue(threads.contains(PlaybackController.playerThread));
        assertTrue(threads.stream().anyMatch(t -> t instanceof DemoRenderer));
        // On a hang in surfaceDestroyed the test fails instead of waiting forever.
        Thread stopper = new Thread(phone::stop);
        stopper.start();
        stopper.join(30000);
        // Still alive after the 30 s join means surfaceDestroyed has not returned.
        boolean hung = stopper.isAlive();
        if (hung) {
            // Frees the join, so the renderer does not outlive this test.
            PlaybackController.playerThread.resumePlayback();
            stopper.join();
        }
        assertFalse("surfaceDestroyed hangs", hung);
        // waitFor polls each new thread in turn; any that outlives its wait fails the test with
        // its name.
        for (Thread thread : threads) {
            waitFor(thread.getName() + " to end", () -> !thread.isAlive());
        }
        assertFalse(PlaybackController.playing);
    }

    @Test
    public void surfaceDestroyedWhilePlayingEndsPlaybackAndRendering() throws Exception {
        destroyWhile(false);
    }

    @Test
    public void surfaceDestroyedWhilePausedEndsPlaybackToo() throws Exception {
        destroyWhile(true);
    }
}
