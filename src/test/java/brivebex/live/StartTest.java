/*
 * Checks the same start path as StartApp with asserts instead of printing: MyApp as the
 * application, the splash's logo and footer, the switch to MainActivity_, and the URL the main
 * screen loads.
 */
package brivebex.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensMainScreenWithItsUrlAfterTwoSeconds() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotNull(splash.findViewById(R.id.splash_logo));
        assertNotNull(splash.findViewById(R.id.splash_footer_text));

        // join waits on the splash thread itself rather than a fixed time, but gives up after five
        // seconds; a thread still running then has started nothing yet, and the asserts below
        // fail.
        splash.splashThread.join(5000);
        ShadowLooper.idleMainLooper();
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity_.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class, next).setup().get();
        assertEquals("http://portal.example/", Shadows.shadowOf(main.webView).getLastLoadedUrl());
    }
}
