/*
 * Draws an on-screen control menu of toggle buttons onto DemoRenderer's shared canvas and maps
 * touch points back to button codes. The constructor builds every paint, outline path and hit
 * region once, at fixed positions offset from the static anchor constants, so draw and selectAt
 * only read them. Package-wide static fields carry the state: selected and active decide which
 * button gets the highlight fill, the on/off flags pick the indicator colors, and extraPanelOpen
 * gates both drawing and hit-testing of the ASTR, EXP and HPF controls. selectAt writes selected,
 * and draw reads it on the next frame.
 */
package signal.audio.demo;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

public class ControlPanelPainter
{
  /**
   * Anchors are fixed once, when the class is initialized, from DemoRenderer's margins; every
   * shape below is an offset from one of these four anchor pairs, so moving an anchor moves its
   * whole group.
   */
  private static final float originX = 350.0F + DemoRenderer.marginX;
  private static final float originY = 150.0F + DemoRenderer.marginY;
  /**
   * The ASTR/EXP block sits 600 right and 380 below the origin; the HPF button (row3) spans
   * originX+360 to +552, so it ends left of the block.
   */
  private static final float blockX = originX + 600.0F;
  private static final float blockY = originY + 380.0F;
  /**
   * Row 2 starts 100 left of and 170 below the origin; Low, Medium and High are placed 280 apart
   * along it.
   */
  private static final float row2X = originX - 100.0F;
  private static final float row2Y = originY + 170.0F;
  private static final float row3X = originX + 360.0F;
  private static final float row3Y = originY + 467.0F;
  /**
   * Indexed by position, not by the selected codes: Low, Medium and High are labels 5 to 7 while
   * selectAt stores 4 to 6 for them, and HPF is label 8 but code 7.
   */
  private static final String[] labels = { "OFF", "VBS", "ASTR", "EXP", "NLD Mode", "Low", "Medium", "High", "HPF" };
  /**
   * Code of the last hit button: 1 VBS, 2 ASTR, 3 EXP, 4 Low, 5 Medium, 6 High, 7 HPF, or -1 for
   * none. Static, so shared by every instance.
   */
  static int selected = -1;
  /**
   * draw paints the highlight fill only when this is true and selected matches the button;
   * selectAt never changes it.
   */
  static boolean active = false;
  static boolean flagC = true;
  /**
   * On/off states read by draw: true gives a green indicator, false a red one, or an empty ring
   * for ASTR and EXP. EXP, Medium and HPF start on.
   */
  static boolean vbsOn = false;
  static boolean astrOn = false;
  static boolean expOn = true;
  static boolean lowOn = false;
  static boolean mediumOn = true;
  static boolean highOn = false;
  static boolean hpfOn = true;
  /**
   * Gates both drawing and hit-testing of ASTR, EXP and HPF, so hidden controls cannot be
   * selected.
   */
  static boolean extraPanelOpen = false;
  private Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private Paint smallLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private Paint fillGrayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private Paint greenFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private Paint redFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private Paint selectedFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private Paint greenStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private Paint redStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private Paint grayStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private Paint blueStrokePaint =new Paint(Paint.ANTI_ALIAS_FLAG);
  private Paint brightGreenStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  /**
   * Each button outline is its base width plus 12 by 72 tall, with the top-right and bottom-left
   * corners cut at 45 degrees; a 220 base gives a 232 by 72 box.
   */
  private Path offButtonPath = new Path();
  private Path offButtonInnerPath = new Path();
  private Path vbsButtonPath = new Path();
  private Path vbsButtonInnerPath = new Path();
  private Path astrBlockPath = new Path();
  private Path astrRectPath = new Path();
  private Path expRectPath = new Path();
  private Path lowButtonPath = new Path();
  private Path lowBarPath = new Path();
  private Path mediumButtonPath = new Path();
  private Path mediumBarPath = new Path();
  private Path highButtonPath = new Path();
  private Path highBarPath = new Path();
  private Path hpfButtonPath = new Path();
  private Path hpfBarPath = new Path();
  /**
   * Scratch rectangle overwritten by every computeBounds call in initialize; each result must be
   * used by the following setPath before the next path replaces it.
   */
  private RectF bounds = new RectF();
  /**
   * Touch areas in whole-pixel coordinates, fixed at construction; they do not follow any later
   * change to the paths.
   */
  private Region offRegion = new Region();
  private Region vbsRegion = new Region();
  private Region astrRegion = new Region();
  private Region expRegion = new Region();
  private Region lowRegion = new Region();
  private Region mediumRegion = new Region();
  private Region highRegion = new Region();
  private Region hpfRegion = new Region();
  private DrawingPanel panel;

