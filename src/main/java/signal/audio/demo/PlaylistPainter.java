/*
 * Draws a touch-driven playlist panel onto DemoRenderer.currentCanvas and turns touches on it into
 * scrolling, row selection, cancel highlighting and playback. The constructor configures the
 * paints, builds fixed outline paths and the regions used for hit testing, loads music titles and
 * file paths from the MediaStore into shared static arrays, and derives the scroll scale from the
 * track count. A caller passes touches to handleTouch, which records a code in selectedIndex; each
 * draw call turns that code into the cancel or dragging state through applySelection before
 * painting. The scroll position lives in scrollOffset (whole list items) and pixelOffset (partial
 * row shift), and both are set only while dragging.
 */
package signal.audio.demo;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.provider.MediaStore;

public class PlaylistPainter {
	
	 /**
	  * Scratch column index, reassigned before each column read in loadTracks.
	  */
	 private int columnIndex;
	 /**
	  * Cursor from the last MediaStore query; loadTracks closes it at the end when it is non-null.
	  */
	 Cursor cursor;
	
	 /**
	  * Volatile so a value written through setActive on one thread is seen by a reader on another;
	  * within this class only getActive reads it.
	  */
	 private volatile boolean active = false;
	 DrawingPanel panel;
	 private Context context;

	 Paint headerPaint  = new Paint(Paint.ANTI_ALIAS_FLAG);
	 /**
	  * titlePaint also sets the width that ellipsize measures against, so it must be configured
	  * before loadTracks runs.
	  */
	 Paint titlePaint  = new Paint(Paint.ANTI_ALIAS_FLAG);
	 Paint cancelPaint  = new Paint(Paint.ANTI_ALIAS_FLAG);

	 Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	 Paint darkFillPaint  = new Paint(Paint.ANTI_ALIAS_FLAG);
	 Paint blackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	 Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	 Paint accentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	 Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	 Paint rowFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	 Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	 /**
	  * Top-left anchor of the panel; every path and hit region is built as fixed offsets from this
	  * point, which itself follows the renderer margins.
	  */
	 private static final float originX = DemoRenderer.marginX + 380;
	 private static final float originY = DemoRenderer.marginY + 40;
		
	 private static final float PLAYER_WIDTH = 580;
	 private static final float PLAYERFRAME_BOTTOM_BUTTON_LEFT_OFFSET = 244;
		
	 private static final float RIGHT_COMPONENT_OFFSET = 211;  
	 private static final float RIGHT_COMPONENT_HEIGHT_OFFSET = 30;
		
	 /**
	  * Built once in initialize, except rowPath and thumbPath, which are rebuilt during drawing.
	  */
	 private Path outerPath = new Path();
	 private Path innerPath = new Path();
	 private Path innerBorderPath = new Path();
	 private Path buttonPath = new Path();
	 private Path cancelButtonPath = new Path();
	 private Path rowPath = new Path();
	 private Path scrollbarPath = new Path();
	 private Path thumbPath = new Path();
	 
	 //bounding rectangle to be reused for all gestures
	 RectF bounds = new RectF();
	 RectF tmpRect = new RectF();
	 
	 //reusable gesture region
	 Region scrollRegion = new Region();
	 /**
	  * Each region is filled from its path with that path's bounding box as the clip, so
	  * containment follows the slanted outline rather than the whole rectangle.
	  */
	 Region cancelRegion = new Region();
	 /**
	  * Covers only the first row at zero scroll; hitTestRow shifts the touch point instead of
	  * moving this region.
	  */
	 Region rowRegion = new Region();
	 Region panelRegion = new Region();
	 
	 // used to indicate which part of the playlist is being touched
	 private int selectedIndex = -1;
	 /**
	  * Set by a cancel touch through applySelection or by setCancelHighlighted; together with
	  * cancelPending it picks one of three cancel-button looks in draw.
	  */
	 private boolean cancelHighlighted = false;
	 /**
	  * One-shot flag: when cancel is pending but no longer highlighted, draw paints the normal
	  * button once and clears it.
	  */
	 private boolean cancelPending = false;
	 
	 /**
	  * While true, drawContent makes the scroll thumb follow the touch y and recomputes the scroll
	  * position.
	  */
	 private boolean dragging = false;
	 
