/*
 * Draws a sliding tab at the left edge that shows the current mode's label, and hit-tests taps on
 * its handles and label. handleTap records the tapped button in the static activeButton: 0 to
 * collapse, 1 to expand, 10 to switch mode. The renderer then sets the static animating flag on
 * release. While animating, draw moves the slide and bracket paths 25 units per frame for 8
 * frames, which covers the 200-unit menu width, then resets the state. It draws on
 * DemoRenderer.currentCanvas, so draw must only be called inside a locked frame.
 */
package signal.audio.demo;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

public class SideMenu
{
	private DrawingPanel panel;
	private Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG) ;
    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint shadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint darkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint lightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path slidePath = new Path(); 
    private Path leftTabPath = new Path(); 
    private Path bracketPath = new Path(); 
    private Path tmpPath = new Path(); 
    private RectF tmpRect = new RectF();
    private Region hitRegion = new Region();
    private Region secondHitRegion = new Region();
    private final int menuWidth = 200;
	private boolean hidden = true;
	private boolean expanded = false;
	/**
	 * Fixed from the renderer's margins when this class is first loaded; later margin changes do
	 * not move the menu.
	 */
	private static final float menuX = 0 + DemoRenderer.marginX;
	private static final float menuY = 40 + DemoRenderer.marginY;

	//true if menu is animating
	static boolean animating=false;
    //activeButton=0==collapse; 1==expand; 10 = switch mode
	static int activeButton = -1;
	/**
	 * Counts frames of the current slide, from 0 up to 8.
	 */
	float slideOffset = 0;

	
	static boolean pressed = false;
	
	public SideMenu(DrawingPanel panel)
	{
		this.panel = panel;
		buildPaths();
	}

	/**
	 * Sets up the paints and builds the geometry once. The slide body starts shifted left by
	 * menuWidth, leaving a 15-unit strip at the edge (menuX−200 to menuX+15), and 8 steps of 25
	 * bring it fully out.
	 */
	private void buildPaths()
	{
	    labelPaint.setStyle(Paint.Style.FILL);
	    labelPaint.setStrokeWidth(1);
	    labelPaint.setTextSize(25);
		labelPaint.setTextScaleX(1.2F);
		labelPaint.setTextAlign(Paint.Align.LEFT);
		labelPaint.setColor(Color.argb(255 , 240, 248, 255));
		labelPaint.setTypeface(panel.suiFont);

	    borderPaint.setStyle(Paint.Style.STROKE);
	    borderPaint.setStrokeWidth(2);
	    borderPaint.setColor(Color.argb(255, 150, 220, 255));

		shadePaint.setStyle(Paint.Style.FILL);
	    shadePaint.setStrokeWidth(0.5f);
		shadePaint.setColor(Color.argb(150, 100, 110, 100));
      
		darkPaint.setStyle(Paint.Style.FILL);
	    darkPaint.setStrokeWidth(0.2f);
		darkPaint.setColor(Color.argb(255,100,100,100));


		lightPaint.setStyle(Paint.Style.FILL);
	    lightPaint.setStrokeWidth(0.2f);
		lightPaint.setColor(Color.argb(255,190,190,200));

    


		slidePath.reset();
    	slidePath.setLastPoint(menuX, menuY);
		slidePath.lineTo(menuX + menuWidth+15, menuY);
		slidePath.lineTo(menuX + menuWidth+15, menuY + 65);
		slidePath.lineTo(menuX + menuWidth+15 - (menuWidth+15), menuY + 65);	
		slidePath.close();
		slidePath.offset(-menuWidth, 0);

		// left-side marker
		float startY = menuY - 16f;
		float leftHeight = 80F;
		leftTabPath.reset();
		leftTabPath.setLastPoint(menuX, startY);
		leftTabPath.lineTo (menuX + 10F, startY + 10F);
		leftTabPath.lineTo (menuX + 10F, startY + 10F + leftHeight );
		leftTabPath.lineTo (menuX + 10F - 10F, startY + 10F + leftHeight + 10F );	


		// bracket path that slides with the menu
		startY = menuY - 17f;
		bracketPath.reset();
		bracketPath.setLastPoint(menuX, startY);
		bracketPath.lineTo(menuX, startY - 15F);
		bracketPath.lineTo(menuX + 20F, startY - 15F + 20F);
		bracketPath.lineTo(menuX + 20F, startY - 15F + 20F + 94F);
		bracketPath.lineTo(menuX + 20F - 20F, startY - 15F + 20F + 94F + 20F);
		bracketPath.lineTo(menuX + 20F - 20F, startY - 15F + 20F + 94F + 20F - 14F);
		bracketPath.lineTo(menuX + 20F - 20F + 12F, startY - 15F + 20F + 94F + 20F - 14F - 12F);
		bracketPath.lineTo(menuX + 20F - 20F + 12F, startY - 15F + 20F + 94F + 20F - 14F - 12F - 82F);
		bracketPath.close();

	    //edge tap regions (collapsed and expanded positions)
        tmpPath.reset();
        // Two handle areas, one for each rest position: x from menuX to menuX+26 when collapsed,
        // and menuX+200 to menuX+226 when expanded. Both are always in the region, and handleTap
        // filters by position.
        tmpPath.addRect(menuX, menuY - 36F, menuX + 26F, menuY + 110F, Path.Direction.CW);
        tmpPath.addRect(menuX + menuWidth, menuY - 36F, menuX + menuWidth + 26F, menuY + 110F, Path.Direction.CW);

    	tmpPath.computeBounds(tmpRect, false);
		// The region is clipped to the path's own bounds so it holds exactly the two rectangles.
		hitRegion.setPath(tmpPath, new Region((int) tmpRect.left, (int) tmpRect.top, (int) tmpRect.right, (int) tmpRect.bottom));

	    //label tap region
        tmpPath.reset();
        // Label area that triggers the mode switch; it only counts while the menu is open and
        // still.
        tmpPath.addRect(menuX + 40F, menuY, menuX + 180F, menuY + 65F, Path.Direction.CW);

    	tmpPath.computeBounds(tmpRect, false);
		secondHitRegion.setPath(tmpPath, new Region((int) tmpRect.left, (int) tmpRect.top, (int) tmpRect.right, (int) tmpRect.bottom));

	}
	
	/**
	 * t shifts the label 25 units left per collapse step, so it slides out with the panel.
	 */
	private void drawLabel(float t)
	{
		if (DemoRenderer.mode == 0)
			DemoRenderer.currentCanvas.drawText( "3D", menuX + 84F - t * 25F, menuY + 40F, labelPaint);
		else if (DemoRenderer.mode == 1)
			DemoRenderer.currentCanvas.drawText( "VBS", menuX + 73F - t * 25F, menuY + 40F, labelPaint);
	}

 
	public void draw(float x,float y) 
	{

		// A slide runs its 8 frames even when the renderer's redraw countdown ends sooner.
		if (DemoRenderer.panelVisible || animating)
		{

	        // Paints background over the menu area first, because the canvas is not cleared on
	        // every frame.
	        DemoRenderer.currentCanvas.drawRect(menuX - 10f, menuY - 50f, menuX + 200f + 24f, menuY + 107f, DemoRenderer.backgroundPaint);

			// Expanding shows the body from the first frame. The label starts menuWidth to the
			// left and gains 25 per frame, so at step 8 (8 × 25 = 200) it is back at its rest
			// position.
			if (animating && activeButton==1)
			{

				hidden = false;
				bracketPath.offset(25F, 0);
				slidePath.offset(25F, 0);
				slideOffset += 1f;

				if (DemoRenderer.mode == 0)
					DemoRenderer.currentCanvas.drawText( "3D", menuX + 84F - menuWidth + slideOffset * 25F, menuY + 40F, labelPaint);
				else if (DemoRenderer.mode == 1)
					DemoRenderer.currentCanvas.drawText( "VBS", menuX + 73F - menuWidth + slideOffset * 25F, menuY + 40F, labelPaint);

				if (slideOffset == 8f)
				{
					activeButton=-1;
					slideOffset=0f;
					expanded = true;
					animating=false;
				}
			}
			else if (animating && activeButton==0)
			{
				bracketPath.offset(-25F, 0);
				slidePath.offset(-25F, 0);
				slideOffset += 1f;
				drawLabel(slideOffset);
				if (slideOffset == 8f)
				{
					activeButton=-1;
					slideOffset=0f;
					expanded = false;
					animating=false;
					hidden=true;
				}
			}

			if (!hidden) 
			{
				DemoRenderer.currentCanvas.drawPath(slidePath, shadePaint);
				DemoRenderer.currentCanvas.drawPath(slidePath, borderPaint);
			};

   			DemoRenderer.currentCanvas.drawPath(leftTabPath, darkPaint);
   			DemoRenderer.currentCanvas.drawPath(bracketPath, lightPaint);
			
			// The still label is drawn only when the menu is open and not sliding.
			if (!animating && !hidden) drawLabel(0f);
		}
	}

	/**
	 * Returns true when the tap belongs to the menu. During a slide a handle tap returns true
	 * without changing activeButton. While the menu is hidden only taps left of menuWidth count,
	 * so a tap at x = 210 returns false.
	 */
	public boolean handleTap(float x, float y)
    {
        if (hitRegion.contains((int) x, (int) y)) 
        {
			if (!animating)
			{
            	if (!hidden || x < menuWidth )
				{
					if (expanded) activeButton = 0;
					else activeButton=1;
				}
				else return false;
			}
            return true;
        }

		else if (!hidden && !animating && secondHitRegion.contains((int) x,(int) y)) {
	            activeButton = 10;
	            return true;
	    }

    	return false;

    }


}
