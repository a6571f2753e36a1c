/*
 * Draws a fixed credits panel onto the renderer's shared canvas and reports whether a touch point
 * falls inside it. The constructor creates the paints, paths and region, and then initialize()
 * styles the paints, traces three chamfered outlines offset from baseX/baseY, and loads the logo
 * bitmap. draw() paints those outlines back to front, then the logo and the credit lines.
 * hitTest() checks a point against the region built from the outer outline.
 */
package signal.audio.demo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

public class CreditsScreen
{
	
	/**
	 * Origin of every shape and text position in this panel, offset by the renderer's margins.
	 */
	private static final float baseX = 280 + DemoRenderer.marginX;
	private static final float baseY = 25 + DemoRenderer.marginY;
	/**
	 * draw() reads these twelve entries by fixed index, so adding or reordering entries also needs
	 * matching changes there.
	 */
	private static String[] credits =
	{ 
		"Brought To You By:",
		"Example Audio Group",
		"Android Developer",
		"Alex Doe",
		"Advisors",
		"Dr. Jordan Roe",
		"Dr. Casey Moe",
		"Special Thanks To",
		"Morgan Doe",
		"Riley Roe",
		"Taylor Moe",
		"Jamie Doe"
		
	};
	
	Bitmap logo;
	Paint borderPaint, fillPaint, blackPaint;
	
	private Path framePath, shadowPath, innerPath;
	private RectF bounds;
	private Region hitRegion;
	private Paint titlePaint, textPaint;
	
	/**
	 * textOffsetX is the horizontal centre of the text, because both text paints use CENTER
	 * alignment. The vertical values are baseline steps: lineGap comes before a plain line and
	 * titleGap before each later heading.
	 */
	private int textOffsetX=350, textOffsetY=70, lineGap=30, titleGap=52;
	
	DrawingPanel panel;
	private Context context;
	
	public CreditsScreen(DrawingPanel panel, Context context)
	{
		// panel must be set before initialize() runs, because the text paints read its font.
		this.panel =panel;
		this.context = context;
		
		borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		blackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		framePath = new Path();
		shadowPath = new Path();
		innerPath = new Path();
		
		bounds = new RectF();
		hitRegion = new Region();
		
		titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		// Runs only after every paint, path and region above exists, since it configures them in
		// place.
		initialize();
	}	
	
	private void initialize()
	{
		/* Paint for the border of the CreditsView */
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(2);
		borderPaint.setColor(Color.argb(255, 50, 178, 238));
		
		/* Paint for the Fill of the CreditsView */
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setStrokeWidth(1);
		fillPaint.setColor(Color.argb(255, 16, 78, 100));
		
		blackPaint.setStyle(Paint.Style.FILL);
		blackPaint.setStrokeWidth(1);
		blackPaint.setColor(Color.BLACK);
		
		/* Paint for Credits */
		titlePaint.setStyle(Paint.Style.FILL);
		titlePaint.setStrokeWidth(1);
		titlePaint.setColor(Color.WHITE);
		titlePaint.setTextSize(21f);
		titlePaint.setTypeface(panel.suiFont);
		titlePaint.setTextAlign(Paint.Align.CENTER);
		
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setStrokeWidth(1);
		textPaint.setColor(Color.argb(200, 50, 220, 255));
		textPaint.setTextSize(25f);
		textPaint.setTypeface(panel.suiFont);
		textPaint.setTextAlign(Paint.Align.CENTER);
		
		/* Outer frame, also used as the touch area */
		framePath.reset();
		// On the empty path this sets the start point. The outline runs right to baseX+745, then
		// down to baseY+653 after a 15px corner cut, then to baseY+683 and left to baseX+16 after
		// a 30px cut. A second 30px cut reaches baseX-14, and close() returns to (baseX, baseY).
		framePath.setLastPoint(baseX, baseY);
		framePath.lineTo(150 + baseX + 580, baseY);
		framePath.lineTo(150 + baseX + 580 + 15, baseY + 15);
		framePath.lineTo(150 + baseX + 580 + 15, 70 + baseY + 15 + 500 + 50 + 18);
		framePath.lineTo(150 + baseX + 580 + 15 - 30, 70 + baseY + 15 + 500 + 50 + 18 + 30);
		framePath.lineTo(0 + baseX + 580 + 15 - 30 - 244 - 94 - 211, 70 + baseY + 15 + 500 + 50 + 18 + 30);
		framePath.lineTo(0 + baseX + 580 + 15 - 30 - 244 - 94 - 211 - 30, 70 + baseY + 15 + 500 + 50 + 18 + 30 - 30);
		framePath.lineTo(0 + baseX + 580 + 15 - 30 - 244 - 94 - 211 - 30, 0 + baseY + 15 + 500 + 50 + 18 + 30 - 30 - 570);
		framePath.close();
		
		framePath.computeBounds(bounds, false);
		// The bounding box is the clip, so the region holds exactly the pixels inside framePath.
		// Its edges are truncated to int.
		hitRegion.setPath(framePath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));
		
