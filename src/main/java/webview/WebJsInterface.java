/*
 * Bridges page JavaScript to native features. The page calls the @JavascriptInterface methods on a
 * thread other than the UI thread, and most of them hop to it with activity.runOnUiThread before
 * touching the WebView, dialogs or activities, while dw, openNewChat, opentwt, openyoutube and
 * CustomTab act directly on the calling thread. Instance state shared across calls is the WebView,
 * the loading dialog, an upload dialog and speech helper created on first use, and a
 * FileUploadCallback that receives upload requests and then chosen files. Static helpers for
 * custom tabs, permission checks, recursive deletion and bitmap scaling need no instance.
 */
package webview;

import brivebex.live.MyApp;
import brivebex.live.R;
import brivebex.live.SpeechHelper;
import brivebex.live.activities.ShareVideo;
import brivebex.live.activities.Shareimg;
import brivebex.live.customWebview.MyWebView;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import app.vego.chat.mychat.activities.MainChatWebviewActivity;

import c.AdManager;
import c.CustomTabHelper;

import com.onesignal.OneSignal;

import g.FileChooserDialog;
import g.LoadingDialog;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Objects;

import m4.ToastHelper;

public abstract class WebJsInterface {

    /**
     * Same object as context, cast once so activity-only calls need no cast later.
     */
    private AppCompatActivity activity;
    private MyWebView webView;
    private Context context;
    private LoadingDialog loadingDialog;
    /**
     * Created on the first upfile call and reused afterwards.
     */
    private FileChooserDialog uploadDialog;
    private FileUploadCallback fileCallback;
    /**
     * Created and initialised on the first spk call, then reused for every later call.
     */
    private SpeechHelper ttsEngine;

    /**
     * These values match the mode argument of showToast sent from the page: 0 error, 1 info, 2
     * success; any other value shows a normal toast.
     */
    private final int modeError = 0;
    private final int modeInfo = 1;
    private final int modeSuccess = 2;
    private final int modeNormal = 3;

    public WebJsInterface(Context context, MyWebView webView, LoadingDialog loadingDialog, FileUploadCallback fileCallback) {
        this.context = context;
        // Throws ClassCastException when the given context is not an AppCompatActivity.
        this.activity = (AppCompatActivity) context;
        this.loadingDialog = loadingDialog;
        this.webView = webView;
        this.fileCallback = fileCallback;
    }

