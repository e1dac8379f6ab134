/*
 * Opens a Uri in a Custom Tab when an installed service answers the Custom Tabs service action,
 * and otherwise hands it to the caller's fallback.
 */
package c;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

public class CustomTabHelper {

    public static void openCustomTab(Activity activity, CustomTabsIntent customTabsIntent, Uri uri, CustomTabCallback fallback) {
        Intent service = new Intent("android.support.customtabs.action.CustomTabsService");
        // An empty result means no installed app offers Custom Tabs; with a null fallback the Uri
        // is then dropped and nothing opens.
        if (activity.getPackageManager().queryIntentServices(service, 0).isEmpty()) {
            if (fallback != null) {
                fallback.openUri(activity, uri);
            }
        } else {
            customTabsIntent.launchUrl(activity, uri);
        }
    }

    public interface CustomTabCallback {
        void openUri(Activity activity, Uri uri);
    }
}
