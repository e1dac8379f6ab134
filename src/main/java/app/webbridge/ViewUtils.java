/*
 * Static helpers for bitmaps and the screen: JPEG-plus-Base64 encoding of a bitmap, scaling a
 * value by screen density, and the display width in pixels.
 */
package app.webbridge;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.Base64;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;

public abstract class ViewUtils {
    public static String encodeBitmapToBase64(Bitmap bitmap, int quality) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // quality is the JPEG quality from 0 to 100; DEFAULT Base64 output contains line breaks.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
    }

    public static float getDensityScale(float value, Context context) {
        // Multiplies by densityDpi over 160, so 10 at 320 dpi gives 20.
        return value * (context.getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
    }

    public static int getScreenWidth(Activity activity) {
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        return point.x;
    }
}
