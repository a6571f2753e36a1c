/*
 * Holds a public mutable scale, 1.0 by default, and a margin-offset center point.
 */
package signal.audio.demo;

public class LayoutConstants {
	private static final float centerX = 650.0f + DemoRenderer.marginX;
	private static final float centerY = 350.0f + DemoRenderer.marginY;

	public static double scale = 1.0;
}
