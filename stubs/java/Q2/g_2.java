// Stand-in for Play services GoogleApiAvailability: availability check and the error dialog.
package Q2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class g_2 {

    private static final g_2 INSTANCE = new g_2();

    public static g_2 q() {
        return INSTANCE;
    }

    // Availability code; 0 = available, which Play services always are on this stand-in.
    public int i(Context context) {
        return 0;
    }

    // Whether the user can fix the problem (missing, update required, disabled, invalid).
    public boolean m(int code) {
        return code == 1 || code == 2 || code == 3 || code == 9;
    }

    public Dialog n(Activity activity, int code, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("This app needs Google Play services (error " + code + ").")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
