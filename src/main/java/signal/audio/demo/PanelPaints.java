/*
 * Holds two shared static paints and two typefaces taken from a drawing panel's fonts. The
 * constructor fills them in, so they keep their defaults until an instance is made, and each new
 * instance reassigns them.
 */
package signal.audio.demo;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

public class PanelPaints {
	public static Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public static Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public static Typeface headerTypeface;
	public static Typeface textTypeface;
	private DrawingPanel panel;	
    
	public PanelPaints(DrawingPanel panel){
		this.panel = panel;
		initPaints();
	}
	
    private void initPaints(){    
    	headerTypeface = panel.starFont;
    	textTypeface = panel.suiFont;
    	titlePaint.setStyle(Paint.Style.FILL);    	
    	titlePaint.setStrokeWidth(1);
    	titlePaint.setColor(Color.argb(255, 255, 255, 255));
    	titlePaint.setTextSize(25);
    	titlePaint.setTypeface(panel.suiFont);
    	// Centred alignment means callers pass the text's midpoint as x, not its left edge.
    	titlePaint.setTextAlign(Paint.Align.CENTER);
      	
    	linePaint.setStyle(Paint.Style.FILL);    	
    	linePaint.setStrokeWidth(1);
    	linePaint.setColor(Color.BLACK);
    }
}
