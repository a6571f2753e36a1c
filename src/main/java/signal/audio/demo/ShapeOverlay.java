/*
 * Builds, once in the constructor, the paints and paths for a circular control around a fixed
 * centre. The shapes are a 325-radius circle, a small arrowhead near the centre, a stepped outline
 * to the left, and two 100x100 squares 300 px either side. The circle and both squares are turned
 * into Regions for hit testing. All coordinates derive from centerX and centerY.
 */
package signal.audio.demo;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

/**
 * Builds the paints, paths and touch regions for a circular control overlay.
 */
public class ShapeOverlay {
    /**
     * Static final, so the renderer margins are read once, when the class is first initialised.
     * They must already be set by then, and later margin changes do not move the shapes. With
     * marginX 240, centerX is 890.
     */
    private static final float centerX = 650 + DemoRenderer.marginX;
    private static final float centerY = 720 / 2 + DemoRenderer.marginY;

    private float titleX;
    private float titleY;
    private Paint red = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint gray = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint blue = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint white = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint accent = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint black = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path p = new Path();
    private Path p1 = new Path();
    private Path p2 = new Path();
    private Path p3 = new Path();
    private RectF bounds = new RectF();
    private Region r = new Region();
    private Region r1 = new Region();
    private Region r2 = new Region();
    private float[] buff = new float[(2 * 24)];
    private float[] buff1 = new float[(2 * 24)];
    private float[] buff2 = new float[(2 * 24)];
    private float[] buff3 = new float[(2 * 24)];
    private float angle = 90;
    private float end = 270;
    private float increment = 7.5f;
    private float incrementDirection = -1;
    private float phase = 0;
    private float pi = (float) Math.PI;
    /**
     * Centres of the right and left squares, matching p3 and p2.
     */
    private float cx2 = centerX + 300;
    private float cy2 = centerY;
    private float cx1 = centerX - 300;
    private float cy1 = centerY;
    public boolean flagA = false;
    public boolean flagB = false;
    public boolean flagC = false;

    public ShapeOverlay() {
        initShapes();
    }

