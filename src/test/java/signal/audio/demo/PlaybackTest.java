package signal.audio.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

public class PlaybackTest extends AppTestBase {
    // Tones whose periods (64 and 128 samples) divide the decoder's frames, so the played samples
    // line up with the generated ones wherever playback starts on a frame boundary.
    static final double HZ64 = 44100 / 64.0;
    static final double HZ128 = 44100 / 128.0;

    /** The generated 16-bit sample of a tone, as AppTestBase.wav writes it. */
    static int tone(double hz, double amplitude, int i) {
        // Same rounding and short cast as AppTestBase.wav, so the expected samples match bit for
        // bit.
        return (short) Math.round(32767 * amplitude * Math.sin(2 * Math.PI * hz * i / 44100));
    }

    /** Whether the title line of the music library screen shows exactly this text. */
    static boolean titleShows(Bitmap frame, String text) {
        Bitmap expected = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(expected);
        canvas.drawColor(Color.BLACK);
        // Drawn at the same spot with the renderer's paint, then compared pixel for pixel in x
        // 430..869, y 47..69 only.
        canvas.drawText(text, 650, 65, DemoRenderer.titlePaint);
        for (int y = 47; y < 70; y++) {
            for (int x = 430; x < 870; x++) {
                if (frame.getPixel(x, y) != expected.getPixel(x, y)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Test
    public void stereoWavPlaysAsMonoMixAt034() throws Exception {
        wav("stereo.wav", 2, 16, 1.0, HZ64, HZ128, 0.5);
        start();
        phone.tap(1190, 120);
        assertEquals(1, PlayerDial.playState);
        waitFor("the end of the track", () -> PlayerDial.playState == 0);
        short[] left = channel(0, 0);
        short[] right = channel(1, 0);
        // One second is 44100 frames, so over 40000 means nearly all of it played.
        assertTrue(left.length > 40000);
        for (int i = 0; i < left.length; i++) {
            // The int cast truncates toward zero after scaling the sum by 0.34, and each sample
            // must equal that exactly.
            int mix = (int) ((tone(HZ64, 0.5, i) + tone(HZ128, 0.5, i)) * 0.34);
            assertEquals("left " + i, mix, left[i]);
            assertEquals("right " + i, mix, right[i]);
        }
    }

    @Test
    public void monoWavAndMp3Play() throws Exception {
        wav("a.wav", 1, 16, 1.0, HZ128, 0, 0.5);
        Files.copy(getClass().getResourceAsStream("/tone.mp3"), new File(music, "b.mp3").toPath());
        start();
        phone.tap(1190, 120);
        waitFor("the end of the WAV", () -> PlayerDial.playState == 0);
        short[] left = channel(0, 0);
        short[] right = channel(1, 0);
        assertTrue(left.length > 40000);
        for (int i = 0; i < left.length; i++) {
            // A mono sample goes to both channels before the mix.
            int mix = (int) (2 * tone(HZ128, 0.5, i) * 0.34);
            assertEquals("left " + i, mix, left[i]);
            assertEquals("right " + i, mix, right[i]);
        }
        // Next track: the MP3 (a 440 Hz tone at 1/8 of full scale in both channels).
        phone.tap(1211, 238);
        assertEquals(1, PlayerDial.trackIndex);
        waitFor("the end of the MP3", () -> PlayerDial.playState == 0);
        // Starts after the WAV's frames to take only the MP3's.
        left = channel(0, left.length);
        right = channel(1, right.length);
        assertTrue(left.length > 40000);
        int peak = 0;
        for (int i = 0; i < left.length; i++) {
            assertEquals(left[i], right[i]);
            peak = Math.max(peak, Math.abs(left[i]));
        }
        // 1/8 of full scale is about 4096 per channel: 2 * 4096 * 0.34 is about 2785, within
        // 2000..3500.
        assertTrue("peak " + peak, peak > 2000 && peak < 3500);
    }

    @Test
    public void aSecondAudioStreamIsPassedOver() throws Exception {
        // Matroska with two MP3 streams, their packets interleaved: 440 Hz, the one played, and
        // 880 Hz, each 1 s at 1/8 of full scale.
        Files.copy(getClass().getResourceAsStream("/two_streams.mka"),
                new File(music, "a.mka").toPath());
        start();
        phone.tap(1190, 120);
        waitFor("the end of the track", () -> PlayerDial.playState == 0);
        short[] left = channel(0, 0);
        assertTrue("played " + left.length, left.length > 40000);
        int signChanges = 0;
        for (int i = 1; i < left.length; i++) {
            signChanges += (left[i - 1] < 0) != (left[i] < 0) ? 1 : 0;
        }
        // 440 Hz crosses zero 880 times a second. The 880 Hz stream would give twice as many.
        assertEquals(880.0 * left.length / 44100, signChanges, 20);
    }

    @Test
    public void badFilesPlayNothingAndShowWhy() throws Exception {
        wav("a.wav", 2, 8, 0.5, HZ128, HZ128, 0.5);
        wav("b.wav", 2, 16, 0, HZ128, HZ128, 0.5);
        Files.write(new File(music, "c.wav").toPath(), "not audio".getBytes());
        start();
        phone.tap(1185, 400);
        // 8-bit samples give frames of a size the player does not know.
        phone.tap(600, 125);
        waitFor("unsupported", () -> titleShows(phone.frame(), "Unsupported Audio Format"));
        // Error states are kept in trackIndex as negative codes: -101 here, -102 below.
        assertEquals(-101, PlayerDial.trackIndex);
        // A WAV without samples opens but gives no first frame.
        phone.tap(600, 181);
        waitFor("undecodable", () -> titleShows(phone.frame(), "Unable to Decode File"));
        assertEquals(-102, PlayerDial.trackIndex);
        // A file FFmpeg cannot open ends the player at once, with the title still shown.
        phone.tap(600, 237);
        waitFor("the player to end", () -> !PlaybackController.playerThread.isAlive());
        assertEquals(2, PlayerDial.trackIndex);
        assertTrue(titleShows(phone.frame(), "c.wav"));
        // No byte was played for any of the three files.
        assertEquals(0, phone.played().length);
    }
}
