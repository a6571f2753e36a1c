/*
 * Draws a circular dial on DemoRenderer.currentCanvas and turns pointer drags into a clockwise
 * bearing in degrees. draw paints a background disc, a head bitmap chosen by DemoRenderer's
 * elevation and invert flags, and a tick ring. When asked, it also draws a needle rotated to the
 * last pointer angle. Tick endpoints are computed on the first draw and cached in per-instance
 * arrays, while the paints, paths and hit region are static and shared, so every new instance
 * reapplies them in setup. hitTest reports whether a touch lies within 325 px of the centre.
 */
package signal.audio.demo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

public class DialView {
/**
 * Dial centre, offset from DemoRenderer's margins; all drawing and hit coordinates here are
 * measured from it.
 */
private static final float centerX = (DemoRenderer.marginX + 650);
private static final float centerY = (DemoRenderer.marginY + 360);
/**
 * The paints and paths are static, so all instances share them and each instance's setup
 * overwrites their settings.
 */
private static final Paint needleStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
private static final Paint needleFill = new Paint(Paint.ANTI_ALIAS_FLAG);
private static final Paint minorTick = new Paint(Paint.ANTI_ALIAS_FLAG);
private static final Paint majorTick = new Paint(Paint.ANTI_ALIAS_FLAG);
private static final Path arrowPath = new Path();
private static final Path tailPath = new Path();
/**
 * Holds the pixels of the 325 px circle; it is filled in setup and read by hitTest.
 */
private static final Region buttonArea = new Region();

static {
   setTailPath();
}

/**
 * Builds a closed four-corner shape around the centre: (cx-25, cy+30), (cx, cy+5), (cx+25, cy+30),
 * (cx, cy-32); the reset keeps a rerun from appending to the old shape.
 */
private static void setTailPath() {
        float tailX = centerX-25.0f;
        float tailY = centerY+30.0f;
        
        tailPath.reset();
        tailPath.setLastPoint(tailX, tailY);
        tailPath.lineTo(tailX+25, tailY-25);
        tailPath.lineTo(tailX+25+25, tailY-25+25);
        tailPath.lineTo(tailX+25, tailY-25+25-62);
        tailPath.close();
}

public static final Bitmap topView;
private static final Bitmap sideView;
static { 
// Resources are read through DemoRenderer.appContext, which must already be non-null when DialView
// is first loaded.
topView = BitmapFactory.decodeResource(DemoRenderer.appContext.getResources(),R.drawable.head_top);
sideView = BitmapFactory.decodeResource(DemoRenderer.appContext.getResources(),R.drawable.head_side);
}

private RectF buttonBounds = new RectF();
/**
 * Cached tick endpoints indexed by deg/increment; 48 slots fit the 360/7.5 ticks, and a smaller
 * increment would need more.
 */
private float[] minorStartX = new float[48];
private float[] minorStartY = new float[48];
private float[] minorEndX = new float[48];
private float[] minorEndY = new float[48];
private float angleDegrees = 0f;
private float increment = 7.5f;
/**
 * -1 never equals increment, so the first drawTicks computes and caches the endpoints.
 */
private float lastIncrement = -1.0f;
private float radius=300.0f;
private float arrowX;
private float arrowY;
/**
 * About pi/2, so the needle starts pointing straight up, matching angleDegrees 0.
 */
private float angle=1.57f; //radians
private float oldAngle=0.0f;
private float radians;
private float outerX;
private float outerY;
private float innerX;
private float innerY;
/**
 * Set by the caller; draw follows the pointer only while this is true and otherwise keeps the last
 * angle.
 */
public boolean dragging=false;

