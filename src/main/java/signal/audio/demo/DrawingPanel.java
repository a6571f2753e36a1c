/*
 * SurfaceView that owns the DemoRenderer thread. surfaceCreated builds the renderer and marks it
 * running, and surfaceChanged computes the letterbox margins, lays the renderer out and starts it
 * once. Touch positions are divided by the renderer's scale and handed over as pending down or up
 * events. surfaceDestroyed stops playback and joins the renderer. The AudioManager and CPU count
 * are published as statics.
 */
package signal.audio.demo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;

/**
 * Main SurfaceView that creates and manages the {@link DemoRenderer}
 * rendering thread, handles touch input, and manages surface lifecycle.
 */
class DrawingPanel extends SurfaceView implements SurfaceHolder.Callback {

    private volatile int touchAction;
    private DemoRenderer renderThread;
    /**
     * Static, so AVThread.run can reach it without a reference to this view.
     */
    public static AudioManager audioManager;
    public Typeface starFont;
    public Typeface suiFont;
    public static int cpuCount;
    public Context context;

    public DrawingPanel(Context context) {
        super(context);
        this.context = context;
        getHolder().addCallback(this);
        starFont = Typeface.createFromAsset(context.getAssets(),
                "fonts/star_avenue.ttf");
        suiFont = Typeface.createFromAsset(context.getAssets(),
                "fonts/sui_generis.ttf");
        audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Gets the number of cores available in this device, across all processors.
     * Requires: Ability to peruse the filesystem at "/sys/devices/system/cpu"
     *
     * @return The number of cores, or 1 if failed to get result
     */
    public int countCpuCores() {
        // Counts the entries that CpuDirFilter accepts. Any exception, including the one raised
        // when listFiles returns null, falls back to 1.
        int cores;
        try {
            cores = new File("/sys/devices/system/cpu/").listFiles(new CpuDirFilter(this)).length;
        } catch(Exception e) {
            e.printStackTrace();
            cores = 1;//Default to 1 core
        }
        return cores;
    }

    @Override
    public void onDraw(Canvas canvas) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    static float surfaceWidth;
    static float surfaceHeight;
    static float designWidth = 1280;
    static float designHeight = 720;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchAction = event.getAction();
        switch (touchAction) {
            case MotionEvent.ACTION_UP:
                // ACTION_UP flags a pending up, while DOWN and MOVE flag a pending down, each with
                // scaled coordinates. Other actions are ignored but still consumed, since the
                // method returns true.
                renderThread.touchX=event.getX()/DemoRenderer.scaleX;
                renderThread.touchY=event.getY()/DemoRenderer.scaleY;
                renderThread.setTouchUpPending(true);
                break;
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                renderThread.touchX=event.getX()/DemoRenderer.scaleX;
                renderThread.touchY=event.getY()/DemoRenderer.scaleY;
                renderThread.setTouchDownPending(true);
                break;
        }
        return true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        surfaceWidth = w;
        surfaceHeight = h;
        float surfaceRatio, designRatio;
        surfaceRatio = (float) w / h;
        designRatio = designWidth / designHeight;
        // Letterbox against the 1280x720 design. For 1280x1024 the surface ratio is 1.25, below
        // 1.78, so marginY is (1024 - 720)/2 = 152. For 2400x1080 the ratio is 2.22, so marginX is
        // (2400 - 1920)/2 = 240.
        if (designRatio > surfaceRatio) {
            DemoRenderer.marginY = (h - (int) (w * designHeight / designWidth)) / 2;
            DemoRenderer.marginX = 0;
        } else {
            DemoRenderer.marginX = (w - (int) (h / designHeight * designWidth)) / 2;
            DemoRenderer.marginY = 0;
        }
        // Margins must be set before the renderer is initialised and started, since they feed its
        // layout. A later change of the same surface lays it out again; the thread runs already.
        renderThread.init();
        if (renderThread.getState() == Thread.State.NEW) renderThread.start();
        renderThread.resetInteraction();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        setWillNotDraw(false);
        cpuCount=countCpuCores();
        renderThread = new DemoRenderer(holder, this, context);
        renderThread.setPriority(Thread.NORM_PRIORITY);
        renderThread.setRunning(true);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Playback is stopped first. The join is retried after each interrupt until the renderer
        // thread has actually exited.
        PlaybackController.stop();
        PlayerDial.playState = 0;
        boolean retry = true;
        renderThread.setRunning(false);
        while (retry) {
            try {
                renderThread.join();
                retry = false;
            } catch (InterruptedException e) {
            }
        }
    }

}
