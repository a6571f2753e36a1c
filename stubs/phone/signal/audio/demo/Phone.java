/*
 * Builds Main through Robolectric, links its DrawingPanel to a bitmap-backed holder and feeds it
 * touches, waiting for shown frames after each one. Audio written to any AudioTrack reaches it
 * through ShadowAudioTrack's listener and can be saved as a WAV header followed by the raw bytes,
 * using the sample rate of the last write. stop destroys the surface and unregisters the listener
 * just once, so a second call does nothing.
 */
package signal.audio.demo;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Stand-in for the parts of a phone that Robolectric lacks: the music on it (put into Robolectric's
 * own MediaStore as a user's copy would be), the screen (a bitmap surface), the finger (touches in
 * screen pixels) and the speaker (what the app writes to its AudioTrack). Runs Main as a user
 * starts it.
 */
public class Phone implements ShadowAudioTrack.OnAudioDataWrittenListener {
    public static final int WIDTH = 1280;
    public static final int HEIGHT = 800;
    private static final long TIMEOUT_MS = 30000;

    public final Main activity;
    public final DrawingPanel panel;
    public final BitmapSurfaceHolder screen = new BitmapSurfaceHolder(WIDTH, HEIGHT);
    private final ByteArrayOutputStream speaker = new ByteArrayOutputStream();
    private int speakerRate = 44100;
    private boolean stopped;

    /** Copies each audio file of the folder onto the phone, then starts the app. */
    public static Phone start(File music) throws IOException {
        if (music != null) {
            addMusic(RuntimeEnvironment.getApplication().getContentResolver(), music);
        }
        return new Phone(Robolectric.buildActivity(Main.class).setup().get());
    }

    static void addMusic(ContentResolver resolver, File folder) throws IOException {
        File[] files = folder.listFiles();
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName();
            String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (!file.isFile() || mime == null || !mime.startsWith("audio/")) {
                continue;
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.Audio.Media.TITLE, name);
            values.put(MediaStore.Audio.Media.DISPLAY_NAME, name);
            values.put(MediaStore.Audio.Media.MIME_TYPE, mime);
            values.put(MediaStore.Audio.Media.IS_MUSIC, 1);
            Uri uri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            try (OutputStream out = resolver.openOutputStream(uri)) {
                Files.copy(file.toPath(), out);
            }
        }
    }

    private Phone(Main activity) {
        this.activity = activity;
        ViewGroup content = activity.findViewById(android.R.id.content);
        panel = (DrawingPanel) content.getChildAt(0);
        ShadowAudioTrack.addAudioDataListener(this);
        panel.surfaceCreated(screen);
        panel.surfaceChanged(screen, PixelFormat.RGBA_8888, WIDTH, HEIGHT);
        frames(3);
    }

    /** Waits until the renderer has shown n more frames. */
    public void frames(int n) {
        try {
            if (!screen.awaitFrames(n, TIMEOUT_MS)) {
                throw new IllegalStateException("the renderer shows no frames");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        panel.dispatchTouchEvent(event);
        event.recycle();
        // The renderer takes one press and one release a frame.
        frames(2);
    }

    public void press(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
    }

    public void release(float x, float y) {
        touch(MotionEvent.ACTION_UP, x, y);
    }

    public void tap(float x, float y) {
        press(x, y);
        release(x, y);
    }

    public void drag(float x1, float y1, float x2, float y2) {
        press(x1, y1);
        int steps = 10;
        for (int i = 1; i <= steps; i++) {
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps);
        }
        release(x2, y2);
    }

    public Bitmap frame() {
        return screen.frame();
    }

    public void shot(File png) throws IOException {
        try (OutputStream out = new FileOutputStream(png)) {
            frame().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Everything played so far, as interleaved 16-bit little-endian stereo. */
    public synchronized byte[] played() {
        return speaker.toByteArray();
    }

    @Override
    public synchronized void onAudioDataWritten(AudioTrack track, byte[] data, AudioFormat format) {
        speakerRate = format.getSampleRate();
        speaker.write(data, 0, data.length);
    }

    public void writeSpeaker(File wav) throws IOException {
        byte[] pcm = played();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(wav))) {
            out.writeBytes("RIFF");
            out.writeInt(Integer.reverseBytes(36 + pcm.length));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 2));
            out.writeInt(Integer.reverseBytes(speakerRate));
            out.writeInt(Integer.reverseBytes(speakerRate * 4));
            out.writeShort(Short.reverseBytes((short) 4));
            out.writeShort(Short.reverseBytes((short) 16));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(pcm.length));
            out.write(pcm);
        }
    }

    /** The surface goes away, as when the user leaves the app: playback and rendering end. */
    public void stop() {
        if (!stopped) {
            stopped = true;
            panel.surfaceDestroyed(screen);
            ShadowAudioTrack.removeAudioDataListener(this);
        }
    }
}
