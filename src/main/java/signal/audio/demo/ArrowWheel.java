/*
 * Draws a wedge-shaped control with an up and a down arrow button on the lower-right edge of a
 * wheel centered at (650, 360) plus the renderer margins, and maps angles to points on that
 * wheel's radius-300 rim. The constructor builds paints, paths and hit regions once through setup,
 * and draw renders them each frame onto DemoRenderer.currentCanvas, reading the selected and
 * locked flags. touchAt records which arrow a touch lands in, and callers read and clear those
 * flags through the setters, so the class keeps touch state between frames rather than acting on
 * touches itself.
 */
package signal.audio.demo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

public class ArrowWheel {

	private Paint textPaint;
	private Paint borderPaint;
	private Paint shadePaint;
	private Paint tintPaint;
	private Paint selectedPaint;
	private Paint fillPaint;

	private DrawingPanel panel;
	private RectF bounds, tmpBounds;
	private Path wheelPath, upArrowPath, downArrowPath;
	private Region upRegion, downRegion;
	/**
	 * Wheel center used by the paths and the point helpers; every shape here is placed by an
	 * offset from it.
	 */
	private static final float centerX = 650.0f + DemoRenderer.marginX;
	private static final float centerY = 360.0f + DemoRenderer.marginY;
	/**
	 * Converts degrees to radians for Math.cos and Math.sin.
	 */
	private static final float DegToRad = 0.017453292f;
	/**
	 * Bitmaps decode when the class loads, so DemoRenderer.appContext must be set before ArrowWheel is
	 * first used.
	 */
	private static final Bitmap upArrow = BitmapFactory.decodeResource(DemoRenderer.appContext.getResources(), R.drawable.up_arrow);
	private static final Bitmap downArrow = BitmapFactory.decodeResource(DemoRenderer.appContext.getResources(), R.drawable.down_arrow);
	private static final Bitmap upSelectedArrow = BitmapFactory.decodeResource(DemoRenderer.appContext.getResources(), R.drawable.up_selected_arrow);
	private static final Bitmap downSelectedArrow = BitmapFactory.decodeResource(DemoRenderer.appContext.getResources(), R.drawable.down_selected_arrow);

	/**
	 * touchAt only ever sets the two touched flags, and only their setters clear them; the
	 * selected pair picks outline and bitmap in draw, locked hides both arrows, while enabled and
	 * upActive are only stored and returned.
	 */
	private boolean upActive, upTouched, downTouched, upSelected, downSelected, enabled, locked;

	
	public ArrowWheel(DrawingPanel panel){
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		shadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		tintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		bounds = new RectF();
		tmpBounds = new RectF();
		wheelPath = new Path();
		downArrowPath = new Path();
		upArrowPath = new Path();
		upRegion = new Region();
		downRegion = new Region();
		upActive = upTouched = downTouched = upSelected = downSelected = enabled = locked = false;
		this.panel = panel;
		setup();
	}

