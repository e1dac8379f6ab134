/*
 * Drives a WebView's page loading: it toggles a progress bar and loadingView through the load
 * callbacks, and routes each navigated URL to an external app, an interstitial ad, a custom tab,
 * or back into the same WebView with extra headers. onPageStarted clears the errorOccurred flag,
 * onReceivedError sets it, and onPageFinished reads it, so loadingView stays visible after a
 * failed load only because those callbacks arrive in that order. SSL errors are answered through a
 * dialog built on the stored context.
 */
package webview;

import brivebex.live.MyApp;
import brivebex.live.R;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import c.AdManager;

public abstract class LoadingWebViewClient extends WebViewClient {
    Context context;
    ProgressBar progressBar;
    private View loadingView;

    public LoadingWebViewClient(Context context, ProgressBar progressBar, View loadingView) {
        this.progressBar = progressBar;
        this.loadingView = loadingView;
        this.context = context;
    }

    /**
     * Shared across the load callbacks of one navigation: set by onReceivedError, cleared at each
     * page start, read by onPageFinished.
     */
    boolean errorOccurred = false;

    private void hideLoadingView() {
        loadingView.setVisibility(View.GONE);
    }

    private void showLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        progressBar.setVisibility(View.GONE);
        // A failed load still reaches onPageFinished, so the flag keeps onPageFinished from hiding
        // the loadingView that onReceivedError just showed.
        if (!errorOccurred) {
            hideLoadingView();
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Resetting here lets a retry that succeeds hide loadingView again.
        errorOccurred = false;
        hideLoadingView();
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The flag is set before showing loadingView so the later onPageFinished keeps it visible.
        errorOccurred = true;
        showLoadingView();
        progressBar.setVisibility(View.GONE);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
        // AlertDialog needs a context that can host a window, so context should be an Activity.
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.sslErrorMessage);
        builder.setPositiveButton("continue", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                handler.cancel();
            }
        });
        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                handler.cancel();
            }
        });
        // The SSL handler stays pending until one of the two buttons is pressed.
        builder.create().show();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        if (url.contains("market://") ||
                url.contains("play.google.com") ||
                url.contains("mailto:") ||
                url.contains("tel:") ||
                url.contains("vid:") ||
                url.contains("geo:") ||
                url.contains("intent://send/") ||
                url.contains("whatsapp://send") ||
                (url.startsWith("http") && !Uri.parse(MyApp.startUrl).getHost().equals(Uri.parse(url).getHost()))) {
            // After the external launch (or the toast) the method returns true, so the WebView
            // never loads the URL itself.
            try {
                view.getContext().startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                // Any failure to start the activity, such as no app handling the scheme, is
                // reported with a long toast.
                Toast.makeText(context, context.getResources().getString(R.string.appNotFound), Toast.LENGTH_LONG).show();

            }
        } else if (url.contains("showad")) {

            // Returning false lets the WebView load the URL itself while the interstitial is
            // shown.
            AdManager.getInstance().showInterstitial(context, null);
            return false;

        } else if (url.contains("newActivity+ad")) {

            AdManager.getInstance().showInterstitial(context, null);
            return false;

        } else if (url.contains("copywithfullad")) {
            // The URL is loaded explicitly with the tag headers, and true is returned so the
            // WebView does not load it a second time.
            AdManager.getInstance().showInterstitial(context, null);
            view.loadUrl(url, MyApp.createTagMap());
            return true;
        } else if (url.contains("openchrome")) {

            // openCustomTab casts context to Activity, so this branch needs an Activity context.
            WebJsInterface.openCustomTab(context, url);

        } else {
            // Every other URL is reloaded in the same WebView with the headers from
            // MyApp.createTagMap, and the final true stops a duplicate default load.
            view.loadUrl(url, MyApp.createTagMap());
        }
        return true;
    }
}
