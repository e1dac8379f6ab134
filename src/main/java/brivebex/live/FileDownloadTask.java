/*
 * Runs off the UI thread and returns a file name for the URL given as the first parameter. It
 * sends a HEAD request, so no body is fetched.
 */
package brivebex.live;

import android.os.AsyncTask;
import android.webkit.URLUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

// Finds a download's file name: the server's Content-Disposition, else a guess from the URL.
public class FileDownloadTask extends AsyncTask<String, Void, String> {

    @Override
    protected String doInBackground(String... params) {
        String url = params[0];
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("HEAD");
            // When the server answers HEAD with 400 or more, the code opens a plain GET connection
            // and reads its headers the same way.
            if (conn.getResponseCode() >= 400) {
                conn.disconnect();
                conn = (HttpURLConnection) new URL(url).openConnection();
            }
            String disposition = conn.getHeaderField("Content-Disposition");
            String type = conn.getContentType();
            conn.disconnect();
            if (disposition != null && disposition.contains("filename=")) {
                // Example: attachment; filename="a b.pdf"; size=3 gives a b.pdf. The code takes
                // the text after filename= up to the first semicolon, trims it and removes the
                // quotes.
                String name = disposition.substring(disposition.indexOf("filename=") + 9);
                if (name.contains(";")) {
                    name = name.substring(0, name.indexOf(';'));
                }
                return name.trim().replace("\"", "");
            }
            if (type != null && type.contains(";")) {
                // A parameter such as ;charset=utf-8 is cut off, so the bare MIME type guides the
                // extension guess.
                type = type.substring(0, type.indexOf(';'));
            }
            return URLUtil.guessFileName(url, null, type);
        } catch (IOException e) {
            return URLUtil.guessFileName(url, null, null);
        }
    }
}
