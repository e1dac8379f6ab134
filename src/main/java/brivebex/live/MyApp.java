package brivebex.live;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import brivebex.live.activities.NoBackActivity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.onesignal.G1_2;
import com.onesignal.Z0_2;
import com.onesignal.a1_2;

import java.util.HashMap;

import org.json.JSONObject;

public class MyApp extends MultiDexApplication {
    /**
     * Fallback target when an opened notification carries data but neither an "openURL" nor a
     * "url" key.
     */
    public static String startUrl = "http://portal.example/new2023.php";


    private NotificationListener listener ;

    public static HashMap createTagMap() {
        HashMap tags = new HashMap();
        tags.put("pkg", "brivebex.live");
        tags.put("version", String.valueOf(86));
        return tags;
    }
    static NotificationListener getListener(MyApp instance) {
        return instance.listener;
    }


    private void initNotifications()
    {
        G1_2.O0(this);

        G1_2.G1("YOUR_ONESIGNAL_APP_ID");
         G1_2.i1();

        G1_2.J1(new G1_2.y_2() {
            @Override
            public void a(Z0_2 result) {
                // A deep link takes priority over the data payload. With neither, the splash
                // screen opens.
                String deepLink = result.d().h();
                JSONObject data = result.d().d();
                String url = null;
                if (deepLink != null) {


                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else if (data != null) {
                    url = startUrl;

                    // "openURL" wins over "url" when both keys are present.
                    if (data.has("openURL")) {
                        url = data.optString("openURL");
                    } else if (data.has("url")) {
                        url = data.optString("url");
                    }

                    Intent intent = new Intent(MyApp.this, MainActivity_.class);
                    // Any URL containing "noBack+ad" opens NoBackActivity instead of MainActivity.
                    if (url.contains("noBack+ad"))
                        intent = new Intent(MyApp.this, NoBackActivity.class);

                    // NEW_TASK is needed because this starts from the application context.
                    // REORDER_TO_FRONT reuses a running instance.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.putExtra("openURL",url);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MyApp.this, SplashActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                }
            }

                    });

        G1_2.K1(new G1_2.z_2() {
            @Override
            public void a(a1_2 result) {
                // Get custom datas from notification
                if (listener != null) {

                    String openURL="";

                    if(result.c().d()!=null){

                        if (result.c().d().has("openURL"))
                            openURL= result.c().d().optString("openURL");
                        else if (result.c().d().has("url"))
                            openURL= result.c().d().optString("url");

                    }
                    String customKey = result.c().g();

                    listener.onNotification(result.c().f(), result.c().n(),openURL,customKey);
                }
            }
        });

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        MultiDex.install(this);

    }
    public void setListener(NotificationListener listener) {
        // A null listener is ignored, so once set, the listener cannot be cleared through this
        // method.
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