    /**
     * Builds a custom tab with the toolbar colour and slide animations, then hands it to
     * CustomTabHelper; the callback, when CustomTabHelper invokes it, opens the URI with a plain
     * ACTION_VIEW intent. The context is cast to Activity.
     */
    public static void openCustomTab(Context context, String url) {

        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                .setToolbarColor(ContextCompat.getColor(context, R.color.toolbarColor))
                .setStartAnimations(context, R.anim.slide_in_right, R.anim.slide_out_left)
                .setExitAnimations(context, R.anim.slide_in_left, R.anim.slide_out_right)
                .setShowTitle(true)
                .build();

        CustomTabHelper.openCustomTab((Activity) context, customTabsIntent, Uri.parse(url), new CustomTabHelper.CustomTabCallback() {
            @Override
            public void openUri(Activity c, Uri uri) {
                c.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        });
    }

    /**
     * True only when camera, write storage and read storage are all granted; the checks stop at
     * the first missing permission.
     */
    public static boolean hasCameraAndStoragePermissions(Context context) {
        if (ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
            return false;
        } else if (ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            return false;
        } else {
            return ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Depth-first: children are removed before their directory, and the first child that fails
     * stops the walk and returns false, leaving the rest in place. A null path or one that is
     * neither a directory nor a regular file, such as a missing path, returns false.
     */
    public static boolean deleteRecursive(File file) {
        if (file != null && file.isDirectory()) {
            for (String child : file.list()) {
                boolean deleted = deleteRecursive(new File(file, child));
                if (!deleted) {
                    return false;
                }
            }
            return file.delete();
        } else if (file == null || !file.isFile()) {
            return false;
        } else {
            return file.delete();
        }
    }

    /**
     * Scales to the exact size without keeping aspect: 200x100 to 100x100 gives scaleX 0.5 and
     * scaleY 1.0. A non-positive target returns the input unchanged. When a new bitmap is produced
     * the input is recycled, so callers must not use the original afterwards.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth, int wantedHeight) {
        Matrix matrix = new Matrix();
        float scaleY = (float) wantedHeight / bitmap.getHeight();
        float scaleX = (float) wantedWidth / bitmap.getWidth();
        if (scaleY > 0.0f && scaleX > 0.0f) {
            matrix.postScale(scaleX, scaleY);
            final int width = bitmap.getWidth();
            final int height = bitmap.getHeight();
            final Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
            if (scaledBitmap != bitmap) {
                bitmap.recycle();
            }
            return scaledBitmap;
        } else {
            return bitmap;
        }
    }

    /**
     * Fits the image inside the box while keeping aspect. 400x200 (ratio 2) into 100x100 (maxRatio
     * 1): maxRatio is not greater, so height = 100 / 2 = 50, giving 100x50. 100x400 (ratio 0.25)
     * into 100x100: width = 100 * 0.25 = 25, giving 25x100. The input is not recycled, and
     * non-positive bounds return it as is.
     */
    public static Bitmap scaleBitmapKeepAspect(Bitmap realImage, int maxWidth, int maxHeight) {
        if (maxHeight > 0 && maxWidth > 0) {
            int width, height;

            float ratio = (float) realImage.getWidth() / (float) realImage.getHeight();
            width = maxWidth;
            height = maxHeight;

            float maxRatio = (float) maxWidth / (float) maxHeight;

            if (maxRatio > ratio) {
                width = (int) ((float) height * ratio);
            } else {
                height = (int) ((float) width / ratio);
            }
            return Bitmap.createScaledBitmap(realImage, width, height, true);
        } else {
            return realImage;
        }
    }

    // Shows how much cache is being freed, then deletes the internal and external cache directories.
    private void showCacheSizeAndClear() {
        // Size is measured before deleting so the toast reports what is freed; a null external
        // cache directory counts as 0 bytes.
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        String format = context.getResources().getString(R.string.cacheClearedFormat);
        ToastHelper.success(context, String.format(format, formatFileSize(size)), Toast.LENGTH_SHORT, true).show();
        // Deletion results are ignored, and deleteRecursive removes each cache directory itself
        // along with its contents.
        deleteRecursive(context.getCacheDir());
        deleteRecursive(context.getExternalCacheDir());
    }

    @JavascriptInterface
    public void CustomTab(String link) {
        openCustomTab(this.context, link);
    }

    @JavascriptInterface
    public void clearHistory() {
        // WebView methods must run on the UI thread, while bridge calls arrive on another thread.
        activity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        webView.clearHistory();
                    }
                });
    }

