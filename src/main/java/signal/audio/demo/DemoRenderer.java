package signal.audio.demo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.SurfaceHolder;

/**
 * Render thread: each pass handles at most one queued touch-down and one touch-up, then draws one
 * frame to the locked canvas. The touch handlers and the drawing run under the surface holder's
 * lock, so widgets never see a half-applied state change.
 */
public class DemoRenderer extends Thread
{
    private DrawingPanel drawingPanel;
    public static Canvas currentCanvas;
    static Context appContext;
    static float scaleX, scaleY;
    static float marginX, marginY;
    private static int fps;
    private static int framePeriodMs;
    private int sleepMs = 0;
    private int frameCounter = 0;
    private final int maxRefresh = 5;
    private static float centerX;
    private static float centerY;
    /**
     * Allocated when the class loads and dropped at the end of init(), so the array only occupies
     * memory until setup finishes.
     */
    private static byte[] cacheBuffer = new byte[0x800000];     
    float[] pointBuffer = new float[]{ 0, 0 };
    public static Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long frameStartMs;
    private long frameDurationMs;
    private SurfaceHolder surfaceHolder;
    private volatile boolean running = false;
    private DialView paintPanel;
    private ShapeOverlay resetButton;
    private Dial lineTool;
    private PlaylistPainter toolbarH;
	private RadialMenu toolbarK ;
	private MusicLibraryButton toolbarB;
	private MenuButton toolbarL;
    private FacebookPanel toolbarP;
    private PlayerDial toolbarI;
    private EffectMenu toolbarE;
	private CreditsScreen creditsScreen;
    private ControlPanelPainter toolbarR;
    private ArrowWheel toolbarD;
    private SideMenu sideMenu;
    private volatile boolean touchDownPending = false;
    private volatile boolean touchUpPending = false;
    public float touchX;
    public float touchY;
    private boolean dragging = false;
    public static int mode = 0;
    public static boolean lowFrameRate = false;
    public static boolean screen3D = false;
    public static boolean screenVbs = true;
    public static boolean enabled = true;
    public static boolean invertFlag= false;    
    public static boolean shadowsEnabled = false;
    public static boolean glowEnabled = false;
    public static boolean menuVisible = true;
    public static boolean panelVisible = true;
    private boolean toolA = true;
    private boolean toolB = false;
    private boolean toolC = false;
    private boolean panelB = false;
    private boolean panelL = false;
    private boolean panelR = false;
    private boolean needsClear = true;
    private boolean needsRedrawA = false;
    private boolean needsRedrawB = true;
    private boolean needsOverlay = true;
    private boolean needsRedrawC = true;
    private boolean needsRedrawD = true;
    private boolean resetPending = false;
    public static boolean redrawNeeded = true;
    public static float startAngle = 270.0f;
    /**
     * Frame countdown for the dirty flags. A positive value drops by one each frame. At 0, every
     * redraw flag is cleared and the value becomes -1. At -1, nothing changes, so the flags keep
     * their current values.
     */
    private int pendingState = 5;
    private int activeButton;
    private float zoom = 300, rotation = 0;
    public static float defaultAngle = 90; 
    public PanelPaints overlay;
    float drawX, drawY;
    float anchorX, anchorY;
    public static int inputSource=0;
    
    
    public DemoRenderer(SurfaceHolder surfaceHolder, DrawingPanel drawingPanel, Context context)
    {
        this.surfaceHolder = surfaceHolder;
        this.drawingPanel = drawingPanel;
        this.appContext=context;
    }

    private void drawOverlay()
    {
        if (needsOverlay) toolbarP.draw();
    }

    private void resetModes()
    {
        panelL = false;
        screen3D = false;
        panelB = false;
        panelR  = false;
        screenVbs = false;
    }

