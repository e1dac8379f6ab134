/*
 * Static accessors over the private "setting" preferences file: one boolean flag for ad removal,
 * and string values for user and display data. A string getter returns null when its key was never
 * written. Only the ad flag and the "mac" value are written by this class.
 */
package brivebex.chat;

import android.content.Context;
import android.content.SharedPreferences;

// The app's stored settings.
public class AdFreeChecker {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("setting", Context.MODE_PRIVATE);
    }

    /**
     * All the string getters read through here. The null default lets callers tell a missing key
     * from a stored value.
     */
    private static String get(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static boolean shouldShowAds(Context context) {
        // Ads show until setAdsRemoved stores true. A fresh install has no key, so it shows ads.
        return !prefs(context).getBoolean("adsRemoved", false);
    }

    public static void setAdsRemoved(Context context) {
        // apply() writes to disk in the background, but later reads see the new value at once.
        prefs(context).edit().putBoolean("adsRemoved", true).apply();
    }

    public static String getDir(Context context) {
        return get(context, "dir");
    }

    public static String getPicture(Context context) {
        return get(context, "picture");
    }

    public static String getToken(Context context) {
        return get(context, "token");
    }

    public static String getColorIndex(Context context) {
        return get(context, "colorIndex");
    }

    public static String getFirstColorToken(Context context) {
        return get(context, "firstColorToken");
    }

    public static String getSecondColorToken(Context context) {
        return get(context, "secondColorToken");
    }

    public static String getThirdColorToken(Context context) {
        return get(context, "thirdColorToken");
    }

    public static String getFourthColorToken(Context context) {
        return get(context, "fourthColorToken");
    }

    public static String getNickname(Context context) {
        return get(context, "nickname");
    }

    public static String getImsi(Context context) {
        return get(context, "imsi");
    }

    public static String getMac(Context context) {
        return get(context, "mac");
    }

    public static void setMac(Context context, String mac) {
        prefs(context).edit().putString("mac", mac).apply();
    }
}
