// Stand-in for AdMob MobileAds: initialisation with the app id.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    static String appId;

    public static void initialize(Context context, String id) {
        appId = id;
    }
}
