// Stand-in for OneSignal's notification-received-in-foreground event.
package com.onesignal;

/**
 * Lacks OneSignal's complete(), which the foreground handler calls to decide whether the
 * notification is shown.
 */
public class OSNotificationReceivedEvent {

    private final PushNotification notification;

    public OSNotificationReceivedEvent(PushNotification notification) {
        this.notification = notification;
    }

    public PushNotification getNotification() {
        return notification;
    }
}