    /**
     * True while any widget is still engaged by an earlier press. handleTouchDown then ignores the
     * new press, so only one control is tracked at a time.
     */
    private boolean hasActiveControl()
    {
        return paintPanel.dragging
                || lineTool.tracking
                || EffectMenu.selectionActive
                || ControlPanelPainter.active
                || toolbarI.isActive()
                || toolbarL.isPressed()
                || toolbarK.isOptionsVisible()
                || toolbarB.isSelected()
                || toolbarH.getActive()
                || toolbarP.expanded
                || SideMenu.pressed
                || toolbarD.isUpActive();
    }

    /**
     * Press routing: the first hit in screen order wins. Hits are checked only against the
     * controls of the current screen or open panel.
     */
    private void handleTouchDown()
    {
        if (!dragging)
            dragging = true;
        // -1 stops the countdown, so the flags stay set and the screen keeps redrawing while the
        // finger is down.
        if (pendingState != -1)
            pendingState = -1;

        if (hasActiveControl())
            return;

        if (sideMenu.handleTap(touchX, touchY)) {
            SideMenu.pressed = true;
            panelVisible = true;
        } else if (!panelR && toolbarI.selectAt(touchX, touchY)) {
            redrawNeeded = true;
            toolbarI.setActive(true);
        } else if (screen3D) {
            if (toolA && paintPanel.hitTest((int) touchX, (int) touchY)) {
                paintPanel.dragging = true;
                EffectMenu.threeDAudioOn = true;
                EffectMenu.rotateLeftOn = false;
                needsRedrawA = true;
                needsRedrawC = true;
            } else if (toolC && lineTool.hitTest((int) touchX, (int) touchY)) {
                lineTool.tracking = true;
                EffectMenu.threeDAudioOn = false;
                EffectMenu.rotateLeftOn = false;
                EffectMenu.advanced3DOn = true;
                needsRedrawC = true;
            } else if (toolbarE.hitTest(touchX, touchY)) {
                EffectMenu.selectionActive = true;
                needsRedrawC = true;
            } else if (!panelL && toolbarL.hitTest(touchX, touchY)) {
                toolbarL.setPressed(true);
            } else if (!panelB && toolbarB.hitTest(touchX, touchY)) {
                toolbarB.setSelected(true);
            } else if (toolbarP.hitTest(touchX, touchY)) {
                toolbarP.expanded = true;
                needsOverlay = true;
                needsRedrawA = true;
                needsRedrawB = true;
            } else if (!toolbarD.isLocked() && toolbarD.touchAt(touchX, touchY)) {
                needsRedrawD = true;
                toolbarD.setUpActive(true);
            }
        } else if (screenVbs) {
            if (toolbarR.selectAt(touchX, touchY)) {
                menuVisible = true;
                ControlPanelPainter.active = true;
            } else if (!panelL && toolbarL.hitTest(touchX, touchY)) {
                toolbarL.setPressed(true);
            } else if (!panelB && toolbarB.hitTest(touchX, touchY)) {
                toolbarB.setSelected(true);
            } else if (toolbarP.hitTest(touchX, touchY)) {
                toolbarP.expanded = true;
                needsOverlay = true;
                needsRedrawA = true;
                needsRedrawB = true;
            }
        } else if (panelL) {
            if (toolbarK.selectAt(touchX, touchY)) {
                toolbarK.setOptionsVisible(true);
            }
        } else if (panelB) {
            if (toolbarH.handleTouch(touchX, touchY)) {
                toolbarH.setActive(true);
            }
        } else if (panelR && creditsScreen.hitTest(touchX, touchY)) {
        }
    }