  /**
   * The panel's font is read here, during construction, so suiFont must be ready on the panel
   * before this runs.
   */
  public ControlPanelPainter(DrawingPanel panel)
  {
    this.panel = panel;
    initialize();
  }

  // Sets up the paints and builds the button outlines and their touch regions.
  private void initialize()
  {
    // Text paints draw filled glyphs, left aligned, so the x given to drawText is the label's left
    // edge and the y is its baseline.
    this.labelPaint.setStyle(Paint.Style.FILL);
    this.labelPaint.setStrokeWidth(1.0F);
    this.labelPaint.setTextSize(35.0F);
    // A horizontal scale of 1.2 stretches glyphs wider than size 35 alone; the small paint uses 25
    // and 1.3.
    this.labelPaint.setTextScaleX(1.2F);
    this.labelPaint.setTextAlign(Paint.Align.LEFT);
    this.labelPaint.setColor(Color.argb(255, 240, 248, 255));
    this.labelPaint.setTypeface(this.panel.suiFont);

    this.smallLabelPaint.setStyle(Paint.Style.FILL);
    this.smallLabelPaint.setStrokeWidth(1.0F);
    this.smallLabelPaint.setTextSize(25.0F);
    this.smallLabelPaint.setTextScaleX(1.3F);
    this.smallLabelPaint.setTextAlign(Paint.Align.LEFT);
    this.smallLabelPaint.setColor(Color.argb(255, 240, 248, 255));
    this.smallLabelPaint.setTypeface(this.panel.suiFont);

    // One shared outline stroke is drawn over each button after its fill, so the edge is never
    // covered.
    this.outlinePaint.setStyle(Paint.Style.STROKE);
    this.outlinePaint.setStrokeWidth(3.0F);
    this.outlinePaint.setColor(Color.argb(220, 150, 220, 255));

    // Alpha 80 of 255 lets the background show through unselected VBS and HPF buttons.
    this.fillGrayPaint.setStyle(Paint.Style.FILL);
    this.fillGrayPaint.setStrokeWidth(1.0F);
    this.fillGrayPaint.setColor(Color.argb(80, 150, 150, 150));

    this.greenFillPaint.setStyle(Paint.Style.FILL);
    this.greenFillPaint.setStrokeWidth(0.0F);
    this.greenFillPaint.setColor(Color.GREEN);

    this.redFillPaint.setStyle(Paint.Style.FILL);
    this.redFillPaint.setStrokeWidth(0.0F);
    this.redFillPaint.setColor(Color.RED);

    // Stroke width 5.5 gives the horizontal status bars their thickness.
    this.greenStrokePaint.setStyle(Paint.Style.STROKE);
    this.greenStrokePaint.setStrokeWidth(5.5F);
    this.greenStrokePaint.setColor(Color.GREEN);

    this.redStrokePaint.setStyle(Paint.Style.STROKE);
    this.redStrokePaint.setStrokeWidth(5.5F);
    this.redStrokePaint.setColor(Color.RED);

    this.grayStrokePaint.setStyle(Paint.Style.STROKE);
    this.grayStrokePaint.setStrokeWidth(5.5F);
    this.grayStrokePaint.setColor(Color.argb(255, 192, 192, 192));

    this.blueStrokePaint.setStyle(Paint.Style.STROKE);
    this.blueStrokePaint.setStrokeWidth(5.5F);
    this.blueStrokePaint.setColor(Color.argb(255, 150, 220, 255));

    this.brightGreenStrokePaint.setStyle(Paint.Style.STROKE);
    this.brightGreenStrokePaint.setStrokeWidth(5.5F);
    this.brightGreenStrokePaint.setColor(Color.argb(255, 25, 255, 25));

    // Opaque dark fill marks the selected button while active is true.
    this.selectedFillPaint.setStyle(Paint.Style.FILL);
    this.selectedFillPaint.setStrokeWidth(1.0F);
    this.selectedFillPaint.setColor(Color.argb(255, 35, 65, 75));

    this.backgroundPaint.setStyle(Paint.Style.FILL);
    this.backgroundPaint.setStrokeWidth(1.0F);
    this.backgroundPaint.setColor(Color.argb(180, 238, 173, 14));

    this.offButtonPath.reset();
    // setLastPoint on a freshly reset path acts as the starting point. Relative to the origin the
    // outline runs (0,0), (220,0), (232,12), (232,72), (12,72), (0,60), then closes.
    this.offButtonPath.setLastPoint(originX, originY);
    this.offButtonPath.lineTo(originX + 220.0F, originY);
    this.offButtonPath.lineTo(originX + 220.0F + 12.0F, originY + 12.0F);
    this.offButtonPath.lineTo(originX + 220.0F + 12.0F, originY + 12.0F + 60.0F);
    this.offButtonPath.lineTo(originX + 220.0F + 12.0F - 220.0F, originY + 12.0F + 60.0F);
    this.offButtonPath.lineTo(originX + 220.0F + 12.0F - 220.0F - 12.0F, originY + 12.0F + 60.0F - 12.0F);
    this.offButtonPath.close();
    // Bounds here are x 0 to 232 and y 0 to 72 from the origin; clipping the path to that
    // rectangle makes the region the path's filled interior. The int casts truncate the float
    // edges.
    this.offButtonPath.computeBounds(this.bounds, false);
    this.offRegion.setPath(this.offButtonPath, new Region((int)this.bounds.left, (int)this.bounds.top, (int)this.bounds.right, (int)this.bounds.bottom));

    this.offButtonInnerPath.reset();
    this.offButtonInnerPath.setLastPoint(originX, originY);
    this.offButtonInnerPath.lineTo(originX + 22.0F, originY);
    this.offButtonInnerPath.lineTo(originX + 22.0F + 12.0F, originY + 12.0F);
    this.offButtonInnerPath.lineTo(originX + 22.0F + 12.0F, originY + 12.0F + 60.0F);
    this.offButtonInnerPath.lineTo(originX + 22.0F + 12.0F - 22.0F, originY + 12.0F + 60.0F);
    this.offButtonInnerPath.lineTo(originX + 22.0F + 12.0F - 22.0F - 12.0F, originY + 12.0F + 60.0F - 12.0F);
    this.offButtonInnerPath.close();
    this.vbsButtonPath.reset();
    // VBS starts 182 right of the origin, so its box spans originX+182 to originX+414.
    this.vbsButtonPath.setLastPoint(originX + 182, originY);
    this.vbsButtonPath.lineTo(originX + 182 + 220.0F, originY);
    this.vbsButtonPath.lineTo(originX + 182 + 220.0F + 12.0F, originY + 12.0F);
    this.vbsButtonPath.lineTo(originX + 182 + 220.0F + 12.0F, originY + 12.0F + 60.0F);
    this.vbsButtonPath.lineTo(originX + 182 + 220.0F + 12.0F - 220.0F, originY + 12.0F + 60.0F);
    this.vbsButtonPath.lineTo(originX + 182 + 220.0F + 12.0F - 220.0F - 12.0F, originY + 12.0F + 60.0F - 12.0F);
    this.vbsButtonPath.close();
    this.vbsButtonPath.computeBounds(this.bounds, false);
    this.vbsRegion.setPath(this.vbsButtonPath, new Region((int)this.bounds.left, (int)this.bounds.top, (int)this.bounds.right, (int)this.bounds.bottom));

    this.vbsButtonInnerPath.reset();
    // Same shape as the outer button but with a 22 base, a 34 by 72 tab at the button's left end
    // that shows the on/off color.
    this.vbsButtonInnerPath.setLastPoint(originX + 182, originY);
    this.vbsButtonInnerPath.lineTo(originX + 182 + 22.0F, originY);
    this.vbsButtonInnerPath.lineTo(originX + 182 + 22.0F + 12.0F, originY + 12.0F);
    this.vbsButtonInnerPath.lineTo(originX + 182 + 22.0F + 12.0F, originY + 12.0F + 60.0F);
    this.vbsButtonInnerPath.lineTo(originX + 182 + 22.0F + 12.0F - 22.0F, originY + 12.0F + 60.0F);
    this.vbsButtonInnerPath.lineTo(originX + 182 + 22.0F + 12.0F - 22.0F - 12.0F, originY + 12.0F + 60.0F - 12.0F);
    this.vbsButtonInnerPath.close();

    this.astrBlockPath.reset();
    this.astrBlockPath.setLastPoint(blockX, blockY);
    this.astrBlockPath.lineTo(blockX + 240.0F, blockY);
    this.astrBlockPath.lineTo(blockX + 240.0F + 12.0F, blockY + 12.0F);
    this.astrBlockPath.lineTo(blockX + 240.0F + 12.0F, blockY + 12.0F + 150.0F);
    this.astrBlockPath.lineTo(blockX + 240.0F + 12.0F - 240.0F, blockY + 12.0F + 150.0F);
    this.astrBlockPath.lineTo(blockX + 240.0F + 12.0F - 240.0F - 12.0F, blockY + 12.0F + 150.0F - 12.0F);
    this.astrBlockPath.close();

    this.astrRectPath.reset();
    // Hit and highlight area for ASTR: a plain rectangle in the upper half of the 252 by 162
    // block, x blockX+15 to +240, y blockY+15 to +80.
    this.astrRectPath.addRect(blockX + 15.0F, blockY + 15.0F, blockX + 240.0F, blockY + 80.0F, Path.Direction.CW);
    this.astrRectPath.computeBounds(this.bounds, false);
    this.astrRegion.setPath(this.astrRectPath, new Region((int)this.bounds.left, (int)this.bounds.top, (int)this.bounds.right, (int)this.bounds.bottom));

    this.expRectPath.reset();
    // Same rectangle shifted 70 down, y blockY+85 to +150, so the ASTR and EXP areas do not
    // overlap and one touch cannot hit both.
    this.expRectPath.addRect(blockX + 15.0F, blockY + 70.0F + 15.0F, blockX + 240.0F, blockY + 70.0F + 80.0F, Path.Direction.CW);
    this.expRectPath.computeBounds(this.bounds, false);
    this.expRegion.setPath(this.expRectPath, new Region((int)this.bounds.left, (int)this.bounds.top, (int)this.bounds.right, (int)this.bounds.bottom));

    this.lowButtonPath.reset();
    this.lowButtonPath.setLastPoint(row2X, row2Y);
    this.lowButtonPath.lineTo(row2X + 220.0F, row2Y);
    this.lowButtonPath.lineTo(row2X + 220.0F + 12.0F, row2Y + 12.0F);
    this.lowButtonPath.lineTo(row2X + 220.0F + 12.0F, row2Y + 12.0F + 60.0F);
    this.lowButtonPath.lineTo(row2X + 220.0F + 12.0F - 220.0F, row2Y + 12.0F + 60.0F);
    this.lowButtonPath.lineTo(row2X + 220.0F + 12.0F - 220.0F - 12.0F, row2Y + 12.0F + 60.0F - 12.0F);
    this.lowButtonPath.close();
    this.lowButtonPath.computeBounds(this.bounds, false);
    this.lowRegion.setPath(this.lowButtonPath, new Region((int)this.bounds.left, (int)this.bounds.top, (int)this.bounds.right, (int)this.bounds.bottom));

    this.lowBarPath.reset();
    // An open two-point line, never closed, so it is only stroked: 180 long from x+30 to x+210, 58
    // below the top, near the bottom of the 72-tall button.
    this.lowBarPath.setLastPoint(row2X + 30.0F, row2Y + 58.0F);
    this.lowBarPath.lineTo(row2X + 30.0F + 180.0F, row2Y + 58.0F);

    this.mediumButtonPath.reset();
    // Medium spans row2X+280 to +512 and High row2X+560 to +792, both with Low's shape.
    this.mediumButtonPath.setLastPoint(row2X + 280.0F, row2Y);
    this.mediumButtonPath.lineTo(row2X + 280.0F + 220.0F, row2Y);
    this.mediumButtonPath.lineTo(row2X + 280.0F + 220.0F + 12.0F, row2Y + 12.0F);
    this.mediumButtonPath.lineTo(row2X + 280.0F + 220.0F + 12.0F, row2Y + 12.0F + 60.0F);
    this.mediumButtonPath.lineTo(row2X + 280.0F + 220.0F + 12.0F - 220.0F, row2Y + 12.0F + 60.0F);
    this.mediumButtonPath.lineTo(row2X + 280.0F + 220.0F + 12.0F - 220.0F - 12.0F, row2Y + 12.0F + 60.0F - 12.0F);
    this.mediumButtonPath.close();
    this.mediumButtonPath.computeBounds(this.bounds, false);
    this.mediumRegion.setPath(this.mediumButtonPath, new Region((int)this.bounds.left, (int)this.bounds.top, (int)this.bounds.right, (int)this.bounds.bottom));

    this.mediumBarPath.reset();
    this.mediumBarPath.setLastPoint(row2X + 280.0F + 30.0F, row2Y + 58.0F);
    this.mediumBarPath.lineTo(row2X + 280.0F + 30.0F + 180.0F, row2Y + 58.0F);

    this.highButtonPath.reset();
    this.highButtonPath.setLastPoint(row2X + 560.0F, row2Y);
    this.highButtonPath.lineTo(row2X + 560.0F + 220.0F, row2Y);
    this.highButtonPath.lineTo(row2X + 560.0F + 220.0F + 12.0F, row2Y + 12.0F);
    this.highButtonPath.lineTo(row2X + 560.0F + 220.0F + 12.0F, row2Y + 12.0F + 60.0F);
    this.highButtonPath.lineTo(row2X + 560.0F + 220.0F + 12.0F - 220.0F, row2Y + 12.0F + 60.0F);
    this.highButtonPath.lineTo(row2X + 560.0F + 220.0F + 12.0F - 220.0F - 12.0F, row2Y + 12.0F + 60.0F - 12.0F);
    this.highButtonPath.close();
    this.highButtonPath.computeBounds(this.bounds, false);
    this.highRegion.setPath(this.highButtonPath, new Region((int)this.bounds.left, (int)this.bounds.top, (int)this.bounds.right, (int)this.bounds.bottom));

    this.highBarPath.reset();
    this.highBarPath.setLastPoint(row2X + 560.0F + 30.0F, row2Y + 58.0F);
    this.highBarPath.lineTo(row2X + 560.0F + 30.0F + 180.0F, row2Y + 58.0F);

    this.hpfButtonPath.reset();
    // HPF uses a 180 base instead of 220, giving a 192 by 72 box; its bar is cut to 140, from x+30
    // to x+170, to fit.
    this.hpfButtonPath.setLastPoint(row3X, row3Y);
    this.hpfButtonPath.lineTo(row3X + 180.0F, row3Y);
    this.hpfButtonPath.lineTo(row3X + 180.0F + 12.0F, row3Y + 12.0F);
    this.hpfButtonPath.lineTo(row3X + 180.0F + 12.0F, row3Y + 12.0F + 60.0F);
    this.hpfButtonPath.lineTo(row3X + 180.0F + 12.0F - 180.0F, row3Y + 12.0F + 60.0F);
    this.hpfButtonPath.lineTo(row3X + 180.0F + 12.0F - 180.0F - 12.0F, row3Y + 12.0F + 60.0F - 12.0F);
    this.hpfButtonPath.close();
    this.hpfButtonPath.computeBounds(this.bounds, false);
    this.hpfRegion.setPath(this.hpfButtonPath, new Region((int)this.bounds.left, (int)this.bounds.top, (int)this.bounds.right, (int)this.bounds.bottom));

    this.hpfBarPath.reset();
    this.hpfBarPath.setLastPoint(row3X + 30.0F, row3Y + 58.0F);
    this.hpfBarPath.lineTo(row3X + 30.0F + 140.0F, row3Y + 58.0F);
  }

