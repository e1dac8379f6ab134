/*
 * A web page screen that loads the intent's "openURL" extra with the extra HTTP headers from
 * MyApp.createTagMap. It has a reload button and exposes a WebJsInterface as "Android", with this
 * screen as the upload callback. onUploadRequested stores the limits of one pending request, and
 * onFileChosen checks a file against that request. A file that passes is read into memory and
 * handed to the page's onFileChosen function.
 */
package brivebex.live.activities;

import brivebex.live.MyApp;
import brivebex.live.R;
import brivebex.live.customWebview.MyWebView;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import g.FileChooserDialog;
import g.LoadingDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

import webview.LoadingWebViewClient;
import webview.WebJsInterface;

public class NoBackActivity extends AppCompatActivity implements WebJsInterface.FileUploadCallback {

    private MyWebView webView;
    /**
     * Set by a request and cleared by the next chosen file, so each request takes one file. A file
     * that arrives with no pending request is ignored.
     */
    private boolean uploadRequested = false;
    private int uploadSizeInMb;
    private String uploadType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_back);
        webView = findViewById(R.id.noBackWebView);
        ProgressBar progressBar = findViewById(R.id.noBackProgress);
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
        // Only the size limit and the type list are kept; the file count, the MIME map and the
        // multiple-selection flag are ignored.
        uploadRequested = true;
        uploadSizeInMb = m_size_in_mb;
        uploadType = type;
    }

    // The page gets the file itself (name, MIME type, Base64 content), or a toast says why not.
    @Override
    public void onFileChosen(Uri uri) {
        if (uploadRequested) {
            // Cleared before any check, so a refused or failed file also ends the request.
            uploadRequested = false;
            ContentResolver resolver = getContentResolver();
            String mimeType = resolver.getType(uri);
            // A content type the resolver cannot tell (null) is always refused.
            if (!accepts(uploadType, mimeType)) {
                Toast.makeText(this, R.string.uploadTypeRefused, Toast.LENGTH_LONG).show();
                return;
            }
            // Example: a 5 MB limit is 5 × 1024 × 1024 = 5,242,880 bytes. The long multiplier
            // keeps large limits from overflowing int.
            long limit = uploadSizeInMb * 1024L * 1024L;
            ByteArrayOutputStream file = new ByteArrayOutputStream();
            try (InputStream in = resolver.openInputStream(uri)) {
                byte[] buffer = new byte[8192];
                // Reading stops once the size passes the limit, so at most the limit plus one 8 KB
                // chunk is held before the check below refuses the file.
                for (int n = in.read(buffer); n != -1 && file.size() <= limit; n = in.read(buffer)) {
                    file.write(buffer, 0, n);
                }
            } catch (IOException e) {
                Toast.makeText(this, R.string.uploadReadFailed, Toast.LENGTH_LONG).show();
                return;
            }
            // A file of exactly the limit passes; one byte more is refused.
            if (file.size() > limit) {
                Toast.makeText(this, getString(R.string.uploadTooLarge, uploadSizeInMb), Toast.LENGTH_LONG).show();
                return;
            }
            // The URI's last path segment is the name unless the provider reports a display name.
            String name = uri.getLastPathSegment();
            try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    name = cursor.getString(0);
                }
            }
            // JSONObject.quote turns each argument into a quoted, escaped string literal for the
            // javascript: call.
            webView.loadUrl("javascript:onFileChosen(" + JSONObject.quote(name) + "," + JSONObject.quote(mimeType) + ","
                    + JSONObject.quote(Base64.encodeToString(file.toByteArray(), Base64.NO_WRAP)) + ")");
        }
    }

    // The request's type: a MIME type or a comma-separated list of them, each of which may end in "/*".
    private static boolean accepts(String types, String mimeType) {
        if (mimeType != null) {
            for (String type : types.split(",")) {
                type = type.trim();
                if (type.equals(mimeType) || type.equals("*/*")
                        || type.endsWith("/*") && mimeType.startsWith(type.substring(0, type.length() - 1))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // FileChooserDialog gets the result first; the base class sees it only when that call
        // returns false.
        if (!FileChooserDialog.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