	 /**
	  * Thumb travel in pixels per list item, set by updateScale; the value 100000 means the list
	  * fits, which makes any drag give an offset of nearly zero.
	  */
	 private float pixelsPerItem = -1;
	 /**
	  * Pixels of row shift per pixel of thumb travel within one item; zero when the list fits.
	  */
	 private float thumbStep = 0;
	 /**
	  * Index of the top visible track as a fraction; it is truncated wherever it is used as an
	  * array index or a shown number.
	  */
	 private float scrollOffset = 0;
	 /**
	  * Upward shift of the rows, from 0 to just under 51 pixels.
	  */
	 private float pixelOffset = 0;
	 
	 /**
	  * Static, so all instances share it and draw reads it through PlayerDial.trackIndex; each
	  * entry is already shortened by ellipsize.
	  */
	 static String[] trackTitles;
	 static String[] trackPaths;
	 
	 /**
	  * Number of loaded tracks as a float; 0 when the query gives no cursor or no rows.
	  */
	 static float trackCount = 0;
	 
	 public PlaylistPainter(DrawingPanel panel, Context context) {
		 this.panel = panel;
		 this.context = context;
		 
		 // Everything is built here, so the context must be able to query the MediaStore at
		 // construction time.
		 initialize();
	 }
	
	 /**
	  * Returns the item unchanged when it measures 450 pixels or less in titlePaint; otherwise it
	  * drops one more trailing character on each pass and appends "...", measuring again until the
	  * text fits. For example, a title measuring 470 loses its last character, becomes that prefix
	  * plus "...", and is measured again.
	  */
	 private String ellipsize(String item) {
		String temp = item.substring(0, item.length()); 
		String temp2 = null;
		int num = 0;
		
		float width = titlePaint.measureText(temp);
		while(width > 450) {
			num++;
			
			temp2 = item.substring(0, item.length() - num);
			temp = temp2 + "...";
		
			width = titlePaint.measureText(temp);
		}
		
		return temp;
	 }
	 
