/*
 * Checks that pressing the lower-left panel hides its logo colour and that releasing brings the
 * logo back. A release on the panel starts a VIEW intent for the page, and a release elsewhere
 * starts none. Colours are matched within 40 per channel by AppTestBase.near.
 */
package signal.audio.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;

public class FacebookPanelTest extends AppTestBase {
    private static final int LOGO = 0x3b5998;

    @Test
    public void releaseOnThePanelOpensThePage() throws Exception {
        startAndSettle();
        assertTrue(near(100, 620, LOGO));
        phone.press(170, 650);
        phone.frames(2);
        assertFalse(near(100, 620, LOGO));
        phone.release(170, 650);
        phone.frames(3);
        assertTrue(near(100, 620, LOGO));
        // Robolectric's getNextStartedActivity takes the intent off its queue, so the assertNull
        // below sees only activities started after this point.
        Intent intent = shadowOf(phone.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.facebook.com/pages/Example-Page/100000000000000",
                intent.getDataString());

        // A release off the panel only collapses it.
        phone.press(170, 650);
        phone.release(600, 300);
        phone.frames(3);
        assertTrue(near(100, 620, LOGO));
        assertNull(shadowOf(phone.activity).getNextStartedActivity());
    }
}
