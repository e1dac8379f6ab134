/*
 * Hosts the app's web content in a WebView and gives its pages native features through a
 * JavaScript bridge registered as "Android": opening other apps, sharing, copying, downloads,
 * speech, device codes, cache clearing and ads. onCreate builds the toolbar, ads, speech helper,
 * WebView clients, download listener, file chooser and navigation drawer. Later callbacks rely on
 * that setup, since the bridge, drawer handler and dialogs all use webView, interstitialAd and
 * speaker. Main, more-apps, privacy and contact URLs come from native methods as Base64 text
 * decoded to UTF-8. File uploads share state between onShowFileChooser and onActivityResult
 * through filePathCallback and photoPath under request code 1.
 */
package brivebex.live;

import brivebex.baseActivity;
import brivebex.chat.AdFreeChecker;
import brivebex.chat.chatWeb;
import brivebex.live.activities.Shareimg;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;
import com.onesignal.OneSignal;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutionException;

public class MainActivity_ extends baseActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Log tag used when the camera image file cannot be created in onShowFileChooser.
     */
    private static final String TAG = MainActivity_.class.getSimpleName();
    /**
     * Shared by the bridge, drawer handler, dialogs and back handling; it is assigned in onCreate,
     * so none of those paths can run safely before onCreate.
     */
    WebView         webView;
    private AdView adBanner;
    private String  startUrl;
    /**
     * Page loaded by the bridge's goBack when the WebView has no history left.
     */
    private String  homeUrl = "http://stars-portal.example";
    /**
     * Stays null when AdFreeChecker says no ads should be shown, which is why each show site
     * checks for null and isLoaded first.
     */
    private InterstitialAd interstitialAd;
    /**
     * Callback for the pre-Lollipop upload path in onActivityResult; cameraUri is its result when
     * the camera returns no data intent.
     */
    private ValueCallback<Uri>          uploadMessage;
    /**
     * Pending chooser callback from onShowFileChooser; it must receive exactly one value and then
     * be cleared, or the WebView keeps waiting.
     */
    private ValueCallback<Uri[]>        filePathCallback;
    /**
     * file: URI string of the camera output file, used as the upload result when the camera
     * returns without a data intent.
     */
    private String                      photoPath;
    private Uri                         cameraUri = null;
    private ProgressBar progressBar;

    /**
     * Created and initialised in onCreate; spk and onDestroy dereference it without a null check.
     */
    SpeechHelper speaker = null;

    static {
        // Runs at class initialisation, so the native library is loaded before any of the native
        // methods below can be called.
        System.loadLibrary("native-lib");
    }

    /**
     * Each native method returns text that callers Base64-decode as UTF-8 into a URL to load in
     * the WebView.
     */
    public native String PravicyKey();
    public native String ContactKey();
    public native String MoreAppKey();
    public native String MainAppKey();


    /**
     * Returns true only when camera, write-storage and read-storage permissions are all granted,
     * stopping at the first one missing.
     */
    private boolean hasMediaPermissions() {
        int permissionState = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (permissionState != PackageManager.PERMISSION_GRANTED)
            return false;

        permissionState = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionState != PackageManager.PERMISSION_GRANTED)
            return false;

        permissionState = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permissionState != PackageManager.PERMISSION_GRANTED)
            return false;

        return true;
    }

    /**
     * Creates an empty JPEG file in the public Pictures folder for the camera to write into;
     * throws IOException if the file cannot be made.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // createTempFile inserts a unique generated part between prefix and suffix, giving a name
        // shaped like JPEG_<yyyyMMdd_HHmmss>_<digits>.jpg, so two captures in the same second do
        // not collide.
        return File.createTempFile(imageFileName,  /* prefix */".jpg",         /* suffix */storageDir            /* directory */
        );
    }

    private class WebAppBridge {
        Context context;
        WebAppBridge(Context c) {
            context = c;
        }
        @JavascriptInterface
        public void CustomTab(String url){
            openCustomTab(url);
        }
        @JavascriptInterface
        public void openChat(String url){
            // The url argument is ignored; the chat screen is opened and this activity finishes,
            // so Back from chat does not return here.
            Intent chatIntent= new Intent(context, chatWeb.class);
            startActivity(chatIntent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        }
        @JavascriptInterface
        public void runp(String url){

            // The OneSignal lookup and the later webView.loadUrl both run from the UI thread; the
            // callback answers the page by calling its init function with the user id.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
                        @Override
                        public void idsAvailable(String userId, String s1){
                            Log.i("onesignal:", userId);
                            // Calls back into the page as init('<userId>'); the id is spliced into
                            // the script text unchanged.
                            webView.loadUrl("javascript:init('" + userId + "')");
                        }
                    });
                }
            });
        }
        @JavascriptInterface
        public void opentwt(String username){
            try {
                // getPackageInfo throws NameNotFoundException when the named app is not installed,
                // which sends the user to the web profile in a custom tab instead.
                getPackageManager().getPackageInfo("com.twitter.android", 0);
                Intent twitterIntent=new Intent(Intent.ACTION_VIEW);
                twitterIntent.setClassName("com.twitter.android","com.twitter.android.ProfileActivity");
                twitterIntent.putExtra("user_id",username);
                startActivity(twitterIntent);
            }
            catch(PackageManager.NameNotFoundException e){
                openCustomTab("http://twitter.com/" + username);
            }
        }

        @JavascriptInterface
        public void showad(String url){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Shows the interstitial only if ads are on and one has finished loading;
                    // otherwise it just logs, and the page is not told.
                    if (interstitialAd != null && interstitialAd.isLoaded()){

                        interstitialAd.show();

                    }else {
                        Log.d("TAG", "The interstitial wasn't loaded yet.");
                    }
                }
            });
        }
        @JavascriptInterface
        public void openyoutube(String url){
            try{
                // Pinning the package sends the link to the named video app; any exception,
                // including no such app installed, falls back to a custom tab with the same URL.
                Intent youtubeIntent= new Intent(Intent.ACTION_VIEW);
                youtubeIntent.setData(Uri.parse(url));
                // The package or application name you want to open
                youtubeIntent.setPackage("com.google.android.youtube");
                startActivity(youtubeIntent);
            }
            catch (Exception e) {
                openCustomTab(url);

            }

        }
        @JavascriptInterface
        public void goBack(){
            runOnUiThread(new Runnable(){
                public void run(){
                    // Steps back through WebView history; with no history left it loads homeUrl
                    // rather than leaving the screen.
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        webView.loadUrl(homeUrl);
                    }
                }
            });
        }
        @JavascriptInterface
        public void clearappcilent(String url){
            runOnUiThread(new Runnable(){
                public void run(){
                    // Same sequence as the drawer's cache item: clear WebView cache and history,
                    // then clearCache reports the size, then clearAppCache deletes the
                    // directories.
                    webView.clearCache(true);
                    webView.clearHistory();
                    clearCache();
                    clearAppCache(MainActivity_.this);
                }
            });
        }
        @JavascriptInterface
        public void facebook(String id){
            runOnUiThread(new Runnable(){
                public void run(){
                    // Delegates to openFacebookPage, which tries the app scheme first and falls
                    // back to the web page.
                    openFacebookPage(id);
                }
            });
        }
        @JavascriptInterface
        public void androidMc(){
            runOnUiThread(new Runnable(){
                public void run(){
                    // Sends the value from ShareKeyHelper.getMcCode() to the page's init function,
                    // tagged 'mc' so the page can tell this reply from the others.
                    String mcCode = ShareKeyHelper.getMcCode();
                    webView.loadUrl("javascript:init('" +mcCode+ "','mc')");
                }
            });
        }
        @JavascriptInterface
        public void insta(String key){
            runOnUiThread(new Runnable(){
                public void run(){
                    // Tries to open the link in the named app; ActivityNotFoundException means it
                    // is not installed, so the link opens in a custom tab.
                    Intent instagramIntent= new Intent(Intent.ACTION_VIEW,Uri.parse(key));
                    instagramIntent.setPackage("com.instagram.android");
                    try {
                        startActivity(instagramIntent);
                    } catch (ActivityNotFoundException e){
                        openCustomTab(key);
                    }
                }
            });
        }
        @JavascriptInterface
        public void googleplus(String key){
            runOnUiThread(new Runnable(){
                public void run(){
                    try {
                        // Same pattern as insta: pinned package first, custom tab when no activity
                        // can handle it.
                        Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(key));
                        intent.setPackage("com.google.android.apps.plus");
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        openCustomTab(key);
                    }
                }
            });
        }

        @JavascriptInterface
        public void androidSrl(){
            runOnUiThread(new Runnable(){
                public void run(){
                    // Sends the value from ShareKeyHelper.getSerialCode to the page's init
                    // function with the tag 'androidSel'.
                    String androidId = ShareKeyHelper.getSerialCode(context);
                    webView.loadUrl("javascript:init('" + androidId + "','androidSel')");
                }
            });
        }


        @JavascriptInterface
        public void spk(String txt){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Relies on speaker having been set up in onCreate.
                    speaker.speak(txt);
                }
            });
        }

        @JavascriptInterface
        public void shareimg(String key){
            runOnUiThread(new Runnable(){
                public void run(){

                    // Opens Shareimg with the page-supplied value in the "mainurl" extra, using a
                    // slide-in-from-right transition.
                    Intent shareImageIntent = new Intent(MainActivity_.this,Shareimg.class);
                    shareImageIntent.putExtra("mainurl",key);
                    startActivity(shareImageIntent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            });
        }


        @JavascriptInterface
        public void copyy(String text) {
            // Below Honeycomb only the older text clipboard exists; newer versions set a
            // plain-text ClipData labelled "Copied Text". Either way a confirmation toast follows.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(text);
            } else {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                android.content.ClipData clip = android.content.ClipData.newPlainText("Copied Text", text);
                clipboard.setPrimaryClip(clip);
            }
            ToastHelper.showInfo(getApplicationContext(), getString(R.string.copyOk));
        }

        @JavascriptInterface
        public void dw(String url) {
            // Starts a DownloadManager download for a URL given by the page. The name comes from
            // FileDownloadTask; if that fails, is interrupted or returns null,
            // URLUtil.guessFileName derives it from the URL. The file goes to the public Downloads
            // folder with a completion notification.
            String fileName = null;
            DownloadManager.Request request = null;
            DownloadManager downloadManager;
            // Before Android M there are no runtime permissions, so this branch downloads straight
            // away.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                 request = new DownloadManager.Request(Uri.parse(url));

                try {
                    // get() waits for the task to finish, so fileName is known before the request
                    // is built.
                    fileName = new FileDownloadTask().execute(url).get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    fileName = android.webkit.URLUtil.guessFileName(url, null, android.webkit.MimeTypeMap.getFileExtensionFromUrl(url));
                    request.setTitle(fileName);
                    request.setDescription("Downloading...");

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    {
                        request.allowScanningByMediaScanner();
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    }

                    // Creates this folder if it is absent; the request itself targets the public
                    // Downloads directory.
                    File failedFolder = new File(getApplicationContext().getFilesDir().getPath() + "dwonload");
                    if(!failedFolder.exists())
                    {
                        failedFolder.mkdirs();
                    }
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                    downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                    downloadManager.enqueue(request);
                    ToastHelper.showDialog(MainActivity_.this, getString(R.string.titleDialogDownload) , getString(R.string.downloadMsg));
                    return;
                } catch (ExecutionException e) {
                    e.printStackTrace();
                    fileName = android.webkit.URLUtil.guessFileName(url, null, android.webkit.MimeTypeMap.getFileExtensionFromUrl(url));
                    request.setTitle(fileName);
                    request.setDescription("Downloading...");

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    {
                        request.allowScanningByMediaScanner();
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    }

                    File failedFolder = new File(getApplicationContext().getFilesDir().getPath() + "dwonload");
                    if(!failedFolder.exists())
                    {
                        failedFolder.mkdirs();
                    }
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                    downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                    downloadManager.enqueue(request);
                    ToastHelper.showDialog(MainActivity_.this, getString(R.string.titleDialogDownload) , getString(R.string.downloadMsg));
                    return;
                }
                // The task finished but gave no name, so the URL-based guess is used.
                if (fileName == null) {
                    fileName = android.webkit.URLUtil.guessFileName(url, null, android.webkit.MimeTypeMap.getFileExtensionFromUrl(url));
                }
                request.setTitle(fileName);
                request.setDescription("Downloading...");

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                {
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                }

                File filesFolder = new File(getApplicationContext().getFilesDir().getPath() + "dwonload");
                if(!filesFolder.exists())
                {
                    filesFolder.mkdirs();
                }
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                downloadManager.enqueue(request);

                ToastHelper.showDialog(MainActivity_.this, getString(R.string.titleDialogDownload) , getString(R.string.downloadMsg));
            } else {
                // On M and later the download needs the media permissions; if any is missing, the
                // user is only asked for them and nothing is downloaded, so the page has to call
                // dw again after the grant.
                if (!hasMediaPermissions()) {
                    requestMediaPermissions();
                } else {
                    request = new DownloadManager.Request(Uri.parse(url));

                    try {
                        // Same name resolution and fallbacks as the pre-M branch above.
                        fileName = new FileDownloadTask().execute(url).get();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        fileName = android.webkit.URLUtil.guessFileName(url, null, android.webkit.MimeTypeMap.getFileExtensionFromUrl(url));
                        request.setTitle(fileName);
                        request.setDescription("Downloading...");

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                        {
                            request.allowScanningByMediaScanner();
                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        }

                        File failedFolder = new File(getApplicationContext().getFilesDir().getPath() + "dwonload");
                        if(!failedFolder.exists())
                        {
                            failedFolder.mkdirs();
                        }
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                        downloadManager.enqueue(request);
                        ToastHelper.showDialog(MainActivity_.this, getString(R.string.titleDialogDownload) , getString(R.string.downloadMsg));
                        return;
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                        fileName = android.webkit.URLUtil.guessFileName(url, null, android.webkit.MimeTypeMap.getFileExtensionFromUrl(url));
                        request.setTitle(fileName);
                        request.setDescription("Downloading...");

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                        {
                            request.allowScanningByMediaScanner();
                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        }

                        File failedFolder = new File(getApplicationContext().getFilesDir().getPath() + "dwonload");
                        if(!failedFolder.exists())
                        {
                            failedFolder.mkdirs();
                        }
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                        downloadManager.enqueue(request);
                        ToastHelper.showDialog(MainActivity_.this, getString(R.string.titleDialogDownload) , getString(R.string.downloadMsg));
                        return;
                    }
                    // A null result from the task again falls back to the URL-based name.
                    if (fileName == null) {
                        fileName = android.webkit.URLUtil.guessFileName(url, null, android.webkit.MimeTypeMap.getFileExtensionFromUrl(url));
                    }
                    request.setTitle(fileName);
                    request.setDescription("Downloading...");

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    {
                        request.allowScanningByMediaScanner();
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    }

                    File filesFolder = new File(getApplicationContext().getFilesDir().getPath() + "dwonload");
                    if(!filesFolder.exists())
                    {
                        filesFolder.mkdirs();
                    }
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                    downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                    downloadManager.enqueue(request);
                    ToastHelper.showDialog(MainActivity_.this, getString(R.string.titleDialogDownload) , getString(R.string.downloadMsg));
                }
            }

        }


        @JavascriptInterface
        public void savehtmlpage(String htmlContent,String fname){
            // Saves the page's HTML as <fname>.html through saveTextFile and reports success or
            // failure in a dialog or an error toast.
            if (saveTextFile(MainActivity_.this ,fname+".html", htmlContent)) {
                ToastHelper.showDialog(MainActivity_.this, "تحميل الموضوع" , "تم حفظ الموضوع في مجلد الابراج");
            } else {
                ToastHelper.showError(MainActivity_.this, getString(R.string.pageSaveFailed));
            }
        }

        @JavascriptInterface
        public void sharetext(String txt){
            runOnUiThread(new Runnable(){
                public void run(){
                    try{

                        // Opens the system share sheet with the given text; an
                        // ActivityNotFoundException is only printed.
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, txt);
                        startActivity(Intent.createChooser(sharingIntent, "Share This ! "));
                    } catch (ActivityNotFoundException e){
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Returns the total byte size of all regular files under f, recursing into subfolders. A null
     * folder, or a listFiles() result of null, counts as 0.
     */
    public long folderSize(File f) {
        long size = 0;
        // The external cache directory may be missing, and listFiles() returns null on I/O errors
        if (f == null) {
            return size;
        }
        File files[] = f.listFiles();
        if (files == null) {
            return size;
        }
        for (File file : files) {
            if (file != null) {
                if (file.isDirectory()) {
                    // Recursion adds each subfolder's total, so nesting depth only limits the call
                    // stack.
                    size += folderSize(file);
                } else if (file.isFile()) {
                    size += file.length();
                }
            }
        }
        return size;
    }

    /**
     * Only measures the internal and external cache folders and shows their total in a success
     * toast; nothing is deleted here. Callers run it before clearAppCache so the toast shows the
     * size that is about to be freed.
     */
    private void clearCache() {
        long size = 0;
        size += folderSize(getCacheDir());
        size += folderSize(getExternalCacheDir());
        ToastHelper.showSuccess(this, getString(R.string.ClearSuccess) + formatSize(size));

    }

    /**
     * Asks for camera and both storage permissions under request code 1, which
     * onRequestPermissionsResult handles; it does nothing if all are already granted.
     */
    private void requestMediaPermissions() {
        if (!hasMediaPermissions())
        {
            ActivityCompat.requestPermissions(this,
                    new String[] {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    /**
     * Formats a byte count in 1024-based units with at most one decimal, using Arabic unit names
     * from bytes up to terabytes.
     */
    public static String formatSize(long size) {
        // Zero or negative sizes return early, which also keeps log10 away from zero and negative
        // input.
        if (size <= 0) return " 0 بايت ";
        final String[] units = new String[]{"بايت",  "كيلوبايت","ميغابايت" , "جيغابايت", "تيرابايت"  };
        // digitGroups is the power of 1024 to divide by. E.g. 1536 bytes: log10(1536)/log10(1024)
        // is about 1.06, which truncates to 1, and 1536/1024 = 1.5, printed as "1.5" with the
        // kilobyte unit. It stays within the five units for sizes below 1024^5.
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[ digitGroups];
    }

    /**
     * Deletes a file or a directory tree depth-first and returns whether everything was removed.
     * It stops at the first child that fails, leaving the rest in place, and returns false for
     * null or a path that is neither file nor directory.
     */
    public static boolean deleteRecursively(File directory) {
        if (directory != null && directory.isDirectory()) {
            for (String child : directory.list()) {
                boolean success = deleteRecursively(new File(directory, child));
                if (!success) {
                    return false;
                }
            }

            // The directory is now empty so delete it
            return directory.delete();
        } else if (directory != null && directory.isFile()) {
            return directory.delete();
        } else {
            return false;
        }
    }
    /**
     * Deletes the internal and external cache directories; the boolean results are ignored and any
     * exception is swallowed, so a partial delete goes unreported.
     */
    public static void clearAppCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteRecursively(dir);
            deleteRecursively(context.getExternalCacheDir());
        } catch (Exception e) { }
    }
    /**
     * Writes content to a file named fileName in a "BrivebexLive" folder at the external storage
     * root, creating the folder if needed. Returns true on success and false on any IOException.
     */
    public boolean saveTextFile(Context mContext, String fileName, String content) {
        try {
            File dir = new File(Environment.getExternalStorageDirectory(),"BrivebexLive");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, fileName);
            // Comparing canonical paths rejects names that resolve outside the folder, e.g.
            // "../x.html" resolves to the parent directory and fails the check, so nothing is
            // written and false is returned.
            if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                throw new IOException("Invalid file name: " + fileName);
            }
            // try-with-resources closes the writer even if append fails; an existing file with the
            // same name is overwritten.
            try (FileWriter writer = new FileWriter(file)) {
                writer.append(content);

                writer.flush();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_main){
            if (isNetworkAvailable(this)) {
                try {
                    // The native value is Base64 text; decoding as UTF-8 gives the main page URL.
                    // The UnsupportedEncodingException is only printed, and the current page
                    // stays.
                    webView.loadUrl(new String(Base64.decode(MainAppKey(),Base64.DEFAULT),"UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }else{
                webView.loadUrl(getString(R.string.noConnectionPath));
            }
        } else if (id == R.id.nav_share){

            // Shares the app's store link, built from this package's name, together with the share
            // message through a chooser.
            String appPackageName = getBaseContext().getPackageName();
            Resources res = getResources();
            String msg = res.getString(R.string.share_message);

            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, res.getString(R.string.app_name));
            sendIntent.putExtra(Intent.EXTRA_TEXT ,msg + " " + "https://play.google.com/store/apps/details?id=" +appPackageName);
            startActivity(Intent.createChooser(sendIntent,res.getString(R.string.shareTitle)));


        } else if (id == R.id.nav_chat){
            // Opens the chat screen and finishes this activity, as the bridge's openChat does.
            Intent chatIntent= new Intent(MainActivity_.this, chatWeb.class);
            startActivity(chatIntent);

            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        } else if (id == R.id.nav_rateapp) {

            // Opens this app's store listing for rating.
            Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" +
                    getBaseContext().getPackageName()));
            startActivity(myIntent);

        } else if (id == R.id.nav_moreapp) {
            if (isNetworkAvailable(this)) {
                try {
                    webView.loadUrl(new String(Base64.decode(MoreAppKey(),Base64.DEFAULT),"UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }else{
                webView.loadUrl(getString(R.string.noConnectionPath));
            }

        } else if (id == R.id.nav_pravicy) {
            if (isNetworkAvailable(this)) {
                try {
                    webView.loadUrl(new String(Base64.decode(PravicyKey(),Base64.DEFAULT),"UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }else{
                webView.loadUrl(getString(R.string.noConnectionPath));
            }
        } else if (id == R.id.nav_contactus) {
            if (isNetworkAvailable(this)) {
                try {
                    webView.loadUrl(new String(Base64.decode(ContactKey(),Base64.DEFAULT),"UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                webView.loadUrl(getString(R.string.noConnectionPath));
            }
        }else if (id == R.id.removeAd){
            // Delegates to removeAds on the base activity; this item is hidden in onCreate when
            // ads are already off.
            removeAds(this);
        }else if (id == R.id.deletCache){
            // Clears WebView cache and history, reports the cache size with clearCache, then
            // deletes the cache folders; clearCache has to come first or it would report the
            // already-emptied folders.
            webView.clearCache(true);
            webView.clearHistory();
            clearCache();
            MainActivity_.clearAppCache(this);
        } else if (id == R.id.nav_exit) {
            // Shows the exit confirmation instead of finishing right away.
            new ExitDialog().show(this);
        }
        // Reached by every branch, including unmatched ids.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    public void openFacebookPage(String urlFbPage) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + urlFbPage));
            startActivity(intent);
        } catch (Exception e) {
            // Page not found, falling back to browser
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/" + urlFbPage)));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Passes the result to the billingProcessor from the base activity first; super is called
        // here when that check returns false.
        if (billingProcessor != null && !billingProcessor.a(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }

        // From Lollipop on, uploads answer filePathCallback. Results that are not for request code
        // 1, or that arrive with no pending callback, go to super unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode != 1 || filePathCallback == null) {
                super.onActivityResult(requestCode, resultCode, data);
                return;
            }

            Uri[] results = null;
            // On success a missing data intent means the camera wrote to photoPath; otherwise the
            // picked item's URI is used. A cancel leaves results null.
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    if (photoPath != null) {
                        results = new Uri[]{Uri.parse(photoPath)};
                    }
                } else {
                    String dataString = data.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }

            // The callback gets null on cancel or failure as well, which ends the WebView's
            // pending chooser; clearing the field keeps a stale callback from being answered
            // twice.
            filePathCallback.onReceiveValue(results);
            filePathCallback = null;
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {

            // Older versions use the single-URI uploadMessage callback, with cameraUri as the
            // camera result; it too receives null on cancel and is cleared afterwards.
            if (requestCode == 1 && uploadMessage != null) {
                if (requestCode == 1) {

                    if (null == uploadMessage)
                        return;
                    Uri result = null;

                    if (resultCode == RESULT_OK) {

                        try {
                            if (null == data) {
                                // capture picture
                                result = cameraUri;

                            } else {

                                result = data.getData();
                            }
                        } catch (Exception e) {
                            // Any exception while reading the result is shown in a long toast, and
                            // null is still delivered below.
                            Toast.makeText(getApplicationContext(), "activity :" + e, Toast.LENGTH_LONG).show();
                        }

                    }
                    uploadMessage.onReceiveValue(result);
                    uploadMessage = null;
                }

            } else
                super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first, then steps back in WebView history, and only then asks
        // whether to exit.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (webView.canGoBack()) {

            webView.goBack();


        } else {

            new ExitDialog().show(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Setup order matters here: webView must be found and configured before the start URL is
        // loaded, and the clients, download listener and drawer are attached afterwards.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        progressBar = findViewById(R.id.progressBar);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        toolbar.setTitleTextColor(getResources().getColor(R.color.toolbarColor));
        setSupportActionBar(toolbar);

        // Ads load only when AdFreeChecker allows them; otherwise adBanner and interstitialAd stay
        // null.
        MobileAds.initialize(this, getString(R.string.AdmobID));
        if (AdFreeChecker.shouldShowAds(this)){
            adBanner = findViewById(R.id.AdBanner);
            // The request marks one device as a test device, so that device receives test ads.
            AdRequest.Builder builder = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
            AdRequest adRequest = builder.build();
            adBanner.loadAd(adRequest);
            adBanner.setVisibility(View.VISIBLE);
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.fullAd));
            interstitialAd.loadAd(new AdRequest.Builder().build());
            // Loads a fresh interstitial each time one is closed, so the next show call has one
            // ready.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });

        }

        // Speech support is set up before the bridge is registered, because the page's spk calls
        // use it.
        speaker = new SpeechHelper();
        speaker.init(this);

        webView = findViewById(R.id.MainActivity_webView);

        // JavaScript must be enabled for the page to reach the bridge and for the init(...)
        // callbacks sent through loadUrl to run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setAllowContentAccess(true);
        // Registers the bridge under the name "Android", so page scripts call its methods as
        // Android.method(...).
        webView.addJavascriptInterface(new WebAppBridge(MainActivity_.this), "Android");



        // A notification or other caller can pass a page in the "openURL" extra; otherwise the
        // decoded main URL is used. If decoding fails, startUrl stays null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.getString("openURL") != null) {
                startUrl = bundle.getString("openURL");

            } else {
                try {
                    startUrl = new String(Base64.decode(MainAppKey(),Base64.DEFAULT),"UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                startUrl = new String(Base64.decode(MainAppKey(),Base64.DEFAULT),"UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // Offline start shows the bundled no-connection page instead of the remote start page.
        if (isNetworkAvailable(this)) {
            webView.loadUrl(startUrl);
        } else {
            webView.loadUrl("file:///android_asset/noconnection.html");
        }

        this.setTitle(getResources().getString(R.string.app_name));
        // Shows the progress bar while a page loads, swaps main-frame errors for an error page,
        // and routes links to other screens or apps.
        webView.setWebViewClient(new WebViewClient() {


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap bitmap) {
                super.onPageStarted(view, url, bitmap);
                progressBar.setVisibility(View.VISIBLE);

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Errors from subresources such as images are ignored; only a failed main page is
                // replaced.
                if (!request.isForMainFrame()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                // Loads the page named in the noInternet string resource in place of the failed
                // one.
                view.loadUrl(getResources().getString(R.string.noInternet));
                view.invalidate();


            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (isNetworkAvailable(MainActivity_.this)) {

                    // "newActivity+ad" has to be tested before the plain "newActivity" case
                    // further down, which would also match it and skip the ad.
                    if (url.contains("newActivity+ad")) {
                        Intent intent1 = new Intent(MainActivity_.this, NewActivity.class);
                        intent1.putExtra("mainurl", url);
                        startActivity(intent1);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        if (interstitialAd != null && interstitialAd.isLoaded()){

                            interstitialAd.show();

                        }
                        return true;

                    } else if (url.contains("copywithfullad")) {
                        Intent intent1 = new Intent(MainActivity_.this, NewActivity.class);
                        intent1.putExtra("mainurl", url);
                        startActivity(intent1);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        if (interstitialAd != null && interstitialAd.isLoaded()){

                            interstitialAd.show();

                        }
                        return true;

                    } else if (url.contains("market://") || url.contains("play.google.com") || url.contains("mailto:") || url.contains("tel:") || url.contains("vid:") || url.contains("geo:")|| url.contains("intent://send/")|| url.contains("whatsapp://send")
                            || (url.startsWith("http") && !Uri.parse(new String(Base64.decode(MainAppKey(),Base64.DEFAULT))).getHost().equals(Uri.parse(url).getHost()))) {
                        // Reached for app schemes such as market, mailto, tel, geo or whatsapp,
                        // and for http(s) links whose host differs from the decoded main URL's
                        // host. Links on the main host stay in the WebView; others open through
                        // ACTION_VIEW, with a toast if no app can handle them.
                        try {
                            Context context = webView.getContext();
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            context.startActivity(intent);
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), getString(R.string.ErrorMsg), Toast.LENGTH_LONG).show();
                        }

                        return true;
                    } else if (url.contains("newActivity")) {
                        // Opens the link in NewActivity with no ad.
                        Intent intent1 = new Intent(MainActivity_.this, NewActivity.class);
                        intent1.putExtra("mainurl", url);
                        startActivity(intent1);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        return true;

                    }else if (url.contains("showad")) {
                        // Shows a loaded interstitial and returns false, so the WebView still
                        // loads the URL itself.
                        if (interstitialAd != null && interstitialAd.isLoaded()){

                            interstitialAd.show();

                        }
                        return false;

                    }else if (url.contains("openchrome")) {
                        // Opens the link in a custom tab instead of the WebView.
                        openCustomTab(url);
                        return true;
                    }


                } else {
                    // While offline every link is swapped for the bundled no-connection page.
                    url = "file:///android_asset/noconnection.html";
                }

                // Links that matched no rule are loaded in this WebView, and returning true stops
                // WebView from loading them a second time.
                view.loadUrl(url);
                return true;


            }

        });

        // Handles downloads started by the page itself, as opposed to the bridge's dw call.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {

                String filename = URLUtil.guessFileName(url,contentDisposition,mimetype);
                // downloadFile waits on the network for the file name, so it runs off the UI thread.
                new Thread(() -> downloadFile(getApplicationContext(),url,null)).start();

            }

            // Same naming and fallback rules as the bridge's dw, but the target folder comes from
            // the "download" key in the "setting" preferences, defaulting to the public Downloads
            // folder. The description shows the source URI, and the destination argument is not
            // read.
            void downloadFile(Context context, String uri, String destination) {
                DownloadManager downloadManager;
                String fileName = null;
                DownloadManager.Request request = null;

                // Before Android M no runtime permission is needed, so the request is built at
                // once.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                    request = new DownloadManager.Request(Uri.parse(uri));

                    try {
                        // Blocks this worker thread until the task gives a name; on interruption
                        // or task failure the name is guessed from the URI, the request is queued
                        // and the method returns.
                        fileName = new FileDownloadTask().execute(uri).get();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        fileName = android.webkit.URLUtil.guessFileName(uri, null, android.webkit.MimeTypeMap.getFileExtensionFromUrl(uri));

                        request.setTitle(fileName);
                        request.setDescription(uri);
                        request.allowScanningByMediaScanner();
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

                        // The folder name is read from the preferences and passed as a
                        // public-directory type, so an unset key falls back to Downloads.
                        SharedPreferences pref = context.getSharedPreferences("setting", MODE_PRIVATE);
                        String getFolder = pref.getString("download", Environment.DIRECTORY_DOWNLOADS);
                        request.setDestinationInExternalPublicDir(getFolder, fileName);

                        downloadManager.enqueue(request);

                        ToastHelper.showDialog(MainActivity_.this, getString(R.string.titleDialogDownload), getString(R.string.downloadMsg));
                        return;
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                        fileName = android.webkit.URLUtil.guessFileName(uri, null, android.webkit.MimeTypeMap.getFileExtensionFromUrl(uri));

                        request.setTitle(fileName);
                        request.setDescription(uri);
                        request.allowScanningByMediaScanner();
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

                        SharedPreferences pref = context.getSharedPreferences("setting", MODE_PRIVATE);
                        String getFolder = pref.getString("download", Environment.DIRECTORY_DOWNLOADS);
                        request.setDestinationInExternalPublicDir(getFolder, fileName);

                        downloadManager.enqueue(request);

                        ToastHelper.showDialog(MainActivity_.this, getString(R.string.titleDialogDownload), getString(R.string.downloadMsg));
                        return;
                    }

                } else {
                    // Permission requests must come from the UI thread, so they are posted there;
                    // the download is dropped and has to be started again after the grant.
                    if (!hasMediaPermissions()) {
                        runOnUiThread(() -> requestMediaPermissions());
                        return;
                    }
                    downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                    request = new DownloadManager.Request(Uri.parse(uri));

                    try {
                        fileName = new FileDownloadTask().execute(uri).get();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        fileName = android.webkit.URLUtil.guessFileName(uri, null, android.webkit.MimeTypeMap.getFileExtensionFromUrl(uri));

                        request.setTitle(fileName);
                        request.setDescription(uri);
                        request.allowScanningByMediaScanner();
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

                        SharedPreferences pref = context.getSharedPreferences("setting", MODE_PRIVATE);
                        String getFolder = pref.getString("download", Environment.DIRECTORY_DOWNLOADS);
                        request.setDestinationInExternalPublicDir(getFolder, fileName);

                        downloadManager.enqueue(request);

                        ToastHelper.showDialog(MainActivity_.this, getString(R.string.titleDialogDownload), getString(R.string.downloadMsg));
                        return;
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                        fileName = android.webkit.URLUtil.guessFileName(uri, null, android.webkit.MimeTypeMap.getFileExtensionFromUrl(uri));

                        request.setTitle(fileName);
                        request.setDescription(uri);
                        request.allowScanningByMediaScanner();
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

                        SharedPreferences pref = context.getSharedPreferences("setting", MODE_PRIVATE);
                        String getFolder = pref.getString("download", Environment.DIRECTORY_DOWNLOADS);
                        request.setDestinationInExternalPublicDir(getFolder, fileName);

                        downloadManager.enqueue(request);

                        ToastHelper.showDialog(MainActivity_.this, getString(R.string.titleDialogDownload), getString(R.string.downloadMsg));
                        return;
                    }
                }

                // Reached when the task finished normally; a null name is replaced by the
                // URI-based guess.
                if (fileName == null) {
                    fileName = android.webkit.URLUtil.guessFileName(uri, null, android.webkit.MimeTypeMap.getFileExtensionFromUrl(uri));
                }

                request.setTitle(fileName);
                request.setDescription(uri);
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

                // The stored folder is looked up anew for each download, so changing the setting
                // takes effect on the next download.
                SharedPreferences pref = context.getSharedPreferences("setting", MODE_PRIVATE);
                String getFolder = pref.getString("download", Environment.DIRECTORY_DOWNLOADS);
                request.setDestinationInExternalPublicDir(getFolder, fileName);

                downloadManager.enqueue(request);

                ToastHelper.showDialog(MainActivity_.this, getString(R.string.titleDialogDownload), getString(R.string.downloadMsg));
            }
        });





        // Keeps the toolbar title in sync with the page title and supplies the camera-or-gallery
        // chooser for file inputs.
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Uses the WebView's current title rather than the title argument.
                toolbar.setTitle(view.getTitle());

            }


            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // On M and later, missing permissions trigger a request and a toast, and false
                // tells the WebView no chooser was opened, so the page's file input can be tried
                // again.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M )
                {
                    if (!hasMediaPermissions())
                    {
                        requestMediaPermissions();
                        Toast.makeText(getApplicationContext(), "يرجى الموافقة على الإذونات", Toast.LENGTH_LONG).show();
                        return false;
                    }
                }

                // A still-pending earlier callback is answered with null first, so its request
                // ends before the new one takes its place.
                if (MainActivity_.this.filePathCallback != null) {
                    MainActivity_.this.filePathCallback.onReceiveValue(null);
                }
                MainActivity_.this.filePathCallback = filePathCallback;

                // The camera is offered only if some app can capture images; a file is created for
                // it so the full-size photo lands at photoPath.
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoFile = null;
                    try {
                        photoFile = createImageFile();
                        takePictureIntent.putExtra("PhotoPath", photoPath);
                    } catch (IOException ex) {
                        // Error occurred while creating the File
                        Log.i(TAG, "Unable to create Image File", ex);
                    }

                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        // Stored as a file: URI string because onActivityResult parses it straight
                        // into the result URI.
                        photoPath = "file:" + photoFile.getAbsolutePath();
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(photoFile));
                    } else {
                        // Without an output file the camera option is dropped, and only the
                        // gallery is offered.
                        takePictureIntent = null;
                    }
                }

                // The main choice is any openable image from a content provider.
                Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                contentSelectionIntent.setType("image/*");

                Intent[] intentArray;
                if (takePictureIntent != null) {
                    intentArray = new Intent[]{takePictureIntent};
                } else {
                    intentArray = new Intent[0];
                }

                // The chooser lists the gallery intent plus the camera intent as an extra option,
                // or the gallery alone when the array is empty.
                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                chooserIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");

                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

                // Request code 1 ties this launch to the upload branch in onActivityResult.
                startActivityForResult(chooserIntent, 1);

                // Returning true promises the WebView that filePathCallback will be answered
                // later.
                return true;
            }
        });


        // Links the drawer to the toolbar's menu button; syncState sets the icon to match the
        // drawer's current state.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
         ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        // A null tint list makes the drawer icons keep their own colours.
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);
        // With ads already off, the remove-ads item is hidden, as there is nothing to remove.
        if (!AdFreeChecker.shouldShowAds(this)){
            Menu menu = navigationView.getMenu();
            MenuItem removeAdItem = menu.findItem(R.id.removeAd);
            removeAdItem.setVisible(false);
        }

    }

    /**
     * Inflates the toolbar menu, which contains the heart item handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main2, menu);
        return true;
    }

    @SuppressLint("NewApi")
    @Override
    public void onDestroy() {
        // Stops the speech helper and destroys the WebView before the base class tears down the
        // activity.
        speaker.shutdown();
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The heart icon opens the support dialog; other items go to the base implementation.
        if (id == R.id.heartIcon) {
            new HeartDialog().show();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Builds the exit dialog in the custom font: the exit button finishes the given activity, and
     * the support text opens the HeartDialog instead.
     */
    public class ExitDialog {
        public void show(final Activity activity){
            final Dialog dialog = new Dialog(MainActivity_.this);
            Typeface font = Typeface.createFromAsset( getAssets(), "fonts/vip.otf");
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.exitd);
            TextView exitText = dialog.findViewById(R.id.exitText);
            TextView exitTextCenter = dialog.findViewById(R.id.exitTextCenter);
            TextView exitButtonText = dialog.findViewById(R.id.exitbtnText);
            TextView supportMeText = dialog.findViewById(R.id.supportMeText);
            exitButtonText.setTypeface(font);
            exitText.setTypeface(font);
            exitTextCenter.setTypeface(font);
            supportMeText.setTypeface(font);
            // A shake animation draws attention to the support text.
            Animation shake = AnimationUtils.loadAnimation(activity, R.anim.shake1);
            supportMeText.setAnimation(shake);

            exitButtonText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Finishes the activity passed in, which in the shown calls is this one.
                    activity.finish();
                }
            });
            supportMeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    new HeartDialog().show();
                }
            });
            dialog.show();
        }
    }
    /**
     * Builds the support dialog with rate, share, more-apps and like-page actions plus a close
     * button, all in the custom font from assets.
     */
    public class HeartDialog {
        public void show(){
            final Dialog dialog = new Dialog(MainActivity_.this);
            Typeface font = Typeface.createFromAsset( getAssets(), "fonts/vip.otf");
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.heartd);
            TextView rateTxtApp = dialog.findViewById(R.id.textRate);
            TextView shareAppText = dialog.findViewById(R.id.textShare);
            TextView moreAppTxtApp = dialog.findViewById(R.id.textMoreApp);
            TextView likePage = dialog.findViewById(R.id.textLikePage);
            Button btDialog = dialog.findViewById(R.id.btn_dialog);
            rateTxtApp.setTypeface(font);
            shareAppText.setTypeface(font);
            moreAppTxtApp.setTypeface(font);
            likePage.setTypeface(font);

            rateTxtApp.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" +
                            getBaseContext().getPackageName()));
                    startActivity(myIntent);
                }
            });

            shareAppText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String appPackageName = getBaseContext().getPackageName();
                    Resources res = getResources();
                    String msg = res.getString(R.string.share_message);

                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, res.getString(R.string.app_name));
                    sendIntent.putExtra(Intent.EXTRA_TEXT ,msg + " " + "https://play.google.com/store/apps/details?id=" +appPackageName);
                    startActivity(Intent.createChooser(sendIntent,res.getString(R.string.shareTitle)));
                }
            });
            moreAppTxtApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    String url = null;
                    try {
                        // Decodes the more-apps URL; on a decoding error url stays null and is
                        // loaded as such when online.
                        url = new String(Base64.decode(MoreAppKey(),Base64.DEFAULT),"UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // Offline, the bundled no-connection page is loaded instead.
                    if (isNetworkAvailable(MainActivity_.this)) {
                        webView.loadUrl(url);
                    } else {
                        webView.loadUrl("file:///android_asset/noconnection.html");
                    }
                }
            });

            likePage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the page whose id is stored in the facebookID string resource.
                    openFacebookPage(getString(R.string.facebookID));
                }
            });

            btDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        switch (requestCode){
            case 1:
                // The results array can be empty when the request was interrupted, so its length
                // is checked before indexing.
                if (results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) {
                    ToastHelper.showSuccess(getApplicationContext(), getString(R.string.permissionYes));

                } else {
                    ToastHelper.showError(getApplicationContext(), getString(R.string.permissionNo));
                }
                return;
            case 2:
                if ((results.length > 0) && (results[0] == PackageManager.PERMISSION_GRANTED))
                {
                    ToastHelper.showSuccess(getApplicationContext(), getString(R.string.permission2y));
                    // Reloading lets the page retry the action that needed the permission.
                    webView.reload();
                } else {
                    ToastHelper.showError(getApplicationContext(), getString(R.string.permission2no));
                }
                return;
        }
    }
}
