/*
 * Draws a radial menu made of animated rings around a hub, with five wedge-shaped options reaching
 * out to text labels on the right, and the hit regions used to pick those options. initialize
 * builds the paints, boxes, wedge paths and matching hit regions once. draw then repaints the
 * whole menu each frame from that geometry, the animation angles and the selection state. selectAt
 * maps a tap to selection 1 to 5, numbered top to bottom, or to 0, and marks a hit as pressed.
 * Clearing pressed and setting pendingRelease makes the next draw remove the highlight once. Label
 * texts depend on mode and flags read from DemoRenderer and ControlPanelPainter.
 */
package signal.audio.demo;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

public class RadialMenu {
	
	private static final float centerX = 100+DemoRenderer.marginX;
	private static final float centerY = 360+DemoRenderer.marginY;
	/**
	 * Scratch coordinates that initialize reuses to fill each RectF in turn; afterwards they hold
	 * the last box set, the 60-pixel wedge box.
	 */
	private volatile float boundLeft, boundTop, boundRight, boundBottom;
	
	/**
	 * 0 means no option; 1 to 5 are the wedges from top to bottom, as set by selectAt.
	 */
	private int selection = 0;
	private boolean optionsVisible = false;
	
	Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Paint glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Paint accentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Paint sweepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Paint innerRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Paint hubPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Paint wedgeOutlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Paint wedgeFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Paint wedgeSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	Path sweepPathA = new Path();
	Path sweepPathB = new Path();
	Path arcPath = new Path();
	
	/**
	 * Each sector path is both drawn as a wedge and turned into the hit region for the same
	 * position.
	 */
	Path sectorTop = new Path();
	Path sectorUpperRight = new Path();
	Path sectorRight = new Path();
	Path sectorLowerRight = new Path();
	Path sectorBottom = new Path();
	 
	RectF outerBounds = new RectF();
	RectF sweepBounds = new RectF();
	RectF innerBounds = new RectF();
	RectF wedgeBounds = new RectF();
	RectF tempBounds = new RectF();
	
	Region hitTopRegion = new Region();
	Region hitUpperRightRegion = new Region();
	Region hitRightRegion = new Region();
	Region hitLowerRightRegion = new Region();
	Region hitBottomRegion = new Region();
	
	private boolean pressed = false;
	private boolean pendingRelease = false;
	
	/**
	 * sweepAngleA turns forward and sweepAngleB backward; draw wraps both.
	 */
	float sweepAngleA = 0.0f;
	float sweepAngleB = 0.0f;
	int reservedA = 0;
	int reservedB = 0;
	
	/**
	 * Only the third label row uses these: entries 2 and 3 in mode 0, and 0 and 1 in mode 1.
	 */
	private String[] labels = {"Show Options", "Hide Options", "Use Elevation", "Use Azimuth"};
	
	DrawingPanel panel;
	public RadialMenu(DrawingPanel newPanel) {
		panel = newPanel;
		initialize();
	}
	
