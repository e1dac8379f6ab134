/*
 * Static helpers for user messages. Info and success toasts show briefly and error toasts show
 * longer. showDialog opens an alert whose one OK button only dismisses it; its context must be an
 * Activity, because the code casts it to one.
 */
package brivebex.live;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

    public static void showInfo(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showSuccess(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showError(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    // Callers may be on a page bridge or download thread; the dialog is shown on the UI thread.
    public static void showDialog(Context context, String title, String message) {
        ((Activity) context).runOnUiThread(() -> new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show());
    }
}
