package brivebex.live.activities;

import brivebex.live.MyApp;
import brivebex.live.R;
import brivebex.live.customWebview.MyWebView;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import g.FileChooserDialog;
import g.LoadingDialog;

import webview.LoadingWebViewClient;
import webview.WebJsInterface;

public class NoBackActivity extends AppCompatActivity implements WebJsInterface.FileUploadCallback {

    private MyWebView webView;
    private boolean uploadRequested = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_back);
        webView = (MyWebView) findViewById(R.id.noBackWebView);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.noBackProgress);
        View reloadView = findViewById(R.id.reloadView);
        findViewById(R.id.reloadButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new LoadingWebViewClient(this, progressBar, reloadView) {
        });
        webView.addJavascriptInterface(new WebJsInterface(this, webView, new LoadingDialog(this), this) {
        }, "Android");
        webView.loadUrl(getIntent().getStringExtra("openURL"), MyApp.createTagMap());
    }

    @Override
    public void onUploadRequested(int no_of_files, int m_size_in_mb, String type, String mime_map_json,
                                  boolean allow_multiple_selection) {
        uploadRequested = true;
    }

    @Override
    public void onFileChosen(Uri uri) {
        if (uploadRequested) {
            uploadRequested = false;
            webView.loadUrl("javascript:onFileChosen('" + uri + "')");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!FileChooserDialog.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