	private void setup(){

		textPaint.setStyle(Style.FILL);
		textPaint.setStrokeWidth(1);
		textPaint.setTextSize(15);
		textPaint.setTextAlign(Align.LEFT);
		textPaint.setColor(Color.argb(255, 240, 248, 255));
		textPaint.setTypeface(panel.suiFont);

		borderPaint.setStyle(Style.STROKE);
		borderPaint.setStrokeWidth(1.5f);
		borderPaint.setColor(Color.argb(200, 238, 173, 14));
		
		shadePaint.setStyle(Style.FILL);
		shadePaint.setStrokeWidth(0.5f);
		shadePaint.setColor(Color.argb(80, 150, 150, 150));

		tintPaint.setStyle(Style.FILL);
		tintPaint.setStrokeWidth(0.5f);
		tintPaint.setColor(Color.argb(255, 100, 150, 150));

		selectedPaint.setStyle(Style.STROKE);
		selectedPaint.setStrokeWidth(1.5f);
		selectedPaint.setColor(Color.argb(230, 50, 220, 255));

		fillPaint.setStyle(Style.FILL);
		fillPaint.setStrokeWidth(5);
		fillPaint.setColor(Color.argb(255, 0, 0, 0));

		// The shared bounds rectangle is reused: radius 331 (300+31) here for the black backing,
		// then 335 for both arrows below.
		bounds.set(centerX-300-31, centerY-300-31, centerX+300+31, centerY+300+31);
		wheelPath.reset();
		// Backing wedge: start at (+302, +302) from the center, go straight up 154, then arcTo
		// adds a line to the arc at 26° and sweeps 39.6° clockwise to 65.6°, and close returns to
		// the start; Android measures these angles clockwise from the positive x axis, so they lie
		// in the lower-right quadrant.
		wheelPath.setLastPoint(centerX+302, centerY+302);
		wheelPath.lineTo(centerX+302, centerY+302-154);
		wheelPath.arcTo(bounds, 26, 39.6f);
		wheelPath.close();

		bounds.set(centerX-300-35, centerY-300-35, centerX+300+35, centerY+300+35);
		upArrowPath.reset();
		// Up arrow: a vertical edge, then the arc from 26.5° to 44.5°, the part of the wedge
		// nearer the horizontal.
		upArrowPath.setLastPoint(centerX+300, centerY+300-4);
		upArrowPath.lineTo(centerX+300, centerY+300-150);
		upArrowPath.arcTo(bounds, 26.5f, 18);
		upArrowPath.close();
		upArrowPath.computeBounds(tmpBounds, false);
		// The path's bounds, cut to int, serve as the clip, so the hit region follows the arrow's
		// own shape rather than its box.
		upRegion.setPath(upArrowPath, new Region((int)tmpBounds.left, (int)tmpBounds.top, (int)tmpBounds.right, (int)tmpBounds.bottom));

		downArrowPath.reset();
		downArrowPath.setLastPoint(centerX+300-5, centerY+300);
		downArrowPath.lineTo(centerX+300-150, centerY+300);
		// The down arrow mirrors the up one: a horizontal edge, then the arc swept backward from
		// 63.6° to 45.6°, leaving about 1.1° between the two arrows.
		downArrowPath.arcTo(bounds, 63.6f, -18);
		downArrowPath.close();
		downArrowPath.computeBounds(tmpBounds, false);
		downRegion.setPath(downArrowPath, new Region((int)tmpBounds.left, (int)tmpBounds.top, (int)tmpBounds.right, (int)tmpBounds.bottom));
	}

	/**
	 * Nothing but the black backing is drawn while locked; the selected flag picks the outline
	 * paint and the bitmap. The touch arguments are not used.
	 */
	public void draw(float x, float y){
		// The black backing is painted first in every state, so the arrows sit on top of it and a
		// locked wheel still shows the wedge.
		DemoRenderer.currentCanvas.drawPath(wheelPath, fillPaint);
		if (!locked){
			if (upSelected){
				DemoRenderer.currentCanvas.drawPath(upArrowPath, shadePaint);
				DemoRenderer.currentCanvas.drawPath(upArrowPath, selectedPaint);
				DemoRenderer.currentCanvas.drawBitmap(upSelectedArrow, centerX+300-47, centerY+300-94, null);
			}
			else{			
				DemoRenderer.currentCanvas.drawPath(upArrowPath, shadePaint);
				DemoRenderer.currentCanvas.drawPath(upArrowPath, borderPaint);
				DemoRenderer.currentCanvas.drawBitmap(upArrow, centerX+300-47, centerY+300-94, null);
			}

			if (downSelected){
				DemoRenderer.currentCanvas.drawPath(downArrowPath, shadePaint);
				DemoRenderer.currentCanvas.drawPath(downArrowPath, selectedPaint);
				DemoRenderer.currentCanvas.drawBitmap(downSelectedArrow, centerX+300-96, centerY+300-45, null);
			}
			else{
				DemoRenderer.currentCanvas.drawPath(downArrowPath, shadePaint);
				DemoRenderer.currentCanvas.drawPath(downArrowPath, borderPaint);
				DemoRenderer.currentCanvas.drawBitmap(downArrow, centerX+300-96, centerY+300-45, null);
			}

		}
	}
	
