/*
 * Draws an animated, tappable menu button: a disc with a centred label, a spinner of four separate
 * arcs that turns a little on each draw call, and a circular tap area. initialize sets the paints,
 * builds the hit region and seeds the spinner path before any frame is drawn. setPressed(true)
 * shrinks and recolours the spinner. With pressed false and pendingRelease true, the next frame
 * restores it and clears the pending flag. All drawing goes to the shared canvas in DemoRenderer.
 */
package signal.audio.demo;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

public class MenuButton {
	private float angle = 0.0f;
	private boolean pressed = false;
	private boolean pendingRelease = false;
	private Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path ringPath = new Path();
	private RectF ringBounds = new RectF();
	/**
	 * Filled circle of radius 95 around the centre, wider than the 85-pixel disc that draw paints.
	 */
	Region hitRegion = new Region(); 
	
	private static final float centerX = 100+DemoRenderer.marginX;
	private static final float centerY = 360+DemoRenderer.marginY;
	
	DrawingPanel panel;
	public MenuButton(DrawingPanel myPanel) {
		panel = myPanel;
		initialize();
	}
	
	private void initialize() {
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(26.00f);
		ringPaint.setColor(Color.argb(200, 50, 220, 255));
		
		labelPaint.setStyle(Paint.Style.FILL);
		labelPaint.setStrokeWidth(1.00f);
		labelPaint.setTextSize(19);
		labelPaint.setTextAlign(Paint.Align.CENTER);
		labelPaint.setColor(Color.argb(255, 240, 248, 255));
		labelPaint.setTypeface(panel.suiFont);
		
		ringPath.reset();
		ringPath.addCircle(centerX, centerY, 95.00f, Path.Direction.CW);
		ringPath.computeBounds(ringBounds, false);
		hitRegion.setPath(ringPath,new Region((int)ringBounds.left,(int)ringBounds.top,(int)ringBounds.right,(int)ringBounds.bottom));
		
		// Seeds ringPath with the spinner so a path exists when low frame rate mode skips
		// rebuilding. Arcs of 83 degrees placed every 90 degrees leave 7-degree gaps, and
		// forceMoveTo true starts each arc as its own contour instead of joining it with a line.
		ringBounds.set(centerX-70.00f,centerY-70.00f,centerX+70.00f, centerY+70.00f);
		ringPath.reset();
		ringPath.arcTo(ringBounds, (angle+4.00f), 83.00f);
		ringPath.arcTo(ringBounds, (angle+4.00f+90.00f), 83.00f, true);
		ringPath.arcTo(ringBounds, (angle+4.00f+180.00f), 83.00f, true);
		ringPath.arcTo(ringBounds, (angle+4.00f+270.00f), 83.00f, true);
		
	}
	
	//------------------------------------------------------------------------------------------
	// Draws a spinner made of four disconnected arcs. The path is rebuilt for the current angle
	// on each frame, except in low frame rate mode, where the last built path is reused.
	//------------------------------------------------------------------------------------------
	private void drawSpinner() {
		if (angle==360) {
			angle=0; }
		// Pressed and not yet released: gold colour, and bounds inset by 15 on each side, which
		// shrinks the radius from 70 to 55.
		if ((pressed==true) && (pendingRelease==false)) {
			ringPaint.setColor(Color.argb(255, 190, 190, 50));
			ringBounds.set(centerX-70.00f+15.00f,centerY-70.00f+15.00f,centerX+70.00f-15.00f, centerY+70.00f-15.00f); // scale slightly   
		} else if ((pressed==false) && (pendingRelease==true)) {
			ringPaint.setColor(Color.argb(200, 50, 220, 255));
			ringBounds.set(centerX-70.00f,centerY-70.00f,centerX+70.00f, centerY+70.00f); // restore size   
			pendingRelease=false;
		}
		
		// Here the path keeps the angle and bounds it was last built with, so a press change shows
		// only once rebuilding resumes.
		if (DemoRenderer.lowFrameRate == true) {
		} else {
			ringPath.reset();
			ringPath.arcTo(ringBounds, (angle), 83.00f);
			ringPath.arcTo(ringBounds, (angle+90.00f), 83.00f, true);
			ringPath.arcTo(ringBounds, (angle)+180.00f, 83.00f, true);
			ringPath.arcTo(ringBounds, (angle)+270.00f, 83.00f, true);			
		}

		DemoRenderer.currentCanvas.drawPath(ringPath, ringPaint);
	}
	
	public void setPressed(boolean state) {
		pressed = state;
	}
	
	public boolean isPressed() {
		return pressed;
	}
	
	public boolean hitTest(float xTap, float yTap) {
		return hitRegion.contains((int)xTap, (int)yTap);
	}
	
	public void draw(float xTap, float yTap) {
		DemoRenderer.currentCanvas.drawCircle(centerX, centerY, 85.0f, DemoRenderer.backgroundPaint);
		DemoRenderer.currentCanvas.drawText("Menu", centerX, centerY+7.0f, labelPaint);
		drawSpinner();
		// The angle advances 0.2 degrees per draw, so five frames turn the spinner 1 degree.
		angle=angle+0.20f;
	}
	
	public void setPendingRelease(boolean newState) {
		pendingRelease = newState;
	}
	
}
