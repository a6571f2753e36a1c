/*
 * Draws an info panel at a fixed spot, offset by the renderer's margins. A logo, a gold frame and
 * a light tab are always drawn. A translucent fill and a callout with two text lines appear only
 * while the public expanded flag is set. All paints and paths are built once in the constructor,
 * and each draw call paints them onto the renderer's shared current canvas. hitTest checks a point
 * against the panel rectangle, and openFacebookPage launches a view intent for the stored link.
 */
package signal.audio.demo;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.net.Uri;

public class FacebookPanel{    
    private static final float originX = 30f+DemoRenderer.marginX;
    private static final float originY = 530f+DemoRenderer.marginY;
    /**
     * Decoded once when the class loads, so the renderer's static app context must already be set
     * before this class is first used.
     */
    private static final Bitmap logo = BitmapFactory.decodeResource(DemoRenderer.appContext.getResources(), R.drawable.i3d_logo);
    private static String[] labels = {
        "Link to our Facebook page", "Drop us a \"Like\". Thanks!",
    };
    
    DrawingPanel panel;
    DemoRenderer host;
    
    Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint shadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint panelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint frameFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint tabPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint hoverPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint lightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    
    private Path panelPath = new Path();
    private Path framePath = new Path();
    private Path tabPath = new Path();
    private Path arcPath = new Path();
    private Path calloutPath = new Path();
    private Path bracketPath = new Path();
    private Path wirePath = new Path();
    
    private float centerX, centerY, radius;
    
    private RectF bounds = new RectF();
    /**
     * Holds the panel rectangle as a region so hitTest can do integer point tests; it is built
     * once in initGeometry and never updated.
     */
    private Region hitRegion = new Region();
    
    private String facebookUrl = 
    		"https://www.facebook.com/pages/Example-Page/100000000000000";
    private Uri facebookUri = Uri.parse(facebookUrl);
    private Intent linkIntent = new Intent(Intent.ACTION_VIEW);
    /**
     * Read on every draw; while false only the logo, frame and tab are painted.
     */
    public boolean expanded = false;
    private String resolutionLabel = "7.5\u00B0 Resolution";

    /**
     * The panel argument must be non-null because initGeometry reads its font; all geometry is
     * fixed here, so later changes to the host's center or zoom are not picked up.
     */
    public FacebookPanel(DrawingPanel panel, DemoRenderer host) {
        this.panel = panel;	
        this.host = host;
        initGeometry();	
    }
    
private void initGeometry(){
	// The link URI is attached once here, so every later launch reuses this same intent.
	linkIntent.setData(facebookUri);
	
	outlinePaint.setStyle(Paint.Style.STROKE);		
	outlinePaint.setStrokeWidth(2);
	outlinePaint.setColor(Color.argb(255, 255, 255, 255));

	shadePaint.setStyle(Paint.Style.FILL);		
	shadePaint.setStrokeWidth(1);
	shadePaint.setColor(Color.argb(120, 60, 60, 60));
	
	panelPaint.setStyle(Paint.Style.FILL);		
	panelPaint.setStrokeWidth(1);
	panelPaint.setColor(Color.argb(220, 35, 65, 75));

	frameFillPaint.setStyle(Paint.Style.FILL);		
	frameFillPaint.setStrokeWidth(1);
	frameFillPaint.setColor(Color.argb(255, 180, 120, 8));
	
	tabPaint.setStyle(Paint.Style.FILL);		
	tabPaint.setStrokeWidth(1);
	tabPaint.setColor(Color.LTGRAY);

	hoverPaint.setStyle(Paint.Style.FILL);		
	hoverPaint.setStrokeWidth(1);
	hoverPaint.setColor(Color.argb(80, 150, 150, 150));

	lightPaint.setStyle(Paint.Style.FILL);		
	lightPaint.setStrokeWidth(1);
	lightPaint.setColor(Color.argb(255, 222, 222, 222));
	
	textPaint.setStyle(Paint.Style.FILL);		
	textPaint.setStrokeWidth(1);
	textPaint.setTextSize(18f);
	textPaint.setTextAlign(Paint.Align.LEFT);		
	textPaint.setColor(Color.argb(255, 255, 255, 255));	
	textPaint.setTypeface(panel.suiFont);
	
	panelPath.reset();	
	// The panel rectangle is 290 by 160 px with its top-left corner at the origin.
	panelPath.setLastPoint(originX, originY);
	panelPath.lineTo(originX+290, originY);
	panelPath.lineTo(originX+290, originY+160);
	panelPath.lineTo(originX, originY+160);		
	panelPath.close();		
	panelPath.computeBounds(bounds, false);		
	// The clip region is the path's own bounds, so the hit region equals the rectangle; this has
	// to run before bounds is reused for the arc below, which overwrites it.
	hitRegion.setPath(panelPath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));
	