    private void initShapes() {
        // 315 px left of the centre, which is 15 px left of the left square's centre.
        titleX = (centerX - 300 - 15);
        titleY = centerY - 22;

        white.setStyle(Paint.Style.STROKE);
        white.setStrokeWidth(2);
        white.setColor(Color.WHITE);

        red.setStyle(Paint.Style.STROKE);
        red.setStrokeWidth(2);
        red.setColor(Color.WHITE);

        accent.setStyle(Paint.Style.STROKE);
        accent.setStrokeWidth(5);
        accent.setDither(true);
        accent.setColor(Color.argb(235, 0, 178, 238));

        gray.setStyle(Paint.Style.FILL);
        gray.setStrokeWidth(1);
        gray.setColor(Color.argb(190, 160, 160, 160));

        blue.setStyle(Paint.Style.FILL);
        blue.setStrokeWidth(1);
        blue.setColor(Color.argb(235, 50, 220, 255));

        black.setStyle(Paint.Style.FILL);
        black.setStrokeWidth(1);
        black.setColor(Color.BLACK);

        // p is reused: the circle must be turned into region r before the path is reset for the
        // stepped outline.
        p.reset();
        p.addCircle(centerX, centerY, 325, Path.Direction.CW);
        p.computeBounds(bounds, false);
        // The clip is the path's own bounds, so r covers exactly the circle's interior, spanning
        // centerX±325 and centerY±325.
        r.setPath(p, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

        p1.reset();
        // Four points, (cx-25, cy+30), (cx, cy+5), (cx+25, cy+30) and (cx, cy-32), form an upward
        // arrowhead; no region is built from it.
        p1.setLastPoint(centerX - 25, centerY + 30);
        p1.lineTo((centerX - 25 + 25), (centerY + 30) - 25);
        p1.lineTo((centerX - 25) + 25 + 25, ((centerY + 30) - 25) + 25);
        p1.lineTo((centerX - 25) + 25, ((centerY + 30) - 25) + 25 - 62);
        p1.close();

        p.reset();
        // Stepped outline spanning titleX to titleX+40 across, and from titleY-31 to titleY+75
        // down; no region is built from it.
        p.setLastPoint(titleX, titleY);
        p.lineTo(titleX + 10, titleY);
        p.lineTo(titleX + 10, titleY + 5);
        p.lineTo(titleX + 10 + 3, titleY + 5);
        p.lineTo(titleX + 10 + 3, titleY - 5);
        p.lineTo(titleX + 10 + 3 + 15, titleY - 5 - 15);
        p.lineTo(titleX + 10 + 3 + 15, titleY - 5 - 15 - 3);
        p.lineTo(titleX + 10 + 3 + 15 + 3, titleY - 5 - 15 - 3 - 3);
        p.lineTo(titleX + 10 + 3 + 15 + 3, titleY - 5 - 15 - 3 - 3 - 5);
        p.lineTo(titleX + 10 + 3 + 15 + 3 + 7, titleY - 5 - 15 - 3 - 3 - 5);
        p.lineTo(titleX + 10 + 3 + 15 + 3 + 7, titleY - 5 - 15 - 3 - 3 - 5 + 3);
        p.lineTo(titleX + 10 + 3 + 15 + 3 + 7 + 2, titleY - 5 - 15 - 3 - 3 - 5 + 3);
        p.lineTo(titleX + 10 + 3 + 15 + 3 + 7 + 2, titleY - 5 - 15 - 3 - 3 - 5 + 3 + 100);
        p.lineTo(titleX + 10 + 3 + 15 + 3 + 7, titleY - 5 - 15 - 3 - 3 - 5 + 3 + 100);
        p.lineTo(titleX + 10 + 3 + 15 + 3 + 7, titleY - 5 - 15 - 3 - 3 - 5 + 3 + 100 + 3);
        p.lineTo(titleX + 10 + 3 + 15 + 3, titleY - 5 - 15 - 3 - 3 - 5 + 3 + 100 + 3);
        p.lineTo(titleX + 10 + 3 + 15 + 3, titleY - 5 - 15 - 3 - 3 - 5 + 3 + 100 + 3 - 5);
        p.lineTo(titleX + 10 + 3 + 15, titleY - 5 - 15 - 3 - 6 - 10 + 6 + 100);
        p.lineTo(titleX + 10 + 3 + 15, titleY - 5 - 15 - 3 - 6 - 10 + 6 + 100);
        p.lineTo(titleX + 10 + 3 + 15, titleY - 5 - 15 - 6 - 6 - 10 + 6 + 100);
        p.lineTo(titleX + 10 + 3, titleY - 5 - 15 - 6 - 6 - 10 + 6 + 100 - 15);
        p.lineTo(titleX + 10 + 3, titleY - 5 - 15 - 6 - 6 - 10 + 6 + 100 - 15 - 10);
        p.lineTo(titleX + 10, titleY - 5 - 15 - 6 - 6 - 10 + 6 + 100 - 15 - 10);
        p.lineTo(titleX + 10, titleY - 5 - 15 - 6 - 6 - 10 + 6 + 100 - 15 - 10 + 5);
        p.lineTo(titleX, titleY - 5 - 15 - 6 - 6 - 10 + 6 + 100 - 15 - 10 + 5);
        p.close();

        p3.reset();
        // Square from (cx+250, cy-50) to (cx+350, cy+50). bounds is shared, so computeBounds must
        // run before each Region is made from it.
        p3.setLastPoint((centerX + 300) - 50, centerY - 50);
        p3.lineTo(((centerX + 300) - 50) + 100, centerY - 50);
        p3.lineTo(((centerX + 300) - 50) + 100, (centerY - 50) + 100);
        p3.lineTo(((centerX + 300) - 50) + 100 - 100, (centerY - 50) + 100);
        p3.close();
        p3.computeBounds(bounds, false);
        r2.setPath(p3, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

        p2.reset();
        p2.setLastPoint((centerX - 300) - 50, centerY - 50);
        p2.lineTo(((centerX - 300) - 50) + 100, centerY - 50);
        p2.lineTo(((centerX - 300) - 50) + 100, (centerY - 50) + 100);
        p2.lineTo(((centerX - 300) - 50) + 100 - 100, (centerY - 50) + 100);
        p2.close();
        p2.computeBounds(bounds, false);
        r1.setPath(p2, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
    }
}
