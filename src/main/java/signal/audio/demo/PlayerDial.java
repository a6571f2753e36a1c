/*
 * Draws a circular playback dial on DemoRenderer's shared canvas and turns touches on it into
 * PlaybackController calls. The constructor builds every paint, path and touch region once, and
 * draw() is then called once per frame. Each call repaints the title text and the three outer
 * segments only when DemoRenderer.redrawNeeded is set, but repaints the center button every time
 * so the spinning ring can animate. selectAt maps a touch point to a button index, and
 * pressSelected acts on that index. Button, play state and track index are static, so every dial
 * instance shares them.
 */
package signal.audio.demo;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

//Dial for "selecting" tracks to play

@SuppressWarnings("javadoc")
public class PlayerDial{
	/**
	 * All geometry is centered on (centerX + 40, centerY - 10), not on this point itself, so every
	 * path below repeats those offsets.
	 */
	private static final float centerX = 1150 + DemoRenderer.marginX;
	private static final float centerY = 90 + DemoRenderer.marginY;
	/**
	 * Values are -1 for none, 0 for the left (stop) segment, 1 for the center play/pause disc, 2
	 * for the upper (next) segment and 3 for the lower (previous) segment.
	 */
	private static int selectedButton = -1;
	/**
	 * pressSelected keeps this at 0 when stopped, 1 when playing and 2 when paused, and draw picks
	 * the center icon from it.
	 */
	static int playState = 0;
	/**
	 * A value of 0 or more indexes PlaylistPainter.trackTitles and trackPaths, -1 means no track
	 * is chosen, and draw shows error text for -101 and -102.
	 */
	static int trackIndex = -1;
	
	//Button center positions
	private static final float lowerButtonX = (float)(centerX + 40 + 120 * Math.cos(3.3161256f));
	/**
	 * Button centers lie at radius 120 around the dial center, with angles in radians and screen y
	 * growing downward; at 2.356 rad (135°) the upper-left button sits about 84.9 left of and 84.9
	 * below the center.
	 */
	private static final float lowerButtonY = (float)(centerY + -10 + 120 * Math.sin(3.3161256f));
	private static final float upperLeftButtonX = (float)(centerX + 40 + 120 * Math.cos(2.3561945f));
	private static final float upperLeftButtonY = (float)(centerY + -10 + 120 * Math.sin(2.3561945f));
	private static final float upperButtonX = (float)(centerX + 40 + 120 * Math.cos(1.3962634f));
	private static final float upperButtonY = (float)(centerY + -10 + 120 * Math.sin(1.3962634f));
	
	/**
	 * Degrees advanced by 2 on each playing frame and wrapped to 0; starting at 0 with even steps,
	 * it always hits exactly 360.
	 */
	private int rotationAngle = 0;
	private Paint centerFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint highlightRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint dimFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint progressGlowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint idlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path playIconPath = new Path();
	private Path upperIconPath = new Path();
	private Path lowerIconPath = new Path();
	private Path ringArcPath = new Path();
	private Path progressArcPath = new Path();
	private Path lowerSegmentPath = new Path();
	private Path leftSegmentPath = new Path();
	private Path upperSegmentPath = new Path();
	private Path outerArcPath = new Path();
	/**
	 * Used as scratch for computeBounds while building the regions, then finally set to the outer
	 * progress-ring oval, so its last assignment in initGeometry must stay last.
	 */
	private RectF ringBounds = new RectF();
	private RectF innerRingBounds = new RectF();
	private RectF arcBounds = new RectF();
	
	//Regions for touch intersections
	Region playRegion = new Region();
	/**
	 * Each region is filled from a closed path and clipped to that path's own bounding box, so
	 * contains() tests the exact shape.
	 */
	Region leftRegion = new Region();
	Region upperRegion = new Region();
	Region lowerRegion = new Region();
	
	/**
	 * Only stored and returned; draw() does not read it.
	 */
	private boolean active = false;
	
	public PlayerDial(){
		initGeometry();
	}
	
