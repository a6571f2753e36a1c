/*
 * Draws a menu of chamfered effect buttons at (1020, 570) plus the renderer margins, each with a
 * label and a red or green tick showing whether its effect is on, and maps touches to a selection
 * index. Selection and on/off state live in package-static fields, so all instances and other
 * classes in the package share them: hitTest writes selectedIndex, and draw reads it each frame
 * together with selectionActive and the on flags. setup runs once from the constructor and builds
 * all paths and hit regions; draw only paints them.
 */
package signal.audio.demo;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

public class EffectMenu {

	private Paint textPaint;
	private Paint borderPaint;
	private Paint fillPaint;
	private Paint onPaint;
	private Paint offPaint;
	private Paint darkFillPaint;
	private Paint amberFillPaint;
	private Path threeDButton, bottomButton, widenButton, wideningIndicator, threeDIndicator, bottomIndicator, knobPath, barFillPath, barOutlinePath;
	private RectF bounds, knobBounds;
	private Region widenRegion, threeDRegion, bottomRegion;
	private DrawingPanel panel;
	
	private static final float centerX = 1020.0f + DemoRenderer.marginX;
	private static final float centerY = 570.0f + DemoRenderer.marginY;

	private static final String[] labels = {"3D Audio", "Advanced 3D", "Audio Widening", "Rotate Left"};
	/**
	 * Shared across instances; draw reads threeDAudioOn and audioWideningOn to choose the tick
	 * color.
	 */
	static boolean threeDAudioOn = false, rotateLeftOn = false, audioWideningOn = false;
	static boolean selectionActive = false;
	/**
	 * -1 means nothing is selected; hitTest sets 1 for the middle button and 3 for the top one.
	 */
	static int selectedIndex = -1;	

	public EffectMenu(DrawingPanel panel){
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		onPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		offPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		darkFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		amberFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		threeDButton = new Path();
		bottomButton = new Path();
		widenButton = new Path();
		wideningIndicator = new Path();
		threeDIndicator = new Path();
		bottomIndicator = new Path();
		knobPath = new Path();
		barFillPath = new Path();
		barOutlinePath = new Path();
		bounds = new RectF();
		knobBounds = new RectF();
		widenRegion = new Region();
		threeDRegion = new Region();
		bottomRegion = new Region();
		this.panel = panel;
		setup();
	}

	private void setup(){

		// Knob shape: a 150-long line ending at the left edge of a radius-43 circle around the
		// center, an arc around that circle, then a line back to 8 above the start.
		knobPath.reset();
		knobPath.setLastPoint(centerX-43-150, centerY);
		knobPath.lineTo(centerX-43-150+150, centerY);
		knobBounds.set(centerX-43, centerY-43, centerX+43, centerY+43);
		knobPath.arcTo(knobBounds, 180, -350);
		knobPath.lineTo(centerX-43-150, centerY-8);

		barFillPath.reset();
		// Bar: a 36-tall shape left of the knob, 150 wide at the top, whose right side slants 7
		// inward toward the bottom; the fill and outline paths use identical points.
		barFillPath.setLastPoint(centerX-43-150, centerY);
		barFillPath.lineTo(centerX-43-150+150, centerY);
		barFillPath.lineTo(centerX-43-150+150-7, centerY+36);
		barFillPath.lineTo(centerX-43-150+150-7-150+7, centerY+36);
		barFillPath.close();

		barOutlinePath.reset();
		barOutlinePath.setLastPoint(centerX-43-150, centerY);
		barOutlinePath.lineTo(centerX-43-150+150, centerY);
		barOutlinePath.lineTo(centerX-43-150+150-7, centerY+36);
		barOutlinePath.lineTo(centerX-43-150+150-7-150+7, centerY+36);
		barOutlinePath.close();
				
		textPaint.setStyle(Style.FILL);
		textPaint.setStrokeWidth(1);
		textPaint.setTextSize(19);
		textPaint.setTextAlign(Align.LEFT);
		textPaint.setColor(Color.argb(255, 240, 248, 255));
		textPaint.setTypeface(panel.suiFont);

		borderPaint.setStyle(Style.STROKE);
		borderPaint.setStrokeWidth(3);		
		borderPaint.setColor(Color.argb(200, 50, 220, 255));
		
		fillPaint.setStyle(Style.FILL);
		fillPaint.setStrokeWidth(1);
		fillPaint.setColor(Color.argb(80, 150, 150, 150));

		onPaint.setStyle(Style.STROKE);
		onPaint.setStrokeWidth(7);
		onPaint.setColor(Color.GREEN);

		offPaint.setStyle(Style.STROKE);
		offPaint.setStrokeWidth(7);
		offPaint.setColor(Color.RED);

		darkFillPaint.setStyle(Style.FILL);
		darkFillPaint.setStrokeWidth(1);
		darkFillPaint.setColor(Color.argb(255, 35, 65, 75));

		amberFillPaint.setStyle(Style.FILL);
		amberFillPaint.setStrokeWidth(1);
		amberFillPaint.setColor(Color.argb(180, 238, 173, 14));

		widenButton.reset();
		// Each button is 227 wide and 52 tall with its top-right and bottom-left corners cut: from
		// (0, -72) across to 220, diagonally to 227 and 7 down, down 45, back left to 10,
		// diagonally up to 0, then closed. The middle and bottom buttons repeat this at offsets 0
		// and +72.
		widenButton.setLastPoint(centerX, centerY-72);
		widenButton.lineTo(centerX+220, centerY-72);
		widenButton.lineTo(centerX+220+7, centerY-72+7);
		widenButton.lineTo(centerX+220+7, centerY-72+7+45);
		widenButton.lineTo(centerX+220+7-220+3, centerY-72+7+45);
		widenButton.lineTo(centerX+220+7-220+3-10, centerY-72+7+45-10);
		widenButton.close();
		widenButton.computeBounds(bounds, false);
		// The region is clipped to the path's integer bounds, so taps in the cut corners fall
		// outside it.
		widenRegion.setPath(widenButton, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));
		
