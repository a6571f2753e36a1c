package signal.audio.demo;

import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * Starts the app on the phone stand-in with a fresh music folder, and afterwards puts the app's
 * statics back to their first values, since all tests share one Robolectric sandbox.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    protected File music;
    protected Phone phone;

    @Before
    public void makeMusicFolder() throws IOException {
        music = folder.newFolder("music");
    }

    /**
     * The widgets fix their layout when their class first loads, from the first surface's margins,
     * so their statics are touched only after a phone has run.
     */
    @After
    public void stopPhone() {
        // A test that never called start has no phone and changed no statics, so there is nothing
        // to reset.
        if (phone == null) {
            return;
        }
        phone.stop();
        // Each value must equal the static's initial value, or a test that changed it leaks its
        // state into later tests in the shared sandbox.
        DemoRenderer.mode = 0;
        DemoRenderer.startAngle = 270.0f;
        DemoRenderer.useElevation = false;
        DemoRenderer.glowEnabled = false;
        DemoRenderer.invertFlag = false;
        SideMenu.animating = false;
        SideMenu.pressed = false;
        PlayerDial.trackIndex = -1;
        PlayerDial.playState = 0;
        ControlPanelPainter.vbsOn = false;
        ControlPanelPainter.astrOn = false;
        ControlPanelPainter.expOn = true;
        ControlPanelPainter.lowOn = false;
        ControlPanelPainter.mediumOn = true;
        ControlPanelPainter.highOn = false;
        ControlPanelPainter.hpfOn = true;
        ControlPanelPainter.extraPanelOpen = false;
    }

    protected Phone start() throws IOException {
        phone = Phone.start(music);
        return phone;
    }

    /** Waits up to 30 s for the condition, as the machines may be slow. */
    protected static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            // Fails with the awaited condition's name once 30 s have passed. Checks every 20 ms.
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Starts the phone and lets the renderer's first redraw countdown run out. */
    protected void startAndSettle() throws Exception {
        start();
        // Ten frames are enough for the countdown to run out.
        phone.frames(10);
    }

    protected int pixel(int x, int y) {
        return phone.frame().getPixel(x, y);
    }

    protected boolean near(int x, int y, int rgb) {
        int p = pixel(x, y);
        // Each of red, green and blue must be within 39 of the target, so near but unequal pixels
        // still match.
        return Math.abs(Color.red(p) - Color.red(rgb)) < 40
                && Math.abs(Color.green(p) - Color.green(rgb)) < 40
                && Math.abs(Color.blue(p) - Color.blue(rgb)) < 40;
    }

    protected boolean green(int x, int y) {
        return near(x, y, Color.GREEN);
    }

    protected boolean red(int x, int y) {
        return near(x, y, Color.RED);
    }

    /**
     * Writes a PCM WAV of sine tones into the music folder: left at leftHz, right at rightHz (mono
     * takes leftHz), at the given amplitude of full scale.
     */
    protected File wav(String name, int channels, int bits, double seconds, double leftHz,
                       double rightHz, double amplitude) throws IOException {
        int rate = 44100;
        // The frame count is truncated, so 0 seconds gives a file with a valid header and an empty
        // data chunk.
        int frames = (int) (seconds * rate);
        int bytes = frames * channels * bits / 8;
        File file = new File(music, name);
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeBytes("RIFF");
            // DataOutputStream writes big-endian and WAV fields are little-endian, hence every
            // reverseBytes. 36 is the header bytes after this field: "WAVE" 4, fmt header 8, fmt
            // body 16, data header 8.
            out.writeInt(Integer.reverseBytes(36 + bytes));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            // Format tag 1 is plain PCM.
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) channels));
            out.writeInt(Integer.reverseBytes(rate));
            // Byte rate, then block align: bytes per second and bytes per frame of all channels.
            out.writeInt(Integer.reverseBytes(rate * channels * bits / 8));
            out.writeShort(Short.reverseBytes((short) (channels * bits / 8)));
            out.writeShort(Short.reverseBytes((short) bits));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(bytes));
            for (int i = 0; i < frames; i++) {
                for (int c = 0; c < channels; c++) {
                    double hz = c == 0 ? leftHz : rightHz;
                    double v = amplitude * Math.sin(2 * Math.PI * hz * i / rate);
                    if (bits == 8) {
                        // 8-bit WAV samples are unsigned around 128. 16-bit samples are signed.
                        out.writeByte((int) Math.round(128 + 127 * v));
                    } else {
                        // At amplitude 0.5 the peak is round(16383.5) = 16384.
                        out.writeShort(Short.reverseBytes((short) Math.round(32767 * v)));
                    }
                }
            }
        }
        return file;
    }

    protected static int peak(short[] samples) {
        int peak = 0;
        for (short s : samples) {
            peak = Math.max(peak, Math.abs(s));
        }
        return peak;
    }

    /** The played samples of one channel (0 left, 1 right), from the given stereo frame on. */
    protected short[] channel(int c, int fromFrame) {
        byte[] pcm = phone.played();
        // A stereo frame of 16-bit samples takes 4 bytes.
        int frames = pcm.length / 4;
        // A start past the end gives an empty array rather than a negative size.
        short[] out = new short[Math.max(0, frames - fromFrame)];
        for (int i = 0; i < out.length; i++) {
            int at = (fromFrame + i) * 4 + c * 2;
            // Little-endian. The low byte is masked against sign extension, and the high byte
            // keeps its sign.
            out[i] = (short) ((pcm[at] & 0xff) | (pcm[at + 1] << 8));
        }
        return out;
    }
}
