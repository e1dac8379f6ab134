/*
 * Feeds push notifications through the OneSignal class and checks how the app routes them.
 * opened() delivers an open event and returns the intent the app started. Routing: a launch URL
 * opens a view intent. Otherwise a data "openURL" wins over a data "url", which wins over
 * MyApp.startUrl, and the result goes to MainActivity_. A "noBack" URL goes to NoBackActivity, and
 * no data goes to the splash screen. Received notifications instead reach the listener set on
 * MyApp.
 */
package brivebex.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import brivebex.live.activities.NoBackActivity;

import com.onesignal.OneSignal;
import com.onesignal.PushNotification;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    private static Intent opened(String launchUrl, JSONObject data) {
        // Constructor order as the listener test shows: title, message, custom value, launch URL,
        // data.
        OneSignal.deliverOpened(new PushNotification("t", "b", "k", launchUrl, data));
        // Null when the app started nothing for this notification.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static JSONObject data(String... keysAndValues) throws Exception {
        JSONObject data = new JSONObject();
        // Arguments are key and value pairs; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return data;
    }

    @Test
    public void openedNotificationOpensMainScreenAtItsUrl() throws Exception {
        Intent next = opened(null, data("openURL", "http://portal.example/news"));
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class, next).setup().get();
        assertEquals("http://portal.example/news", shadowOf(main.webView).getLastLoadedUrl());
    }

    @Test
    public void openedNotificationRoutes() throws Exception {
        Intent launch = opened("http://portal.example/promo", data("openURL", "http://portal.example/o"));
        // A launch URL takes precedence over the data's openURL and opens as ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW, launch.getAction());
        assertEquals("http://portal.example/promo", launch.getDataString());

        // Each row holds key, value, second key, second value and the expected openURL extra, e.g.
        // openURL beats url in the second row.
        String[][] cases = {
                {"url", "http://portal.example/u", "", "", "http://portal.example/u"},
                {"url", "http://portal.example/u", "openURL", "http://portal.example/o", "http://portal.example/o"},
                {"other", "x", "", "", MyApp.startUrl},
        };
        for (String[] c : cases) {
            Intent main = opened(null, data(c[0], c[1], c[2], c[3]));
            assertEquals(MainActivity_.class.getName(), main.getComponent().getClassName());
            assertEquals(c[4], main.getStringExtra("openURL"));
        }

        // A URL containing "noBack" routes to NoBackActivity and is passed on as openURL.
        Intent noBack = opened(null, data("url", "http://portal.example/v?noBack+ad"));
        assertEquals(NoBackActivity.class.getName(), noBack.getComponent().getClassName());
        assertEquals("http://portal.example/v?noBack+ad", noBack.getStringExtra("openURL"));
        assertEquals(SplashActivity.class.getName(), opened(null, null).getComponent().getClassName());
    }

    @Test
    public void foregroundNotificationReachesListener() throws Exception {
        final List<String> got = new ArrayList<>();
        ((MyApp) RuntimeEnvironment.getApplication()).setListener(
                (title, message, url, custom) -> got.add(title + "|" + message + "|" + url + "|" + custom));
        // The listener gets title, message, the data's url and the custom value; with null data
        // the url slot comes out empty.
        OneSignal.deliverReceived(new PushNotification("T", "B", "K", null, data("url", "http://portal.example/u")));
        OneSignal.deliverReceived(new PushNotification("T2", "B2", "K2", null, null));
        assertEquals(Arrays.asList("T|B|http://portal.example/u|K", "T2|B2||K2"), got);
    }
}
