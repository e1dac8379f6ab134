/*
 * A lazily created single instance that keeps one interstitial ad. The ad is built for the last
 * context passed in and rebuilt when the context changes. Each showInterstitial call either shows
 * a loaded ad or calls the listener's onAdClosed at once, so callers can put their next step in
 * that callback. When ads are removed, the call goes straight to the callback.
 */
package c;

import brivebex.chat.AdFreeChecker;
import brivebex.live.R;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

// One interstitial for the screens that have none of their own.
public class AdManager {

    private static AdManager instance;
    private InterstitialAd interstitialAd;
    private Context adContext;
    private AdListener closedListener;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void showInterstitial(Context context, AdListener listener) {
        if (!AdFreeChecker.shouldShowAds(context)) {
            if (listener != null) {
                listener.onAdClosed();
            }
            return;
        }
        if (interstitialAd == null || adContext != context) {
            adContext = context;
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(context.getString(R.string.fullAd));
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // A new ad starts loading as soon as one closes, so the next call finds an ad
                    // that is loading or already loaded.
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                    if (closedListener != null) {
                        closedListener.onAdClosed();
                    }
                }
            });
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
        if (interstitialAd.isLoaded()) {
            // Only the listener of the call that shows the ad is kept for the close callback.
            closedListener = listener;
            interstitialAd.show();
        } else {
            interstitialAd.loadAd(new AdRequest.Builder().build());
            if (listener != null) {
                listener.onAdClosed();
            }
        }
    }
}
