// Stand-in for OneSignal's opened-notification result.
package com.onesignal;

public class Z0_2 {

    private final PushNotification notification;

    public Z0_2(PushNotification notification) {
        this.notification = notification;
    }

    public PushNotification d() {
        return notification;
    }
}