	//------------------------------------------------------------------------------------------
	// Sets up the menu
	//------------------------------------------------------------------------------------------
	public void initialize() {
		
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(6.0f);
		ringPaint.setColor(Color.argb(100, 50, 178, 255));
		
		glowPaint.setStyle(Paint.Style.STROKE);
		glowPaint.setStrokeWidth(30.0f);
		glowPaint.setColor(Color.argb(180, 50, 220, 255));
		
		accentPaint.setStyle(Paint.Style.STROKE);
		accentPaint.setStrokeWidth(4.0f);
		accentPaint.setColor(Color.argb(200, 238, 173, 14));
		
		sweepPaint.setStyle(Paint.Style.STROKE);
		sweepPaint.setStrokeWidth(15.0f);
		sweepPaint.setColor(Color.argb(220, 50, 200, 255));
		
		innerRingPaint.setStyle(Paint.Style.STROKE);
		innerRingPaint.setStrokeWidth(18.0f);
		innerRingPaint.setColor(Color.argb(170, 50, 220, 255));
		
		hubPaint.setStyle(Paint.Style.STROKE);
		hubPaint.setStrokeWidth(18.0f);
		hubPaint.setColor(Color.argb(170, 50, 200, 255));
		
		wedgeOutlinePaint.setStyle(Paint.Style.STROKE);
		wedgeOutlinePaint.setStrokeWidth(2.0f);
		wedgeOutlinePaint.setColor(Color.argb(235, 50, 178, 255));
		
		wedgeFillPaint.setStyle(Paint.Style.FILL);
		wedgeFillPaint.setStrokeWidth(1.0f);
		wedgeFillPaint.setColor(Color.argb(120, 0, 0, 0));
		
		wedgeSelectedPaint.setStyle(Paint.Style.FILL);
		wedgeSelectedPaint.setStrokeWidth(1.0f);
		wedgeSelectedPaint.setColor(Color.argb(160, 238, 173, 14));
		
		labelPaint.setStyle(Paint.Style.FILL);
		labelPaint.setStrokeWidth(1.0f);
		labelPaint.setTextSize(22);
		labelPaint.setTextAlign(Paint.Align.CENTER);
		labelPaint.setColor(Color.argb(255, 255, 255, 255));
		labelPaint.setTypeface(panel.suiFont);
		
		// Four concentric boxes with half-widths 110, 95, 45 and 30, used for the outer sweep arc,
		// the inner sweep arc, the accent arcs and the wedge tips.
		boundLeft   = centerX-110.00f;
		boundTop    = centerY-110.00f;
		boundRight  = centerX+110.00f;
		boundBottom = centerY+110.00f;
		outerBounds.set(boundLeft,boundTop,boundRight,boundBottom);
		
		boundLeft   = centerX-95.00f;
		boundTop    = centerY-95.00f;
		boundRight  = centerX+95.00f;
		boundBottom = centerY+95.00f;
		sweepBounds.set(boundLeft,boundTop,boundRight,boundBottom);
		
		boundLeft   = centerX-45.00f;
		boundTop    = centerY-45.00f;
		boundRight  = centerX+45.00f;
		boundBottom = centerY+45.00f;
		innerBounds.set(boundLeft,boundTop,boundRight,boundBottom);
		
		boundLeft   = centerX-30.00f;
		boundTop    = centerY-30.00f;
		boundRight  = centerX+30.00f;
		boundBottom = centerY+30.00f;
		wedgeBounds.set(boundLeft,boundTop,boundRight,boundBottom);
		
		// Each wedge starts with a short arc on the 30-pixel box, which moves the empty path to
		// the arc start, then runs lines out past the labels and closes. For example, the top
		// wedge spans y from centreY-110 to centreY-70 at its right end, which holds the title
		// drawn at centreY-83, so tapping the title selects wedge 1.
		sectorTop.reset();
		sectorTop.arcTo(wedgeBounds, -89.00f, 33.0f);
		sectorTop.lineTo(centerX+30f,centerY-38f);
		sectorTop.lineTo(centerX+50f,centerY-40f);
		sectorTop.lineTo(centerX+75f,centerY-70f);
		sectorTop.lineTo(centerX+230f,centerY-70f);
		sectorTop.lineTo(centerX+220f,centerY-110f);
		sectorTop.lineTo(centerX,centerY-110f);
		sectorTop.setFillType(Path.FillType.WINDING);
		sectorTop.close();
		sectorTop.computeBounds(tempBounds, false);
		// The region is the filled path, clipped to the path's bounding box cast to int.
		hitTopRegion.setPath(sectorTop,new Region((int)tempBounds.left,(int)tempBounds.top,(int)tempBounds.right,(int)tempBounds.bottom));
		
		sectorUpperRight.reset();
		sectorUpperRight.arcTo(wedgeBounds, -48.0f, 28.0f);
		sectorUpperRight.lineTo(centerX+70f,centerY-11f);
		sectorUpperRight.lineTo(centerX+85f,centerY-25f);
		sectorUpperRight.lineTo(centerX+300f,centerY-25f);
		sectorUpperRight.lineTo(centerX+295f,centerY-65f);
		sectorUpperRight.lineTo(centerX+78f,centerY-65f);
		sectorUpperRight.lineTo(centerX+52f,centerY-34f);
		sectorUpperRight.lineTo(centerX+32f,centerY-34f);
		sectorUpperRight.setFillType(Path.FillType.WINDING);
		sectorUpperRight.close();
		sectorUpperRight.computeBounds(tempBounds, false);
		hitUpperRightRegion.setPath(sectorUpperRight,new Region((int)tempBounds.left,(int)tempBounds.top,(int)tempBounds.right,(int)tempBounds.bottom));
		
		// The right wedge spans y from centreY-20 to centreY+27 and holds the third label at +11.
		// The lower-right wedge (32 to 70) holds Credits at +58, and the bottom wedge (74 to 112)
		// holds Exit Menu at +100.
		sectorRight.reset();
		sectorRight.arcTo(wedgeBounds, -14.0f, 39.0f);
		sectorRight.lineTo(centerX+74f,centerY+13f);
		sectorRight.lineTo(centerX+87f,centerY+27f);
		sectorRight.lineTo(centerX+300f,centerY+27f);
		sectorRight.lineTo(centerX+300f,centerY-20f);
		sectorRight.lineTo(centerX+87f,centerY-20f);
		sectorRight.lineTo(centerX+74f,centerY-7f);
		sectorRight.close();
		sectorRight.computeBounds(tempBounds, false);
		hitRightRegion.setPath(sectorRight,new Region((int)tempBounds.left,(int)tempBounds.top,(int)tempBounds.right,(int)tempBounds.bottom));
		
		sectorLowerRight.reset();
		sectorLowerRight.arcTo(wedgeBounds, 33.0f, 28.0f);
		sectorLowerRight.lineTo(centerX+33f,centerY+42f);
		sectorLowerRight.lineTo(centerX+60f,centerY+42f);
		sectorLowerRight.lineTo(centerX+84f,centerY+70f);
		sectorLowerRight.lineTo(centerX+295f,centerY+70f);
		sectorLowerRight.lineTo(centerX+300f,centerY+32f);
		sectorLowerRight.lineTo(centerX+85f,centerY+32f);
		sectorLowerRight.lineTo(centerX+71f,centerY+17f);
		sectorLowerRight.setFillType(Path.FillType.WINDING);
		sectorLowerRight.close();
		sectorLowerRight.computeBounds(tempBounds, false);
		hitLowerRightRegion.setPath(sectorLowerRight,new Region((int)tempBounds.left,(int)tempBounds.top,(int)tempBounds.right,(int)tempBounds.bottom));
		
		sectorBottom.reset();
		sectorBottom.arcTo(wedgeBounds, 67.0f, 25.0f);
		sectorBottom.lineTo(centerX,centerY+112f);
		sectorBottom.lineTo(centerX+220f,centerY+112f);
		sectorBottom.lineTo(centerX+230f,centerY+74f);
		sectorBottom.lineTo(centerX+81f,centerY+74f);
		sectorBottom.lineTo(centerX+58f,centerY+46f);
		sectorBottom.lineTo(centerX+31f,centerY+46f);
		sectorBottom.setFillType(Path.FillType.WINDING);
		sectorBottom.close();
		sectorBottom.computeBounds(tempBounds, false);
		hitBottomRegion.setPath(sectorBottom,new Region((int)tempBounds.left,(int)tempBounds.top,(int)tempBounds.right,(int)tempBounds.bottom));
				
	}
	
