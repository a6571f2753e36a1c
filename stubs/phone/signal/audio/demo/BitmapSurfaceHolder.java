package signal.audio.demo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

/**
 * Stand-in for the phone's screen: a SurfaceHolder over one bitmap. Each lockCanvas hands out a
 * fresh Canvas on that bitmap, so what was drawn before stays as on a real surface, and each
 * unlockCanvasAndPost counts a shown frame.
 */
public class BitmapSurfaceHolder implements SurfaceHolder {
    private final Bitmap bitmap;
    private long frames;

    public BitmapSurfaceHolder(int width, int height) {
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    /** The frame as it stands; the renderer draws under the holder's lock, so none is half drawn. */
    public Bitmap frame() {
        synchronized (this) {
            return bitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
    }

    /** Waits until n more frames are shown; false when the renderer stops first. */
    public synchronized boolean awaitFrames(int n, long timeoutMs) throws InterruptedException {
        long target = frames + n;
        long end = System.currentTimeMillis() + timeoutMs;
        while (frames < target) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return false;
            }
            wait(left);
        }
        return true;
    }

    @Override
    public Canvas lockCanvas() {
        // This takes no lock and drawing goes straight to the bitmap, unlike Android's SurfaceView
        // holder, which locks the surface until unlockCanvasAndPost.
        return new Canvas(bitmap);
    }

    @Override
    public Canvas lockCanvas(Rect dirty) {
        return lockCanvas();
    }

    @Override
    public synchronized void unlockCanvasAndPost(Canvas canvas) {
        frames++;
        notifyAll();
    }

    @Override
    public Rect getSurfaceFrame() {
        return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    public Surface getSurface() {
        return null;
    }

    @Override
    public boolean isCreating() {
        return false;
    }

    @Override
    public void addCallback(Callback callback) {
    }

    @Override
    public void removeCallback(Callback callback) {
    }

    @Override
    public void setType(int type) {
    }

    @Override
    public void setFixedSize(int width, int height) {
    }

    @Override
    public void setSizeFromLayout() {
    }

    @Override
    public void setFormat(int format) {
    }

    @Override
    public void setKeepScreenOn(boolean screenOn) {
    }
}