    /**
     * Forces a full repaint. With pendingState 3, the flags survive three more decrements and are
     * cleared on the fourth frame.
     */
    private void resetDirtyFlags()
    {
        needsClear = true;
        needsRedrawA = true;
        needsRedrawB = true;
        needsRedrawC = true;
        needsRedrawD = true;
        needsOverlay = true;
        redrawNeeded = true;
        menuVisible = true;
        panelVisible = true;
        pendingState = 3;
    }
    public void init()
    {
        // More than two cores gives 40 fps (25 ms frames); otherwise 25 fps (40 ms frames). Other
        // classes read lowFrameRate.
        if (DrawingPanel.cpuCount > 2) {
            fps = 40;
            lowFrameRate = false;
        }
        else {
            fps = 25;
            lowFrameRate = true;
        }

        framePeriodMs = 1000 / fps;
        centerX = 650 + marginX;
        centerY = 360 + marginY;
        // Maps design coordinates to the surface inside the margins. For example, a surface 1300
        // wide with margin 10 and a design width of 1280 gives (1300-20)/1280 = 1.0.
        scaleX = (DrawingPanel.surfaceWidth - marginX * 2) / DrawingPanel.designWidth;
        scaleY = (DrawingPanel.surfaceHeight - marginY * 2) / DrawingPanel.designHeight;
        anchorX = centerX + 0f; anchorY = centerY - 300;                                

        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(Color.BLACK);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(1);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(18);
        // drawingPanel must already hold the font; widgets built below rely on these paints.
        textPaint.setTypeface(drawingPanel.suiFont);
        titlePaint.setStyle(Paint.Style.FILL);
        titlePaint.setStrokeWidth(1);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setColor(Color.argb(200 , 50, 220, 255));
        titlePaint.setTextSize(20);
        titlePaint.setTypeface(drawingPanel.suiFont);                                       
        overlay = new PanelPaints(drawingPanel);
        paintPanel = new DialView();
        resetButton = new ShapeOverlay();
        lineTool = new Dial();
    	toolbarK = new RadialMenu(drawingPanel);
    	toolbarH = new PlaylistPainter(drawingPanel, appContext);
    	toolbarB = new MusicLibraryButton(drawingPanel);
    	toolbarL = new MenuButton(drawingPanel);
    	toolbarP = new FacebookPanel(drawingPanel, this);
        toolbarI = new PlayerDial();
        toolbarE = new EffectMenu(drawingPanel);                                   
        creditsScreen = new CreditsScreen(drawingPanel, appContext);
        toolbarD = new ArrowWheel(drawingPanel);
        toolbarR = new ControlPanelPainter(drawingPanel);
        sideMenu = new SideMenu(drawingPanel);
        if (cacheBuffer != null) cacheBuffer = null;
    }

    public void setRunning(boolean running)
    {
        this.running = running;
    }

    public float getCenterX()
    {
        return centerX;
    }

    public void setTouchDownPending(boolean touchDownPending)
    {
        this.touchDownPending = touchDownPending;
    }

    public float getCenterY()
    {
        return centerY;
    }

    public void setTouchUpPending(boolean touchUpPending)
    {
        this.touchUpPending = touchUpPending;
    }

    public float getZoom()
    {
        return zoom;
    }

