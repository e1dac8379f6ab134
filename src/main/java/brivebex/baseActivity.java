/*
 * A base screen that sets up billing in onCreate and offers helpers to check the network, open
 * links in a custom tab and buy ad removal. A purchase of "remove_ads" comes back through the
 * billing handler, which stores the ad-free flag and shows a success toast. A billing error shows
 * the error's message, or the code when there is no error object.
 */
package brivebex;

import brivebex.chat.AdFreeChecker;
import brivebex.live.R;
import brivebex.live.ToastHelper;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import billing.BillingProcessor;

import webview.WebJsInterface;

public class baseActivity extends AppCompatActivity {

    public BillingProcessor billingProcessor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        billingProcessor = new BillingProcessor(this, new BillingProcessor.Handler() {
            @Override
            public void onProductPurchased(String productId) {
                if ("remove_ads".equals(productId)) {
                    AdFreeChecker.setAdsRemoved(baseActivity.this);
                    ToastHelper.showSuccess(baseActivity.this, getString(R.string.adsRemoved));
                }
            }

            @Override
            public void onBillingError(int code, Throwable error) {
                ToastHelper.showError(baseActivity.this, error != null ? error.getMessage() : String.valueOf(code));
            }
        });
    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Null info means there is no active network, so the result is false.
        return info != null && info.isConnected();
    }

    public void openCustomTab(String url) {
        WebJsInterface.openCustomTab(this, url);
    }

    public void removeAds(Context context) {
        // The context must be an Activity, or the cast throws.
        billingProcessor.purchase((Activity) context, "remove_ads");
    }
}
