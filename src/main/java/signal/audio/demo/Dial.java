/*
 * Draws a circular dial on DemoRenderer.currentCanvas and turns a touch position into an angle in
 * degrees. The constructor builds the needle outline and a circular hit region once. Each draw
 * call paints a background disc, a bitmap and the ticks, and while touching it updates the angle
 * from the touch and draws the needle. Tick coordinates are computed on the first frame for a
 * given step and replayed from arrays afterwards. The Paints, Paths and region are static, so
 * every Dial instance shares them and each constructor reconfigures them.
 */
package signal.audio.demo;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

public class Dial
{
	// Rendering
	private static final float centerX = 650 + DemoRenderer.marginX, centerY = 360 + DemoRenderer.marginY;
	private static final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private static final Paint hubPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private static final Paint needlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private static final Paint minorTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private static final Paint majorTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private static final Path needlePath = new Path();
	private static final Path pointerPath = new Path();
	/**
	 * Filled from a circle of radius 325, wider than the 300-radius tick ring, so touches just
	 * outside the ticks still count.
	 */
	private static final Region hitRegion = new Region();
	/**
	 * After construction this holds the box of the 300-radius circle and serves as the oval for
	 * the arc in drawTicks.
	 */
	private RectF bounds = new RectF();
	private float tickStartX, tickStartY, tickEndX, tickEndY, radians, pointerX, pointerY;
	/**
	 * Tick endpoints cached by drawTicks, indexed by angle / tickStep. The 48 slots hold 360 / 7.5
	 * ticks, and a step below 7.5 would produce indexes of 48 or more.
	 */
	private float[] tickStartXs = new float[48];
	private float[] tickStartYs = new float[48];
	private float[] tickEndXs = new float[48];
	private float[] tickEndYs = new float[48];
	/**
	 * lastTickStep starts at -1, which differs from any step, so the first drawTicks call computes
	 * the coordinates rather than replaying the unset arrays.
	 */
	private float angleDegrees = 0, tickStep = 7.5f, lastTickStep = -1, angleRad = 2.75f, lastAngleRad = 0;
	/**
	 * draw moves the angle only when both this flag and its touching argument are true.
	 */
	public boolean tracking = false;

	static
	{
		pointerPath.reset();
		// Pointer
		pointerPath.setLastPoint(centerX - 25, centerY + 30);
		pointerPath.lineTo(centerX - 25 + 25, centerY + 30 - 25);
		pointerPath.lineTo(centerX - 25 + 25 + 25, centerY + 30 - 25 + 25);
		pointerPath.lineTo(centerX - 25 + 25, centerY + 30 - 25 + 25 - 62);
		pointerPath.close();
	}

	public Dial()
	{
		initGeometry();
	}