	 /**
	  * Paints are set first because loadTracks measures titles with titlePaint, and loadTracks
	  * must run before updateScale, which reads trackCount.
	  */
	 private void initialize() {
		 headerPaint.setStyle(Paint.Style.FILL);
		 headerPaint.setStrokeWidth(1);
		 headerPaint.setTextSize(20);
		 headerPaint.setTextAlign(Paint.Align.CENTER);
		 headerPaint.setColor(Color.argb(255, 240, 248, 255));
		 headerPaint.setTypeface(PanelPaints.headerTypeface);
		
		 cancelPaint.setStyle(Paint.Style.FILL);
		 cancelPaint.setStrokeWidth(1);
		 cancelPaint.setTextSize(21);
		 cancelPaint.setColor(Color.argb(255, 240, 248, 255));
		 cancelPaint.setTypeface(PanelPaints.textTypeface);
		 
		 titlePaint.setStyle(Paint.Style.FILL);
		 titlePaint.setStrokeWidth(1);
		 titlePaint.setTextSize(21);
		 titlePaint.setTextAlign(Paint.Align.LEFT);
		 titlePaint.setColor(Color.argb(255, 240, 248, 255));
		 titlePaint.setTypeface(PanelPaints.textTypeface);
		 
		 outlinePaint.setStyle(Paint.Style.STROKE);
		 outlinePaint.setStrokeWidth(2);
		 outlinePaint.setColor(Color.argb(235, 50, 178, 238));
		
		 darkFillPaint.setStyle(Paint.Style.FILL);
		 darkFillPaint.setStrokeWidth(1);
		 darkFillPaint.setColor(Color.argb(255, 16, 78, 100));
		
		 blackPaint.setStyle(Paint.Style.FILL);
		 blackPaint.setStrokeWidth(1);
		 blackPaint.setColor(Color.BLACK);
		 
		 highlightPaint.setStyle(Paint.Style.STROKE);
		 highlightPaint.setStrokeWidth(2);
		 highlightPaint.setColor(Color.argb(255, 0, 245, 255));
		 
		 accentPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		 accentPaint.setStrokeWidth(2);
		 accentPaint.setColor(Color.argb(255, 50, 178, 238));
		 
		 selectedPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		 selectedPaint.setStrokeWidth(2.5f);
		 selectedPaint.setColor(Color.argb(255, 238, 173, 14));
		 
		 rowFillPaint.setStyle(Paint.Style.FILL);
		 rowFillPaint.setStrokeWidth(2.5f);
		 rowFillPaint.setColor(Color.argb(255, 0, 120, 150));
		 
		 shadowPaint.setStyle(Paint.Style.FILL);
		 shadowPaint.setStrokeWidth(1);
		 shadowPaint.setColor(Color.argb(120, 0, 0, 0));
		
		 outerPath.reset();
	  	 
		 // Outer frame: top edge, beveled top-right corner, right side, diagonal cut, then a
		 // notched bottom edge that leaves room for the button before closing back at the origin.
		 outerPath.setLastPoint(originX, originY);
		 //right
		 outerPath.lineTo(originX + PLAYER_WIDTH, originY );
		 outerPath.lineTo(originX + PLAYER_WIDTH + 15, originY + 15);
		 outerPath.lineTo(originX + PLAYER_WIDTH + 15, originY + 15 + 500 + 50 + 18);
			    	    
		 //arrow
		 outerPath.lineTo(originX + PLAYER_WIDTH + 15 - 75, 
		    	    		        	     originY + 15 + 500 + 50 + 18 + 75);
		 outerPath.lineTo(originX + PLAYER_WIDTH + 15 - 75 - PLAYERFRAME_BOTTOM_BUTTON_LEFT_OFFSET, 
		    	    		        	     originY + 15 + 500 + 50 + 18 + 75);
		 outerPath.lineTo(originX + PLAYER_WIDTH + 15 - 75 - PLAYERFRAME_BOTTOM_BUTTON_LEFT_OFFSET - 50, 
			 				 					     originY + 15 + 500 + 50 + 18 + 75 - 53);
		 outerPath.lineTo(originX + PLAYER_WIDTH + 15 - 75 - PLAYERFRAME_BOTTOM_BUTTON_LEFT_OFFSET - 50 - RIGHT_COMPONENT_OFFSET, 
			 				 					     originY + 15 + 500 + 50 + 18 + 75 - 53);
		 outerPath.lineTo(originX + PLAYER_WIDTH + 15 - 75 - PLAYERFRAME_BOTTOM_BUTTON_LEFT_OFFSET - 50 - RIGHT_COMPONENT_OFFSET - RIGHT_COMPONENT_HEIGHT_OFFSET, 
			 				 					     originY + 15 + 500 + 50 + 18 + 75 - 53 - RIGHT_COMPONENT_HEIGHT_OFFSET);
		    	    
		 outerPath.lineTo(originX + PLAYER_WIDTH + 15 - 75 - PLAYERFRAME_BOTTOM_BUTTON_LEFT_OFFSET - 50 - RIGHT_COMPONENT_OFFSET - RIGHT_COMPONENT_HEIGHT_OFFSET, 
			 				 					     originY + 15 + 500 + 50 + 18 + 75 - 53 - RIGHT_COMPONENT_HEIGHT_OFFSET - 560);
		 outerPath.close();
		 // bounds is shared scratch that each computeBounds overwrites, so each region is set
		 // right after its own bounds are computed.
		 outerPath.computeBounds(bounds, false);
		 panelRegion.setPath(outerPath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));

		 innerPath.reset();
		 innerPath.setLastPoint(originX - 4, originY + 10);
		 //right
		 innerPath.lineTo(originX - 4 + 561, originY + 10);
		 innerPath.lineTo(originX - 4 + 561 + 27, originY + 10 + 27);
		 innerPath.lineTo(originX - 4 + 561 + 27, originY + 10 + 27 + 527);
			    	    
		 //arrow
		 innerPath.lineTo(originX - 4 + 561 + 27 - 27, 
						 originY + 10 + 27 + 527 + 27);
		 innerPath.lineTo(originX - 4 + 561 + 27 - 27 - 533, 
					 	 originY + 10 + 27 + 527 + 27);
		 innerPath.lineTo(originX - 4 + 561 + 27 - 27 - 533 - 28, 
					 	 originY + 10 + 27 + 527 + 27 - 27);
		 innerPath.close();
		    
