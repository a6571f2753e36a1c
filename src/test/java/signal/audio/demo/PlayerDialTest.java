/*
 * Drives the player dial and checks each result through the played PCM and the statics it sets:
 * PlayerDial.playState is 0 stopped, 1 playing, 2 paused. Tracks are WAVs of one tone at a known
 * level, so a played peak shows which track is sounding. The checks on
 * PlaybackController.playerThread show whether a tap replaced the player thread or ended it.
 */
package signal.audio.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PlayerDialTest extends AppTestBase {
    /**
     * Each track gets a different amplitude, so the peak in assertPlays identifies the track.
     */
    private static final double[] LEVELS = {0.1, 0.3, 0.6};

    private int frames() {
        return phone.played().length / 4;
    }

    /** Waits for new sound and checks it is that track's tone, mixed at 0.34 * (L + R). */
    private void assertPlays(int track) throws InterruptedException {
        int from = frames();
        waitFor("sound of track " + track, () -> frames() > from + 4096);
        // Both channels carry the same tone, so the mix is 2 * sample * 0.34, truncated by the int
        // cast. For track 0 the peak is round(32767 * 0.1) = 3277, then 2 * 3277 * 0.34 = 2228.36,
        // which gives 2228.
        assertEquals((int) (2 * Math.round(32767 * LEVELS[track]) * 0.34), peak(channel(0, from)));
    }

    @Test
    public void centrePlaysPausesResumesAndLeftStops() throws Exception {
        wav("song.wav", 2, 16, 5.0, 440, 440, 0.5);
        start();
        phone.tap(1190, 120);
        assertEquals(1, PlayerDial.playState);
        waitFor("sound", () -> frames() > 0);
        phone.tap(1190, 120);
        assertEquals(2, PlayerDial.playState);
        // Waits before counting, so frames still arriving just after the pause are included in the
        // paused total. The next 500 ms must then add nothing.
        Thread.sleep(200);
        int paused = frames();
        Thread.sleep(500);
        assertEquals(paused, frames());
        phone.tap(1190, 120);
        assertEquals(1, PlayerDial.playState);
        waitFor("sound again", () -> frames() > paused);
        // The left segment stops: the player thread has ended when the tap returns.
        phone.tap(1105, 205);
        assertEquals(0, PlayerDial.playState);
        assertFalse(PlaybackController.playerThread.isAlive());
    }

    @Test
    public void upperAndLowerStepThroughTracksAndStopAtTheEnds() throws Exception {
        for (int i = 0; i < 3; i++) {
            // A period of 128 samples puts the sine's crest exactly on sample 32. That makes the
            // written peak equal round(32767 * level), which assertPlays relies on.
            wav("t" + i + ".wav", 2, 16, 5.0, 44100 / 128.0, 44100 / 128.0, LEVELS[i]);
        }
        start();
        phone.tap(1190, 120);
        assertPlays(0);
        // Previous on the first track and next on the last are ignored: the same player plays on.
        AVThread player = PlaybackController.playerThread;
        phone.tap(1072, 99);
        assertEquals(0, PlayerDial.trackIndex);
        assertSame(player, PlaybackController.playerThread);
        phone.tap(1211, 238);
        assertPlays(1);
        phone.tap(1211, 238);
        assertEquals(2, PlayerDial.trackIndex);
        assertPlays(2);
        player = PlaybackController.playerThread;
        phone.tap(1211, 238);
        assertEquals(2, PlayerDial.trackIndex);
        assertSame(player, PlaybackController.playerThread);
        assertTrue(player.isAlive());
        phone.tap(1072, 99);
        assertEquals(1, PlayerDial.trackIndex);
        assertPlays(1);
    }

    @Test
    public void upperAfterAnErrorPlaysTheFirstTrack() throws Exception {
        wav("a.wav", 2, 16, 5.0, 44100 / 128.0, 44100 / 128.0, LEVELS[0]);
        wav("b.wav", 2, 8, 0.5, 44100 / 128.0, 44100 / 128.0, 0.5);
        start();
        phone.tap(1185, 400);
        phone.tap(600, 181);
        // The 8-bit WAV leaves the error code -101 in trackIndex, which is the state the next tap
        // starts from.
        waitFor("unsupported", () -> PlayerDial.trackIndex == -101);
        // Next after an error code starts at the first track, and the renderer draws on.
        phone.tap(1211, 238);
        assertEquals(0, PlayerDial.trackIndex);
        assertPlays(0);
        waitFor("the first title", () -> PlaybackTest.titleShows(phone.frame(), "a.wav"));
    }
}