		/* Dark panel drawn over the frame */
		shadowPath.reset();
		// Starts 4px left of and 10px below the frame. It spans x from baseX-4 to baseX+734 and y
		// from baseY+10 to baseY+661, with 27px corner cuts at top right, bottom right and bottom
		// left.
		shadowPath.setLastPoint(baseX-4, baseY + 10);
		shadowPath.lineTo(150 + baseX - 4 + 561, baseY + 10);
		shadowPath.lineTo(150 + baseX - 4 + 561 + 27, baseY + 10 + 27);
		shadowPath.lineTo(150 + baseX - 4 + 561 + 27, 70 + baseY + 10 + 27 + 527);
		shadowPath.lineTo(150 + baseX - 4 + 561 + 27 - 27, 70 + baseY + 10 + 27 + 527 + 27);
		shadowPath.lineTo(0 + baseX - 4 + 561 + 27 - 27 - 533, 70 + baseY + 10 + 27 + 527 + 27);
		shadowPath.lineTo(0 + baseX - 4 + 561 + 27 - 27 - 533 - 28, 70 + baseY + 10 + 27 + 527 + 27 - 27);
		shadowPath.close();
		
		/* Inner border line */
		innerPath.reset();
		// Sits just inside the shadow outline, spanning x from baseX+1 to baseX+729 and y from
		// baseY+15 to baseY+656, with the same 27px corner cuts.
		innerPath.setLastPoint(baseX+1, baseY+15);
		innerPath.lineTo(150 + baseX + 1 + 551, baseY+15);
		innerPath.lineTo(150 + baseX + 1 + 551 + 27, baseY + 15 + 27);
		innerPath.lineTo(150 + baseX + 1 + 551 + 27, 70 + baseY + 15 + 27 + 517);
		innerPath.lineTo(150 + baseX + 1 + 551 + 27 - 27, 70 + baseY + 15 + 27 + 517 + 27);
		innerPath.lineTo(0 + baseX + 1 + 551 + 27 - 27 - 523, 70 + baseY + 15 + 27 + 517 + 27);
		innerPath.lineTo(0 + baseX + 1 + 551 + 27 - 27 - 523 - 28, 70 + baseY + 15 + 27 + 517 + 27 - 27);
		innerPath.close();
		
		logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.i3d_logo);
		
	}
	
	/**
	 * Needs DemoRenderer.currentCanvas to be set before the call. Each fill is stroked afterwards,
	 * so the border stays on top. The black shadow covers most of the frame fill, which leaves the
	 * frame colour showing only as an outer band.
	 */
	public void draw()
	{
		DemoRenderer.currentCanvas.drawPath(framePath, fillPaint);
		DemoRenderer.currentCanvas.drawPath(framePath, borderPaint);
		
		DemoRenderer.currentCanvas.drawPath(shadowPath, blackPaint);
		DemoRenderer.currentCanvas.drawPath(shadowPath, borderPaint);
		
		DemoRenderer.currentCanvas.drawPath(innerPath, borderPaint);
		
		// The bitmap's top-left corner is placed at (baseX+60, baseY+495).
		DemoRenderer.currentCanvas.drawBitmap(logo, baseX + 60, baseY + 520 - 25, null);
		
		// Baselines run from baseY+70 through +100, +152, +182, +234, +264, +294, +346, +376, +406
		// and +436 to +466. Indexes 0, 2, 4 and 7 use the heading paint.
		DemoRenderer.currentCanvas.drawText(credits[0], baseX + textOffsetX, baseY + textOffsetY, titlePaint);
		DemoRenderer.currentCanvas.drawText(credits[1], baseX + textOffsetX, baseY + textOffsetY + lineGap, textPaint);
		
		DemoRenderer.currentCanvas.drawText(credits[2], baseX + textOffsetX, baseY + textOffsetY + lineGap + titleGap, titlePaint);
		DemoRenderer.currentCanvas.drawText(credits[3], baseX + textOffsetX, baseY + textOffsetY + lineGap + titleGap + lineGap, textPaint);
		
		DemoRenderer.currentCanvas.drawText(credits[4], baseX + textOffsetX, baseY + textOffsetY + lineGap + titleGap + lineGap + titleGap, titlePaint);
		DemoRenderer.currentCanvas.drawText(credits[5], baseX + textOffsetX, baseY + textOffsetY + lineGap + titleGap + lineGap + titleGap + lineGap, textPaint);
		DemoRenderer.currentCanvas.drawText(credits[6], baseX + textOffsetX, baseY + textOffsetY + lineGap + titleGap + lineGap + titleGap + lineGap + lineGap, textPaint);
		
		DemoRenderer.currentCanvas.drawText(credits[7], baseX + textOffsetX, baseY + textOffsetY + lineGap + titleGap + lineGap + titleGap + lineGap + lineGap + titleGap, titlePaint);
		DemoRenderer.currentCanvas.drawText(credits[8], baseX + textOffsetX, baseY + textOffsetY + lineGap + titleGap + lineGap + titleGap + lineGap + lineGap + titleGap + lineGap, textPaint);
		DemoRenderer.currentCanvas.drawText(credits[9], baseX + textOffsetX, baseY + textOffsetY + lineGap + titleGap + lineGap + titleGap + lineGap + lineGap + titleGap + lineGap + lineGap, textPaint);
		DemoRenderer.currentCanvas.drawText(credits[10], baseX + textOffsetX, baseY + textOffsetY + lineGap + titleGap + lineGap + titleGap + lineGap + lineGap + titleGap + lineGap + lineGap + lineGap, textPaint);
		DemoRenderer.currentCanvas.drawText(credits[11], baseX + textOffsetX, baseY + textOffsetY + lineGap + titleGap + lineGap + titleGap + lineGap + lineGap + titleGap + lineGap + lineGap + lineGap + lineGap, textPaint);
		
	}
	
	public boolean hitTest(float x, float y)
	{
		// The float coordinates are truncated toward zero before the lookup.
		return hitRegion.contains((int)x, (int)y);
	}
	
}
