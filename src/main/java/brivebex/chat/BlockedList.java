/*
 * Shows a web page whose address arrives in the launching intent's "url" extra, inside a WebView
 * with JavaScript enabled, and closes itself when the back image is tapped, back is pressed or the
 * screen is paused. onCreate wires the back image, configures the WebView and loads the page, or
 * finishes if the intent has no extras. It then registers an empty bridge object under the name
 * "Android" and a client that keeps link navigation inside the same WebView.
 */
package brivebex.chat;

import brivebex.live.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class BlockedList extends AppCompatActivity {

    private ImageView imageView;
    private WebView webView;

    @Override
    @SuppressLint("JavascriptInterface")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blocked_list);
        final Bundle extras = getIntent().getExtras();
        this.imageView = findViewById(R.id.backBannedList);
        this.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        webView = findViewById(R.id.webviewBannedList);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.setScrollbarFadingEnabled(true);
        // Without extras there is nothing to show, so the activity finishes; the setup below still
        // runs because finish only schedules the close and does not return.
        if (extras != null) {
            webView.loadUrl(extras.getString("url"));
        } else {
            finish();
        }

        webView.addJavascriptInterface(new AndroidBridge(this), "Android");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL in this same view and returning true keeps every followed link
                // inside this WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
    }

    // Registered with the page as "Android"; exposes no methods
    private class AndroidBridge {
        public AndroidBridge(Context context) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Finishing on pause means this screen never survives leaving the foreground; returning to
        // the app lands on the previous activity.
        finish();
    }

    @Override
    public void onBackPressed() {
        // Finishes directly without calling super, so the WebView's own page history is never
        // walked back.
        finish();
    }
}
