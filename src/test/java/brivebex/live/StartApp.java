/*
 * The start path runs here as one test that main hands to JUnitCore, with a TextListener on
 * standard output and exit code 0 only on success. The test prints the launcher the package
 * manager finds and what SplashActivity shows after setup, then follows the Intent the splash
 * starts into MainActivity_ and prints its toolbar title and the URL its web view loaded.
 */
package brivebex.live;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.internal.TextListener;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app in its host, as a user does: MyApp, then the manifest's launcher (SplashActivity), and
 * prints what is showing. Run with the README's start command; surefire does not run it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) {
        JUnitCore junit = new JUnitCore();
        junit.addListener(new TextListener(System.out));
        System.exit(junit.run(StartApp.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("brivebex.live");
        // get(0) takes the first match and throws IndexOutOfBoundsException if no activity in the
        // package answers MAIN with the LAUNCHER category.
        String launcher = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0).get(0).activityInfo.name;
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("application: " + splash.getApplication().getClass().getName());
        System.out.println("launcher: " + launcher);
        System.out.println("showing: " + splash.getClass().getSimpleName() + " \""
                + ((TextView) splash.findViewById(R.id.splash_header_text)).getText() + "\"");
        // Sleeps in real time so the splash thread can run out, then idles the main looper so
        // anything it posted runs; if nothing was started by then, next is null and the print
        // below throws.
        Thread.sleep(2500);
        ShadowLooper.idleMainLooper();
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        System.out.println("after two seconds: splash finishing=" + splash.isFinishing() + ", opens "
                + next.getComponent().getClassName());
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class, next).setup().get();
        System.out.println("showing: " + main.getClass().getSimpleName() + " \""
                + ((Toolbar) main.findViewById(R.id.toolbar)).getTitle() + "\"");
        System.out.println("page: " + Shadows.shadowOf(main.webView).getLastLoadedUrl());
    }
}
