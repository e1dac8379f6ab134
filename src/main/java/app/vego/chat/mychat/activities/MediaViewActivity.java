/*
 * Shows the media at the intent's "url" extra in a web view. Pinch zoom is on, the on-screen zoom
 * buttons are hidden, and the page is scaled out to fit the screen width.
 */
package app.vego.chat.mychat.activities;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import brivebex.live.R;

public class MediaViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_view);
        WebView mediaView = findViewById(R.id.mediaWebView);
        mediaView.getSettings().setBuiltInZoomControls(true);
        mediaView.getSettings().setDisplayZoomControls(false);
        mediaView.getSettings().setUseWideViewPort(true);
        mediaView.getSettings().setLoadWithOverviewMode(true);
        mediaView.loadUrl(getIntent().getStringExtra("url"));
    }
}
