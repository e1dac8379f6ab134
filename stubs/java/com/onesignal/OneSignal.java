// Stand-in for the OneSignal SDK entry point: device user id, notification handlers and the ids callback.
// No push server exists here: deliverOpened/deliverReceived hand a notification to the kept handlers.
package com.onesignal;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class OneSignal {

    private static String appId;
    private static String userId;
    private static OSNotificationOpenedHandler openedHandler;
    private static OSNotificationWillShowInForegroundHandler foregroundHandler;

    // Creates or keeps this device's user id.
    public static void initWithContext(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("push_standin", Context.MODE_PRIVATE);
        userId = prefs.getString("user_id", null);
        if (userId == null) {
            userId = UUID.randomUUID().toString();
            prefs.edit().putString("user_id", userId).apply();
        }
    }

    public static void setAppId(String id) {
        appId = id;
    }

    // A start-up setting of the SDK; nothing to set here.
    public static void i1() {
    }

    public static void setNotificationOpenedHandler(OSNotificationOpenedHandler handler) {
        openedHandler = handler;
    }

    public static void setNotificationWillShowInForegroundHandler(OSNotificationWillShowInForegroundHandler handler) {
        foregroundHandler = handler;
    }

    public static OSDeviceState getDeviceState() {
        return new OSDeviceState(userId);
    }

    // The device user id, no push token.
    public static void idsAvailable(IdsAvailableHandler handler) {
        handler.idsAvailable(getDeviceState().getUserId(), null);
    }

    public static void deliverOpened(PushNotification notification) {
        if (openedHandler != null) {
            openedHandler.notificationOpened(new OSNotificationOpenedResult(notification));
        }
    }

    public static void deliverReceived(PushNotification notification) {
        if (foregroundHandler != null) {
            foregroundHandler.notificationWillShowInForeground(new OSNotificationReceivedEvent(notification));
        }
    }

    public static class OSDeviceState {
        private final String userId;

        OSDeviceState(String userId) {
            this.userId = userId;
        }

        public String getUserId() {
            return userId;
        }
    }

    public interface OSNotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenedResult result);
    }

    public interface OSNotificationWillShowInForegroundHandler {
        void notificationWillShowInForeground(OSNotificationReceivedEvent result);
    }

    public interface IdsAvailableHandler {
        void idsAvailable(String userId, String pushToken);
    }
}