	private void initGeometry()
	{
		// The needle outline starts 315 left of the centre, 15 beyond the 300-radius tick ring,
		// and 22 above the centre before any rotation.
		pointerX = centerX - 300 - 15;
		pointerY = centerY - 22;
		minorTickPaint.setStyle(Paint.Style.STROKE);
		minorTickPaint.setStrokeWidth(3);
		minorTickPaint.setColor(Color.argb(200, 189, 252, 201));
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(2);
		ringPaint.setColor(Color.argb(200, 189, 252, 255));
		majorTickPaint.setStyle(Paint.Style.STROKE);
		majorTickPaint.setStrokeWidth(5);
		majorTickPaint.setDither(true);
		majorTickPaint.setColor(Color.argb(235, 0, 178, 238));
		hubPaint.setStyle(Paint.Style.FILL);
		hubPaint.setStrokeWidth(1);
		hubPaint.setColor(Color.argb(190, 160, 160, 160));
		needlePaint.setStyle(Paint.Style.FILL);
		needlePaint.setStrokeWidth(1);
		needlePaint.setColor(Color.argb(235, 50, 220, 255));
		needlePath.reset();
		needlePath.addCircle(centerX, centerY, 325, Path.Direction.CW);
		needlePath.computeBounds(bounds, false);
		// Region.setPath keeps the area of the path inside the clip rectangle; using the circle's
		// own bounds keeps the whole disc.
		hitRegion.setPath(needlePath, new Region((int) (bounds.left), (int) (bounds.top),
				(int) (bounds.right), (int) (bounds.bottom)));
		needlePath.reset();
		needlePath.addCircle(centerX, centerY, 300, Path.Direction.CW);
		// This leaves bounds holding the 300-radius box; the path is then cleared so it can be
		// reused for the needle.
		needlePath.computeBounds(bounds, false);
		needlePath.reset();
		// Every vertex below is an absolute offset from (needleX, needleY), so changing
		// tWidthHalf, tThick or bandHeight moves several vertices at once.
		float needleX = pointerX, needleY = pointerY, tWidthHalf = 5, tThick = 3, bandHeight = 15;
		needlePath.setLastPoint(needleX, needleY);
		needlePath.lineTo(needleX + 10, needleY);
		needlePath.lineTo(needleX + 10, needleY + tWidthHalf);
		needlePath.lineTo(needleX + 10 + tThick, needleY + tWidthHalf);
		needlePath.lineTo(needleX + 10 + tThick, needleY - tWidthHalf);
		needlePath.lineTo(needleX + 10 + tThick + bandHeight, needleY - tWidthHalf - bandHeight);
		needlePath.lineTo(needleX + 10 + tThick + bandHeight, needleY - tWidthHalf - bandHeight - tThick);
		needlePath.lineTo(needleX + 10 + tThick + bandHeight + tThick, needleY - tWidthHalf - bandHeight - tThick - tThick);
		needlePath.lineTo(needleX + 10 + tThick + bandHeight + tThick, needleY - tWidthHalf - bandHeight - tThick - tThick - 5);
		needlePath.lineTo(needleX + 10 + tThick + bandHeight + tThick + 7, needleY - tWidthHalf - bandHeight - tThick - tThick - 5);
		needlePath.lineTo(needleX + 10 + tThick + bandHeight + tThick + 7, needleY - tWidthHalf - bandHeight - tThick - tThick - 5 + tThick);
		needlePath.lineTo(needleX + 10 + tThick + bandHeight + tThick + 7 + 2, needleY - tWidthHalf - bandHeight - tThick - tThick - 5 + tThick);
		needlePath.lineTo(needleX + 10 + tThick + bandHeight + tThick + 7 + 2, needleY - tWidthHalf - bandHeight - tThick - tThick - 5 + tThick + 100);
		needlePath.lineTo(needleX + 10 + tThick + bandHeight + tThick + 7, needleY - tWidthHalf - bandHeight - tThick - tThick - 5 + tThick + 100);
		needlePath.lineTo(needleX + 10 + tThick + bandHeight + tThick + 7, needleY - tWidthHalf - bandHeight - tThick - tThick - 5 + tThick + 100 + tThick);
		needlePath.lineTo(needleX + 10 + tThick + bandHeight + tThick, needleY - tWidthHalf - bandHeight - tThick - tThick - 5 + tThick + 100 + tThick);
		needlePath.lineTo(needleX + 10 + tThick + bandHeight + tThick, needleY - tWidthHalf - bandHeight - tThick - tThick - 5 + tThick + 100 + tThick - tWidthHalf);
		needlePath.lineTo(needleX + 10 + tThick + bandHeight, needleY - tWidthHalf - bandHeight - tThick - 6 - 10 + 6 + 100);
		needlePath.lineTo(needleX + 10 + tThick + bandHeight, needleY - tWidthHalf - bandHeight - tThick - 6 - 10 + 6 + 100);
		needlePath.lineTo(needleX + 10 + tThick + bandHeight, needleY - tWidthHalf - bandHeight - 6 - 6 - 10 + 6 + 100);
		needlePath.lineTo(needleX + 10 + tThick, needleY - tWidthHalf - bandHeight - 6 - 6 - 10 + 6 + 100 - bandHeight);
		needlePath.lineTo(needleX + 10 + tThick, needleY - tWidthHalf - bandHeight - 6 - 6 - 10 + 6 + 100 - bandHeight - 10);
		needlePath.lineTo(needleX + 10, needleY - tWidthHalf - bandHeight - 6 - 6 - 10 + 6 + 100 - bandHeight - 10);
		needlePath.lineTo(needleX + 10, needleY - tWidthHalf - bandHeight - 6 - 6 - 10 + 6 + 100 - bandHeight - 10 + tWidthHalf);
		needlePath.lineTo(needleX, needleY - tWidthHalf - bandHeight - 6 - 6 - 10 + 6 + 100 - bandHeight - 10 + tWidthHalf);
		needlePath.close();
	}