	public void setEnabled(boolean enabled){
		this.enabled = enabled;
	
	}
	
	public boolean isEnabled(){
		return enabled;
	}
	
	/**
	 * Returns the rim point 7.5° before the given angle, after turning it by -90° so that angle 0
	 * points straight up. Example: angle 90 becomes 0, then -7.5°, giving about (centerX+297.4,
	 * centerY-39.2). Only angles of 450 or more are wrapped, and only once; others may go
	 * negative, which cos and sin handle the same.
	 */
	public float[] pointAtStart(float angle){

		float[] point = new float[2];
		float deltaDegrees = 7.5f;

		angle -= 90;
		if (angle >= 360)
			angle -= 360;
		angle -= deltaDegrees;

		float r = 300;
		point[0] = (float)(centerX + Math.cos(angle * DegToRad) * r);
		point[1] = (float)(centerY + Math.sin(angle * DegToRad) * r);

		return point;
	}

	/**
	 * Splits the 7.5° between the given angle and the start point (outside ring) or end point
	 * (inside ring) into total steps and returns the nth. Example: angle 90, nth 2, total 3 gives
	 * 0 - 5 = -5° outside or +5° inside; nth equal to total matches pointAtStart or pointAtEnd. A
	 * total of 0 makes the step infinite or NaN.
	 */
	public float[] pointAtStep(float angle, int nth, int total, boolean isOutsideRing){
		float[] point = new float[2];

		angle -= 90;
		if (angle >= 360)
			angle -= 360;

		if (isOutsideRing)
			angle -= (7.5f/total)*nth;
		else
			angle += (7.5f/total)*nth;

		float r = 300;
		point[0] = (float)(centerX + Math.cos(angle * DegToRad) * r);
		point[1] = (float)(centerY + Math.sin(angle * DegToRad) * r);

		return point;
	}

	public void setUpActive(boolean upActive){
		this.upActive = upActive;
	}

	public boolean isUpActive(){
		return upActive;
	}
	/**
	 * The up region is tested first; a point in neither region returns false and leaves both flags
	 * as they were, and a hit never clears the other arrow's flag.
	 */
	public boolean touchAt(float x, float y){

		if (upRegion.contains((int)x, (int)y))
			upTouched = true;
		else if (downRegion.contains((int)x, (int)y))
			downTouched = true;
		else
			return false;
		return true;
	}

	/**
	 * Same mapping as pointAtStart but 7.5° after the angle, so angle 90 gives about
	 * (centerX+297.4, centerY+39.2).
	 */
	public float[] pointAtEnd(float angle){

		float[] point = new float[2];
		float deltaDegrees = 7.5f;

		angle -= 90;
		if (angle >= 360)
			angle -= 360;
		angle += deltaDegrees;

		float r = 300;
		point[0] = (float)(centerX + Math.cos(angle * DegToRad) * r);
		point[1] = (float)(centerY + Math.sin(angle * DegToRad) * r);

		return point;
	}

	public void setUpTouched(boolean upTouched){
		this.upTouched = upTouched;
	}

	public boolean isUpTouched(){
		return upTouched;
	}

	public void setDownTouched(boolean downTouched){
		this.downTouched = downTouched;
	}

	public boolean isDownTouched(){
		return downTouched;
	}

	public void setUpSelected(boolean upSelected){
		this.upSelected = upSelected;
	}

	public boolean isUpSelected(){
		return upSelected;
	}

	public void setDownSelected(boolean downSelected){
		this.downSelected = downSelected;
	}

	public boolean isDownSelected(){
		return downSelected;
	}

	public void setLocked(boolean locked){
		this.locked = locked;
	}

	public boolean isLocked(){
		return locked;
	}
}
