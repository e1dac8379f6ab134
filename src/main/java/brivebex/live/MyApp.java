/*
 * Application class that installs MultiDex when its base context is attached, then in onCreate
 * calls b.a_2.a_3.b and registers OneSignal handlers. A tapped notification is routed by its
 * launch URL, then by its additional data, then by neither, to a view intent or to one of three
 * app activities. A notification arriving in the foreground is passed to the single
 * NotificationListener, if one has been set through setListener.
 */
package brivebex.live;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import brivebex.live.activities.NoBackActivity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OSNotificationReceivedEvent;
import com.onesignal.OneSignal;

import java.util.HashMap;

import org.json.JSONObject;

public class MyApp extends MultiDexApplication {
    /**
     * Fallback page for a tapped notification whose data has neither an openURL key nor a url key.
     */
    public static String startUrl = "http://portal.example/new2023.php";


    private NotificationListener listener ;

    /**
     * Builds a fresh map on each call holding the package name and the version number as a string.
     */
    public static HashMap createTagMap() {
        HashMap tags = new HashMap();
        tags.put("pkg", "brivebex.live");
        tags.put("version", String.valueOf(86));
        return tags;
    }


    private void initNotifications()
    {
        OneSignal.initWithContext(this);

        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");
         OneSignal.i1();

        OneSignal.setNotificationOpenedHandler(new OneSignal.OSNotificationOpenedHandler() {
            @Override
            public void notificationOpened(OSNotificationOpenedResult result) {
                String deepLink = result.getNotification().getLaunchURL();
                JSONObject data = result.getNotification().getAdditionalData();
                String url = null;
                if (deepLink != null) {


                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
                    // Starting an activity from the Application context rather than an Activity
                    // requires FLAG_ACTIVITY_NEW_TASK.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else if (data != null) {
                    url = startUrl;

                    // openURL wins over url when both are present; for example, data with only url
                    // set to a page opens that page in MainActivity_.
                    if (data.has("openURL")) {
                        url = data.optString("openURL");
                    } else if (data.has("url")) {
                        url = data.optString("url");
                    }

                    Intent intent = new Intent(MyApp.this, MainActivity_.class);
                    // This is a plain substring test: any URL containing noBack+ad, wherever it
                    // appears, opens NoBackActivity instead.
                    if (url.contains("noBack+ad"))
                        intent = new Intent(MyApp.this, NoBackActivity.class);

                    // REORDER_TO_FRONT brings an already running instance of the target activity
                    // forward instead of stacking a new one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.putExtra("openURL",url);
                    startActivity(intent);
                } else {
                    // A notification with neither a launch URL nor additional data just reopens
                    // the app at the splash screen.
                    Intent intent = new Intent(MyApp.this, SplashActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                }
            }

                    });

        OneSignal.setNotificationWillShowInForegroundHandler(new OneSignal.OSNotificationWillShowInForegroundHandler() {
            @Override
            public void notificationWillShowInForeground(OSNotificationReceivedEvent result) {
                // Get custom datas from notification
                if (listener != null) {

                    String openURL="";

                    if(result.getNotification().getAdditionalData()!=null){

                        if (result.getNotification().getAdditionalData().has("openURL"))
                            openURL= result.getNotification().getAdditionalData().optString("openURL");
                        else if (result.getNotification().getAdditionalData().has("url"))
                            openURL= result.getNotification().getAdditionalData().optString("url");

                    }
                    String customKey = result.getNotification().g();

                    listener.onNotification(result.getNotification().getTitle(), result.getNotification().getBody(),openURL,customKey);
                }
            }
        });

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Runs before onCreate, so classes from secondary dex files can be loaded by the time
        // onCreate runs.
        MultiDex.install(this);

    }
    public void setListener(NotificationListener listener) {
        // A null argument is ignored, so a listener cannot be cleared here once it is set.
        if (listener != null) {
            this.listener = listener;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        b.a_2.a_3.b(this);

        initNotifications();

    }
    public interface NotificationListener {
        void onNotification(String title, String message, String url,String custom);
    }
}
