// Stand-in for the OneSignal SDK entry point: device user id and notification handlers.
// No push server exists here: deliverOpened/deliverReceived hand a notification to the kept handlers.
package com.onesignal;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class G1_2 {

    private static String appId;
    private static String userId;
    private static y_2 openedHandler;
    private static z_2 foregroundHandler;

    // Init: creates or keeps this device's user id.
    public static void O0(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("push_standin", Context.MODE_PRIVATE);
        userId = prefs.getString("user_id", null);
        if (userId == null) {
            userId = UUID.randomUUID().toString();
            prefs.edit().putString("user_id", userId).apply();
        }
    }

    public static void G1(String id) {
        appId = id;
    }

    // A start-up setting of the SDK; nothing to set here.
    public static void i1() {
    }

    public static void J1(y_2 handler) {
        openedHandler = handler;
    }

    public static void K1(z_2 handler) {
        foregroundHandler = handler;
    }

    public static DeviceState Z() {
        return new DeviceState(userId);
    }

    public static void deliverOpened(PushNotification notification) {
        if (openedHandler != null) {
            openedHandler.a(new Z0_2(notification));
        }
    }

    public static void deliverReceived(PushNotification notification) {
        if (foregroundHandler != null) {
            foregroundHandler.a(new a1_2(notification));
        }
    }

    public static class DeviceState {
        private final String userId;

        DeviceState(String userId) {
            this.userId = userId;
        }

        public String a() {
            return userId;
        }
    }

    public interface y_2 {
        void a(Z0_2 result);
    }

    public interface z_2 {
        void a(a1_2 result);
    }
}