		threeDButton.reset();
		threeDButton.setLastPoint(centerX, centerY);
		threeDButton.lineTo(centerX+220, centerY);
		threeDButton.lineTo(centerX+220+7, centerY+7);
		threeDButton.lineTo(centerX+220+7, centerY+7+45);
		threeDButton.lineTo(centerX+220+7-220+3, centerY+7+45);
		threeDButton.lineTo(centerX+220+7-220+3-10, centerY+7+45-10);
		threeDButton.close();	
		threeDButton.computeBounds(bounds, false);
		threeDRegion.setPath(threeDButton, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));
		
		bottomButton.reset();
		bottomButton.setLastPoint(centerX, centerY+72);
		bottomButton.lineTo(centerX+220, centerY+72);
		bottomButton.lineTo(centerX+220+7, centerY+72+7);
		bottomButton.lineTo(centerX+220+7, centerY+72+7+45);
		bottomButton.lineTo(centerX+220+7-220+3, centerY+72+7+45);
		bottomButton.lineTo(centerX+220+7-220+3-10, centerY+72+7+45-10);
		bottomButton.close();
		bottomButton.computeBounds(bounds, false);
		bottomRegion.setPath(bottomButton, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));
		
		wideningIndicator.reset();
		// Tick: a 25-long vertical stroke then a 10-by-10 diagonal, 12 in from the button's left
		// edge, drawn with a 7-wide stroke.
		wideningIndicator.setLastPoint(centerX+12, centerY-72+9);
		wideningIndicator.lineTo(centerX+12, centerY-72+9+25);
		wideningIndicator.lineTo(centerX+12+10, centerY-72+9+25+10);
		
		threeDIndicator.reset();
		threeDIndicator.setLastPoint(centerX+12, centerY+9);
		threeDIndicator.lineTo(centerX+12, centerY+9+25);
		threeDIndicator.lineTo(centerX+12+10, centerY+9+25+10);
		
		bottomIndicator.reset();
		bottomIndicator.setLastPoint(centerX+12, centerY+72+9);
		bottomIndicator.lineTo(centerX+12, centerY+72+9+25);
		bottomIndicator.lineTo(centerX+12+10, centerY+72+9+25+10);
 	}
	
	public void draw(){

		// Clears a rectangle from -75 to +132 around the center, which covers all three button
		// slots (the bottom one ends at +124), before the buttons are repainted.
		DemoRenderer.currentCanvas.drawRect(centerX-5, centerY-75, centerX+235, centerY+132, DemoRenderer.backgroundPaint);
		
		// The top button shows the "Audio Widening" label and selection index 3, and its indicator
		// follows audioWideningOn.
		if (selectedIndex == 3 && selectionActive)
			DemoRenderer.currentCanvas.drawPath(widenButton, darkFillPaint);		
		else
			DemoRenderer.currentCanvas.drawPath(widenButton, fillPaint);
		DemoRenderer.currentCanvas.drawPath(widenButton, borderPaint);
		DemoRenderer.currentCanvas.drawText(labels[2], centerX + 70-25, centerY-72+32, textPaint);
		if (audioWideningOn)
			DemoRenderer.currentCanvas.drawPath(wideningIndicator, onPaint);
		else
			DemoRenderer.currentCanvas.drawPath(wideningIndicator, offPaint);
		
		// The middle button shows labels[0] yet is selected as index 1, so selection indices do
		// not index labels.
		if (selectedIndex == 1 && selectionActive)
			DemoRenderer.currentCanvas.drawPath(threeDButton, darkFillPaint);
		else
			DemoRenderer.currentCanvas.drawPath(threeDButton, fillPaint);
		DemoRenderer.currentCanvas.drawPath(threeDButton, borderPaint);
		DemoRenderer.currentCanvas.drawText(labels[0], centerX+70, centerY+32, textPaint);
		if (threeDAudioOn)
			DemoRenderer.currentCanvas.drawPath(threeDIndicator, onPaint);
		else
			DemoRenderer.currentCanvas.drawPath(threeDIndicator, offPaint);
	}
	
	/**
	 * Returns true and records the button when the point falls in the middle or top region; the
	 * two do not overlap, so the test order does not change the result. Any other point, including
	 * one on the bottom button, resets selectedIndex to -1 and returns false.
	 */
	public boolean hitTest(float x, float y){
		if (threeDRegion.contains((int)x, (int)y))
			selectedIndex = 1;
		else if (widenRegion.contains((int)x, (int)y))
			selectedIndex = 3;
		else
		{
			selectedIndex = -1;
			return false;
		}
		return true;
	}
}
