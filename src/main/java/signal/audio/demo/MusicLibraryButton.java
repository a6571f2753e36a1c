/*
 * Draws a circular Music Library button at (1185, 360) plus the renderer margins: a cleared disc,
 * a two-line label and a ring of four 83° arcs that turns 0.2° per draw call. The selected and
 * highlighted flags, set from outside, choose the ring's color and radius in drawRing, and hitTest
 * checks touches against a radius-95 circle fixed in setup.
 */
package signal.audio.demo;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

public class MusicLibraryButton{

	private Paint strokePaint;
	private Paint textPaint;

	DrawingPanel panel;

	private static final float centerX = 1185.0f + DemoRenderer.marginX;
	private static final float centerY = 360.0f + DemoRenderer.marginY;
	private Path ringPath;
	private RectF ringBounds;
	private float rotation = 0.0f;
	private boolean selected = false;
	private boolean highlighted = false;
	Region hitRegion;

	public MusicLibraryButton(DrawingPanel panel){
		this.panel = panel;
		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		ringPath = new Path();
		ringBounds = new RectF();
		hitRegion = new Region();
		setup();
	}
	private void setup(){

		strokePaint.setStyle(Style.STROKE);
		// A 26-wide stroke on the radius-70 ring spans radii 57 to 83, inside the radius-85 disc
		// that draw clears first.
		strokePaint.setStrokeWidth(26);
		strokePaint.setColor(Color.argb(200, 50, 220, 255));

		textPaint.setStyle(Style.FILL);
		textPaint.setStrokeWidth(1);
		textPaint.setTextSize(19);
		textPaint.setTextAlign(Align.CENTER);
		textPaint.setColor(Color.argb(255, 240, 248, 255));
		textPaint.setTypeface(panel.suiFont);

		ringPath.reset();
		ringPath.addCircle(centerX, centerY, 95, Path.Direction.CW);

		// The hit region is taken from the radius-95 circle before ringPath is reused for the
		// ring, so it stays a full disc.
		ringPath.computeBounds(ringBounds, false);
		hitRegion.setPath(ringPath, new Region((int)ringBounds.left, (int)ringBounds.top, (int)ringBounds.right, (int)ringBounds.bottom));

		ringBounds.set(centerX-70, centerY-70, centerX+70, centerY+70);
		// Initial ring for low-frame-rate mode: four 83° arcs a quarter turn apart with 7° gaps,
		// using forceMoveTo so no lines join them.
		ringPath.reset();
		ringPath.arcTo(ringBounds, rotation+4, 83);
		ringPath.arcTo(ringBounds, rotation+4+90, 83, true);
		ringPath.arcTo(ringBounds, rotation+4+180, 83, true);
		ringPath.arcTo(ringBounds, rotation+4+270, 83, true);

	}

	private void drawRing(){
		if (rotation == 360)
			rotation = 0;

		// Selected shrinks the ring by 15 to radius 55 in gold, and ringBounds keeps that size;
		// clearing selected while highlighted restores radius 70 and the blue, then resets
		// highlighted, so the restore runs once. Other flag combinations keep the last color and
		// bounds.
		if (selected && highlighted == false){
			strokePaint.setColor(Color.argb(255, 190, 190, 50));
			ringBounds.set(centerX-70+15, centerY-70+15, centerX+70-15, centerY+70-15);
		}
		else if (selected == false && highlighted == true){
			strokePaint.setColor(Color.argb(200, 50, 220, 255));
			ringBounds.set(centerX-70, centerY-70, centerX+70, centerY+70);
			highlighted = false;
		}

		// In low-frame-rate mode the last built path is redrawn unchanged, so the ring stops
		// turning and a new size shows only once the path is rebuilt.
		if (DemoRenderer.lowFrameRate){
			DemoRenderer.currentCanvas.drawPath(ringPath, strokePaint);
		}
		else{
			ringPath.reset();
			ringPath.arcTo(ringBounds, rotation, 83);
			ringPath.arcTo(ringBounds, rotation+90, 83, true);
			ringPath.arcTo(ringBounds, rotation+180, 83, true);
			ringPath.arcTo(ringBounds, rotation+270, 83, true);
			DemoRenderer.currentCanvas.drawPath(ringPath, strokePaint);
		}
	}

	public void setSelected(boolean selected){
		this.selected = selected;
	}

	public boolean isSelected(){
		return selected;
	}

	public boolean hitTest(float x, float y){
		return (hitRegion.contains((int)x, (int)y));
	}

	/**
	 * Draw order matters: the background disc of radius 85 covers whatever lies beneath before the
	 * label and ring go on top; the touch arguments are not used.
	 */
	public void draw(float x, float y){
		DemoRenderer.currentCanvas.drawCircle(centerX, centerY, 85, DemoRenderer.backgroundPaint);
		DemoRenderer.currentCanvas.drawText("Music", centerX, centerY-5, textPaint);
		DemoRenderer.currentCanvas.drawText("Library", centerX, centerY+16, textPaint);
		drawRing();
		// At 0.2° per frame a full turn takes 1800 frames.
		rotation += 0.2f;

	}
	public void setHighlighted(boolean highlighted){
		this.highlighted = highlighted;
	}
}
