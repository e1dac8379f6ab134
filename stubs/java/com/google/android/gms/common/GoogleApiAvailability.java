// Stand-in for Play services GoogleApiAvailability: availability check and the error dialog.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    // Availability code; 0 = available, which Play services always are on this stand-in.
    public int isGooglePlayServicesAvailable(Context context) {
        return 0;
    }

    // Whether the user can fix the problem (missing, update required, disabled, invalid).
    public boolean isUserResolvableError(int code) {
        return code == 1 || code == 2 || code == 3 || code == 9;
    }

    public Dialog getErrorDialog(Activity activity, int code, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("This app needs Google Play services (error " + code + ").")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