  /**
   * Paints one frame on DemoRenderer.currentCanvas, which must already be set. Each control draws
   * background rect, fill, outline, indicator, then text, and this order matters because later
   * calls paint over earlier ones.
   */
  public void draw()
  {
    // With the menu hidden nothing is drawn; selectAt does not check this flag.
    if (!DemoRenderer.menuVisible) {
      return;
    }

    // VBS Button
    DemoRenderer.currentCanvas.drawRect(originX + 174.0F, originY - 5.0F, originX + 420.0F, originY + 78.0F, DemoRenderer.backgroundPaint);
    // The background rect just drawn spans originX+174 to +420 and originY-5 to +78, covering
    // VBS's 182 to 414 by 0 to 72 box with margin.
    if ((selected == 1) && (active))
      DemoRenderer.currentCanvas.drawPath(this.vbsButtonPath, this.selectedFillPaint);
    else
      DemoRenderer.currentCanvas.drawPath(this.vbsButtonPath, this.fillGrayPaint);
    DemoRenderer.currentCanvas.drawPath(this.vbsButtonPath, this.outlinePaint);

    // The inner tab is filled after the outer outline and then outlined again, so its border stays
    // visible over the fill.
    if (vbsOn)
      DemoRenderer.currentCanvas.drawPath(this.vbsButtonInnerPath, this.greenFillPaint);
    else
      DemoRenderer.currentCanvas.drawPath(this.vbsButtonInnerPath, this.redFillPaint);
    DemoRenderer.currentCanvas.drawPath(this.vbsButtonInnerPath, this.outlinePaint);

    // Text starts at originX+252, clear of the tab that ends at originX+216.
    DemoRenderer.currentCanvas.drawText(labels[1], originX + 182.0F + 70.0F, originY + 50.0F, this.labelPaint);

    // Low / Medium / High panel
    DemoRenderer.currentCanvas.drawRect(row2X - 5.0F, row2Y - 5.0F, row2X + 796.0F, row2Y + 80.0F, DemoRenderer.backgroundPaint);

    // Low Button
    if ((selected == 4) && (active)) // low
      DemoRenderer.currentCanvas.drawPath(this.lowButtonPath, this.selectedFillPaint);
    // Low, Medium and High get no gray fill when unselected; the row background drawn above,
    // row2X-5 to +796, shows through instead.
    if (lowOn)
    {
      DemoRenderer.currentCanvas.drawPath(this.lowBarPath, this.greenStrokePaint);
    }
    else
    {
      DemoRenderer.currentCanvas.drawPath(this.lowBarPath, this.redStrokePaint);
    }

    // Outline goes on after the bar so the stroke edge stays on top.
    DemoRenderer.currentCanvas.drawPath(this.lowButtonPath, this.outlinePaint);
    DemoRenderer.currentCanvas.drawText(labels[5], row2X + 82.0F, row2Y + 40.0F, this.smallLabelPaint);

    // Medium and High repeat Low's sequence at x offsets 280 and 560; the label x offsets (82, 50,
    // 76) differ per button.
    if ((selected == 5) && (active)) // medium
      DemoRenderer.currentCanvas.drawPath(this.mediumButtonPath, this.selectedFillPaint);
    if (mediumOn)
      DemoRenderer.currentCanvas.drawPath(this.mediumBarPath, this.greenStrokePaint);
    else
      DemoRenderer.currentCanvas.drawPath(this.mediumBarPath, this.redStrokePaint);
    DemoRenderer.currentCanvas.drawPath(this.mediumButtonPath, this.outlinePaint);
    DemoRenderer.currentCanvas.drawText(labels[6], row2X + 280.0F + 50.0F, row2Y + 40.0F, this.smallLabelPaint);

    if ((selected == 6) && (active)) // high
      DemoRenderer.currentCanvas.drawPath(this.highButtonPath, this.selectedFillPaint);
    if (highOn)
      DemoRenderer.currentCanvas.drawPath(this.highBarPath, this.greenStrokePaint);
    else
      DemoRenderer.currentCanvas.drawPath(this.highBarPath, this.redStrokePaint);
    DemoRenderer.currentCanvas.drawPath(this.highButtonPath, this.outlinePaint);
    DemoRenderer.currentCanvas.drawText(labels[7], row2X + 560.0F + 76.0F, row2Y + 40.0F, this.smallLabelPaint);

    // Everything below appears only while the extra panel is open, matching the branch in selectAt
    // that tests these regions.
    if (extraPanelOpen)
    {
      // The background reaches 30 above the block (blockY-35) to make room for the labels[4] title
      // drawn at blockY-12.
      DemoRenderer.currentCanvas.drawRect(blockX - 5.0F, blockY - 35.0F, blockX - 5.0F + 262.0F, blockY - 5.0F + 172.0F, DemoRenderer.backgroundPaint);
      DemoRenderer.currentCanvas.drawText(labels[4], blockX + 12.0F, blockY - 12.0F, this.smallLabelPaint);
      DemoRenderer.currentCanvas.drawPath(this.astrBlockPath, this.outlinePaint);

      // ASTR Button
      if ((selected == 2) && (active))
        DemoRenderer.currentCanvas.drawPath(this.astrRectPath, this.selectedFillPaint);
      // Only the on state gets a green fill; the outline circle is always drawn, so off shows an
      // empty ring. Its centre at blockY+50 lies inside the ASTR rectangle (15 to 80).
      if (astrOn)
        DemoRenderer.currentCanvas.drawCircle(blockX + 50.0F, blockY + 50.0F, 15.0F, this.greenFillPaint);
      DemoRenderer.currentCanvas.drawCircle(blockX + 50.0F, blockY + 50.0F, 15.0F, this.outlinePaint);
      DemoRenderer.currentCanvas.drawText(labels[2], blockX + 80.0F, blockY + 60.0F, this.smallLabelPaint);

      // EXP Button
      if ((selected == 3) && (active))
        DemoRenderer.currentCanvas.drawPath(this.expRectPath, this.selectedFillPaint);
      // Centre at blockY+120 lies inside the EXP rectangle (85 to 150).
      if (expOn)
        DemoRenderer.currentCanvas.drawCircle(blockX + 50.0F, blockY + 70.0F + 50.0F, 15.0F, this.greenFillPaint);
      DemoRenderer.currentCanvas.drawCircle(blockX + 50.0F, blockY + 70.0F + 50.0F, 15.0F, this.outlinePaint);
      DemoRenderer.currentCanvas.drawText(labels[3], blockX + 80.0F, blockY + 70.0F + 60.0F, this.smallLabelPaint);

      // HPF Button
      DemoRenderer.currentCanvas.drawRect(row3X - 5.0F, row3Y - 5.0F, row3X + 200.0F, row3Y + 80.0F, DemoRenderer.backgroundPaint);
      // HPF's background rect, row3X-5 to +200, covers its 192-wide box before the fill goes on.
      if ((selected == 7) && (active))
        DemoRenderer.currentCanvas.drawPath(this.hpfButtonPath, this.selectedFillPaint);
      else
        DemoRenderer.currentCanvas.drawPath(this.hpfButtonPath, this.fillGrayPaint);
      DemoRenderer.currentCanvas.drawPath(this.hpfButtonPath, this.outlinePaint);
      // Green or red bar, 140 long at row3Y+58.
      if (hpfOn)
        DemoRenderer.currentCanvas.drawPath(this.hpfBarPath, this.greenStrokePaint);
      else
        DemoRenderer.currentCanvas.drawPath(this.hpfBarPath, this.redStrokePaint);
      // Label starts 59 right of row3X with its baseline 37 below the top.
      DemoRenderer.currentCanvas.drawText(labels[8], row3X + 59.0F, row3Y + 37.0F, this.smallLabelPaint);
    }
  }

