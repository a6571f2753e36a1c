/*
 * Runs the drawing loop on its own thread and applies touch input between frames. Touch events are
 * queued through setTouchDownPending and setTouchUpPending with touchX and touchY, and the loop
 * handles them before drawing. handleTouchDown gives a press to the first widget hit for the
 * current screen. handleTouchUp acts on the release only if the finger is still over the same
 * item. The shown screen comes from shared static flags (mode, screen3D, screenVbs and the menu,
 * library and credits flags), and per-part dirty flags choose what is repainted. redrawCountdown
 * clears those flags a set number of frames later. init() builds every widget, so it must run
 * before the thread starts.
 */
package signal.audio.demo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.SurfaceHolder;

public class DemoRenderer extends Thread
{
    /**
     * Supplies the font used by the paints and is passed to most widget constructors.
     */
    private DrawingPanel drawingPanel;
    /**
     * Holds the canvas locked for the current frame; widgets such as SideMenu draw on it through
     * this static. It is only usable between lockCanvas and unlockCanvasAndPost in run().
     */
    public static Canvas currentCanvas;
    static Context appContext;
    /**
     * Ratio of usable surface size to design size, computed in init(); run() applies it to the
     * canvas each frame so widgets draw in design coordinates.
     */
    static float scaleX, scaleY;
    /**
     * Margins around the design area. They must be set before init() and before SideMenu is first
     * loaded, because SideMenu fixes its position from them at class initialization.
     */
    static float marginX, marginY;
    /**
     * Frame rate chosen in init(); framePeriodMs is the matching frame budget in milliseconds.
     */
    private static int fps;
    private static int framePeriodMs;
    private int sleepMs = 0;
    private int frameCounter = 0;
    /**
     * Length of the frame cycle used when the arrow wheel steps the 3D dial automatically.
     */
    private final int maxRefresh = 5;
    private static float centerX;
    private static float centerY;
    private static byte[] cacheBuffer = new byte[0x800000];     
    float[] pointBuffer = new float[]{ 0, 0 };
    public static Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long frameStartMs;
    private long frameDurationMs;
    private SurfaceHolder surfaceHolder;
    /**
     * Volatile so a setRunning(false) call from another thread is seen by the loop condition in
     * run().
     */
    private volatile boolean running = false;
    private DialView threeDDial;
    private ShapeOverlay shapeOverlay;
    private Dial wideningDial;
    private PlaylistPainter playlistPainter;
	private RadialMenu radialMenu ;
	private MusicLibraryButton musicLibraryButton;
	private MenuButton menuButton;
    private FacebookPanel facebookPanel;
    private PlayerDial playerDial;
    private EffectMenu effectMenu;
	private CreditsScreen creditsScreen;
    private ControlPanelPainter controlPanel;
    private ArrowWheel arrowWheel;
    private SideMenu sideMenu;
    /**
     * Set by the input side and consumed inside the frame's synchronized block: the down flag is
     * cleared in run(), the up flag at the end of handleTouchUp.
     */
    private volatile boolean touchDownPending = false;
    private volatile boolean touchUpPending = false;
    public float touchX;
    public float touchY;
    /**
     * True between a handled press and its release; while true, run() copies touchX/touchY into
     * drawX/drawY each frame.
     */
    private boolean dragging = false;
    /**
     * Selects the main screen, 0 for the 3D screen and 1 for the VBS screen. It is toggled by
     * side-menu button 10 or radial menu item 1, and resetModes leaves it untouched.
     */
    public static int mode = 0;
    public static boolean lowFrameRate = false;
    /**
     * Only one of the screen and overlay flags is meant to be set at a time: resetModes clears
     * them all and the caller then sets one.
     */
    public static boolean screen3D = false;
    public static boolean screenVbs = true;
    public static boolean enabled = true;
    public static boolean invertFlag= false;    
    public static boolean useElevation = false;
    public static boolean glowEnabled = false;
    /**
     * Redraw hints read by other widgets. panelVisible makes SideMenu repaint; both are cleared
     * when redrawCountdown reaches 0.
     */
    public static boolean menuVisible = true;
    public static boolean panelVisible = true;
    /**
     * Which dial responds on the 3D screen: threeDTool for the 3D Audio dial, wideningTool for the
     * Audio Widening dial; rotateLeftTool is set when effect 2 is on.
     */
    private boolean threeDTool = true;
    private boolean rotateLeftTool = false;
    private boolean wideningTool = false;
    private boolean libraryOpen = false;
    private boolean menuOpen = false;
    private boolean creditsOpen = false;
    /**
     * Per-part dirty flags; each makes run() repaint that part and all are cleared together when
     * redrawCountdown hits 0.
     */
    private boolean needsClear = true;
    private boolean needsRedrawDial = false;
    private boolean needsRedrawB = true;
    private boolean needsRedrawFacebook = true;
    private boolean needsRedrawEffects = true;
    private boolean needsRedrawWheel = true;
    private boolean resetPending = false;
    public static boolean redrawNeeded = true;
    /**
     * Angle shared between dials and the arrow wheel. Dial draws write it back, and the wheel
     * steps from it.
     */
    public static float startAngle = 270.0f;
    /**
     * -1 means idle. A positive value is decremented once per frame, and at 0 all dirty flags are
     * cleared and it returns to -1. Touch-down sets -1, so the flags stay on for the whole drag.
     */
    private int redrawCountdown = 5;
    /**
     * Snapshot of a widget's selected item taken at release, compared with the item under the
     * finger to decide whether the release counts.
     */
    private int activeButton;
    private float zoom = 300, rotation = 0;
    public static float defaultAngle = 90; 
    public PanelPaints panelPaints;
    /**
     * Last drag position passed to widgets; it keeps the release point after dragging ends.
     */
    float drawX, drawY;
    /**
     * Anchor point for the 3D dial during automatic stepping. It starts 300 units above the centre
     * and is moved to the wheel's start or end point on each re-anchor frame.
     */
    float anchorX, anchorY;
    public static int inputSource=0;
    
    
    /**
     * Only stores references; widgets and geometry are created by init(), which must be called
     * before start().
     */
    public DemoRenderer(SurfaceHolder surfaceHolder, DrawingPanel drawingPanel, Context context)
    {
        this.surfaceHolder = surfaceHolder;
        this.drawingPanel = drawingPanel;
        this.appContext=context;
    }

