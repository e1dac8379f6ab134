/*
 * Holds one static helper that scales a dp length by the density of a context's display.
 */
package brivebex.chat.v2;

import android.content.Context;
import android.util.DisplayMetrics;

public abstract class Utiles {
    // Converts density-independent pixels to pixels.
    public static float dpToPx(float dps, Context context) {
        // The factor is densityDpi over 160: at 480 dpi it is 3, so 10 dp gives 30 px.
        return dps * (((float) context.getResources().getDisplayMetrics().densityDpi) / DisplayMetrics.DENSITY_DEFAULT);
    }
}