   private void drawArrow(){
      // The needle path is rebuilt only if radius differs from 300; radius is set back to 300
      // afterwards.
      if(radius!=300.0f){
         arrowX=centerX-300.0f-15;
         arrowY=centerY-22;
         setArrow();
      }
    DemoRenderer.currentCanvas.save();
         // The needle is built pointing left at 9 o'clock, and rotating by 180 minus the angle in
         // degrees aims it at the pointer: angle 0 (pointer right) rotates by 180, and angle pi/2
         // (pointer above) rotates by 90.
         DemoRenderer.currentCanvas.rotate(180.0f-angle/0.017453292f, centerX, centerY);
         // Fill is drawn before stroke so the outline stays on top.
         DemoRenderer.currentCanvas.drawPath(arrowPath, needleFill);
         DemoRenderer.currentCanvas.drawPath(arrowPath, needleStroke);
     
    DemoRenderer.currentCanvas.restore();
    radius=300.0f;
    
   }

private void updateAngle(float x, float y){
// y is taken from centerY because screen y grows downward, making angle counter-clockwise from 3
// o'clock in radians; a touch to the left gives pi, so angleDegrees is -(180-90)+360 = 270.
angle=(float) Math.atan2((centerY - y), x - centerX);
      // angleDegrees is only recomputed when the pointer angle changed since the last drag sample.
      if(oldAngle!=angle){
         // Converts to clockwise degrees from 12 o'clock, wrapped into 0..360: a touch straight
         // right of the center gives angle 0, angleDegrees -(0-90)=90.
         angleDegrees=angle/0.017453292f-90.0f;
         angleDegrees*=-1.0f;
         if(angleDegrees<0){angleDegrees+=360;}
      }
      oldAngle=angle;
}

private void drawTicks(){
      float deg=0.0f;
      // Cached branch: the ticks are redrawn from stored endpoints, and skip picks the ticks on
      // multiples of 45°. Forty-eight ticks of 7.5° give skip 6, 32 ticks of 11.25° give 4, and 16
      // ticks of 22.5° give 2.
      if(lastIncrement==increment){
         int tr=(int) (360.0f/lastIncrement);
         int skip=6;
         if(tr==16)skip=2;
         else if(tr==32)skip=4;
         for(int tn=0; tn<tr; tn++){
            if(tn%skip==0)DemoRenderer.currentCanvas.drawLine(minorStartX[tn],minorStartY[tn], minorEndX[tn], minorEndY[tn], majorTick);
            else DemoRenderer.currentCanvas.drawLine(minorStartX[tn],minorStartY[tn], minorEndX[tn], minorEndY[tn], minorTick);
         }
      }else{
         // First pass: walks clockwise from 12 o'clock with x = cx + r·sin and y = cy − r·cos. It
         // draws 25 px ticks at multiples of 45° and 18 px ticks elsewhere, storing each endpoint.
         while(deg < 360.0f){
            radians = 0.017453292f*deg;
            float s=(float) Math.sin(radians);
            float c=(float) Math.cos(radians);
            // Slot by step number, e.g. deg 45 with increment 7.5 gives slot 6.
            int tn=(int) (deg/increment);
            outerX=    centerX+ (radius*(s));    
            outerY=    centerY- (radius*(c));
            minorStartX[tn]=outerX;
            minorStartY[tn]=outerY;
            if(deg%45.0f==0.0f){
               innerX=    centerX+ ((radius-25.0f)*(s));    
               innerY=    centerY- ((radius-25.0f)*(c));
               DemoRenderer.currentCanvas.drawLine(outerX,
               outerY, 
               innerX,
               innerY, majorTick);
            }else {
               innerX=    centerX+ ((radius-18.0f)*(s));    
               innerY=    centerY- ((radius-18.0f)*(c));
               DemoRenderer.currentCanvas.drawLine(outerX,
               outerY, 
               innerX,
               innerY, minorTick);
            }
            minorEndX[tn]=innerX;
            minorEndY[tn]=innerY;
                  deg+=increment;
         }
      }
         DemoRenderer.currentCanvas.drawCircle(centerX,centerY,radius,minorTick);
         // Recording the increment sends later calls to the cached branch.
         lastIncrement=increment;
   }
   
   /**
    * Needle polygon built from offsets of arrowX/arrowY, spanning x from arrowX to arrowX+40; with
    * arrowX at centerX-315 it sits just outside the 300 px tick ring.
    */
   private void setArrow(){
      
      // needle outline as consecutive x,y pairs
      float[] points = {arrowX     ,      arrowY  ,  
      arrowX+10.0f   ,      arrowY  ,  
      arrowX+10.0f   ,      arrowY  +5.0f,    
      arrowX+10.0f+3.0f   ,      arrowY  +5.0f,    
      arrowX+10.0f+3.0f   ,      arrowY  -5.0f,      
      arrowX+10.0f+3.0f+15.0f   ,      arrowY  -5.0f-15.0f,  
      arrowX+10.0f+3.0f+15.0f   ,      arrowY  -5.0f-15.0f-3.0f, 
      arrowX+10.0f+3.0f+15.0f+3.0f   ,      arrowY  -5.0f-15.0f-3.0f-3.0f,   
      arrowX+10.0f+3.0f+15.0f+3.0f   ,      arrowY  -5.0f-15.0f-3.0f-3.0f-5.0f,
      arrowX+10.0f+3.0f+15.0f+3.0f+7.0f   ,      arrowY  -5.0f-15.0f-3.0f-3.0f-5.0f,
      arrowX+10.0f+3.0f+15.0f+3.0f+7.0f   ,      arrowY  -5.0f-15.0f-3.0f-3.0f-5.0f+3.0f,
      arrowX+10.0f+3.0f+15.0f+3.0f+7.0f+2.0f   ,      arrowY  -5.0f-15.0f-3.0f-3.0f-5.0f+3.0f,
      arrowX+10.0f+3.0f+15.0f+3.0f+7.0f+2.0f   ,      arrowY  -5.0f-15.0f-3.0f-3.0f-5.0f+3.0f+100.0f,
      arrowX+10.0f+3.0f+15.0f+3.0f+7.0f   ,      arrowY  -5.0f-15.0f-3.0f-3.0f-5.0f+3.0f+100.0f,
      arrowX+10.0f+3.0f+15.0f+3.0f+7.0f   ,      arrowY  -5.0f-15.0f-3.0f-3.0f-5.0f+3.0f+100.0f+3.0f,
      arrowX+10.0f+3.0f+15.0f+3.0f   ,      arrowY  -5.0f-15.0f-3.0f-3.0f-5.0f+3.0f+100.0f+3.0f,
      arrowX+10.0f+3.0f+15.0f+3.0f   ,      arrowY  -5.0f-15.0f-3.0f-3.0f-5.0f+3.0f+100.0f+3.0f-5.0f,
      arrowX+10.0f+3.0f+15.0f   ,      arrowY  -5.0f-15.0f-3.0f-6.0f-10.0f+6.0f+100.0f,
      arrowX+10.0f+3.0f+15.0f   ,      arrowY  -5.0f-15.0f-3.0f-6.0f-10.0f+6.0f+100.0f,
      arrowX+10.0f+3.0f+15.0f   ,      arrowY  -5.0f-15.0f-6.0f-6.0f-10.0f+6.0f+100.0f,
      arrowX+10.0f+3.0f   ,      arrowY  -5.0f-15.0f-6.0f-6.0f-10.0f+6.0f+100.0f-15.0f,
      arrowX+10.0f+3.0f   ,      arrowY  -5.0f-15.0f-6.0f-6.0f-10.0f+6.0f+100.0f-15.0f-10.0f,
      arrowX+10.0f   ,      arrowY  -5.0f-15.0f-6.0f-6.0f-10.0f+6.0f+100.0f-15.0f-10.0f,
      arrowX+10.0f   ,      arrowY  -5.0f-15.0f-6.0f-6.0f-10.0f+6.0f+100.0f-15.0f-10.0f+5.0f,
      arrowX      ,      arrowY  -5.0f-15.0f-6.0f-6.0f-10.0f+6.0f+100.0f-15.0f-10.0f+5.0f};
      
       
    arrowPath.reset();
    arrowPath.setLastPoint(points[0], points[1]);
    // Each pair from index 2 on adds a line segment, and close joins the last point back to the
    // first.
    for(int ti=2;ti<points.length;ti=ti+2){
         
          arrowPath.lineTo(points[ti], points[ti+1]);
      }
    arrowPath.close();
    
   }