    /**
     * Draws the panel only while its dirty flag is set, so it is not repainted on idle frames.
     */
    private void drawFacebookPanel()
    {
        if (needsRedrawFacebook) facebookPanel.draw();
    }

    /**
     * Hides every screen and overlay without touching mode or the effect flags; callers then turn
     * on the one screen they want.
     */
    private void resetModes()
    {
        menuOpen = false;
        screen3D = false;
        libraryOpen = false;
        creditsOpen  = false;
        screenVbs = false;
    }

    /**
     * True while any widget still holds a press from an earlier touch-down that has not been
     * released. A new touch-down is then ignored, so a second finger cannot take over a press in
     * progress.
     */
    private boolean hasActiveControl()
    {
        return threeDDial.dragging
                || wideningDial.tracking
                || EffectMenu.selectionActive
                || ControlPanelPainter.active
                || playerDial.isActive()
                || menuButton.isPressed()
                || radialMenu.isOptionsVisible()
                || musicLibraryButton.isSelected()
                || playlistPainter.getActive()
                || facebookPanel.expanded
                || SideMenu.pressed
                || arrowWheel.isUpActive();
    }

    /**
     * Checks widgets in priority order and marks only the first hit as pressed. The side menu
     * comes first, then the player dial (unless credits show), then the widgets of the current
     * screen or overlay. Most actions wait for handleTouchUp.
     */
    private void handleTouchDown()
    {
        if (!dragging)
            dragging = true;
        // Freezes the countdown so dirty flags set during the press are not cleared mid-drag.
        if (redrawCountdown != -1)
            redrawCountdown = -1;

        if (hasActiveControl())
            return;

        // A side-menu press also sets panelVisible so the menu keeps repainting until release.
        if (sideMenu.handleTap(touchX, touchY)) {
            SideMenu.pressed = true;
            panelVisible = true;
        } else if (!creditsOpen && playerDial.selectAt(touchX, touchY)) {
            redrawNeeded = true;
            playerDial.setActive(true);
        } else if (screen3D) {
            if (threeDTool && threeDDial.hitTest((int) touchX, (int) touchY)) {
                threeDDial.dragging = true;
                EffectMenu.threeDAudioOn = true;
                EffectMenu.rotateLeftOn = false;
                needsRedrawDial = true;
                needsRedrawEffects = true;
            } else if (wideningTool && wideningDial.hitTest((int) touchX, (int) touchY)) {
                wideningDial.tracking = true;
                EffectMenu.threeDAudioOn = false;
                EffectMenu.rotateLeftOn = false;
                EffectMenu.audioWideningOn = true;
                needsRedrawEffects = true;
            } else if (effectMenu.hitTest(touchX, touchY)) {
                EffectMenu.selectionActive = true;
                needsRedrawEffects = true;
            } else if (!menuOpen && menuButton.hitTest(touchX, touchY)) {
                menuButton.setPressed(true);
            } else if (!libraryOpen && musicLibraryButton.hitTest(touchX, touchY)) {
                musicLibraryButton.setSelected(true);
            } else if (facebookPanel.hitTest(touchX, touchY)) {
                facebookPanel.expanded = true;
                needsRedrawFacebook = true;
                needsRedrawDial = true;
                needsRedrawB = true;
            } else if (!arrowWheel.isLocked() && arrowWheel.touchAt(touchX, touchY)) {
                needsRedrawWheel = true;
                arrowWheel.setUpActive(true);
            }
        } else if (screenVbs) {
            if (controlPanel.selectAt(touchX, touchY)) {
                menuVisible = true;
                ControlPanelPainter.active = true;
            } else if (!menuOpen && menuButton.hitTest(touchX, touchY)) {
                menuButton.setPressed(true);
            } else if (!libraryOpen && musicLibraryButton.hitTest(touchX, touchY)) {
                musicLibraryButton.setSelected(true);
            } else if (facebookPanel.hitTest(touchX, touchY)) {
                facebookPanel.expanded = true;
                needsRedrawFacebook = true;
                needsRedrawDial = true;
                needsRedrawB = true;
            }
        } else if (menuOpen) {
            if (radialMenu.selectAt(touchX, touchY)) {
                radialMenu.setOptionsVisible(true);
            }
        } else if (libraryOpen) {
            if (playlistPainter.handleTouch(touchX, touchY)) {
                playlistPainter.setActive(true);
            }
        } else if (creditsOpen && creditsScreen.hitTest(touchX, touchY)) {
        }
    }