	// Traced as one closed outline that runs around the outside and back along an inner edge, so
	// the fill is a border: 3 px on the top, left and right, and a 5 px band along the bottom that
	// slopes up from x+225 to x+245 into a 20 px high block reaching x+290.
	framePath.reset();	
	framePath.setLastPoint(originX, originY+160);
	framePath.lineTo(originX+290, originY+160);
	framePath.lineTo(originX+290, originY+160-20);
	framePath.lineTo(originX+290-45, originY+160-20);
	framePath.lineTo(originX+290-65, originY+160-5);
	framePath.lineTo(originX+3, originY+160-5);
	framePath.lineTo(originX+3, originY+3);
	framePath.lineTo(originX+290-3, originY+3);
	framePath.lineTo(originX+290-3, originY+160-20);
	framePath.lineTo(originX+290, originY+160-20);
	framePath.lineTo(originX+290, originY);
	framePath.lineTo(originX, originY);
	framePath.close();

	// A light strip just inside the top edge, 3 px tall from x+26 to x+245, whose slanted left end
	// drops to 23 px deep at x+6.
	tabPath.reset();
	tabPath.setLastPoint(originX+6, originY+6);
	tabPath.lineTo(originX+6, originY+6+23);
	tabPath.lineTo(originX+6+20, originY+6+3);		
	tabPath.lineTo(originX+6+20, originY+6+3);		
	tabPath.lineTo(originX+290-45, originY+6+3);
	tabPath.lineTo(originX+290-45, originY+6);
	tabPath.close();

	centerX = host.getCenterX();
	centerY = host.getCenterY();
	radius = host.getZoom();

	bounds.set(centerX-radius-10, centerY-radius-10, centerX+radius+10, centerY+radius+10);
	arcPath.reset();
	arcPath.arcTo(bounds, 225, 7.5f);
	arcPath.lineTo(centerX-210-50, centerY-210-80-10);
	arcPath.lineTo(centerX-210-50-50, centerY-210-80-10);		

	bracketPath.reset();
	bracketPath.setLastPoint(centerX-210-50-50, centerY-210-80);
	bracketPath.lineTo(centerX-210-50-50, centerY-210-80-30);
	bracketPath.lineTo(centerX-210-50-50-6, centerY-210-80-22);
	bracketPath.lineTo(centerX-210-50-50-6, centerY-210-80-6);
	bracketPath.lineTo(centerX-210-50-50-6-75, centerY-210-80-6);
	bracketPath.lineTo(centerX-210-50-50-6-75-8, centerY-210-80-6+6);
	bracketPath.close();

	wirePath.reset();
	wirePath.setLastPoint(centerX-210-50-50-3, centerY-210-80-3);
	wirePath.lineTo(centerX-210-50-50-3, centerY-210-80-3-45);
	wirePath.lineTo(centerX-210-50-50-3-160, centerY-210-80-3-45);
	wirePath.lineTo(centerX-210-50-50-3-160-10, centerY-210-80-3-45+10);
	wirePath.lineTo(centerX-210-50-50-3-160-10, centerY-210-80-3-45+10+35);
	wirePath.close();

	// Leader line from the panel's top-right corner, 50 px up and right, then 20 px flat, ending
	// in a 3 px circle centred 3 px past the line end; label text starts 9 px right of that
	// centre.
	calloutPath.reset();
	calloutPath.setLastPoint(originX+290, originY);
	calloutPath.lineTo(originX+290+50, originY-50);
	calloutPath.lineTo(originX+290+50+20, originY-50);
	calloutPath.addCircle(originX+290+50+20+3, originY-50, 3, Path.Direction.CCW);
}

	
/**
 * Needs DemoRenderer.currentCanvas to be set before it runs.
 */
private void drawLabels(){
	DemoRenderer.currentCanvas.drawPath(calloutPath, outlinePaint);
	DemoRenderer.currentCanvas.drawText(labels[0], originX+290+50+20+12, originY-50,		 
	textPaint);
	// The second baseline sits 22 px below the first, a little more than the 18 px text size.
	DemoRenderer.currentCanvas.drawText(labels[1], originX+290+50+20+12, originY-50+22,		 
	textPaint);
	}
	
	
    public void draw() {		
    	// Clears a box reaching 5 px past the panel on the left, right and bottom and 20 px above
    	// it, so a collapsed panel does not keep the previous fill.
    	DemoRenderer.currentCanvas.drawRect(originX-5, originY-20, originX+290+5, originY+160+5, DemoRenderer.backgroundPaint);
        DemoRenderer.currentCanvas.drawBitmap(logo, originX+3+7, originY+16, null);
        if(expanded){        	
        	DemoRenderer.currentCanvas.drawPath(panelPath, panelPaint);        	
        	drawLabels();
        }
    	// Frame and tab are painted after the fill and labels so they stay on top; the fill comes
    	// after the logo, so when expanded its alpha of 220 mostly covers the logo.
    	DemoRenderer.currentCanvas.drawPath(framePath, frameFillPaint);    
    	DemoRenderer.currentCanvas.drawPath(tabPath, tabPaint);    	
    }	


	/**
	 * If no app handles the link, the exception is swallowed and the call does nothing visible.
	 */
	public void openFacebookPage(Context context){
		try {
		    context.startActivity(linkIntent);
		} catch (ActivityNotFoundException e) {
		    // no app can open the link; ignore
		}			
	}
	
	/**
	 * Coordinates are truncated before the test, for instance 12.9 becomes 12, and the rectangle's
	 * right and bottom edges count as outside.
	 */
	public boolean hitTest(float x, float y){
		return hitRegion.contains((int)x, (int)y);
	}
	
}