	//Initialize paths and paints
	private void initGeometry(){
		centerFillPaint.setStyle(Paint.Style.FILL);
		centerFillPaint.setStrokeWidth(3.0f);
		centerFillPaint.setColor(Color.argb(220, 238, 173, 30));
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(2.8f);
		ringPaint.setColor(Color.argb(200, 189, 189, 175));
		highlightRingPaint.setStyle(Paint.Style.STROKE);
		highlightRingPaint.setStrokeWidth(2.5f);
		highlightRingPaint.setColor(Color.argb(200, 238, 173, 14));
		iconPaint.setStyle(Paint.Style.FILL);
		iconPaint.setStrokeWidth(1.0f);
		iconPaint.setColor(Color.argb(235, 249, 249, 249));
		activePaint.setStyle(Paint.Style.FILL);
		activePaint.setStrokeWidth(1.0f);
		activePaint.setColor(Color.argb(230, 50, 220, 255));
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(3.0f);
		progressPaint.setColor(Color.argb(200, 238, 173, 14));
		progressGlowPaint.setStyle(Paint.Style.STROKE);
		progressGlowPaint.setStrokeWidth(6.0f);
		progressGlowPaint.setColor(Color.argb(230, 50, 220, 255));
		idlePaint.setStyle(Paint.Style.FILL);
		idlePaint.setStrokeWidth(1.0f);
		idlePaint.setColor(Color.argb(80, 150, 150, 150));
		dimFillPaint.setStyle(Paint.Style.FILL);
		dimFillPaint.setStrokeWidth(1.0f);
		dimFillPaint.setColor(Color.argb(220, 35, 65, 75));
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setStrokeWidth(2.0f);
		outlinePaint.setColor(Color.argb(230, 50, 220, 255));
		
		//Center icon
		playIconPath.reset();
		// The radius-50 disc only builds the touch region, so the whole disc is tappable even
		// though the drawn icon is the triangle that replaces this path after the reset.
		playIconPath.addCircle(centerX + 40, centerY + -10, 50, Path.Direction.CW);
		playIconPath.computeBounds(ringBounds, false);
		playRegion.setPath(playIconPath, new Region((int)ringBounds.left, (int)ringBounds.top,
				(int)ringBounds.right, (int)ringBounds.bottom));
		playIconPath.reset();
		playIconPath.setLastPoint(centerX + 40 - 15, centerY + -10
				+ 25);
		// The triangle runs from (cx - 15, cy + 25) to (cx + 20, cy) to (cx - 15, cy - 25), a
		// right-pointing shape 35 wide and 50 tall.
		playIconPath.lineTo(centerX + 40 - 15 + 35, centerY + -10 + 25 - 25);
		playIconPath.lineTo(centerX + 40 - 15 + 35 - 35, centerY + -10 + 25 -
				25 - 25);
		playIconPath.close();
		
		//upper icon
		upperIconPath.reset();
		// Traces a right-pointing triangle from (ux - 15, uy) up to (ux - 15, uy - 15), to its tip
		// at (ux, uy), then down to (ux - 15, uy + 15) and back.
		upperIconPath.setLastPoint(upperButtonX - 15, upperButtonY);
		upperIconPath.lineTo(upperButtonX - 15, upperButtonY - 15);
		upperIconPath.lineTo(upperButtonX - 15 + 15, upperButtonY - 15 + 15);
		upperIconPath.lineTo(upperButtonX - 15 + 15 - 15, upperButtonY - 15 + 15
				+ 15);
		upperIconPath.lineTo(upperButtonX - 15 + 15 - 15,
				upperButtonY - 15 + 15 + 15 - 15);
		//second triangle
		upperIconPath.moveTo(upperButtonX + 3, upperButtonY);
		// Second triangle shifted 18 to the right, so its tip lands at ux + 18 and the two form a
		// double arrow.
		upperIconPath.lineTo(upperButtonX + 3, upperButtonY - 15);
		upperIconPath.lineTo(upperButtonX + 3 + 15, upperButtonY - 15 + 15);
		upperIconPath.lineTo(upperButtonX + 3 + 15 - 15, upperButtonY - 15 + 15
				+ 15);
		upperIconPath.lineTo(upperButtonX + 3 + 15 - 15,
				upperButtonY - 15 + 15 + 15 - 15);
		
		//lower button
		lowerIconPath.reset();
		// Mirror of the upper icon: each triangle points left, with its tip at lx - 23 or lx - 3
		// and its flat side 15 further right.
		lowerIconPath.setLastPoint(lowerButtonX - 8 - 15, lowerButtonY);
		lowerIconPath.lineTo(lowerButtonX - 8 - 15 + 15, lowerButtonY - 15);
		lowerIconPath.lineTo(lowerButtonX - 8 - 15 + 15, lowerButtonY - 15 + 30);
		lowerIconPath.lineTo(lowerButtonX - 8 - 15 + 15 - 15,
				lowerButtonY - 15 + 30 - 15);
		lowerIconPath.moveTo(lowerButtonX - 3, lowerButtonY);
		lowerIconPath.lineTo(lowerButtonX - 3 + 15, lowerButtonY - 15);
		lowerIconPath.lineTo(lowerButtonX - 3 + 15, lowerButtonY - 15 + 30);
		lowerIconPath.lineTo(lowerButtonX - 3 + 15 - 15,
				lowerButtonY - 15 + 30 - 15);
		
		//Backing arc for segments
		outerArcPath.reset();
		arcBounds.set(centerX + 40 - 60 - 120,
				centerY + -10 - 60 - 120, centerX + 40 + 60 + 120,
				centerY + -10 + 60 + 120);
		outerArcPath.arcTo(arcBounds, 180, -2);
		arcBounds.set(centerX + 40 - 120 - 120,
				centerY + -10 - 120 - 120, centerX + 40 + 120 + 120,
				centerY + -10 + 120 + 120);
		outerArcPath.arcTo(arcBounds, 178, 2);
		
		//Control segments
		lowerSegmentPath.reset();
		// This oval has radius 75 and the second one radius 170. The first arc runs outward from
		// 166° to 215°, the second runs back along the larger oval, arcTo joins them with a line,
		// and close seals a 49° ring sector.
		arcBounds.set(centerX + 40 + 60 - 15 - 120,
				centerY + -10 + 60 - 15 - 120, centerX
						+ 40 - 60 + 15 + 120, centerY
						+ -10 - 60 + 15 + 120);
		lowerSegmentPath.arcTo(arcBounds, 180 - 14, 49);
		arcBounds.set(centerX + 40 - 60 + 10 - 120,
				centerY + -10 - 60 + 10 - 120, centerX
						+ 40 + 60 - 10 + 120, centerY
						+ -10 + 60 - 10 + 120);
		lowerSegmentPath.arcTo(arcBounds, 180 + 35, -49);
		lowerSegmentPath.close();
		lowerSegmentPath.computeBounds(ringBounds, false);
		lowerRegion.setPath(lowerSegmentPath, new Region((int)ringBounds.left, (int)ringBounds.top,
				(int)ringBounds.right, (int)ringBounds.bottom));
		arcBounds.set(centerX + 40 + 60 - 15 - 120,
				centerY + -10 + 60 - 15 - 120, centerX
						+ 40 - 60 + 15 + 120, centerY
						+ -10 - 60 + 15 + 120);
		// Same 75-to-170 band, covering 111° to 160°. forceMoveTo starts a fresh contour at the
		// arc instead of a line from the origin.
		leftSegmentPath.arcTo(arcBounds, 180 - 69, 49, true);
		arcBounds.set(centerX + 40 - 60 + 10 - 120,
				centerY + -10 - 60 + 10 - 120, centerX
						+ 40 + 60 - 10 + 120, centerY
						+ -10 + 60 - 10 + 120);
		leftSegmentPath.arcTo(arcBounds, 180 - 20, -49);
		leftSegmentPath.close();
		leftSegmentPath.computeBounds(ringBounds, false);
		leftRegion.setPath(leftSegmentPath, new Region((int)ringBounds.left, (int)ringBounds.top,
				(int)ringBounds.right, (int)ringBounds.bottom));
		arcBounds.set(centerX + 40 + 60 - 15 - 120,
				centerY + -10 + 60 - 15 - 120, centerX
						+ 40 - 60 + 15 + 120, centerY
						+ -10 - 60 + 15 + 120);
		// Upper sector covers 56° to 105°. Together with the lower and left sectors it forms three
		// sectors that leave the radius-50 center disc untouched.
		upperSegmentPath.arcTo(arcBounds, 60 - 4, 49, true);
		arcBounds.set(centerX + 40 - 60 + 10 - 120,
				centerY + -10 - 60 + 10 - 120, centerX
						+ 40 + 60 - 10 + 120, centerY
						+ -10 + 60 - 10
						+ 120);
		upperSegmentPath.arcTo(arcBounds, 60 + 45, -49);
		upperSegmentPath.close();
		upperSegmentPath.computeBounds(ringBounds, false);
		upperRegion.setPath(upperSegmentPath, new Region((int)ringBounds.left, (int)ringBounds.top,
				(int)ringBounds.right, (int)ringBounds.bottom));
		
		//Progress bar slots and circular dial
		ringArcPath.reset();
		arcBounds.set(centerX + 40 - 120, centerY + -10 - 120,
				centerX + 40 + 120, centerY + -10 + 120);
		ringArcPath.arcTo(arcBounds, 96.4f, 22.4f);
		ringArcPath.arcTo(arcBounds, 151.1f, 22.5f, true);
		// Outer progress ring: radius 35 + 7 + 15 = 57 around the dial center. The inner glow oval
		// below has radius 35 + 16 + 15 = 66.
		ringBounds.set(centerX + 40 - 35 - 7 - 15,
				centerY - 35 + -10 - 7 - 15, centerX + 40 + 35
						+ 7 + 15, centerY + -10 + 35 + 7
						+ 15);
		innerRingBounds.set(centerX + 40 - 35 - 16 - 15, centerY - 35 + -10 - 16 - 15,
				centerX + 40 + 35 + 16 + 15, centerY + -10 + 35 + 16 + 15);		
	}
	