    /**
     * Forces a full repaint. With redrawCountdown 3, the flags survive three more decrements and
     * are cleared on the fourth frame.
     */
    private void resetDirtyFlags()
    {
        needsClear = true;
        needsRedrawDial = true;
        needsRedrawB = true;
        needsRedrawEffects = true;
        needsRedrawWheel = true;
        needsRedrawFacebook = true;
        redrawNeeded = true;
        menuVisible = true;
        panelVisible = true;
        redrawCountdown = 3;
    }
    /**
     * Picks the frame rate from the CPU count, derives geometry and scale, sets up the shared
     * paints and then builds every widget. Widgets are created after the paints because
     * constructors may read them.
     */
    public void init()
    {
        if (DrawingPanel.cpuCount > 2) {
            fps = 40;
            lowFrameRate = false;
        }
        else {
            fps = 25;
            lowFrameRate = true;
        }

        // Frame budget in milliseconds: 1000/40 = 25 ms on more than two cores, 1000/25 = 40 ms
        // otherwise.
        framePeriodMs = 1000 / fps;
        // Centre of the design area at (650, 360), shifted by the margins.
        centerX = 650 + marginX;
        centerY = 360 + marginY;
        // Example: surfaceWidth 1380, marginX 50 and designWidth 1280 give (1380 − 100) / 1280 =
        // 1.0.
        scaleX = (DrawingPanel.surfaceWidth - marginX * 2) / DrawingPanel.designWidth;
        scaleY = (DrawingPanel.surfaceHeight - marginY * 2) / DrawingPanel.designHeight;
        anchorX = centerX + 0f; anchorY = centerY - 300;                                

        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(Color.BLACK);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(1);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(18);
        textPaint.setTypeface(drawingPanel.suiFont);
        titlePaint.setStyle(Paint.Style.FILL);
        titlePaint.setStrokeWidth(1);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setColor(Color.argb(200 , 50, 220, 255));
        titlePaint.setTextSize(20);
        titlePaint.setTypeface(drawingPanel.suiFont);                                       
        panelPaints = new PanelPaints(drawingPanel);
        threeDDial = new DialView();
        shapeOverlay = new ShapeOverlay();
        wideningDial = new Dial();
    	radialMenu = new RadialMenu(drawingPanel);
    	playlistPainter = new PlaylistPainter(drawingPanel, appContext);
    	musicLibraryButton = new MusicLibraryButton(drawingPanel);
    	menuButton = new MenuButton(drawingPanel);
    	facebookPanel = new FacebookPanel(drawingPanel, this);
        playerDial = new PlayerDial();
        effectMenu = new EffectMenu(drawingPanel);                                   
        creditsScreen = new CreditsScreen(drawingPanel, appContext);
        arrowWheel = new ArrowWheel(drawingPanel);
        controlPanel = new ControlPanelPainter(drawingPanel);
        sideMenu = new SideMenu(drawingPanel);
        if (cacheBuffer != null) cacheBuffer = null;
    }

