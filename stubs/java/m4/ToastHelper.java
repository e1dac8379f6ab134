// Stand-in for a styled-toast library: plain Toasts of the message (no style, no icon).
package m4;

import android.content.Context;
import android.widget.Toast;

/**
 * All four give one plain Toast and never read withIcon, unlike the styled library.
 */
public class ToastHelper {
    public static Toast success(Context context, CharSequence msg, int duration, boolean withIcon) {
        return Toast.makeText(context, msg, duration);
    }

    public static Toast info(Context context, CharSequence msg, int duration, boolean withIcon) {
        return Toast.makeText(context, msg, duration);
    }

    public static Toast error(Context context, CharSequence msg, int duration, boolean withIcon) {
        return Toast.makeText(context, msg, duration);
    }

    public static Toast normal(Context context, CharSequence msg, int duration, boolean withIcon) {
        return Toast.makeText(context, msg, duration);
    }
}