	private void drawProgressRing(){
		// Draws two 75° arcs, 180° apart, on the radius-57 ring, plus two 100° glow arcs on the
		// radius-66 ring, which turn at half speed through integer division. draw calls this only
		// while playState is 1, so the ring spins only during playback.
		rotationAngle += 2;
		if(rotationAngle == 360) rotationAngle = 0;
		progressArcPath.reset();
		progressArcPath.arcTo(ringBounds, rotationAngle, 75);
		DemoRenderer.currentCanvas.drawPath(progressArcPath, progressPaint);
		progressArcPath.reset();
		progressArcPath.arcTo(ringBounds, rotationAngle + 180, 75);
		DemoRenderer.currentCanvas.drawPath(progressArcPath, progressPaint);
		
		//Inner, glowing ring
		progressArcPath.reset();
		progressArcPath.arcTo(innerRingBounds, rotationAngle/2 + 90, 100);
		DemoRenderer.currentCanvas.drawPath(progressArcPath, progressGlowPaint);
		progressArcPath.reset();
		progressArcPath.arcTo(innerRingBounds, rotationAngle/2 + 270, 100);
		DemoRenderer.currentCanvas.drawPath(progressArcPath, progressGlowPaint);
	}
	
	/**
	 * Draw a frame for the player dial.
	 * */