    /**
     * false makes run() leave its loop once the current frame finishes.
     */
    public void setRunning(boolean running)
    {
        this.running = running;
    }

    public float getCenterX()
    {
        return centerX;
    }

    /**
     * Callers should set touchX/touchY before raising this flag, since the next frame reads them
     * when it handles the press.
     */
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
     * Ends the current press. It first clears drag state and extends the countdown so the released
     * look gets painted. Then exactly one branch runs, for the widget that holds the press, in the
     * order listed. Most branches re-hit-test the release point and act only if it is over the
     * item pressed, so sliding off cancels. isRunning only feeds playlistPainter.setActive, and
     * run() passes false.
     */
    public void handleTouchUp(boolean isRunning)
    {
        threeDDial.dragging = false;
        shapeOverlay.flagA = false;
        wideningDial.tracking = false;
        dragging = false;
        // redrawCountdown 4 keeps the affected parts redrawing for a few more frames so the
        // released state gets painted.
        if (needsRedrawDial)
            redrawCountdown = 4;
        if (menuVisible)
            redrawCountdown = 4;
        // When this flag is set it is only cleared and a redraw scheduled; no other release
        // handling happens.
        if (shapeOverlay.flagB) {
            shapeOverlay.flagB = false;
            redrawCountdown = 4;
        }
        else if (SideMenu.pressed) {
            SideMenu.pressed=false;
            activeButton = SideMenu.activeButton;
            if (sideMenu.handleTap(touchX, touchY) && activeButton==SideMenu.activeButton) {
                if (activeButton==0 || activeButton==1) SideMenu.animating=true;
                else if (activeButton == 10) {
                    resetModes();
                    // Toggles 0↔1, then shows the screen of the new mode with a full repaint.
                    mode = (mode == 0) ? 1 : 0;
                    if (mode == 0) screen3D = true;
                    else if (mode == 1) screenVbs = true;
                    resetDirtyFlags();  
                }
            }
        }
        else if (arrowWheel.isUpActive()) {
            if (arrowWheel.isUpTouched()) {
                arrowWheel.setUpTouched(false);
                arrowWheel.touchAt(touchX, touchY);
                if (arrowWheel.isUpTouched()) {
                    if (arrowWheel.isDownSelected()) arrowWheel.setDownSelected(false);
                    if (arrowWheel.isUpSelected()) {
                        arrowWheel.setUpSelected(false);
                        redrawCountdown = 4;
                        needsRedrawDial = true;
                    }
                    else {
                        arrowWheel.setUpSelected(true);
                        threeDTool = true;
                        EffectMenu.threeDAudioOn = true;
                        needsRedrawEffects = true;
                        redrawCountdown = 4;
                    }
                }
            }
            else if (arrowWheel.isDownTouched()) {
                arrowWheel.setDownTouched(false);
                arrowWheel.touchAt(touchX, touchY);
                if (arrowWheel.isDownTouched()) {
                    if (arrowWheel.isUpSelected()) arrowWheel.setUpSelected(false);
                    if (arrowWheel.isDownSelected()) {
                        arrowWheel.setDownSelected(false);
                        redrawCountdown = 4;
                        needsRedrawDial = true;
                    }
                    else {
                        arrowWheel.setDownSelected(true);
                        threeDTool = true;
                        EffectMenu.threeDAudioOn = true;
                        needsRedrawEffects = true;
                        redrawCountdown = 4;
                    }
                }    
            }
            // The wheel's press state is cleared whether or not the release counted.
            arrowWheel.setUpActive(false);
            arrowWheel.setUpTouched(false);
            arrowWheel.setDownTouched(false);
        }
        else if (shapeOverlay.flagC) {
             shapeOverlay.flagC = false;
            redrawCountdown = 3;
        }
        else if (playerDial.isActive())
		{
			activeButton = playerDial.getSelectedButton();
			playerDial.selectAt(touchX, touchY);
			if (activeButton == playerDial.getSelectedButton() && activeButton!=-1)
			    playerDial.pressSelected();
			playerDial.setActive(false);
			playerDial.setSelectedButton(-1);
			redrawCountdown = 3;
		}

        else if (menuButton.isPressed())
        {
            menuButton.setPendingRelease(true);
            menuButton.setPressed(false);
            if (menuButton.hitTest(touchX, touchY)) {
                resetModes();
                menuOpen = true;
                resetDirtyFlags();
            }
        }

        else if (radialMenu.isOptionsVisible())
        {
            activeButton = radialMenu.getSelection();
            radialMenu.selectAt(touchX, touchY);
            if (activeButton == radialMenu.getSelection())
            {
                if (activeButton == 5)
                {
                    radialMenu.setPressed(false);
                    radialMenu.setPendingRelease(true);
                    resetModes();
                    if (mode== 0) screen3D = true;
                    else if (mode== 1) screenVbs = true;
                    resetDirtyFlags();
                }
                else if (activeButton == 4)
                {
                    radialMenu.setPressed(false);
                    radialMenu.setPendingRelease(true);
                    resetModes();
                    // Credits open with only a clear and a countdown of 3, not the full
                    // resetDirtyFlags repaint.
                    creditsOpen = true;
                    needsClear = true;
                    redrawCountdown = 3;
                }
                else if (activeButton == 3)
                {
                    radialMenu.setPressed(false);
                    radialMenu.setPendingRelease(true);
                    // Item 3 toggles Use Elevation in mode 0 and the extra control panel in mode 1.
                    if (mode== 0)
                    {
                        if (useElevation)
                            useElevation = false;
                        else
                            useElevation = true;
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
                    radialMenu.setPressed(false);
                    radialMenu.setPendingRelease(true);
                    resetModes();
                    mode = (mode == 0) ? 1 : 0;
                    if (mode == 0) screen3D = true;
                    else if (mode== 1) screenVbs = true;
                    resetDirtyFlags();                                    
                }
                else if (activeButton == 2)
                {
                    radialMenu.setPressed(false);
                    radialMenu.setPendingRelease(true);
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
                radialMenu.setPressed(false);
                radialMenu.setPendingRelease(false);
            }
            radialMenu.setOptionsVisible(false);
            radialMenu.setSelection(0);
        }

        else if (musicLibraryButton.isSelected())
        {
            musicLibraryButton.setHighlighted(true);
            musicLibraryButton.setSelected(false);
            if (musicLibraryButton.hitTest(touchX, touchY)) {
                resetModes();
                libraryOpen = true;
                resetDirtyFlags();
            }
        }
        else if (playlistPainter.getActive())
        {
            activeButton = playlistPainter.getSelectedIndex();
            if (activeButton == -2)
            {
                playlistPainter.setDragging(false);
            }
            else {
                playlistPainter.handleTouch(touchX, touchY);
                if (activeButton == playlistPainter.getSelectedIndex()) {
                    if (activeButton == -10) {
                        playlistPainter.setCancelHighlighted(false);
                        playlistPainter.setCancelPending(true);
                        resetModes();
                        if (mode == 0) screen3D = true;
                        else if (mode== 1) screenVbs = true;
                        resetDirtyFlags();
                    }
                    if (activeButton >= 0 && activeButton <=9) {
                        playlistPainter.selectTrack(activeButton);
                    }
                }
                else if (activeButton == -10)
                {
                    playlistPainter.setCancelHighlighted(false);
                    playlistPainter.setCancelPending(false);
                }
            }
            playlistPainter.setSelectedIndex(-1);
            // Passed false from run(), so the playlist's press ends here.
            playlistPainter.setActive(isRunning);
        }
        else if (EffectMenu.selectionActive)
        {
            activeButton = EffectMenu.selectedIndex;
            effectMenu.hitTest(touchX, touchY);
            if (activeButton == EffectMenu.selectedIndex)
            {
                // Effect buttons 1, 2 and 3 are mutually exclusive: turning one on turns the other
                // two off. Turning 1 or 2 off falls back to the 3D Audio dial.
                if (activeButton == 1)
                {
                    // Releasing on button 1 while 3D Audio is on turns it off and deselects both
                    // arrows; the tool flags stay as they are.
                    if (EffectMenu.threeDAudioOn)
                    {
                        EffectMenu.threeDAudioOn = false;
                        arrowWheel.setDownSelected(false);
                        arrowWheel.setUpSelected(false);
                    }
                    else
                    {
                        threeDTool = true;
                        rotateLeftTool = false;
                        EffectMenu.threeDAudioOn = true;
                        EffectMenu.rotateLeftOn = false;
                        EffectMenu.audioWideningOn = false;
                    };
                    // 3D audio leaves the arrow wheel usable; Audio Widening (button 3) locks it.
                    needsRedrawWheel = true;
                    arrowWheel.setLocked(false);
                    needsRedrawDial = true;
                }
                else if (activeButton == 2)
                {

                    if (EffectMenu.rotateLeftOn)
                    {
                        EffectMenu.rotateLeftOn = false;
                        rotateLeftTool = false;
                        threeDTool = true;
                    }
                    else
                    {
                        rotateLeftTool = true;
                        threeDTool = false;
                        wideningTool = false;
                        EffectMenu.rotateLeftOn = true;
                        EffectMenu.threeDAudioOn = false;
                        EffectMenu.audioWideningOn = false;
                        needsRedrawWheel = true;
                        arrowWheel.setLocked(false);
                    }
                    needsRedrawB = true;
                }
                else if (activeButton == 3)
                {
                    if (EffectMenu.audioWideningOn)
                    {
                        EffectMenu.audioWideningOn = false;
                        wideningTool = false;
                        threeDTool = true;
                        arrowWheel.setDownSelected(false);
                        arrowWheel.setUpSelected(false);
                        needsRedrawWheel = true;
                        arrowWheel.setLocked(false);
                    }
                    else
                    {
                        wideningTool  = true;
                        rotateLeftTool = false;
                        threeDTool = false;
                        EffectMenu.audioWideningOn = true;
                        EffectMenu.threeDAudioOn = false;
                        EffectMenu.rotateLeftOn = false;
                        arrowWheel.setDownSelected(false);
                        arrowWheel.setUpSelected(false);
                        needsRedrawWheel = true;
                        arrowWheel.setLocked(true);
                    };
                    needsRedrawDial = true;
                }
            }
            EffectMenu.selectionActive = false;
            EffectMenu.selectedIndex = -1;
            redrawCountdown = 3;
        }
        else if (ControlPanelPainter.active)
        {
            activeButton = ControlPanelPainter.selected;
            controlPanel.selectAt(touchX, touchY);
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

            ControlPanelPainter.active = false;
            ControlPanelPainter.selected = -1;
        }

        else if (facebookPanel.expanded && (screen3D || screenVbs))
        {

            if (facebookPanel.hitTest(touchX, touchY))
            {
                facebookPanel.expanded = false;
                facebookPanel.openFacebookPage(appContext);
            }
            facebookPanel.expanded = false;
            resetDirtyFlags(); 
        }
 
        else  if (!screen3D && !screenVbs)
        {

            if (libraryOpen && !playlistPainter.hitPanel(touchX, touchY)) 
            {
                resetModes();
                if (mode == 0) screen3D = true;
                else if  (mode == 1) screenVbs = true;
            }
           
            else if (menuOpen && !radialMenu.selectAt(touchX, touchY + 10)) 
            {
                resetModes();
                if (mode == 0) screen3D = true;
                else if  (mode == 1) screenVbs = true;
            }
           
            else if (creditsOpen && !creditsScreen.hitTest(touchX, touchY)) 
            {
                resetModes();
                if (mode == 0) screen3D = true;
                 else if  (mode == 1) screenVbs = true;
            }
            resetDirtyFlags();
        }
        // Cleared here rather than in run(), so any caller of handleTouchUp consumes the pending
        // release.
        touchUpPending = false;
    }

    /**
     * Returns to the current mode's screen with the 3D Audio dial and all effects off.
     */
    public void resetInteraction() {
        // Only mode 1 sets a countdown; in mode 0 the dial repaint flag stays on until some later
        // countdown clears it.
        if (mode == 0) {
            screen3D = true;
            needsRedrawDial = true;
        }
        else if (mode == 1) {
            screenVbs = true;
            menuVisible = true;
            redrawCountdown = 3;
        }
        panelVisible = true;
        menuOpen = false;
        libraryOpen = false;
        creditsOpen = false;
        threeDTool = true;
        rotateLeftTool = false;
        wideningTool = false;
        EffectMenu.threeDAudioOn = false;
        EffectMenu.rotateLeftOn = false;
        EffectMenu.audioWideningOn = false;
        redrawNeeded = true;
    }

    @Override
    public void run() {
        while (running) {
            try {
                // lockCanvas returns null when the surface is not ready; the touch handling below
                // still runs before the loop exits on null.
                currentCanvas = surfaceHolder.lockCanvas();
                // The whole frame runs holding the surfaceHolder monitor, so other code that
                // synchronizes on the holder waits until the frame is drawn.
                synchronized(surfaceHolder) {
                    frameStartMs = System.currentTimeMillis();
                    // Down is handled before up, so a tap that arrives within one frame is
                    // processed in order.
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

                    // Widgets below draw in design coordinates; this maps them to the surface
                    // size.
                    currentCanvas.scale(scaleX, scaleY);
                    if (needsClear)
                        currentCanvas.drawColor(Color.BLACK);
                    // The side menu is drawn on every screen, before the screen-specific parts.
                    sideMenu.draw(drawX, drawY);
                    if (screen3D)
                    {
                        if (needsRedrawWheel) arrowWheel.draw(drawX, drawY);
                        // While playback state is 1 and the user is not dragging the dial, a
                        // selected arrow drives the dial. On a re-anchor frame (resetPending) the
                        // dial moves to the wheel's start or end point for startAngle, and its
                        // returned angle becomes the new startAngle. Other frames use pointAtStep
                        // with frameCounter. dragging is set briefly around each draw call.
                        if (!threeDDial.dragging && PlayerDial.playState == 1) {
                            if (arrowWheel.isUpSelected() ) {
                                if (resetPending) {
                                    resetPending = false;
                                    arrowWheel.setEnabled(false);        
                                    pointBuffer = arrowWheel.pointAtStart(startAngle);
                                    anchorX = pointBuffer[0]; anchorY = pointBuffer[1]; 
                                }
                                else {
                                    pointBuffer = arrowWheel.pointAtStep(startAngle, frameCounter, maxRefresh, true);
                                    arrowWheel.setEnabled(true);
                                }
                                if (!threeDDial.dragging) {   
                                    threeDDial.dragging = true;
                                    if (arrowWheel.isEnabled()) threeDDial.draw(pointBuffer[0] , pointBuffer[1], true);
                                    else startAngle = threeDDial.draw(anchorX, anchorY, true); 
                                    threeDDial.dragging = false;
                                }
                            }
                            else if (arrowWheel.isDownSelected() ) {
                                if (resetPending) {
                                    resetPending = false;
                                    arrowWheel.setEnabled(false);        
                                    pointBuffer = arrowWheel.pointAtEnd(startAngle);
                                    anchorX = pointBuffer[0]; anchorY = pointBuffer[1]; 
                                }
                                else {
                                    pointBuffer = arrowWheel.pointAtStep(startAngle, frameCounter, maxRefresh, false);
                                    arrowWheel.setEnabled(true);
                                }
                                if (!threeDDial.dragging) {   
                                    threeDDial.dragging = true;
                                    if (arrowWheel.isEnabled()) threeDDial.draw(pointBuffer[0] , pointBuffer[1], true);
                                    else startAngle = threeDDial.draw(anchorX, anchorY, true); 
                                    threeDDial.dragging = false;
                                }
                            }
                            else {
                                // With no arrow selected the step cycle restarts from the
                                // beginning.
                                resetPending =false; frameCounter=0;
                            }
                        }
                        else if (PlayerDial.playState != 1 && (arrowWheel.isUpSelected() || arrowWheel.isDownSelected())) {
                            redrawCountdown = 4;
                            needsRedrawDial = true;
                        }
                        if (needsRedrawEffects)  
                            effectMenu.draw(); 
                        if (threeDTool)
                        {
                            // inputSource tells other code which tool drives the angle: 2 for the
                            // 3D Audio dial, 1 for the Audio Widening dial.
                            inputSource = 2;
                            // startAngle follows the 3D dial only while 3D Audio is on; otherwise
                            // the dial is drawn without changing it.
                            if (needsRedrawDial)
                            { 
                                if (EffectMenu.threeDAudioOn) startAngle = threeDDial.draw(drawX, drawY, EffectMenu.threeDAudioOn);
                                else threeDDial.draw(drawX, drawY, EffectMenu.threeDAudioOn);
                            }   
                        }
                        else if (wideningTool)
                        {
                            inputSource = 1;              			
                           	// The widening dial is drawn on every frame while its tool is
                           	// selected, and its returned angle always becomes startAngle.
                           	startAngle = wideningDial.draw(drawX, drawY, EffectMenu.audioWideningOn);
                           	
                        }

                        drawFacebookPanel();
                    }

                    else if (screenVbs)
                    {
                        controlPanel.draw();
                        drawFacebookPanel();
                    }
                    // Overlays are drawn after the screen so they cover it: credits replace the
                    // player dial, the radial menu replaces the menu button, and the playlist
                    // replaces the library button.
                    if (creditsOpen)
    		   	 		 creditsScreen.draw();
                    else
                        playerDial.draw();

                    if (menuOpen)
                        radialMenu.draw();
                    else
                        menuButton.draw(drawX,drawY);

                    if (libraryOpen)
                        playlistPainter.draw(drawX, drawY);
                    else
                        musicLibraryButton.draw(drawX,drawY);

                    
                    // A countdown of n keeps the dirty flags on for n more frames; on the frame it
                    // reads 0 they are all cleared and it returns to idle (-1).
                    if (redrawCountdown == 0) {
                        needsRedrawFacebook = false;
                        needsRedrawDial = false;
                        needsRedrawB = false;
                        needsClear = false;
                        needsRedrawEffects = false;
                        needsRedrawWheel = false;
                        redrawNeeded = false;
                        menuVisible = false;
                        panelVisible = false;
                        redrawCountdown = -1;
                    } 
                    else if (redrawCountdown > 0)   {
                        redrawCountdown--;
                    }
                    // With maxRefresh 5 the counter draws with 0 to 5 on the first cycle. After
                    // that the cycle is one re-anchor frame followed by steps at counters 2, 3, 4
                    // and 5, so the dial re-anchors every fifth frame.
                    if (frameCounter == maxRefresh) {
                        resetPending = true;
                        frameCounter =0;
                    }
                    frameCounter++;
                    
                    // Measures only the work inside the lock; posting the canvas happens after
                    // this in the finally block.
                    frameDurationMs = System.currentTimeMillis() - frameStartMs;

                }
            }
            finally
            {
                // Unlock only a canvas that was locked; on a null canvas the break above ends the
                // loop without posting.
                if (currentCanvas != null) { 
                    surfaceHolder.unlockCanvasAndPost(currentCanvas);
                    // Sleeps for what is left of the budget. For example, at 40 fps a 10 ms frame
                    // sleeps 25 − 10 = 15 ms, and a frame over budget does not sleep.
                    sleepMs = (int)(framePeriodMs - frameDurationMs);
                    if (sleepMs > 0)
                    {
                        try
                        {
                            // An interrupt only cuts the sleep short; the loop still continues
                            // while running is true.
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
