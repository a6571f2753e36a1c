/*
 * Landscape activity without a title bar whose whole content is a DrawingPanel; its static block
 * loads the avjni native library when the class initialises.
 */
package signal.audio.demo;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;

public class Main extends Activity {
    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new DrawingPanel(this));
    }

    static {
        System.loadLibrary("avjni");
    }
}
