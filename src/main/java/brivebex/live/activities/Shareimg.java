/*
 * Downloads the image at the intent's "mainurl" extra on a background thread, shows it, and shares
 * it on request. Sharing first saves the image to the media store and sends its content URI. If
 * the image has not loaded or saving fails, the URL is shared as text instead.
 */
package brivebex.live.activities;

import brivebex.live.R;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class Shareimg extends AppCompatActivity {

    private String url;
    private Bitmap bitmap;
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shareimg);
        url = getIntent().getStringExtra("mainurl");
        imageView = findViewById(R.id.shareImage);
        findViewById(R.id.shareImageButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        // Network access is not allowed on the main thread, so the download runs on a plain
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    final Bitmap loaded = BitmapFactory.decodeStream(conn.getInputStream());
                    conn.disconnect();
                    // The bitmap field and the image view are touched only on the UI thread, where
                    // share also reads them.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bitmap = loaded;
                            imageView.setImageBitmap(loaded);
                        }
                    });
                } catch (IOException e) {
                    // A failed download leaves bitmap null, so share falls back to the URL.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        String saved = bitmap == null ? null
                : MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "share", null);
        if (saved != null) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(saved));
        } else {
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, url);
        }
        startActivity(Intent.createChooser(intent, getString(R.string.shareTitle)));
    }
}