    @JavascriptInterface
    public void clearappcilent() {
        this.activity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        // clearCache(true) also drops disk-cached files, then the app's own cache
                        // directories are measured and deleted.
                        webView.clearCache(true);
                        webView.clearHistory();
                        showCacheSizeAndClear();
                    }
                });
    }

    @JavascriptInterface
    public void closex(final String url) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // An empty string or the text "undefined" (what a JS undefined becomes) just
                // closes the activity; otherwise the caller gets result code 103 with the URL
                // under the "url" extra.
                if (url.isEmpty() || url.equals("undefined")) {

                    activity.finish();

                } else {

                    Intent intent = new Intent();
                    intent.putExtra("url", url);
                    activity.setResult(103, intent);
                    activity.finish();

                }
            }
        });
    }


    @JavascriptInterface
    public void copyy(final String textfromjs) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("Copied Text", textfromjs);
                // requireNonNull turns a missing clipboard service into a NullPointerException
                // instead of a silent no-op.
                Objects.requireNonNull(clipboardManager).setPrimaryClip(clipData);

                ToastHelper.success(context, context.getResources().getString(R.string.copiedToClipboard), Toast.LENGTH_SHORT, true).show();
            }
        });

    }

    @JavascriptInterface
    public void dismaseLoadingDialog() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Lets the page close the dialog it opened through showloadingDialog.
                loadingDialog.dismissLoading();

            }
        });
    }


    @JavascriptInterface
    public void dw(String url) {
        // The name comes from ShareVideo.extractFileName, falling back to URLUtil.guessFileName.
        String fileName = ShareVideo.extractFileName(url);
        if (fileName == null) {
            fileName = URLUtil.guessFileName(url, null, null);
        }
        if (fileName != null) {
            File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            // The canonical path check stops names that resolve outside Downloads, such as one
            // starting with "../", and the method then returns without downloading.
            if (!isInsideFolder(downloads, new File(downloads, fileName))) {
                return;
            }
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // Description and toast text are fixed strings, not string resources.
        request.setDescription("جارِ تحميل الملف ...");
        request.setTitle(fileName);
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Saved under the public Downloads folder with that name, and the notification stays after
        // completion.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
        Toast.makeText(context, "جار تحميل الملف...", Toast.LENGTH_SHORT).show();
    }

    /**
     * The trailing separator stops sibling folders with the same prefix matching: base
     * /sdcard/Download gives "/sdcard/Download/", which does not prefix /sdcard/Downloads2/a. The
     * base folder itself is not counted as inside, and a canonicalisation IOException counts as
     * outside.
     */
    private static boolean isInsideFolder(File base, File file) {
        try {
            String basePath = base.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    @JavascriptInterface
    public void facebook(final String pageId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The app-specific scheme is tried first; any exception falls back to the web
                    // profile URL.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + pageId));
                    activity.startActivity(intent);
                } catch (Exception e) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/" + pageId)));
                }

            }
        });

    }

    @JavascriptInterface
    public void getOnesignalId() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // getDeviceState is null before the SDK is ready, and then nothing is sent back;
                // otherwise the ID reaches the page through its setOnesignalId function as a
                // quoted string argument.
                if (OneSignal.getDeviceState() != null) {
                    String playerId = OneSignal.getDeviceState().getUserId();
                    if (playerId != null && !playerId.isEmpty()) {
                        webView.loadUrl("javascript:setOnesignalId('" + playerId + "');");
                    }
                }

            }
        });
    }

    @JavascriptInterface
    public void goBack() {
        activity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {

                        // With no history left the WebView reloads MyApp.startUrl instead of
                        // closing the activity.
                        if (webView.canGoBack()) {
                            webView.goBack();
                        } else {
                            webView.loadUrl(MyApp.startUrl);
                        }
                    }
                });
    }

    @JavascriptInterface
    public void googleplus(final String gUrl) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(gUrl));
                    // Pinning the package makes startActivity throw ActivityNotFoundException when
                    // that app is absent, which sends the link to a custom tab instead.
                    intent.setPackage("com.google.android.apps.plus");
                    activity.startActivity(intent);

                } catch (ActivityNotFoundException e) {

                    openCustomTab(context, gUrl);
                }

            }
        });

    }

    @JavascriptInterface
    public void insta(final String link) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));

                // Same pattern: the pinned package falls back to a custom tab when that app is not
                // installed.
                intent.setPackage("com.instagram.android");
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    openCustomTab(context, link);
                }

            }
        });


    }

    /**
     * Recursively sums file lengths. A null folder or one whose listing fails (listFiles returns
     * null) counts as 0, and entries that are neither files nor directories are skipped.
     */
    public long getFolderSize(File f) {
        long size = 0;
        File[] files = f == null ? null : f.listFiles();
        if (files == null) {
            return size;
        }
        for (File file : files) {
            if (file != null && file.isDirectory()) {
                size += getFolderSize(file);
            } else if (file != null && file.isFile()) {
                size += file.length();
            }
        }
        return size;
    }


    @JavascriptInterface
    public void openNewChat(String url) {
        // Opens the chat screen with the URL under the "url" extra, using a left slide transition.
        Intent intent = new Intent(context, MainChatWebviewActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }


    @JavascriptInterface
    public void opentwt(String username) {

        try {
            // getPackageInfo serves as an installed check: NameNotFoundException leads to the
            // profile page in a custom tab.
            activity.getPackageManager().getPackageInfo("com.twitter.android", 0);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setClassName("com.twitter.android", "com.twitter.android.ProfileActivity");
            intent.putExtra("user_id", username);
            activity.startActivity(intent);
        } catch (PackageManager.NameNotFoundException e) {
            openCustomTab(context, "http://twitter.com/"+username);
        }

    }

    @JavascriptInterface
    public void openyoutube(String url) {


        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // Any exception, including a missing app, falls back to a custom tab with the same
            // URL.
            intent.setPackage("com.google.android.youtube");
            activity.startActivity(intent);
        } catch (Exception e) {
            openCustomTab(context, url);
        }

    }

    /**
     * digitGroups is the whole part of log base 1024 of size. 1536 bytes: log10(1536) /
     * log10(1024) ≈ 1.058, so group 1, 1536 / 1024 = 1.5, giving "1.5" with the second unit. 500
     * bytes gives group 0 and "500" with the first unit. Zero or negative returns the fixed zero
     * text, and "#,##0.#" keeps at most one decimal with grouping.
     */
    public String formatFileSize(long size) {
        if (size <= 0) return " 0 بايت ";
        final String[] units = new String[]{"بايت", "كيلوبايت", "ميغابايت", "جيغابايت", "تيرابايت"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    @JavascriptInterface
    public void runp(String url) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Same lookup as getOnesignalId, but the ID is passed to the page's init function.
                if (OneSignal.getDeviceState() != null) {
                    String playerId = OneSignal.getDeviceState().getUserId();
                    if (playerId != null && !playerId.isEmpty()) {
                        webView.loadUrl("javascript:init('" + playerId + "')");
                    }
                }

            }
        });
    }

    @JavascriptInterface
    public void shareVideo(final String url) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The URL is passed under the "url" extra.
                Intent intent = new Intent(context, ShareVideo.class);
                intent.putExtra("url", url);
                context.startActivity(intent);

            }
        });

    }

    @JavascriptInterface
    public void shareimg(String url) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, Shareimg.class);
                // The link goes under the "mainurl" key, not "url" as in shareVideo.
                intent.putExtra("mainurl", url);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }

    @JavascriptInterface
    public void sharetext(final String text) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The share sheet is shown through a chooser; if no activity handles it, the
                // exception is only logged.
                try {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, text);
                    activity.startActivity(Intent.createChooser(sendIntent, "Share This ! "));

                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @JavascriptInterface
    public void showToast(final String msg, int mode) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty message shows nothing; only the normal style passes false as the last
                // argument.
                if (!msg.isEmpty()) {
                    switch (mode) {
                        case modeInfo:
                            ToastHelper.info(context, msg, Toast.LENGTH_SHORT, true).show();
                            break;
                        case modeError:
                            ToastHelper.error(context, msg, Toast.LENGTH_SHORT, true).show();
                            break;
                        case modeSuccess:
                            ToastHelper.success(context, msg, Toast.LENGTH_SHORT, true).show();
                            break;
                        default:
                            ToastHelper.normal(context, msg, Toast.LENGTH_SHORT, false).show();
                    }
                }

            }
        });


    }

    @JavascriptInterface
    public void showad() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Shows the interstitial with no completion listener.
                AdManager.getInstance().showInterstitial(context, null);
            }
        });


    }

    @JavascriptInterface
    public void showloadingDialog() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog.showLoading();
            }
        });
    }

    @JavascriptInterface
    public void spk(final String theText) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Created once and initialised before the first speak.
                if (ttsEngine == null) {
                    ttsEngine = new SpeechHelper();
                    ttsEngine.init(context);
                }
                ttsEngine.speak(theText);

            }
        });
    }

    @JavascriptInterface
    public void upfile(int no_of_files, int m_size_in_mb, String specific_mime_types, String mime_map_json,
                       boolean allow_multiple_selection) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Request codes 100 and 101 go to FileChooserDialog; onCancelled does nothing, so
                // the callback is not told about a cancelled pick.
                if (uploadDialog == null) {
                    uploadDialog = new FileChooserDialog(context, 100, 101, new FileChooserDialog.FileChooserListener() {
                        @Override
                        public void onCancelled() {
                        }

                        @Override
                        public void onFileSelected(Uri uri) {
                            fileCallback.onFileChosen(uri);
                        }
                    });
                }

                // The isShowing guard stops a second dialog when the page calls twice; the
                // callback gets the limits before the dialog opens, so onUploadRequested always
                // precedes any onFileChosen from that dialog.
                if (!uploadDialog.isShowing()) {
                    fileCallback.onUploadRequested(no_of_files, m_size_in_mb, specific_mime_types,
                            mime_map_json, allow_multiple_selection);
                    uploadDialog.show();
                }
            }
        });
    }

    /**
     * The host implements this: onUploadRequested receives the file count, size limit in MB, MIME
     * types, MIME map JSON and multi-select flag, and onFileChosen receives each Uri picked in the
     * dialog.
     */
    public interface FileUploadCallback {
        void onUploadRequested(int no_of_files, int m_size_in_mb, String type, String mime_map_json,
                               boolean allow_multiple_selection);

        void onFileChosen(Uri uri);
    }
}
