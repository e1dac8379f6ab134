// Stand-in for the OneSignal ids callback: the device user id, no push token.
package com.onesignal;

public class OneSignal {

    public static void idsAvailable(IdsAvailableHandler handler) {
        handler.idsAvailable(G1_2.Z().a(), null);
    }

    public interface IdsAvailableHandler {
        void idsAvailable(String userId, String pushToken);
    }
}