	public void draw(){
		// Text and segments change only on selection or state changes, so they are skipped unless
		// the renderer flags a redraw.
		if(DemoRenderer.redrawNeeded){
			//Backdrop for text
			DemoRenderer.currentCanvas.drawRect(centerX - 720, centerY - 73,
					centerX - 280, centerY - 50, DemoRenderer.backgroundPaint);
			// Any other negative index, such as -1, leaves just the backdrop, which erases the
			// previous title.
			if(trackIndex >= 0){
				DemoRenderer.currentCanvas.drawText(
						PlaylistPainter.trackTitles[trackIndex], centerX - 500,
						centerY - 55,DemoRenderer.titlePaint);
			} else if(trackIndex == -101){	//Unsupported format
				DemoRenderer.currentCanvas.drawText("Unsupported Audio Format", centerX - 500,
						centerY - 55,DemoRenderer.titlePaint);
			} else if(trackIndex == -102){
				DemoRenderer.currentCanvas.drawText("Unable to Decode File", centerX - 500,
						centerY - 55,DemoRenderer.titlePaint);
			}
			
			//Clear background around dial
			DemoRenderer.currentCanvas.drawRect(centerX - 135, centerY - 135, centerX + 165,
					centerY + 165, DemoRenderer.backgroundPaint);
			
			//draw controls and highlight if selected
			
			if(selectedButton == 0){
				// When selected, the stop segment gets a dark fill with a cyan outline and a cyan
				// 24-by-24 square. While stopped it keeps the cyan outline and square to mark that
				// state. Otherwise it turns gray with an orange outline and a white square.
				DemoRenderer.currentCanvas.drawPath(leftSegmentPath, dimFillPaint);
				DemoRenderer.currentCanvas.drawPath(leftSegmentPath,outlinePaint);
				DemoRenderer.currentCanvas.drawRect(upperLeftButtonX - 12 - 1,
						upperLeftButtonY - 12 - 1, upperLeftButtonX + 12 - 1, upperLeftButtonY + 12 - 1, activePaint);
			} else if(playState == 0){
				DemoRenderer.currentCanvas.drawPath(leftSegmentPath, idlePaint);
				DemoRenderer.currentCanvas.drawPath(leftSegmentPath,outlinePaint);
				DemoRenderer.currentCanvas.drawRect(upperLeftButtonX - 12 - 1,
						upperLeftButtonY - 12 - 1, upperLeftButtonX + 12 - 1, upperLeftButtonY + 12 - 1, activePaint);
			} else {
				DemoRenderer.currentCanvas.drawPath(leftSegmentPath, idlePaint);
				DemoRenderer.currentCanvas.drawPath(leftSegmentPath,highlightRingPaint);
				DemoRenderer.currentCanvas.drawRect(upperLeftButtonX - 12 - 1,
						upperLeftButtonY - 12 - 1, upperLeftButtonX + 12 - 1, upperLeftButtonY + 12 - 1, iconPaint);
			}
			
			if(selectedButton == 2){
				DemoRenderer.currentCanvas.drawPath(upperSegmentPath, dimFillPaint);
				DemoRenderer.currentCanvas.drawPath(upperSegmentPath,outlinePaint);
				DemoRenderer.currentCanvas.drawPath(upperIconPath, activePaint);
			} else {DemoRenderer.currentCanvas.drawPath(upperSegmentPath, idlePaint);
				DemoRenderer.currentCanvas.drawPath(upperSegmentPath,highlightRingPaint);
				DemoRenderer.currentCanvas.drawPath(upperIconPath, iconPaint);
			}
			
			if(selectedButton == 3){
				DemoRenderer.currentCanvas.drawPath(lowerSegmentPath, dimFillPaint);
				DemoRenderer.currentCanvas.drawPath(lowerSegmentPath,outlinePaint);
				DemoRenderer.currentCanvas.drawPath(lowerIconPath, activePaint);
			} else {
				DemoRenderer.currentCanvas.drawPath(lowerSegmentPath, idlePaint);
				DemoRenderer.currentCanvas.drawPath(lowerSegmentPath,highlightRingPaint);
				DemoRenderer.currentCanvas.drawPath(lowerIconPath, iconPaint);
			}	
		}
		// The radius-70 background disc covers the glow ring, which reaches 66 + 3 from half its
		// 6-wide stroke, so the previous frame's arcs are wiped before redrawing.
		DemoRenderer.currentCanvas.drawCircle(centerX + 40, centerY + -10,
				70, DemoRenderer.backgroundPaint);		

		// A selected center shows a filled orange disc of radius 41 inside a ring of radius 42,
		// instead of the plain radius-50 ring.
		if(selectedButton == 1){
			DemoRenderer.currentCanvas.drawCircle(centerX + 40, centerY
					+ -10, 41, centerFillPaint);
			DemoRenderer.currentCanvas.drawCircle(centerX + 40, centerY
					+ -10, 42, ringPaint);
		} else {
			DemoRenderer.currentCanvas.drawCircle(centerX + 40, centerY
					+ -10, 50, ringPaint);
		}
		
		//draw center icon for the current play state
		if(playState == 0){
			// A white triangle means stopped, and a cyan triangle with the spinning rings means
			// playing.
			DemoRenderer.currentCanvas.drawPath(playIconPath, iconPaint);
		} else if(playState == 1){
			DemoRenderer.currentCanvas.drawPath(playIconPath, activePaint);
			drawProgressRing();
		} else if(playState == 2){ //Draw pause mark if file is paused
			// Two 10-wide, 38-tall bars: the left one spans cx - 18 to cx - 8 and the right one cx
			// + 5 to cx + 15.
			DemoRenderer.currentCanvas.drawRect(centerX + 40 - 18, centerY
					+ -10 - 19, centerX + 40 - 18 + 10,
					centerY + -10 + 19, activePaint);
			DemoRenderer.currentCanvas.drawRect(centerX + 40 + 5, centerY 
					+ -10 - 19, centerX + 40 + 5 + 10, centerY
					+ -10 + 19, activePaint);
			if(selectedButton != 1){ //Highlighted ring unless the center button is selected
				DemoRenderer.currentCanvas.drawCircle(centerX + 40, centerY
						+ -10, 50, highlightRingPaint);
			}
		}
	}
	