    public float draw(float x, float y, boolean showNeedle) {
      // The 318 px disc covers the previous frame's ring and needle, which reach 300 px and 315 px
      // from the centre.
      DemoRenderer.currentCanvas.drawCircle(centerX,centerY,318.0f,DemoRenderer.backgroundPaint);
      // The side image is used only when elevation is on and inversion is off; otherwise the top
      // image is used.
      if(DemoRenderer.useElevation && !DemoRenderer.invertFlag)
         DemoRenderer.currentCanvas.drawBitmap(sideView,  centerX-60.0f, centerY-60.0f,null);
      else DemoRenderer.currentCanvas.drawBitmap(topView,  centerX-60.0f, centerY-60.0f,null);
      drawTicks();
    
      if(showNeedle){
         // When not dragging, angleDegrees is returned as last computed.
         if(dragging) updateAngle(x,y);
         drawArrow();
         return(angleDegrees);
      }else{
         // Without showNeedle the needle is not drawn and a fixed 270 is reported.
         return(270f);
      }
   }
   
   public boolean hitTest (float x, float y){
      // Coordinates are truncated to whole pixels before the region test.
      return(buttonArea.contains((int) x, (int) y));
   }
   
   private void setup() {
      // Needle anchor: 15 px outside the 300 px ring at 9 o'clock and 22 px above the centre line.
      arrowX=centerX-radius-15;
      arrowY=centerY-22;
         minorTick.setStyle(Paint.Style.STROKE);
         minorTick.setStrokeWidth(2.0f);
         minorTick.setColor(Color.argb(200, 255, 165, 0));
         needleStroke.setStyle(Paint.Style.STROKE);
         needleStroke.setStrokeWidth(2.0f);
         needleStroke.setColor(Color.argb(235, 255, 165, 40));
         majorTick.setStyle(Paint.Style.STROKE);
         majorTick.setStrokeWidth(5.0f);
        majorTick.setDither(true);
        majorTick.setColor(Color.argb(235, 0, 178, 238));
        needleFill.setStyle(Paint.Style.FILL);
         needleFill.setStrokeWidth(1.0f);
         needleFill.setColor(Color.argb(190, 160, 160, 160));
      arrowPath.reset();
         // arrowPath is borrowed here for the 325 px hit circle; it must be turned into buttonArea
         // before setArrow rebuilds it with the needle.
         arrowPath.addCircle(centerX,centerY,325.0f,Path.Direction.CW);
         arrowPath.computeBounds(buttonBounds, false);
         //convert to int bounds
         buttonArea.setPath(arrowPath, new Region((int) buttonBounds.left, (int) buttonBounds.top, (int) buttonBounds.right, (int) buttonBounds.bottom));
         setArrow();
   }
   
   {  
      // Every constructor runs setup, which reapplies the shared paints and rebuilds the shared
      // paths and region.
      setup();
   }
}
