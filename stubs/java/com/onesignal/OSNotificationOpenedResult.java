// Stand-in for OneSignal's opened-notification result.
package com.onesignal;

/**
 * Lacks OneSignal's getAction(), which tells how the notification was opened.
 */
public class OSNotificationOpenedResult {

    private final PushNotification notification;

    public OSNotificationOpenedResult(PushNotification notification) {
        this.notification = notification;
    }

    public PushNotification getNotification() {
        return notification;
    }
}