	//------------------------------------------------------------------------------------------
	// Used to set the option selection state data
	//------------------------------------------------------------------------------------------
	public void setSelection(int newSelection) {
		selection = newSelection;
	}
	
	public void setOptionsVisible(boolean newOptionsVisible) {
		optionsVisible = newOptionsVisible;
	}
	
	//------------------------------------------------------------------------------------------
	// Determines if a selection was made (if the user tapped anywhere on the menu ring itself)
	// and highlights that selection based on where the user tapped.
	//------------------------------------------------------------------------------------------
	public boolean selectAt(float xTap, float yTap) {
	
		// Regions are tested from top to bottom and the first match wins. Coordinates are
		// truncated to int, like the regions. A miss sets selection 0 and returns false without
		// touching pressed, so an earlier press stays set.
		if (hitTopRegion.contains((int)xTap, (int)yTap)) {
			selection = 1;
		} else if (hitUpperRightRegion.contains((int)xTap, (int)yTap)) {
			selection = 2;
		} else if (hitRightRegion.contains((int)xTap, (int)yTap)) {
			selection = 3;
		} else if (hitLowerRightRegion.contains((int)xTap, (int)yTap)) {
			selection = 4;
		} else if (hitBottomRegion.contains((int)xTap, (int)yTap)) {
			selection = 5;
		} else { // if the user tapped outside the ring
			selection = 0;
			return false;
		}
		
		// Only a hit marks the menu pressed, which makes draw show the highlight.
		pressed = true;
		return true;
		
	}
	
