// Stand-in for AndroidX CustomTabsIntent (d_2) and its Builder (a_2): an ACTION_VIEW Intent with custom-tab extras.
package u;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class d_2 {

    public final Intent intent;
    public final Bundle startAnimationBundle;

    d_2(Intent intent, Bundle startAnimationBundle) {
        this.intent = intent;
        this.startAnimationBundle = startAnimationBundle;
    }

    public void launchUrl(Context context, Uri url) {
        intent.setData(url);
        context.startActivity(intent, startAnimationBundle);
    }

    public static class a_2 {

        private final Intent intent = new Intent(Intent.ACTION_VIEW);
        private Bundle startAnimationBundle;

        // Toolbar colour.
        public a_2 g(int color) {
            intent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", color);
            return this;
        }

        // Start animations.
        public a_2 f(Context context, int enterAnim, int exitAnim) {
            startAnimationBundle = ActivityOptions.makeCustomAnimation(context, enterAnim, exitAnim).toBundle();
            return this;
        }

        // Exit animations.
        public a_2 b(Context context, int enterAnim, int exitAnim) {
            intent.putExtra("android.support.customtabs.extra.EXIT_ANIMATION_BUNDLE",
                    ActivityOptions.makeCustomAnimation(context, enterAnim, exitAnim).toBundle());
            return this;
        }

        // Show the page title.
        public a_2 e(boolean showTitle) {
            intent.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", showTitle ? 1 : 0);
            return this;
        }

        public d_2 a() {
            return new d_2(intent, startAnimationBundle);
        }
    }
}