    /**
     * Release handling. Most controls act only if the release lands on the same item that was
     * pressed: each one records the selection, re-runs its hit test at the release point, and
     * compares the two. isRunning becomes the playlist's active state after release.
     */
    public void handleTouchUp(boolean isRunning)
    {
        paintPanel.dragging = false;
        resetButton.flagA = false;
        lineTool.tracking = false;
        dragging = false;
        // pendingState 4 keeps the affected parts redrawing for a few more frames so the released
        // state gets painted.
        if (needsRedrawA)
            pendingState = 4;
        if (menuVisible)
            pendingState = 4;
        if (resetButton.flagB) {
            resetButton.flagB = false;
            pendingState = 4;
        }
        else if (SideMenu.pressed) {
            SideMenu.pressed=false;
            activeButton = SideMenu.activeButton;
            // The menu item fires only if the finger is still on the same item it pressed.
            if (sideMenu.handleTap(touchX, touchY) && activeButton==SideMenu.activeButton) {
                // 0 and 1 start the collapse or expand slide; 10 switches between the two modes.
                if (activeButton==0 || activeButton==1) SideMenu.animating=true;
                else if (activeButton == 10) {
                    resetModes();
                    // Modes alternate 0 and 1; mode 0 shows the 3D screen and mode 1 the VBS
                    // screen.
                    mode = (mode == 0) ? 1 : 0;
                    if (mode == 0) screen3D = true;
                    else if (mode == 1) screenVbs = true;
                    resetDirtyFlags();  
                }
            }
        }
        else if (toolbarD.isUpActive()) {
            if (toolbarD.isUpTouched()) {
                toolbarD.setUpTouched(false);
                // The touch flag is cleared and recomputed here, so it is true only if the release
                // is still over the up arrow.
                toolbarD.touchAt(touchX, touchY);
                if (toolbarD.isUpTouched()) {
                    // Up and down are mutually exclusive; selecting one clears the other.
                    if (toolbarD.isDownSelected()) toolbarD.setDownSelected(false);
                    // A second tap on a selected arrow deselects it.
                    if (toolbarD.isUpSelected()) {
                        toolbarD.setUpSelected(false);
                        pendingState = 4;
                        needsRedrawA = true;
                    }
                    else {
                        toolbarD.setUpSelected(true);
                        toolA = true;
                        EffectMenu.threeDAudioOn = true;
                        needsRedrawC = true;
                        pendingState = 4;
                    }
                }
            }
            else if (toolbarD.isDownTouched()) {
                toolbarD.setDownTouched(false);
                toolbarD.touchAt(touchX, touchY);
                if (toolbarD.isDownTouched()) {
                    if (toolbarD.isUpSelected()) toolbarD.setUpSelected(false);
                    if (toolbarD.isDownSelected()) {
                        toolbarD.setDownSelected(false);
                        pendingState = 4;
                        needsRedrawA = true;
                    }
                    else {
                        toolbarD.setDownSelected(true);
                        toolA = true;
                        EffectMenu.threeDAudioOn = true;
                        needsRedrawC = true;
                        pendingState = 4;
                    }
                }    
            }
            toolbarD.setUpActive(false);
            toolbarD.setUpTouched(false);
            toolbarD.setDownTouched(false);
        }
        else if (resetButton.flagC) {
             resetButton.flagC = false;
            pendingState = 3;
        }
        else if (toolbarI.isActive())
		{
			activeButton = toolbarI.getSelectedButton();
			toolbarI.selectAt(touchX, touchY);
			// -1 means no button was pressed, so no action runs.
			if (activeButton == toolbarI.getSelectedButton() && activeButton!=-1)
			    toolbarI.pressSelected();
			toolbarI.setActive(false);
			toolbarI.setSelectedButton(-1);
			pendingState = 3;
		}

        else if (toolbarL.isPressed())
        {
            toolbarL.setPendingRelease(true);
            toolbarL.setPressed(false);
            // Opening a panel clears all other panels and both screens first, so exactly one view
            // is shown.
            if (toolbarL.hitTest(touchX, touchY)) {
                resetModes();
                panelL = true;
                resetDirtyFlags();
            }
        }

        else if (toolbarK.isOptionsVisible())
        {
            activeButton = toolbarK.getSelection();
            toolbarK.selectAt(touchX, touchY);
            if (activeButton == toolbarK.getSelection())
            {
                // Radial menu items: 5 back to the current mode's screen, 4 credits, 3 and 2
                // per-mode toggles, 1 mode switch.
                if (activeButton == 5)
                {
                    toolbarK.setPressed(false);
                    toolbarK.setPendingRelease(true);
                    resetModes();
                    if (mode== 0) screen3D = true;
                    else if (mode== 1) screenVbs = true;
                    resetDirtyFlags();
                }
                else if (activeButton == 4)
                {
                    toolbarK.setPressed(false);
                    toolbarK.setPendingRelease(true);
                    resetModes();
                    panelR = true;
                    needsClear = true;
                    pendingState = 3;
                }
                else if (activeButton == 3)
                {
                    toolbarK.setPressed(false);
                    toolbarK.setPendingRelease(true);
                    // Item 3 toggles shadows in mode 0 and the extra control panel in mode 1.
                    if (mode== 0)
                    {
                        if (shadowsEnabled)
                            shadowsEnabled = false;
                        else
                            shadowsEnabled = true;
                    }
                    else if (mode== 1)
                    {
                        if (ControlPanelPainter.extraPanelOpen)
                            ControlPanelPainter.extraPanelOpen = false;
                        else
                            ControlPanelPainter.extraPanelOpen = true;
                    }

                    resetModes();

                    if (mode== 0) screen3D = true;
                    else if (mode == 1) screenVbs = true;
                    needsClear = true;
                    resetDirtyFlags();
                }

                else if (activeButton == 1)
                {
                    toolbarK.setPressed(false);
                    toolbarK.setPendingRelease(true);
                    resetModes();
                    mode = (mode == 0) ? 1 : 0;
                    if (mode == 0) screen3D = true;
                    else if (mode== 1) screenVbs = true;
                    resetDirtyFlags();                                    
                }
                else if (activeButton == 2)
                {
                    toolbarK.setPressed(false);
                    toolbarK.setPendingRelease(true);
                    // Item 2 toggles glow in mode 0 and the invert flag in mode 1.
                    if (mode == 0)
                    {
                        if (glowEnabled)
                            glowEnabled = false;
                        else
                            glowEnabled = true;
                    }
                    else if (mode== 1)
                    {
                        if (invertFlag)
                            invertFlag = false;
                        else
                            invertFlag = true;
                    }

                    resetModes();
                    if (mode == 0) screen3D = true;
                    else if (mode== 1) screenVbs = true;
                    needsClear = true;
                    resetDirtyFlags();
                }
            }
            else
            {
                toolbarK.setPressed(false);
                // Release off the pressed item: close without the pending release.
                toolbarK.setPendingRelease(false);
            }
            toolbarK.setOptionsVisible(false);
            toolbarK.setSelection(0);
        }

        else if (toolbarB.isSelected())
        {
            toolbarB.setHighlighted(true);
            toolbarB.setSelected(false);
            if (toolbarB.hitTest(touchX, touchY)) {
                resetModes();
                panelB = true;
                resetDirtyFlags();
            }
        }
        else if (toolbarH.getActive())
        {
            activeButton = toolbarH.getSelectedIndex();
            // -2 ends a drag without selecting anything.
            if (activeButton == -2)
            {
                toolbarH.setDragging(false);
            }
            else {
                toolbarH.handleTouch(touchX, touchY);
                if (activeButton == toolbarH.getSelectedIndex()) {
                    // -10 is the cancel button: it closes the playlist and returns to the mode's
                    // screen.
                    if (activeButton == -10) {
                        toolbarH.setCancelHighlighted(false);
                        toolbarH.setCancelPending(true);
                        resetModes();
                        if (mode == 0) screen3D = true;
                        else if (mode== 1) screenVbs = true;
                        resetDirtyFlags();
                    }
                    // Indices 0..9 are track rows.
                    if (activeButton >= 0 && activeButton <=9) {
                        toolbarH.selectTrack(activeButton);
                    }
                }
                else if (activeButton == -10)
                {
                    toolbarH.setCancelHighlighted(false);
                    toolbarH.setCancelPending(false);
                }
            }
            toolbarH.setSelectedIndex(-1);
            toolbarH.setActive(isRunning);
        }
        else if (EffectMenu.selectionActive)
        {
            activeButton = EffectMenu.selectedIndex;
            toolbarE.hitTest(touchX, touchY);
            if (activeButton == EffectMenu.selectedIndex)
            {
                // Effect buttons 1, 2 and 3 are mutually exclusive: turning one on turns the other
                // two off. Turning 1 or 2 off falls back to tool A.
                if (activeButton == 1)
                {
                    if (EffectMenu.threeDAudioOn)
                    {
                        EffectMenu.threeDAudioOn = false;
                        toolbarD.setDownSelected(false);
                        toolbarD.setUpSelected(false);
                    }
                    else
                    {
                        toolA = true;
                        toolB = false;
                        EffectMenu.threeDAudioOn = true;
                        EffectMenu.rotateLeftOn = false;
                        EffectMenu.advanced3DOn = false;
                    };
                    // 3D audio leaves the arrow wheel usable; advanced 3D (button 3) locks it.
                    needsRedrawD = true;
                    toolbarD.setLocked(false);
                    needsRedrawA = true;
                }
                else if (activeButton == 2)
                {

                    if (EffectMenu.rotateLeftOn)
                    {
                        EffectMenu.rotateLeftOn = false;
                        toolB = false;
                        toolA = true;
                    }
                    else
                    {
                        toolB = true;
                        toolA = false;
                        toolC = false;
                        EffectMenu.rotateLeftOn = true;
                        EffectMenu.threeDAudioOn = false;
                        EffectMenu.advanced3DOn = false;
                        needsRedrawD = true;
                        toolbarD.setLocked(false);
                    }
                    needsRedrawB = true;
                }
                else if (activeButton == 3)
                {
                    if (EffectMenu.advanced3DOn)
                    {
                        EffectMenu.advanced3DOn = false;
                        toolC = false;
                        toolA = true;
                        toolbarD.setDownSelected(false);
                        toolbarD.setUpSelected(false);
                        needsRedrawD = true;
                        toolbarD.setLocked(false);
                    }
                    else
                    {
                        toolC  = true;
                        toolB = false;
                        toolA = false;
                        EffectMenu.advanced3DOn = true;
                        EffectMenu.threeDAudioOn = false;
                        EffectMenu.rotateLeftOn = false;
                        toolbarD.setDownSelected(false);
                        toolbarD.setUpSelected(false);
                        needsRedrawD = true;
                        toolbarD.setLocked(true);
                    };
                    needsRedrawA = true;
                }
            }
            EffectMenu.selectionActive = false;
            EffectMenu.selectedIndex = -1;
            pendingState = 3;
        }
        else if (ControlPanelPainter.active)
        {
            activeButton = ControlPanelPainter.selected;
            toolbarR.selectAt(touchX, touchY);
            if (activeButton == ControlPanelPainter.selected)
            {
                if (activeButton == 1) {
                    if (ControlPanelPainter.vbsOn)
                        ControlPanelPainter.vbsOn = false;
                    else
                        ControlPanelPainter.vbsOn = true;
                }

                else if (activeButton == 2)
                {
                    ControlPanelPainter.astrOn = true;
                    ControlPanelPainter.expOn = false;
                }
                else if (activeButton == 3)
                {
                    ControlPanelPainter.expOn = true;
                    ControlPanelPainter.astrOn = false;
                }
                else if (activeButton == 4)
                {
                    ControlPanelPainter.lowOn = true;
                    ControlPanelPainter.mediumOn = false;
                    ControlPanelPainter.highOn = false;
                }
                else if (activeButton == 5)
                {
                    ControlPanelPainter.mediumOn = true;
                    ControlPanelPainter.lowOn = false;
                    ControlPanelPainter.highOn = false;

                }

                else if (activeButton == 6)
                {
                    ControlPanelPainter.highOn = true;
                    ControlPanelPainter.mediumOn = false;
                    ControlPanelPainter.lowOn = false;
                }
                else if (activeButton == 7)
                {
                    if (ControlPanelPainter.hpfOn)
                        ControlPanelPainter.hpfOn = false;
                    else
                        ControlPanelPainter.hpfOn = true;

                }
            }

            // Cleared whether or not an item fired, so the next press is accepted.
            ControlPanelPainter.active = false;
            ControlPanelPainter.selected = -1;
        }

        else if (toolbarP.expanded && (screen3D || screenVbs))
        {

            if (toolbarP.hitTest(touchX, touchY))
            {
                toolbarP.expanded = false;
                toolbarP.openFacebookPage(appContext);
            }
            toolbarP.expanded = false;
            resetDirtyFlags(); 
        }
 
        else  if (!screen3D && !screenVbs)
        {

            // A tap outside the open panel closes it and returns to the mode's screen.
            if (panelB && !toolbarH.hitPanel(touchX, touchY)) 
            {
                resetModes();
                if (mode == 0) screen3D = true;
                else if  (mode == 1) screenVbs = true;
            }
           
            else if (panelL && !toolbarK.selectAt(touchX, touchY + 10)) 
            {
                resetModes();
                if (mode == 0) screen3D = true;
                else if  (mode == 1) screenVbs = true;
            }
           
            else if (panelR && !creditsScreen.hitTest(touchX, touchY)) 
            {
                resetModes();
                if (mode == 0) screen3D = true;
                 else if  (mode == 1) screenVbs = true;
            }
            resetDirtyFlags();
        }
        // Cleared here, not in run(), so a direct call also consumes the queued release.
        touchUpPending = false;
    }