	private void drawTicks()
	{
		// The major-tick interval is chosen by tick count. At 7.5 degrees there are 48 ticks and
		// every sixth one (45 degrees) is major, matching the i % 45 test in the compute branch;
		// 16 or 32 ticks use every second or fourth.
		if(lastTickStep == tickStep) // then draw with previous values
		{
			int numTicks = (int) (360f / lastTickStep), majorTickEveryNSteps = 6;
			if(numTicks == 16) majorTickEveryNSteps = 2;
			else if(numTicks == 32) majorTickEveryNSteps = 4;
			for(int i=0; i<numTicks; i++)
			{
				if(i % majorTickEveryNSteps == 0) // major
					DemoRenderer.currentCanvas.drawLine(tickStartXs[i], tickStartYs[i], tickEndXs[i], tickEndYs[i], majorTickPaint);
				else // minor
					DemoRenderer.currentCanvas.drawLine(tickStartXs[i], tickStartYs[i], tickEndXs[i], tickEndYs[i], minorTickPaint);
			}
		}
		else
		{
			for(float i=0; i<360; i+=tickStep)
			{
				// only the upper half of the dial carries ticks
				if(i > 90 && i < 270) continue;
				// 0.017453292 is pi / 180. Angles are measured clockwise from the top: sin gives
				// the x offset, and the cos term is subtracted because canvas y grows downward.
				radians = 0.017453292f * i;
				// For example, i = 315 with a step of 7.5 gives index 42.
				int index = (int)(i/tickStep);
				tickStartX = (float) (centerX + 300 * Math.sin(radians));
				tickStartY = (float) (centerY - 300 * Math.cos(radians));
				tickStartXs[index] = tickStartX;
				tickStartYs[index] = tickStartY;
				// Major ticks run from radius 300 in to 275 (25 long), while minor ones stop at
				// 282 (18 long).
				if(i % 45 == 0)
				{
					tickEndX = (float) (centerX + 275 * Math.sin(radians));
					tickEndY = (float) (centerY - 275 * Math.cos(radians));
					DemoRenderer.currentCanvas.drawLine(tickStartX, tickStartY, tickEndX, tickEndY, majorTickPaint);
				}
				else
				{
					tickEndX = (float) (centerX + 282 * Math.sin(radians));
					tickEndY = (float) (centerY - 282 * Math.cos(radians));
					DemoRenderer.currentCanvas.drawLine(tickStartX, tickStartY, tickEndX, tickEndY, minorTickPaint);
				}
				tickEndXs[index] = tickEndX;
				tickEndYs[index] = tickEndY;
			}
		}
		// Android arcs start at 3 o'clock, and a negative sweep runs counter-clockwise, so
		// sweeping -181 degrees from 0.5 traces the upper half over the tick ring.
		DemoRenderer.currentCanvas.drawArc(bounds, 0.5f, -181, false, minorTickPaint);
		// Recorded after drawing so that the next frame takes the cached branch.
		lastTickStep = tickStep;
	}

	private void updateAngle(final float x, float y)
	{
		// y is flipped to point upward, so the result is 0 to the right of the centre, about 1.571
		// straight up, and negative below the centre.
		angleRad = (float) Math.atan2(centerY - y, x - centerX);
		// Values from 0 to 1.5 become 3.14 minus the value, and anything below the centre becomes
		// 3.14. Example: a touch 45 degrees up-right gives 0.785, which becomes 2.355, and 45
		// degrees up-left gives 2.356, which is left as is.
		if(angleRad < 1.5 && angleRad >= 0) angleRad = 3.14f - angleRad;
		else if(angleRad < 0) angleRad = 3.14f;
		if(lastAngleRad != angleRad)
		{
			// Gives degrees measured from the top. For example, 3.14 gives (179.91 - 90) * -1 =
			// -89.91, wrapped to 270.09, and 1.5708 gives 0.
			angleDegrees = (angleRad / 0.017453292f - 90) * -1;
			if(angleDegrees < 0) angleDegrees += 360;
		}
		lastAngleRad = angleRad;
	}

	private void drawNeedle()
	{
		DemoRenderer.currentCanvas.save();
		// Canvas.rotate turns clockwise in degrees about the centre, so angleRad pi leaves the
		// needle on the left and pi/2 turns it 90 degrees to the top.
		DemoRenderer.currentCanvas.rotate(180 - angleRad / 0.017453292f, centerX, centerY);
		DemoRenderer.currentCanvas.drawPath(needlePath, needlePaint);
		DemoRenderer.currentCanvas.drawPath(needlePath, ringPaint);
		DemoRenderer.currentCanvas.restore();
		DemoRenderer.currentCanvas.save();
		// The two rotation amounts always sum to 180 degrees; at angleRad pi/2 both copies land at
		// the top.
		DemoRenderer.currentCanvas.rotate(180 - (180 - angleRad / 0.017453292f), centerX, centerY);
		DemoRenderer.currentCanvas.drawPath(needlePath, hubPaint);
		DemoRenderer.currentCanvas.drawPath(needlePath, ringPaint);
		DemoRenderer.currentCanvas.restore();
	}

	public float draw(final float x, final float y, boolean touching)
	{
		// When not touching, the caller gets a fixed 60 rather than the last angle.
		float result = 60;
		// The 318-radius background disc covers the area inside the 325-radius hit circle before
		// the ticks and needle are redrawn.
		DemoRenderer.currentCanvas.drawCircle(centerX, centerY, 318, DemoRenderer.backgroundPaint);
		DemoRenderer.currentCanvas.drawBitmap(DialView.topView, centerX - 60, centerY - 60, null);
		drawTicks();
		if(touching)
		{
			// Without tracking, the needle is redrawn at the last computed angle, and that angle
			// is returned.
			if(tracking) updateAngle(x, y);
			drawNeedle();
			result = angleDegrees;
		}
		return result;
	}

	public boolean hitTest(final float x, final float y)
	{
		// Coordinates are truncated to int before the region test.
		return hitRegion.contains((int) x, (int) y);
	}
}