	public void setPressed(boolean newPressed) {
		pressed = newPressed;
	}
	
	public boolean isOptionsVisible() {
		return optionsVisible;
	}
	
	public int getSelection() {
		return selection;
	}
	
	public void setPendingRelease(boolean newPendingRelease) {
		pendingRelease = newPendingRelease;
	}
	
	//------------------------------------------------------------------------------------------
	// Draws the menu over a background rectangle.
	// 
	// Also manages some animation timing.
	//------------------------------------------------------------------------------------------
	public void draw() {
		
		// Clears a 460 by 320 box, from 155 left of the centre to 305 right of it, so the wedges
		// and labels that reach past the ring are repainted each frame.
		DemoRenderer.currentCanvas.drawRect(centerX-155f,centerY-155f-5f,centerX+155f+150f,centerY+155f+5f, DemoRenderer.backgroundPaint);
		DemoRenderer.currentCanvas.drawCircle(centerX, centerY, 155.0f, ringPaint);
		DemoRenderer.currentCanvas.drawCircle(centerX, centerY, 133.0f, glowPaint);
		
		// Both angles move in whole or half degrees, so they reach these bounds exactly: A resets
		// after 360 frames and B after 720. The first frame sets B from 0 to 360.
		if (sweepAngleA==360) {
			sweepAngleA = 0; }
		if (sweepAngleB==0) {
			sweepAngleB=360; }
		
		sweepPathA.reset();
		sweepPathA.arcTo(outerBounds, sweepAngleA, 90.0f);
		DemoRenderer.currentCanvas.drawPath(sweepPathA, accentPaint);
		
		sweepPathB.reset();
		sweepPathB.arcTo(sweepBounds, sweepAngleB, 90.0f);

		DemoRenderer.currentCanvas.drawPath(sweepPathB, sweepPaint);
		
		DemoRenderer.currentCanvas.drawCircle(centerX, centerY, 70.0f, innerRingPaint);
		
		arcPath.reset();
		arcPath.arcTo(innerBounds, 90.0f, 180.0f);
		DemoRenderer.currentCanvas.drawPath(arcPath, innerRingPaint);
		
		arcPath.reset();
		// The two accent arcs start at +A and -A, so as A rises one turns clockwise and the other
		// counterclockwise; they coincide at A of 0 and 180.
		arcPath.arcTo(innerBounds, sweepAngleA, 80.0f);
		DemoRenderer.currentCanvas.drawPath(arcPath, accentPaint);
		
		arcPath.reset();
		arcPath.arcTo(innerBounds, -sweepAngleA, 80.0f);
		DemoRenderer.currentCanvas.drawPath(arcPath, accentPaint);
		
		DemoRenderer.currentCanvas.drawCircle(centerX, centerY, 21.0f, hubPaint);
		
		// Every wedge gets the dark fill first, then a selected wedge is overlaid. Outlines are
		// drawn last so they stay on top of both fills.
		DemoRenderer.currentCanvas.drawPath(sectorTop, wedgeFillPaint);
		DemoRenderer.currentCanvas.drawPath(sectorUpperRight, wedgeFillPaint);
		DemoRenderer.currentCanvas.drawPath(sectorRight, wedgeFillPaint);
		DemoRenderer.currentCanvas.drawPath(sectorLowerRight, wedgeFillPaint);
		DemoRenderer.currentCanvas.drawPath(sectorBottom, wedgeFillPaint);
		
		// While pressed, the chosen wedge is painted gold; a selection of 0 or any other value
		// draws nothing extra.
		if (pressed==true && pendingRelease==false) {
			switch (selection) {
				case 1:
					DemoRenderer.currentCanvas.drawPath(sectorTop, wedgeSelectedPaint);
					break;
				case 2:
					DemoRenderer.currentCanvas.drawPath(sectorUpperRight, wedgeSelectedPaint);
					break;
				case 3:
					DemoRenderer.currentCanvas.drawPath(sectorRight, wedgeSelectedPaint);
					break;
				case 4:
					DemoRenderer.currentCanvas.drawPath(sectorLowerRight, wedgeSelectedPaint);
					break;
				case 5:
					DemoRenderer.currentCanvas.drawPath(sectorBottom, wedgeSelectedPaint);
					break;
			}	
		} else if (pressed==false && pendingRelease==true){
			switch (selection) {
				case 1:
					DemoRenderer.currentCanvas.drawPath(sectorTop, wedgeFillPaint);
					break;
				case 2:
					DemoRenderer.currentCanvas.drawPath(sectorUpperRight, wedgeFillPaint);
					break;
				case 3:
					DemoRenderer.currentCanvas.drawPath(sectorRight, wedgeFillPaint);
					break;
				case 4:
					DemoRenderer.currentCanvas.drawPath(sectorLowerRight, wedgeFillPaint);
					break;
				case 5:
					DemoRenderer.currentCanvas.drawPath(sectorBottom, wedgeFillPaint);
					break;
			}	
			pendingRelease=false;
		}
		
		DemoRenderer.currentCanvas.drawPath(sectorTop, wedgeOutlinePaint);
		DemoRenderer.currentCanvas.drawPath(sectorUpperRight, wedgeOutlinePaint);
		DemoRenderer.currentCanvas.drawPath(sectorRight, wedgeOutlinePaint);
		DemoRenderer.currentCanvas.drawPath(sectorLowerRight, wedgeOutlinePaint);
		DemoRenderer.currentCanvas.drawPath(sectorBottom, wedgeOutlinePaint);
		
		// Modes 0 and 1 choose the texts; for any other mode these three rows stay blank.
		if (DemoRenderer.mode==0) {
			DemoRenderer.currentCanvas.drawText("VBS", centerX+110f, centerY-83f, labelPaint);
		} else if (DemoRenderer.mode==1) {
			DemoRenderer.currentCanvas.drawText("3D Audio", centerX+110f, centerY-83f, labelPaint);
		}
		
		if (DemoRenderer.mode==0) {
			if (DemoRenderer.glowEnabled == true) { 
				DemoRenderer.currentCanvas.drawText("Still Nothing", centerX+184f, centerY-38f, labelPaint); 
			} else {
				DemoRenderer.currentCanvas.drawText("Does Nothing", centerX+184f, centerY-38f, labelPaint);
			} 
		} else if (DemoRenderer.mode==1) {
			if (DemoRenderer.invertFlag==true) { 
				DemoRenderer.currentCanvas.drawText("Still Nothing", centerX+184f, centerY-38f, labelPaint);
			} else {
				DemoRenderer.currentCanvas.drawText("Does Nothing", centerX+184f, centerY-38f, labelPaint);
			}
		}
		
		// In mode 0 this row shows labels[3] when useElevation is true, else labels[2]. In mode 1
		// it shows labels[1] when extraPanelOpen is true, else labels[0].
		if (DemoRenderer.mode==0) {
			if (DemoRenderer.useElevation==true) {
				DemoRenderer.currentCanvas.drawText(labels[3], centerX+187f, centerY+11f, labelPaint);
			} else {
				DemoRenderer.currentCanvas.drawText(labels[2], centerX+187f, centerY+11f, labelPaint);
			}
		} else if (DemoRenderer.mode==1) {
			if (ControlPanelPainter.extraPanelOpen==true) {
				DemoRenderer.currentCanvas.drawText(labels[1], centerX+187f, centerY+11f, labelPaint);
			} else {
				DemoRenderer.currentCanvas.drawText(labels[0], centerX+187f, centerY+11f, labelPaint);
			}
		}
		
		DemoRenderer.currentCanvas.drawText("Credits", centerX+165f, centerY+58f, labelPaint);
		DemoRenderer.currentCanvas.drawText("Exit Menu", centerX+120f, centerY+100f, labelPaint);
		
		// The angles advance after drawing, so the first frame uses A of 0 and B of 360. A moves 1
		// degree and B moves 0.5 per frame, so the inner sweep takes twice as long per turn.
		sweepAngleA = sweepAngleA + 1.0f;
		sweepAngleB = sweepAngleB - 0.5f;
		
	}
	
}