    /**
     * Returns to the current mode's screen with tool A and all effects off.
     */
    public void resetInteraction() {
        if (mode == 0) {
            screen3D = true;
            needsRedrawA = true;
        }
        else if (mode == 1) {
            screenVbs = true;
            menuVisible = true;
            pendingState = 3;
        }
        panelVisible = true;
        panelL = false;
        panelB = false;
        panelR = false;
        toolA = true;
        toolB = false;
        toolC = false;
        EffectMenu.threeDAudioOn = false;
        EffectMenu.rotateLeftOn = false;
        EffectMenu.advanced3DOn = false;
        redrawNeeded = true;
    }

    @Override
    public void run() {
        while (running) {
            try {
                // Locked outside the synchronized block. A null canvas still lets queued touches
                // be handled before the loop exits. The finally clause posts only a non-null
                // canvas.
                currentCanvas = surfaceHolder.lockCanvas();
                synchronized(surfaceHolder) {
                    frameStartMs = System.currentTimeMillis();
                    if (touchDownPending) {
                        handleTouchDown();
                        touchDownPending = false;
                    }
                    if (touchUpPending) {
                        handleTouchUp(false);
                    }

                    if (dragging) {
                        drawX = touchX;
                        drawY = touchY;
                    }

                    // no surface to draw on: stop the render loop
                    if (currentCanvas == null)
                        break;

                    currentCanvas.scale(scaleX, scaleY);
                    if (needsClear)
                        currentCanvas.drawColor(Color.BLACK);
                    sideMenu.draw(drawX, drawY);
                    if (screen3D)
                    {
                        if (needsRedrawD) toolbarD.draw(drawX, drawY);
                        // Automatic sweep while playing with an arrow selected and no manual drag.
                        // Every maxRefresh frames, resetPending re-anchors to the start or end
                        // point. Other frames step along the path.
                        if (!paintPanel.dragging && PlayerDial.playState == 1) {
                            if (toolbarD.isUpSelected() ) {
                                if (resetPending) {
                                    resetPending = false;
                                    toolbarD.setEnabled(false);        
                                    pointBuffer = toolbarD.pointAtStart(startAngle);
                                    anchorX = pointBuffer[0]; anchorY = pointBuffer[1]; 
                                }
                                else {
                                    pointBuffer = toolbarD.pointAtStep(startAngle, frameCounter, maxRefresh, true);
                                    toolbarD.setEnabled(true);
                                }
                                if (!paintPanel.dragging) {   
                                    // The dragging flag is held true only during the automatic
                                    // draw and restored afterwards, so a manual drag is not
                                    // recorded.
                                    paintPanel.dragging = true;
                                    if (toolbarD.isEnabled()) paintPanel.draw(pointBuffer[0] , pointBuffer[1], true);
                                    else startAngle = paintPanel.draw(anchorX, anchorY, true); 
                                    paintPanel.dragging = false;
                                }
                            }
                            else if (toolbarD.isDownSelected() ) {
                                if (resetPending) {
                                    resetPending = false;
                                    toolbarD.setEnabled(false);        
                                    pointBuffer = toolbarD.pointAtEnd(startAngle);
                                    anchorX = pointBuffer[0]; anchorY = pointBuffer[1]; 
                                }
                                else {
                                    pointBuffer = toolbarD.pointAtStep(startAngle, frameCounter, maxRefresh, false);
                                    toolbarD.setEnabled(true);
                                }
                                if (!paintPanel.dragging) {   
                                    paintPanel.dragging = true;
                                    if (toolbarD.isEnabled()) paintPanel.draw(pointBuffer[0] , pointBuffer[1], true);
                                    else startAngle = paintPanel.draw(anchorX, anchorY, true); 
                                    paintPanel.dragging = false;
                                }
                            }
                            else {
                                // No arrow selected: restart the step cycle.
                                resetPending =false; frameCounter=0;
                            }
                        }
                        else if (PlayerDial.playState != 1 && (toolbarD.isUpSelected() || toolbarD.isDownSelected())) {
                            pendingState = 4;
                            needsRedrawA = true;
                        }
                        if (needsRedrawC)  
                            toolbarE.draw(); 
                        if (toolA)
                        {
                            // inputSource tells other code which tool drives the angle: 2 for the
                            // dial, 1 for the line tool.
                            inputSource = 2;
                            if (needsRedrawA)
                            { 
                                if (EffectMenu.threeDAudioOn) startAngle = paintPanel.draw(drawX, drawY, EffectMenu.threeDAudioOn);
                                else paintPanel.draw(drawX, drawY, EffectMenu.threeDAudioOn);
                            }   
                        }
                        else if (toolC)
                        {
                            inputSource = 1;              			
                           	startAngle = lineTool.draw(drawX, drawY, EffectMenu.advanced3DOn);
                           	
                        }

                        drawOverlay();
                    }

                    else if (screenVbs)
                    {
                        toolbarR.draw();
                        drawOverlay();
                    }
                    if (panelR)
    		   	 		 creditsScreen.draw();
                    else
                        toolbarI.draw();

                    if (panelL)
                        toolbarK.draw();
                    else
                        toolbarL.draw(drawX,drawY);

                    if (panelB)
                        toolbarH.draw(drawX, drawY);
                    else
                        toolbarB.draw(drawX,drawY);

                    
                    // End of countdown: stop redrawing static parts until something sets the flags
                    // again.
                    if (pendingState == 0) {
                        needsOverlay = false;
                        needsRedrawA = false;
                        needsRedrawB = false;
                        needsClear = false;
                        needsRedrawC = false;
                        needsRedrawD = false;
                        redrawNeeded = false;
                        menuVisible = false;
                        panelVisible = false;
                        pendingState = -1;
                    } 
                    else if (pendingState > 0)   {
                        pendingState--;
                    }
                    // Counter cycles 1..5: at 5 it resets to 0 and then increments to 1, raising
                    // resetPending once every five frames.
                    if (frameCounter == maxRefresh) {
                        resetPending = true;
                        frameCounter =0;
                    }
                    frameCounter++;
                    
                    frameDurationMs = System.currentTimeMillis() - frameStartMs;

                }
            }
            finally
            {
                if (currentCanvas != null) { 
                    surfaceHolder.unlockCanvasAndPost(currentCanvas);
                    // Sleeps only the unused part of the frame. At 40 fps, a 10 ms frame sleeps 15
                    // ms; an overlong frame does not sleep at all.
                    sleepMs = (int)(framePeriodMs - frameDurationMs);
                    if (sleepMs > 0)
                    {
                        try
                        {
                            Thread.sleep(sleepMs);
                        } catch (InterruptedException e)
                        {
                        }
                    }
                }
            }
        }
    }
}