		 innerBorderPath.reset();
		 innerBorderPath.setLastPoint(originX + 1, originY + 15 );
		 //right
		 innerBorderPath.lineTo(originX + 1 + 551, originY + 15);
		 innerBorderPath.lineTo(originX + 1 + 551 + 27, originY + 15 + 27);
		 innerBorderPath.lineTo(originX + 1 + 551 + 27, originY + 15 + 27 + 517);
			    	    
		 //arrow
		 innerBorderPath.lineTo(originX + 1 + 551 + 27 - 27, 
					 	       originY + 15 + 27 + 517 + 27);
		 innerBorderPath.lineTo(originX + 1 + 551 + 27 - 27 - 523, 
			 	     	       originY + 15 + 27 + 517 + 27);
		 innerBorderPath.lineTo(originX + 1 + 551 + 27 - 27 - 523 - 28, 
			 	     	       originY + 15 + 27 + 517 + 27 - 27);
		 innerBorderPath.close();
		    
		 // Black backing shape for the cancel button; cancelButtonPath sits slightly inside it.
		 buttonPath.reset();
		 buttonPath.setLastPoint(originX + 284 - 40, originY + 600);
		 buttonPath.lineTo(originX + 551, originY + 600);
		 buttonPath.lineTo(originX + 519 - 15, originY + 632 + 15);
		 buttonPath.lineTo(originX + 286, originY + 632 + 15);
		 buttonPath.close();
		    