	/**
	 * 
	 * @param index Which region the player dial is selected.
	 */
	public void setSelectedButton(int index){
		// No range check is done. draw treats any value it does not match as unselected.
		selectedButton = index;
	}
	
	/**
	 * 
	 * @param isActive Whether or not the player is supposed to render
	 */
	public void setActive(boolean isActive){
		active = isActive;
	}
	
	/**
	 * 
	 * @param x Touch x value
	 * @param y Touch y value
	 * @return Whether the value is within any region
	 */
	public boolean selectAt(float x, float y){
		// Coordinates are truncated to int for the region test. The center disc (radius 50) and
		// the sectors (radius 75 to 170) do not overlap, so at most one branch can match. A miss
		// also clears the selection.
		if(playRegion.contains((int)x, (int)y)) selectedButton = 1;
		else if(leftRegion.contains((int)x, (int)y)) selectedButton = 0;
		else if(upperRegion.contains((int)x, (int)y)) selectedButton = 2;
		else if(lowerRegion.contains((int)x, (int)y)) selectedButton = 3;
		else {
			selectedButton = -1;
			return false;
		}
		return true;
	}
	
	/**
	 * Perform the necessary actions when a button is touched on the player dial.
	 */
	public void pressSelected(){
		// trackIndex is kept, so a later center press restarts the same track from playState 0.
		if(selectedButton == 0){		//Stop playback
			PlaybackController.stop();
			playState = 0;
		} else if(selectedButton == 1){
			if(playState == 0){			//Initialize track, if necessary
				// With no track chosen or an error code stored, the center button starts the first
				// track.
				if(trackIndex < 0) trackIndex = 0;
				PlaybackController.play
					(PlaylistPainter.trackPaths[trackIndex]);
				playState = 1;
			} else if(playState == 1){	//Pause track
				// pause and resume go through the controller, so they act on the currently running
				// player thread.
				PlaybackController.pause();
				playState = 2;
			} else if(playState == 2){
				PlaybackController.resume();
				playState = 1;
			}
		} else if(selectedButton == 2){	//increment track
			// Next and previous stop at the playlist ends without wrapping. A press there is
			// ignored and leaves the current state unchanged. After an error code no track is
			// chosen, so next starts at the first track.
			if(trackIndex < 0) trackIndex = -1;
			// stop joins the running thread before play replaces PlaybackController's reference.
			// With a trackCount of 3, index 2 is the last track, so a press there does nothing,
			// while index -1 advances to 0.
			if(trackIndex < PlaylistPainter.trackCount - 1){
				PlaybackController.stop();
				trackIndex++;
				PlaybackController.play
					(PlaylistPainter.trackPaths[trackIndex]);
				playState = 1;
			}
		} else if(selectedButton == 3){	//decrement track
			// At index 0 or any negative value the press is ignored. From index 2 it stops
			// playback and plays index 1.
			if(trackIndex > 0){
				PlaybackController.stop();
				trackIndex--;
				PlaybackController.play
					(PlaylistPainter.trackPaths[trackIndex]);
				playState = 1;
			}
		}
	}
	
	/**
	 * 
	 * @return if the dial is to be rendered
	 */
	public boolean isActive(){
		return active;
	}
	
	/**
	 * 
	 * @return which region the player dial is "selected"
	 */
	public int getSelectedButton(){
		return selectedButton;
	}
}
