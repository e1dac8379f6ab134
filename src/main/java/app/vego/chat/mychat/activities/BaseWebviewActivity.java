/*
 * Shared base for screens that show one web page. onCreate inflates the subclass's layout, enables
 * JavaScript and DOM storage, and loads the launching intent's "url" extra. A WebViewClient shows
 * the progress bar while a page loads and hides it when the page finishes. The page calls into the
 * app through a WebAppInterface registered as "Android", which also receives this screen's
 * activity results. Back steps through the web history before closing the screen.
 */
package app.vego.chat.mychat.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import app.webbridge.WebAppInterface;

import brivebex.live.R;

import dialogs.LoadingDialog;

public abstract class BaseWebviewActivity extends AppCompatActivity {
    public WebView webView;
    public LoadingDialog loadingDialog;
    /**
     * Holds the status bar color last applied; onCreate reads it from the window so that
     * subclasses can fall back to it.
     */
    public int statusBarColor;
    private ProgressBar progressBar;
    private WebAppInterface webAppInterface;

    /**
     * Subclasses override this to change the layout; every layout must contain the webView and
     * progressBar ids that onCreate looks up.
     */
    protected int getLayoutId() {
        return R.layout.activity_main_chat;
    }

    public Context getContextInstance() {
        return this;
    }

    public void setStatusBarColor(final int color) {
        this.statusBarColor = color;
        // Posted to the UI thread so that the color can also be set from another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getWindow().setStatusBarColor(color);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        statusBarColor = getWindow().getStatusBarColor();
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }

            // A link to another site than the one this screen opened goes to the browser, not to the page bridge.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http") && !Uri.parse(getIntent().getStringExtra("url")).getHost().equals(Uri.parse(url).getHost())) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                return false;
            }
        });
        loadingDialog = new LoadingDialog(this);
        // Kept in a field so that onActivityResult can forward results to the same object.
        webView.addJavascriptInterface(webAppInterface = new WebAppInterface(this), "Android");
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        webAppInterface.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