  // Stores the index of the button under the given point, or -1 if none was hit.
  public boolean selectAt(float screenX, float screenY)
  {
    // Regions are tested in a fixed order and the first hit wins; the int casts truncate, so x
    // 231.9 tests pixel 231.
    boolean selectedObject = false;
    // Always-visible buttons are checked before the extra panel.
    if (this.vbsRegion.contains((int)screenX, (int)screenY))
    {
      selected = 1;
      selectedObject = true;
    }
    else if (this.lowRegion.contains((int)screenX, (int)screenY))
    {
      selected = 4;
      selectedObject = true;
    }
    else if (this.mediumRegion.contains((int)screenX, (int)screenY))
    {
      selected = 5;
      selectedObject = true;
    }
    else if (this.highRegion.contains((int)screenX, (int)screenY))
    {
      selected = 6;
      selectedObject = true;
    }
    else if (extraPanelOpen)
    {
      // Reached only when no always-visible button was hit; with the panel closed, touches on
      // ASTR, EXP or HPF fall through to -1.
      if (this.astrRegion.contains((int)screenX, (int)screenY))
      {
        selected = 2;
        selectedObject = true;
      }
      else if (this.expRegion.contains((int)screenX, (int)screenY))
      {
        selected = 3;
        selectedObject = true;
      }
      else if (this.hpfRegion.contains((int)screenX, (int)screenY))
      {
        selected = 7;
        selectedObject = true;
      }
    }
    // Any miss clears the previous selection, so draw stops highlighting from the next frame.
    if (!selectedObject) {
      selected = -1;
    }
    // Returns whether a button was hit; the on/off flags are not changed here.
    return selectedObject;
  }
}
