// Stand-in for OneSignal's notification-received-in-foreground event.
package com.onesignal;

public class a1_2 {

    private final PushNotification notification;

    public a1_2(PushNotification notification) {
        this.notification = notification;
    }

    public PushNotification c() {
        return notification;
    }
}
