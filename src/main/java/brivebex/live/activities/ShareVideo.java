/*
 * Shows the video URL from the intent's "url" extra. The share button offers the URL as plain text
 * through the system chooser.
 */
package brivebex.live.activities;

import brivebex.live.R;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class ShareVideo extends AppCompatActivity {

    // The URL's last path segment, decoded, or null.
    public static String extractFileName(String url) {
        return Uri.parse(url).getLastPathSegment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_video);
        final String url = getIntent().getStringExtra("url");
        ((TextView) findViewById(R.id.videoUrl)).setText(url);
        findViewById(R.id.shareVideoButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, url);
                // The chooser lets the user pick any app that takes shared text, with this title
                // as its heading.
                startActivity(Intent.createChooser(intent, getString(R.string.shareTitle)));
            }
        });
    }
}
