/*
 * Checks ViewUtils on an xxhdpi 360x640 dp screen: a 4x4 bitmap encoded at quality 80 decodes from
 * Base64 to bytes starting with the JPEG marker FF D8, and the size helpers agree with that
 * density.
 */
package app.webbridge;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Base64;

import brivebex.chat.v2.Utiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ViewUtilsTest {

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void encodesJpegAndScalesByDensity() {
        byte[] jpeg = Base64.decode(ViewUtils.encodeBitmapToBase64(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), 80), 0);
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);

        // xxhdpi has density 3, so 10 dp gives 30 px from both ViewUtils and Utiles, and the 360
        // dp wide screen is 1080 px.
        assertEquals(30f, ViewUtils.getDensityScale(10f, RuntimeEnvironment.getApplication()), 0.01f);
        assertEquals(30f, Utiles.dpToPx(10f, RuntimeEnvironment.getApplication()), 0.01f);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(1080, ViewUtils.getScreenWidth(activity));
    }
}