		 cancelButtonPath.reset();
		 cancelButtonPath.setLastPoint(originX + 290 - 35, originY + 604);
		 cancelButtonPath.lineTo(originX + 540, originY + 604);
		 cancelButtonPath.lineTo(originX + 515 - 15, originY + 628 + 15);
		 cancelButtonPath.lineTo(originX + 290, originY + 628 + 15);
		 cancelButtonPath.close();
		 cancelButtonPath.computeBounds(bounds, false);
		 cancelRegion.setPath(cancelButtonPath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));
		
		 // Describes the first row at zero scroll and is captured into rowRegion before drawing
		 // reuses the path.
		 rowPath.reset();
		 rowPath.setLastPoint(originX + 8, originY + 20);
		 rowPath.lineTo(originX + 540 - 10, originY + 20);
		 rowPath.lineTo(originX + 540 - 10, originY + 71);
		 rowPath.lineTo(originX + 28, originY + 71);
		 rowPath.lineTo(originX + 8, originY + 51);
		 rowPath.close();
		 rowPath.computeBounds(bounds, false);
		 rowRegion.setPath(rowPath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));
		
		 // This 69-pixel-wide shape only sets scrollRegion, so the touch target is wider than the
		 // drawn track; the path is then rebuilt as the 16-pixel track that draw paints.
		 scrollbarPath.reset();
		 scrollbarPath.setLastPoint(originX + 541, originY + 50);
		 scrollbarPath.lineTo(originX + 610, originY + 50);
		 scrollbarPath.lineTo(originX + 610, originY + 550);
		 scrollbarPath.lineTo(originX + 541, originY + 550);
		 scrollbarPath.close();
		 scrollbarPath.computeBounds(bounds, false);
		 scrollRegion.setPath(scrollbarPath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));
		 
		 scrollbarPath.reset();
		 scrollbarPath.setLastPoint(originX + 550, originY + 50);
		 scrollbarPath.lineTo(originX + 566, originY + 50);
		 scrollbarPath.lineTo(originX + 566, originY + 550);
		 scrollbarPath.lineTo(originX + 550, originY + 550);
		 scrollbarPath.close();
		 
		 // The initial thumb spans originY+50 to originY+150, centered on originY+100, the top of
		 // the drag range, which matches scrollOffset 0.
		 thumbPath.reset();
		 thumbPath.setLastPoint(originX + 547, originY + 50);
		 thumbPath.lineTo(originX + 569, originY + 50);
		 thumbPath.lineTo(originX + 569, originY + 150);
		 thumbPath.lineTo(originX + 547, originY + 150);
		 thumbPath.close();
		
		 loadTracks();
		 updateScale();
	 }
	 
	 /**
	  * Turns the code left by handleTouch into state: -10 highlights cancel and -2 starts a drag.
	  * Other codes change nothing, and neither flag is cleared here; only the setters clear them.
	  */
	 private void applySelection() {
		 if(selectedIndex == -10) {
				cancelHighlighted = true;
		 }
		 else if(selectedIndex == -2) {
			 dragging = true;
		 }
	 }
	 
	 /**
	  * Row i is drawn 56 pixels below row i-1 and lifted by pixelOffset, so adding -i*56 +
	  * pixelOffset to the touch y maps it back onto the row-0 region. Rows 0 to 9 are tested in
	  * order and the first hit is stored; with no hit, selectedIndex is left unchanged.
	  */
	 private boolean hitTestRow(float x, float y) {
		 boolean touchInRegion = false;
		 
		 // test each playlist row only
		 for(int i = 0; i <= 9; i++) {
			 if(rowRegion.contains((int)x, (int)(y - i * 56 + pixelOffset))) {
				 selectedIndex = i; // set the selected index
				 touchInRegion = true;
				 break;
			 }
		 }
		 
		 return touchInRegion;
	 }
	 
	 /**
	  * Draws the top row while the list is scrolled, shrinking it as pixelOffset grows so it seems
	  * to slide under the header. Each inset is pixelOffset capped at its own limit: top 5, corner
	  * 36, text 20. For pixelOffset 10 the insets are 5, 10 and 10, so the top edge rises 5 pixels
	  * and the text moves up 10.
	  */
	 private void drawPartialRow() {
		 float topInset = pixelOffset > 5 ? 5 : pixelOffset;
		 float cornerInset = pixelOffset > 36 ? 36 : pixelOffset;
		 float textInset = pixelOffset > 20 ? 20 : pixelOffset;
		 
		 rowPath.reset();
		 rowPath.setLastPoint(originX + 8 + (pixelOffset - cornerInset), originY + 20 - topInset);
		 rowPath.lineTo(originX + 55 + (pixelOffset - topInset), originY + 20 - topInset);
		 rowPath.lineTo(originX + 70, originY + 35 - textInset);
		 rowPath.lineTo(originX + 70, originY + 71 - pixelOffset);
		 rowPath.lineTo(originX + 28, originY + 71 - pixelOffset);
		 rowPath.lineTo(originX + 8 + (pixelOffset - cornerInset), originY + 51 - cornerInset);
		 rowPath.close();
		 DemoRenderer.currentCanvas.drawPath(rowPath, rowFillPaint);
		 DemoRenderer.currentCanvas.drawPath(rowPath, highlightPaint);
		 
		 rowPath.reset();
		 rowPath.setLastPoint(originX + 8 + (pixelOffset - cornerInset), originY + 20 - topInset);
		 rowPath.lineTo(originX + 540, originY + 20 - topInset);
		 rowPath.lineTo(originX + 540, originY + 71 - pixelOffset);
		 rowPath.lineTo(originX + 28, originY + 71 - pixelOffset);
		 rowPath.lineTo(originX + 8 + (pixelOffset - cornerInset), originY + 51 - cornerInset);
		 rowPath.close();
		 
		 // The partial row is always row 0, so selection is compared with 0.
		 if(selectedIndex == 0) {
			 DemoRenderer.currentCanvas.drawPath(rowPath, selectedPaint);
		 }
		 else {
			 DemoRenderer.currentCanvas.drawPath(rowPath, highlightPaint);
		 }
		
		 // The test holds only while textInset is below 20, that is while pixelOffset is below 20;
		 // from 20 on, the number and title are hidden.
		 if(54 - textInset > 34) { // don't draw the text when the top row is less than the header
			 DemoRenderer.currentCanvas.drawText((int)(scrollOffset + 1) + "", originX + 38, originY + 54 - (textInset + 2), headerPaint);
			 DemoRenderer.currentCanvas.drawText(trackTitles[(int)scrollOffset],originX + 85, originY + 50 + 2 - (textInset + 2), titlePaint);
		 }
	 }
	 
	 /**
	  * While dragging, y is clamped to the 400-pixel range from originY+100 to originY+500; the
	  * distance into it divided by pixelsPerItem gives scrollOffset, and the remainder times
	  * thumbStep gives pixelOffset. With 30 tracks, pixelsPerItem is 20 and thumbStep 2.55, so y
	  * at originY+150 gives scrollOffset 2.5 and pixelOffset 10 * 2.55 = 25.5.
	  */
	 private void drawContent(float x, float y) {
		 
		 if(dragging) {
			 if(y < originY + 100) {
				 y = originY + 100;
			 }
			 else if(y > originY + 500) {
				 y = originY + 500;
			 }
			 
			 scrollOffset = (y - (originY + 100)) / pixelsPerItem;
			 pixelOffset = ((y - (originY + 100)) % pixelsPerItem) * thumbStep;
			 
			 // update the thumb path
			 thumbPath.reset();
			 // The thumb is 100 pixels tall and centered on the clamped y; when not dragging it
			 // stays where the last drag left it.
			 thumbPath.setLastPoint(originX + 547, y - 50);
			 thumbPath.lineTo(originX + 569, y - 50);
			 thumbPath.lineTo(originX + 569, y + 50);
			 thumbPath.lineTo(originX + 547, y + 50);
			 thumbPath.close();
			 DemoRenderer.currentCanvas.drawPath(thumbPath, selectedPaint);
		 }
		 else {
			 DemoRenderer.currentCanvas.drawPath(thumbPath, accentPaint);
		 }
		 
		 // At most 10 rows are drawn; with no tracks nothing is drawn, so the "No Music"
		 // placeholder does not appear in the list.
		 int numItems = trackCount < 10 ? (int)trackCount : 10;
		 
		 for(int i = 0; i < numItems; i++) {
			 
			 // With more than 10 tracks the first row takes the shrinking shape; with 10 or fewer,
			 // pixelOffset stays 0 and every row uses the full shape.
			 if(i == 0 && trackCount > 10) {
				 drawPartialRow();
			 } 
			 else {
				 // Each row is two shapes: a filled number tab on the left, then the full row
				 // outline, drawn in selectedPaint when it holds the selected index.
				 rowPath.reset();
				 rowPath.setLastPoint(originX + 8, originY + 20 + i * 56 - pixelOffset);
				 rowPath.lineTo(originX + 55, originY + 20 + i * 56 - pixelOffset);
				 rowPath.lineTo(originX + 70, originY + 35 + i * 56 - pixelOffset);
				 rowPath.lineTo(originX + 70, originY + 71 + i * 56 - pixelOffset);
				 rowPath.lineTo(originX + 28, originY + 71 + i * 56 - pixelOffset);
				 rowPath.lineTo(originX + 8, originY + 51 + i * 56 - pixelOffset);
				 rowPath.close();
				 DemoRenderer.currentCanvas.drawPath(rowPath, rowFillPaint);
				 DemoRenderer.currentCanvas.drawPath(rowPath, highlightPaint);
				 
				 rowPath.reset();
				 rowPath.setLastPoint(originX + 8, originY + 20 + i * 56 - pixelOffset);
				 rowPath.lineTo(originX + 540, originY + 20 + i * 56 - pixelOffset);
				 rowPath.lineTo(originX + 540, originY + 71 + i * 56 - pixelOffset);
				 rowPath.lineTo(originX + 28, originY + 71 + i * 56 - pixelOffset);
				 rowPath.lineTo(originX + 8, originY + 51 + i * 56 - pixelOffset);
				 rowPath.close();
				 
				 if(selectedIndex == i) {
					 DemoRenderer.currentCanvas.drawPath(rowPath, selectedPaint);
				 }
				 else {
					 DemoRenderer.currentCanvas.drawPath(rowPath, highlightPaint);
				 }
				 
				 // The shown number is 1-based, and the title index is scrollOffset + i truncated;
				 // at full drag scrollOffset is about trackCount - 10, so row 9 reaches the last
				 // title.
				 DemoRenderer.currentCanvas.drawText((int)(scrollOffset + i + 1) + "", originX + 38, originY + 54 + i * 56 - pixelOffset, headerPaint);
				 DemoRenderer.currentCanvas.drawText(trackTitles[(int)(scrollOffset + i)],originX + 85, originY + 50 + 2 + i * 56 - pixelOffset, titlePaint);
			 }
		 }
	 }
	 
	 /**
	  * With 10 or fewer tracks there is nothing to scroll, so a huge pixelsPerItem and a zero
	  * thumbStep keep both offsets at about 0. Otherwise the 400 drag pixels are split over the
	  * extra items, and thumbStep turns one item's share of travel into 51 pixels of row shift;
	  * with 30 tracks that is 400 / 20 = 20 pixels per item and 51 / 20 = 2.55.
	  */
	 private void updateScale() {
		 if(trackCount - 10 <= 0) {
			pixelsPerItem = 100000;
			thumbStep = 0;
		 }
		 else {
			 pixelsPerItem = 400.0f / (trackCount - 10);
			 thumbStep = 51 / pixelsPerItem;
		 }
	 }
	 
	 /**
	  * Queries external audio marked as music, sorted by title key, and fills trackPaths from each
	  * row's DATA column and trackTitles from its ellipsized TITLE. With no cursor or no rows,
	  * each array gets one placeholder entry while trackCount stays 0, so the loop never runs but
	  * code that indexes the arrays still finds an element.
	  */
	 private void loadTracks() {
		 
		 String[] projection = {
					MediaStore.Audio.Media._ID,
					MediaStore.Audio.Media.ARTIST,
					MediaStore.Audio.Media.TITLE,
					MediaStore.Audio.Media.DATA,
					MediaStore.Audio.Media.DISPLAY_NAME,
					MediaStore.Audio.Media.DURATION,
					MediaStore.Audio.Media.ALBUM
			};

			//get all the music files
			String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0";

			//query the db for the appr files
      	cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, null,
						android.provider.MediaStore.Audio.Media.TITLE_KEY);

      	// The query can return null; that case is counted as zero tracks.
      	if(cursor == null) {
      		trackCount = 0;
      	}
      	else {
			trackCount = cursor.getCount();
      	}
			
			if(trackCount == 0) {
				trackTitles = new String[1];
				trackTitles[0] = "No Music";
				
				trackPaths = new String[1];
				trackPaths[0] = "..";
			}
			else {
				trackTitles = new String[(int)trackCount];
				trackPaths = new String[(int)trackCount];
			}
			
      	// Rows are read in query order, so array index i matches the list position that draw and
      	// selectTrack use.
      	for(int i = 0; i < trackCount; i++) {
				cursor.moveToPosition(i);
				columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
				trackPaths[i] = cursor.getString(columnIndex);
						
				//get the title
				columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
				trackTitles[i] = ellipsize(cursor.getString(columnIndex));
			}
			if(cursor != null) cursor.close();
	 }
	 
	 /**
	  * Clears the now-playing strip and redraws it from PlayerDial.trackIndex: a non-negative
	  * index shows that title, -101 and -102 show error texts, and any other value leaves the
	  * strip empty. The panel area is then cleared, and the frame, cancel button, scrollbar and
	  * rows are painted over it.
	  */
	 public void draw(float x, float y) {
		 
		//draw the top display
		float _x = 1150 + DemoRenderer.marginX;
		float _y = 80 + DemoRenderer.marginY;
		
		DemoRenderer.currentCanvas.drawRect(_x - 720, _y - 73, _x - 280, _y - 50, DemoRenderer.backgroundPaint);
		if(PlayerDial.trackIndex >= 0) {
			DemoRenderer.currentCanvas.drawText(trackTitles[PlayerDial.trackIndex], _x - 500, _y - 55, DemoRenderer.titlePaint);
		}
		else if(PlayerDial.trackIndex == -101) {
			DemoRenderer.currentCanvas.drawText("Unsupported Audio Format", _x - 500, _y - 55, DemoRenderer.titlePaint);
		}
		else if(PlayerDial.trackIndex == -102) {
			DemoRenderer.currentCanvas.drawText("Unable to Decode File", _x - 500, _y - 55, DemoRenderer.titlePaint);
		}
		
		DemoRenderer.currentCanvas.drawRect(originX - 20, originY - 10, originX + 600, originY + 663, DemoRenderer.backgroundPaint);
		 
		// Runs before the cancel button and the rows are painted, so a touch recorded by
		// handleTouch shows in this same frame.
		applySelection();
		 
		DemoRenderer.currentCanvas.drawPath(outerPath, darkFillPaint);
		DemoRenderer.currentCanvas.drawPath(outerPath, outlinePaint);
			    
		DemoRenderer.currentCanvas.drawPath(innerPath, blackPaint);
		DemoRenderer.currentCanvas.drawPath(innerPath, outlinePaint);
			    
		DemoRenderer.currentCanvas.drawPath(innerBorderPath, shadowPaint);
		DemoRenderer.currentCanvas.drawPath(innerBorderPath, outlinePaint);
			    
		DemoRenderer.currentCanvas.drawPath(buttonPath, blackPaint);
		// Highlighted and not pending draws the selected look; pending and no longer highlighted
		// draws the normal look once and clears pending; any other combination draws the normal
		// look.
		if(cancelHighlighted && !cancelPending) {
			DemoRenderer.currentCanvas.drawPath(cancelButtonPath, blackPaint);
			DemoRenderer.currentCanvas.drawPath(cancelButtonPath, selectedPaint);
		}
		else if(!cancelHighlighted && cancelPending) {
			DemoRenderer.currentCanvas.drawPath(cancelButtonPath, darkFillPaint);
			DemoRenderer.currentCanvas.drawPath(cancelButtonPath, outlinePaint);
			cancelPending = false;
		}
	
		else {
			DemoRenderer.currentCanvas.drawPath(cancelButtonPath, darkFillPaint);
			DemoRenderer.currentCanvas.drawPath(cancelButtonPath, outlinePaint);
		}
				
		DemoRenderer.currentCanvas.drawText("Cancel", originX + 350, originY + 629, cancelPaint);
		
		//draw the scrollbar
		DemoRenderer.currentCanvas.drawPath(scrollbarPath, outlinePaint);
		
		drawContent(x, y);
    }
	 
	/**
	 * Sets the touch code directly, with the meanings handleTouch uses: -1 none, -2 scrollbar, -10
	 * cancel, 0 to 9 a visible row.
	 */
	public void setSelectedIndex(int item) {
		selectedIndex = item;
	}
	
	public void setActive(boolean val) {
		active = val;
	}
	
	public boolean getActive() {
		return active;
	}
	
	public int getSelectedIndex() {
		return selectedIndex;
	}
	
	// play the track at the index given within the playlist
	public void selectTrack(int index) {
		// Returns when the row number is at or beyond trackCount; with no tracks every
		// non-negative index returns here, so the placeholder path is never played.
		if(index >= trackCount) {
			return;
		}
		
		// The row maps to the list position (int)(scrollOffset + index); for example, scrollOffset
		// 2.5 and row 3 give position 5. playState is set to 1 only after play is called.
		PlaybackController.stop();
		// The track index is published as scrollOffset + index, the same absolute list position
		// that is passed to play, and before play, so that the player's error code stays.
		PlayerDial.trackIndex = (int)(scrollOffset + index);
		PlaybackController.play(trackPaths[(int)(scrollOffset + index)]);
		PlayerDial.playState = 1;
	}
	
	public void setCancelHighlighted(boolean val) {
		cancelHighlighted = val;
	}

	/**
	 * Tests the scrollbar region first, then cancel, then the rows, so where areas overlap the
	 * earlier test wins. The result is stored as a code in selectedIndex (-2 scrollbar, -10
	 * cancel, 0 to 9 a row, -1 nothing) and takes effect on the next draw through applySelection;
	 * the return value tells whether any part was hit.
	 */
	public boolean handleTouch(float x, float y) {
		boolean touchInRegion = false;
		
		if(scrollRegion.contains((int)x, (int)y)) {
			touchInRegion = true;
			selectedIndex = -2;
		}
		else if(cancelRegion.contains((int)x, (int)y)) {
			touchInRegion = true;
			selectedIndex = -10;
		}
		else {
			touchInRegion = hitTestRow(x, y);
		
			if(!touchInRegion) {
				selectedIndex = -1;
			}
		}
		
		return touchInRegion;
	}
	
	public void setCancelPending(boolean val) {
		cancelPending = val;
	}
	
	/**
	 * Tests against the whole outer frame shape, so touches outside its slanted edges are excluded
	 * even when they fall inside the bounding box.
	 */
	public boolean hitPanel(float x, float y) {
		return panelRegion.contains((int)x, (int)y);
	}
	
	/**
	 * Clearing this stops drawContent from following the touch; the thumb and the scroll position
	 * stay where the drag left them.
	 */
	public void setDragging(boolean val) {
		dragging = val;
	}
}
