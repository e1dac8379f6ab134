/*
 * Hosts the app's main web screen: a WebView whose start URL comes from the "mainurl" intent extra
 * or from a Base64 string returned by a native library, with a navigation drawer, a toolbar menu
 * and custom dialogs around it. The WebViewClient routes each tapped link by substring checks:
 * some reopen this same activity with the link as its "mainurl", some go to outside apps, and the
 * rest load in place, with an interstitial ad shown when one is loaded. The WebChromeClient and
 * onActivityResult share the file-chooser callbacks and cameraImagePath, so a picked or captured
 * image reaches the page only when the chooser returns under request code 1. JavaScript on the
 * page calls back through the "Android" interface for ads, downloads, sharing, clipboard, speech,
 * cache clearing and opening other apps. Ad objects are only created when AdFreeChecker allows
 * ads, which is why every use of interstitialAd is guarded by a null check.
 */
package brivebex.live;

import brivebex.baseActivity;
import brivebex.chat.chatWeb;
import brivebex.chat.AdFreeChecker;
import brivebex.live.activities.Shareimg;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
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

public class NewActivity extends baseActivity  implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Assigned only when AdFreeChecker allows ads; otherwise it stays null and the banner is never
     * loaded.
     */
    private AdView adBanner;
    /**
     * Stays null in the ad-free case, so each show() below first checks for null and isLoaded().
     */
    private InterstitialAd interstitialAd;
    WebView webView;
    /**
     * Result handed to the single-URI callback on the old chooser path when the chooser comes back
     * with no data intent.
     */
    private Uri photoUri = null;
    private final static String TAG = NewActivity.class.getSimpleName();
    /**
     * Created in onCreate, fed text by the spk bridge method and shut down in onDestroy.
     */
    SpeechHelper speechHelper = null;
    /**
     * Single-URI chooser callback for KitKat and older; onActivityResult delivers one value to it
     * and then clears it.
     */
    private ValueCallback<Uri> filePathCallback;
    /**
     * Pending chooser callback from onShowFileChooser; onActivityResult delivers the result once
     * and sets it back to null so the WebView can open another chooser.
     */
    private ValueCallback<Uri[]> filePathCallbacks;
    /**
     * "file:" URI of the temp photo prepared for the camera intent, used as the result when the
     * chooser returns RESULT_OK without a data intent.
     */
    private String cameraImagePath;
    private ProgressBar progressBar;
    /**
     * Start URL of this screen; the page's goBack call reloads it when the WebView history is
     * empty.
     */
    private String mainUrl;
//----------------------------- Native code start ----------------------------------//

    public native String MainAppKey();
    /**
     * Like MainAppKey, each of these returns a Base64 text that callers decode as UTF-8 into a URL
     * for the WebView; they resolve against the library loaded in the static block below.
     */
    public native String ContactKey();
    public native String PravicyKey();
    public native String MoreAppKey();

//----------------------------- Native code end ----------------------------------//
    static {
        // Loading the library in the static initializer makes it available before any native
        // method is called; calling one without it throws UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    /**
     * Returns true only when camera, write-storage and read-storage are all granted; the same
     * check also gates downloads on Android M and later, not just the camera.
     */
    private boolean hasCameraPermissions() {
        int camera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int writeStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

        if (camera != PackageManager.PERMISSION_GRANTED) {
            return false;
        } else if (writeStorage != PackageManager.PERMISSION_GRANTED) {
            return false;
        } else if (readStorage != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    /**
     * The prefix carries the current time in yyyyMMdd_HHmmss form and createTempFile adds a unique
     * number before ".jpg", so two photos taken in the same second still get separate files in the
     * public Pictures folder.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        return File.createTempFile(imageFileName, ".jpg", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
    }

    /**
     * Only measures: it sums the internal and external cache folders and shows the total in a
     * success toast. The deleting happens in clearCacheDirectory, which clearappcilent runs right
     * after this, so the size shown is what is about to be removed.
     */
    private void clearCache() {
        File cacheDir = getCacheDir();
        long sizeInBytes = 0;
        sizeInBytes += getDirectorySize(cacheDir);
        // getExternalCacheDir can return null when external storage is unavailable;
        // getDirectorySize counts that as 0.
        sizeInBytes += getDirectorySize(getExternalCacheDir());
        ToastHelper.showSuccess(NewActivity.this, getString(R.string.ClearSuccess) + formatSize(sizeInBytes));
    }

    // -------------------------------Request camera permission android -------------------------------- //
    private void requestCameraPermissions() {
        // Request code 1 here is the code onRequestPermissionsResult checks to show the granted or
        // denied toast.
        String[] permission = {
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // Asks only when at least one of the three is missing, so no system prompt appears once
        // all are granted.
        if (!hasCameraPermissions()) {
            ActivityCompat.requestPermissions(this, permission, 1);
        }
    }

    /**
     * Picks the unit by powers of 1024: digitGroups is floor(log base 1024 of size). For 1536
     * bytes, log10(1536)/log10(1024) is about 1.06, giving group 1, and 1536/1024 formats as "1.5"
     * with the unit at index 1.
     */
    public static String formatSize(long size) {
        // Zero or negative sizes return the zero label directly, because log10 of 0 is negative
        // infinity and would give an unusable index.
        if (size <= 0) {
            return " 0 " + "بايت ";
        }
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        // "#,##0.#" adds grouping separators and keeps at most one decimal, so 1.25 shows as "1.2"
        // under the default half-even rounding.
        DecimalFormat decimal = new DecimalFormat("#,##0.#");
        // The unit array covers indexes 0 to 4, from bytes up to terabytes.
        return decimal.format(size / Math.pow(1024, digitGroups)) + " " + new String[] { "بايت", "كيلوبايت", "ميغابايت", "جيغابايت","تيرابايت" }[digitGroups];
    }

    /**
     * Deletes depth first, because File.delete fails on a directory that still has entries. It
     * stops at the first child that cannot be removed and returns false, and it returns false for
     * null or for a path that is neither a file nor a directory.
     */
    public static boolean deleteDirectory(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (String child : children) {
                boolean success = deleteDirectory(new File(dir, child));
                if (!success) {
                    return false;
                }
            }
            // By this point every child has been removed, so the now-empty directory itself can be
            // deleted.
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * Removes the internal and external cache folders, including the folders themselves. Any
     * exception is swallowed and the boolean results are ignored, so the caller gets no report of
     * a partial failure.
     */
    public static void clearCacheDirectory(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDirectory(dir);
            deleteDirectory(context.getExternalCacheDir());
        } catch (Exception ignored) {
        }
    }

    /**
     * Recursively adds up file lengths under the directory. A null directory, or a listing that
     * returns null (missing or unreadable), counts as 0, and entries that are neither file nor
     * directory add nothing.
     */
    public long getDirectorySize(File directory) {
        long size = 0;
        File[] files = directory == null ? null : directory.listFiles();
        if (files == null) {
            return size;
        }
        for (File file : files) {
            if (file != null && file.isDirectory()) {
                size += getDirectorySize(file);
            } else if (file != null && file.isFile()) {
                size += file.length();
            }
        }
        return size;
    }

    /**
     * Writes text to a file inside a "BrivebexLive" folder at the root of external storage,
     * creating the folder first if needed. It returns false on any IOException or when the name
     * points outside that folder.
     */
    public boolean saveTextFile(Context context, String fileName, String content) {
        try {
            File root = new File(Environment.getExternalStorageDirectory(), "BrivebexLive");
            if (!root.exists()) {
                root.mkdirs();
            }

            File filepath = new File(root, fileName);
            // Compares canonical paths so that ".." segments are resolved first: a name like
            // "../x.html" resolves to the storage root, which does not start with the folder path
            // plus a separator, so the method returns false without writing anything.
            if (!filepath.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator)) {
                return false;
            }
            // try-with-resources closes the writer even when append fails; FileWriter without an
            // append flag replaces any existing file of the same name.
            try (FileWriter writer = new FileWriter(filepath)) {
                writer.append(content);
                writer.flush();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

//-------------------------------------- Navigation drawler switch --------------------------------------//
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Each drawer item that loads a page first checks the network and shows the no-connection
        // resource page when offline, so a remote URL is only loaded while online.
        int id = item.getItemId();
        if (id == R.id.nav_main) {
            if(!isNetworkAvailable(this)) {
                webView.loadUrl(getString(R.string.noConnectionPath));
            } else {
                try {
                    // Decodes the native Base64 text into a UTF-8 URL; if the charset exception is
                    // thrown, nothing is loaded and the drawer still closes.
                    webView.loadUrl(new String(Base64.decode(MainAppKey(), Base64.DEFAULT), "UTF-8"));
                } catch (UnsupportedEncodingException unEnec) {
                    unEnec.printStackTrace();
                }
            }
        } else if (id == R.id.nav_contactus) {
            if(!isNetworkAvailable(this)) {
                webView.loadUrl(getString(R.string.noConnectionPath));
            } else {
                try {
                    webView.loadUrl(new String(Base64.decode(ContactKey(), Base64.DEFAULT), "UTF-8"));
                } catch (UnsupportedEncodingException unEnec) {
                    unEnec.printStackTrace();
                }
            }
        } else if (id == R.id.nav_moreapp) {
            if(!isNetworkAvailable(this)) {
                webView.loadUrl(getString(R.string.noConnectionPath));
            } else {
                try {
                    webView.loadUrl(new String(Base64.decode(MoreAppKey(), Base64.DEFAULT), "UTF-8"));
                } catch (UnsupportedEncodingException unEnec) {
                    unEnec.printStackTrace();
                }
            }
        } else if (id == R.id.removeAd) {
            removeAds(this);
        } else if (id == R.id.nav_chat) {
            // Opens the chat screen with a slide transition and finishes this activity, so
            // pressing back in chat does not return here.
            Intent chatActivity = new Intent(this, chatWeb.class);
            startActivity(chatActivity);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();

        } else if (id == R.id.nav_rateapp) {
            // Builds the store listing URL from this app's package name so it matches whatever
            // package the build installs under.
            String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(i);
        } else if (id == R.id.nav_share) {
            final String appPackage = getBaseContext().getPackageName();
            final String shareMessage = this.getResources().getString(R.string.share_message);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, this.getResources().getString(R.string.app_name));
            intent.putExtra(Intent.EXTRA_TEXT, shareMessage + " https://play.google.com/store/apps/details?id=" + appPackage);
            // Wrapping the send intent in a chooser makes the system ask for a target app each
            // time instead of reusing a default.
            intent = Intent.createChooser(intent, this.getResources().getString(R.string.shareTitle));
            startActivity(intent);
        } else if (id == R.id.nav_pravicy) {
            if (!isNetworkAvailable(this)) {
                webView.loadUrl(getString(R.string.noConnectionPath));
            } else {
                try {
                    webView.loadUrl(new String(Base64.decode(PravicyKey(), Base64.DEFAULT), "UTF-8"));
                } catch (UnsupportedEncodingException unEnec) {
                    unEnec.printStackTrace();
                }
            }
        } else if (id == R.id.nav_exit) {
            // The exit dialog receives this activity so its exit button can finish it.
            new ExitDialog().show(this);
        }
        // The drawer is closed after any item, including ones that start another screen or open a
        // dialog.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true marks the tapped item as handled and selected.
        return true;
    }

//-------------------------------------- Menu Heart Avtion --------------------------------------//

    public class HeartDialog {
        /**
         * Builds a title-less, cancelable dialog from the heartd layout, applies the vip.otf asset
         * font to its four text rows, and wires rate, share, more-apps and like-page actions; only
         * the more-apps and close actions dismiss the dialog.
         */
        public void show() {
            final Dialog dialog = new Dialog(NewActivity.this);
            // The typeface is loaded from assets again each time the dialog is shown.
            Typeface font = Typeface.createFromAsset(getAssets(), "fonts/" + "vip.otf");
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.heartd);
            TextView txtRate = dialog.findViewById(R.id.textRate);
            TextView txtshare = dialog.findViewById(R.id.textShare);
            TextView txtMoreApp = dialog.findViewById(R.id.textMoreApp);
            TextView txtLikePage = dialog.findViewById(R.id.textLikePage);

            Button dialogButton = dialog.findViewById(R.id.btn_dialog);

            txtRate.setTypeface(font);
            txtshare.setTypeface(font);
            txtMoreApp.setTypeface(font);
            txtLikePage.setTypeface(font);

            txtRate.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    //Rate Aap
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+getApplicationContext().getPackageName())));

                }
            });
            txtshare.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    final String appPackage = getBaseContext().getPackageName();
                    final String shareMessage = NewActivity.this.getResources().getString(R.string.share_message);
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, NewActivity.this.getResources().getString(R.string.app_name));
                    intent.putExtra(Intent.EXTRA_TEXT, shareMessage + " https://play.google.com/store/apps/details?id=" + appPackage);
                    intent = Intent.createChooser(intent, NewActivity.this.getResources().getString(R.string.shareTitle));
                    startActivity(intent);
                }
            });
            txtMoreApp.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    // Dismisses before loading so the page change is visible behind no dialog.
                    dialog.dismiss();
                    String url = null;
                    try {
                        url = new String(Base64.decode( MoreAppKey(), Base64.DEFAULT), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // Offline, a fixed asset page is shown in place of the decoded URL.
                    if(!isNetworkAvailable(NewActivity.this)) {
                        webView.loadUrl("file:///android_asset/noconnection.html");
                    } else {
                        webView.loadUrl(url);
                    }
                }
            });
            txtLikePage.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    // The page identifier comes from the facebookID string resource.
                    openFacebookPage( getString(R.string.facebookID));
                }
            });
            dialogButton.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
		}
    }

	public void openFacebookPage( String pageId) {
	    try {
	        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + pageId)));
	    } catch (Exception e) {
	        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/" + pageId)));
	    }
	}

    //------------------------------- Activity Reslut -----------------------------//
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent){
        if(this.billingProcessor!=null && ! this.billingProcessor.a(requestCode, resultCode, intent) )
            super.onActivityResult(requestCode, resultCode, intent);
            // On Lollipop and later only request code 1 with a pending multi-URI callback is
            // handled here; anything else goes to the default handler.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                if (requestCode != 1 || filePathCallbacks == null) {
                    super.onActivityResult(requestCode, resultCode, intent);
                    return;
                }

                // A null array tells the WebView the selection was cancelled, which it needs
                // before it will open another chooser.
                Uri[] results = null;

                // Check that the response is a good one
                if (resultCode == Activity.RESULT_OK) {
                    // A camera app that wrote its photo to EXTRA_OUTPUT may return no data intent,
                    // so the temp photo path recorded in onShowFileChooser becomes the result.
                    if (intent == null) {
                        // If there is not data, then we may have taken a photo
                        if (cameraImagePath != null) {
                            results = new Uri[]{Uri.parse(cameraImagePath)};
                        }
                    } else {
                        String dataString = intent.getDataString();
                        if (dataString != null) {
                            results = new Uri[]{Uri.parse(dataString)};
                        }
                    }
                }

                // Delivered once and then cleared; a second onReceiveValue on the same callback is
                // not expected by the WebView.
                filePathCallbacks.onReceiveValue(results);
                filePathCallbacks = null;
            }else if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                // Older WebViews use the single-URI callback, with the same request code 1 as the
                // newer path.
                if (requestCode == 1 && filePathCallback != null) {
                    Uri pickImage = null;
                    if (requestCode == 1) {
                        if (filePathCallback == null) {
                            return;
                        }
                        if (resultCode == Activity.RESULT_OK) {
                            try {
                                if (intent == null) {
                                    // With no data intent the photo URI is used as the result.
                                    pickImage = photoUri;
                                } else {
                                    pickImage = intent.getData();
                                }
                            } catch (Exception er) {
                                Toast.makeText(getApplicationContext(), "activity :" + er, Toast.LENGTH_LONG).show();
                            }
                        }
                        // Null is delivered when the result was not OK, which the WebView treats
                        // as a cancelled pick.
                        filePathCallback.onReceiveValue(pickImage);
                        filePathCallback = null;
                    }
                    return;
                }
                super.onActivityResult(requestCode, resultCode, intent);
            }
    }

//-------------------------------------- Exit Dialog --------------------------------------//

    public class ExitDialog {
        /**
         * Shows a title-less, cancelable exit dialog: the exit text dismisses it and finishes the
         * passed activity, while the shaking support text swaps it for the heart dialog.
         */
        public void show(final Activity activity) {
            final Dialog dialog = new Dialog(NewActivity.this);
            Typeface font = Typeface.createFromAsset(getAssets(), "fonts/" + "vip.otf");
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.exitd);
            TextView exitText = dialog.findViewById(R.id.exitText);
            TextView exitTextCenter = dialog.findViewById(R.id.exitTextCenter);
            TextView exitbtnText = dialog.findViewById(R.id.exitbtnText);
            TextView txtSupportMe = dialog.findViewById(R.id.supportMeText);
            exitbtnText.setTypeface(font);
            exitText.setTypeface(font);
            exitTextCenter.setTypeface(font);
            txtSupportMe.setTypeface(font);
            // Attaches the shake1 animation to the support text so it draws attention when the
            // dialog appears.
            txtSupportMe.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.shake1));
            exitbtnText.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                    // Finishes the activity handed in, which is this activity when called from the
                    // drawer.
                    activity.finish();
                }
            });
            txtSupportMe.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                    // Dismisses first so the heart dialog does not stack on top of the exit
                    // dialog.
                    new HeartDialog().show();
                }
            });
            dialog.show();
        }
    }

// ----------------------------------------- onBackPressed button ------------------------- //
    @Override
    public void onBackPressed() {
        // Back is handled in order: an open drawer closes first, then the WebView steps back
        // through its history, and only with no history left does the activity finish.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
    }


    /**
     * Sets up the screen in order: layout, progress bar and toolbar, ads when allowed, speech,
     * WebView settings and bridge, the first page load, then the web clients, the download
     * listener and the drawer.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        //----------------------- Progressbar ---------------------------//
        progressBar = findViewById(R.id.progressBar);
        //----------------------------- Toolbar ----------------------------//
        Toolbar toolbar =  findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        toolbar.setTitleTextColor(getResources().getColor(R.color.toolbarColor));
        setSupportActionBar(toolbar);

        //----------------------------------- Admob --------------------------------//
         MobileAds.initialize(this, getString(R.string.AdmobID));

        // The banner and interstitial are created only in this branch, so in the ad-free case both
        // fields stay null.
        if (AdFreeChecker.shouldShowAds(this)) {
            adBanner = findViewById(R.id.AdBanner);
            AdRequest.Builder builder = new AdRequest.Builder();
            // Marks one device as a test device so ad requests from it receive test ads.
            String deviceId = "B3EEABB8EE11C2BE770B684D95219ECB";
            builder.addTestDevice(deviceId);
            AdRequest request = builder.build();
            adBanner.loadAd(request);
            adBanner.setVisibility(View.VISIBLE);
            //--------------------------- InterstitialAd --------------------------------//
            interstitialAd=new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.fullAd));
            interstitialAd.loadAd(new AdRequest.Builder().build());
            // After an interstitial is closed a new one is requested, so the next show() call has
            // an ad ready.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });
        }
        //------------------------- Speach ---------------------------------------------------
        speechHelper = new SpeechHelper();
        // Initialized with this activity as context; spk calls and onDestroy depend on it.
        speechHelper.init(this);
        //-----------------------------------------------------------------------------------//

        //--------------------- Main Web Options -----------------------------//
         webView = findViewById(R.id.MainActivity_webView);
        // JavaScript must be on for the page to call the "Android" bridge methods.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setAllowContentAccess(true);
        // Exposes JsInterface to page scripts as window.Android; every @JavascriptInterface method
        // below can be called by whatever page is loaded.
        webView.addJavascriptInterface(new JsInterface( this), "Android");

        // The "mainurl" extra is set when this activity reopens itself for a link, so that link
        // becomes the start page; otherwise the URL decoded from MainAppKey is used.
        if(getIntent().getExtras().getString("mainurl")!=null) {
            mainUrl = getIntent().getExtras().getString("mainurl");
        } else {
            /*-----------------------------Base64 Decode -----------------------------*/
            try {
                mainUrl = new String(Base64.decode( MainAppKey(), Base64.DEFAULT),"UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        //------------------------ End Base64 Decode ------------------------------//
        if(!isNetworkAvailable(this)) {
            // Offline, the fixed no-connection asset page is loaded instead of mainUrl, and
            // mainUrl stays set for later goBack calls.
            webView.loadUrl("file:///android_asset/noconnection.html");
        } else {
            webView.loadUrl(mainUrl);
        }
        /*----------------- Webview settings --------------- */
        this.setTitle(webView.getTitle());

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The progress bar is shown when a page starts and hidden when it finishes, so it
                // tracks the current page load.
                progressBar.setVisibility(ProgressBar.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(ProgressBar.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only main-frame failures replace the page; failed images or scripts inside a
                // page are ignored.
                if (!request.isForMainFrame()) {
                    return;
                }
                progressBar.setVisibility((View.GONE));
                // Loads the error page named by the noInternet string resource in place of the
                // failed page.
                view.loadUrl(getResources().getString(R.string.noInternet));
                view.invalidate();
            }

            /* This is to open internal links inside WebView, Otherwise external link opens in default browser*/

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Checks the link against substrings in order and the first match wins.
                // "newActivity+ad" must be tested before plain "newActivity" or the ad would be
                // skipped, and the outside-host test runs before "newActivity", so for example a
                // newActivity link on another host opens in an outside app.
                if(!isNetworkAvailable(NewActivity.this)) {
                    view.loadUrl("file:///android_asset/noconnection.html");
                } else {
                    if (url.contains("newActivity+ad")) {
                        Intent intent = new Intent(NewActivity.this, NewActivity.class);
                        intent.putExtra("mainurl", url);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        if (interstitialAd != null && interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                        // Returning true stops the WebView from loading the link here, since the
                        // new activity instance loads it instead.
                        return true;
                    } else if (url.contains("copywithfullad")) {
                        Intent intent = new Intent(NewActivity.this, NewActivity.class);
                        intent.putExtra("mainurl", url);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        if (interstitialAd != null && interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                        return true;
                    } else if (url.contains("market://") ||
                            url.contains("play.google.com") ||
                            url.contains("mailto:") ||
                            url.contains("tel:") ||
                            url.contains("vid:") ||
                            url.contains("geo:") ||
                            url.contains("intent://send/") ||
                            url.contains("whatsapp://send") ||
                            (url.startsWith("http") && !Uri.parse(new String(Base64.decode(MainAppKey(), Base64.DEFAULT))).getHost().equals(Uri.parse(url).getHost()))) {
                        // A link goes to an outside app when it matches one of the app schemes, or
                        // when it starts with "http" and its host differs from the host of the URL
                        // decoded from MainAppKey with the default charset.
                        Context context = webView.getContext();
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // Uses the WebView's own context to start the view intent.
                        context.startActivity(intent);
                        return true;
                    } else if (url.contains("newActivity")) {
                        Intent intent = new Intent(NewActivity.this, NewActivity.class);
                        intent.putExtra("mainurl", url);
                        // Each such link stacks another instance of this activity, with its own
                        // WebView loading the link.
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        return true;
                    } else if (url.contains("showad")) {
                         if (interstitialAd != null && interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                        // Returning false lets the WebView load the showad link itself after the
                        // ad has been shown.
                        return false;
                    } else if (url.contains("openchrome")) {
                        openCustomTab(url);
                        return true;
                    } else {
                        // Loads the link in this WebView and returns true so the same link is not
                        // loaded a second time.
                        view.loadUrl(url);
                        return true;
                    }
                }
                // Reached only offline: the no-connection page has already been loaded, and true
                // drops the original link.
                return true;
            }
        });

//--------------------------------------- Download Manager ----------------------------
        /* Download listener that hands files to the DownloadManager */
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
                // download waits on the network for the file name, so it runs off the UI thread.
                new Thread(() -> download(getApplicationContext(), url, null)).start();
            }
            // Queues a DownloadManager request titled with the resolved file name. Below M no
            // runtime permission is needed; on M and later it proceeds only when
            // hasCameraPermissions passes, and otherwise it requests permissions and drops this
            // download, so the user must start it again after granting.
            void download(Context context, String url, String path) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

                    String baseName;
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                    try {
                        // Waits for FileDownloadTask's result; on interruption, execution failure
                        // or a null result, the name is instead guessed from the URL and its
                        // extension.
                        baseName = new FileDownloadTask().execute(url).get();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        baseName = URLUtil.guessFileName(url, null, MimeTypeMap.getFileExtensionFromUrl(url));
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                        baseName = URLUtil.guessFileName(url, null, MimeTypeMap.getFileExtensionFromUrl(url));
                    }
                    if (baseName == null) {
                        baseName = URLUtil.guessFileName(url, null, MimeTypeMap.getFileExtensionFromUrl(url));
                    }

                    request.setTitle(baseName);
                    request.setDescription(url);
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    // The target folder comes from the "download" key of the "setting" preferences
                    // and defaults to the public Downloads folder, relative to external storage.
                    SharedPreferences preferences = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
                    final String download = preferences.getString("download", Environment.DIRECTORY_DOWNLOADS);
                    request.setDestinationInExternalPublicDir(download, baseName);

                    DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                    // enqueue hands the transfer to the system service, which keeps running it
                    // after this method returns.
                    manager.enqueue(request);
                    ToastHelper.showDialog(NewActivity.this,getString(R.string.titleDialogDownload),getString(R.string.downloadMsg));
                } else if (hasCameraPermissions()) {
                    String baseName;
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                    try {
                        baseName = new FileDownloadTask().execute(url).get();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        baseName = URLUtil.guessFileName(url, null, MimeTypeMap.getFileExtensionFromUrl(url));
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                        baseName = URLUtil.guessFileName(url, null, MimeTypeMap.getFileExtensionFromUrl(url));
                    }
                    if (baseName == null) {
                        baseName = URLUtil.guessFileName(url, null, MimeTypeMap.getFileExtensionFromUrl(url));
                    }

                    request.setTitle(baseName);
                    request.setDescription(url);
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

                    SharedPreferences preferences = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
                    final String download = preferences.getString("download", Environment.DIRECTORY_DOWNLOADS);
                    request.setDestinationInExternalPublicDir(download, baseName);
                    DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                    manager.enqueue(request);
                    ToastHelper.showDialog(NewActivity.this,getString(R.string.titleDialogDownload),getString(R.string.downloadMsg));
                } else {
                    // This method runs on a background thread, so the permission request is posted
                    // back to the UI thread.
                    runOnUiThread(() -> requestCameraPermissions());
                }
            }
        });

//---------------------------------- Image chooser for file inputs ---------------------------------------
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Keeps the toolbar title in step with the title of the page now shown.
                toolbar.setTitle(view.getTitle());
            }
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> paramValueCallback, FileChooserParams fileChooserParams) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!hasCameraPermissions()) {
                        requestCameraPermissions();
                        Toast.makeText(NewActivity.this.getApplicationContext(),
                                "يرجى الموافقة على الاذونات",
                                Toast.LENGTH_LONG).show();
                        return false;
                    }
                }

                // An earlier chooser that never got an answer receives null first, so the WebView
                // is not left waiting on it.
                if (filePathCallbacks != null) {
                    filePathCallbacks.onReceiveValue(null);
                }
                filePathCallbacks = paramValueCallback;

                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                // The camera option is only offered when some app can handle ACTION_IMAGE_CAPTURE.
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {

                    File photoFile = null;

                    try {
                        photoFile = createImageFile();
                        takePictureIntent.putExtra("PhotoPath", cameraImagePath);
                    } catch (IOException ex) {
                        // Error occurred while creating the File
                        Log.i(TAG, "Unable to create Image File", ex);
                    }

                    if (photoFile != null) {
                        // Recorded so onActivityResult can return this file when the camera
                        // replies without a data intent.
                        cameraImagePath = "file:" + photoFile.getAbsolutePath();
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));

                    } else {
                        // Without a file to write into, the camera entry is dropped and only the
                        // content picker is offered.
                        takePictureIntent = null;
                    }
                }

                // The content picker is limited to openable image items.
                Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                contentSelectionIntent.setType("image/*");

                Intent[] intentArray;
                if (takePictureIntent != null) {
                    intentArray = new Intent[]{takePictureIntent};
                } else {
                    intentArray = new Intent[0];
                }

                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                chooserIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
                // The camera intent, if any, is listed as an extra choice alongside the image
                // pickers.
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

                // Request code 1 is what onActivityResult checks before delivering the result; the
                // two must stay equal.
                startActivityForResult(chooserIntent, 1);
                return true;
            }
        });
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Binds the drawer to the toolbar so the toolbar button opens and closes it.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState sets the toolbar icon to match the drawer's current open or closed state.
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        // A null tint list keeps the menu icons in their own colors.
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);
        // The remove-ads entry is hidden when ads are already off.
        if (!AdFreeChecker.shouldShowAds(this)) {
            navigationView.getMenu().findItem(R.id.removeAd).setVisible(false);
        }
    }
//*-------------------------------------------------------------------------------------------------*//

     @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main2, menu);
        // Returning true makes the inflated main2 menu show in the toolbar.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The heart icon opens the heart dialog; other items go to the default handling.
        if (item.getItemId() == R.id.heartIcon) {
            new HeartDialog().show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // هنگام بسته شدن برنامه عملیات زیر صورت میگیرد
    @SuppressLint("NewApi")
    @Override
    public void onDestroy() {
        // Speech is shut down and the WebView destroyed before the parent's teardown runs.
        speechHelper.shutdown();
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 comes from requestCameraPermissions; only the first entry, the camera permission,
        // decides which toast is shown.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ToastHelper.showSuccess(getApplicationContext(), getString(R.string.permissionYes));
            } else {
                ToastHelper.showError(getApplicationContext(), getString(R.string.permissionNo));
            }
        } else if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ToastHelper.showSuccess(getApplicationContext(), getString(R.string.permission2y));
                // When code 2 is granted the page is reloaded so it can retry whatever needed that
                // permission.
                webView.reload();
            } else {
                ToastHelper.showError(getApplicationContext(), getString(R.string.permission2no));
            }
        }
    }

    /**
     * An instance of this class will be registered as a JavaScript interface
     */
    private class JsInterface {
        /**
         * The activity passed in onCreate; used to start intents and reach system services.
         */
        Context context;
        JsInterface(Context context) {
            this.context = context;
        }

        // This annotation is required in Jelly Bean and later:
        @JavascriptInterface
        public void showad(final String msg) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (interstitialAd != null && interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    } else {
                        Log.d("TAG", "The interstitial wasn't loaded yet.");
                    }
                }
            });
        }

        //----------------------------------- Run Java ----------------------------//
        @SuppressWarnings("unused")
        @JavascriptInterface
        public void runp(final String str) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Waits for the OneSignal ids and passes the first handler value, wrapped in
                    // single quotes, to the page's init function through a javascript: URL.
                    OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
                        @Override
                        public void idsAvailable(String message, String data) {
                            Log.i("onesignal:", message);
                            webView.loadUrl("javascript:init('" + message + "')");
                        }
                    });
                }
            });
        }
        /**
         * Downloads the given URL into the public download folder
         */
        @JavascriptInterface
        public void dw(String Path) {
            // Same naming and queuing as the download listener, but always saves to the public
            // Downloads folder with a fixed description. It runs on the bridge thread, so waiting
            // on FileDownloadTask does not stall the UI thread.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(Path));
                String baseName;
                try {
                    baseName = new FileDownloadTask().execute(Path).get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    baseName = URLUtil.guessFileName(Path, null, MimeTypeMap.getFileExtensionFromUrl(Path));
                } catch (ExecutionException e) {
                    e.printStackTrace();
                    baseName = URLUtil.guessFileName(Path, null, MimeTypeMap.getFileExtensionFromUrl(Path));
                }
                if (baseName == null) {
                    baseName = URLUtil.guessFileName(Path, null, MimeTypeMap.getFileExtensionFromUrl(Path));
                }
                request.setTitle(baseName);
                request.setDescription("Downloading...");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                }
                // Creates a folder path built from the internal files path and a fixed suffix; the
                // request's destination is set separately below.
                File file = new File(getApplicationContext().getFilesDir().getPath() + "dwonload");
                if (!file.exists()) {
                    file.mkdirs();
                }
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, baseName);
                DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                manager.enqueue(request);
                ToastHelper.showDialog(NewActivity.this, getString(R.string.titleDialogDownload), getString(R.string.downloadMsg));
            } else if (hasCameraPermissions()) {
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(Path));
                String mBasename;
                try {
                    mBasename = new FileDownloadTask().execute(Path).get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    mBasename = URLUtil.guessFileName(Path, null, MimeTypeMap.getFileExtensionFromUrl(Path));
                } catch (ExecutionException e) {
                    e.printStackTrace();
                    mBasename = URLUtil.guessFileName(Path, null, MimeTypeMap.getFileExtensionFromUrl(Path));
                }
                if (mBasename == null) {
                    mBasename = URLUtil.guessFileName(Path, null, MimeTypeMap.getFileExtensionFromUrl(Path));
                }
                request.setTitle(mBasename);
                request.setDescription("Downloading...");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                }
                File file = new File(getApplicationContext().getFilesDir().getPath() + "dwonload");
                if (!file.exists()) {
                    file.mkdirs();
                }
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, mBasename);
                DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                manager.enqueue(request);
                ToastHelper.showDialog(NewActivity.this, getString(R.string.titleDialogDownload), getString(R.string.downloadMsg));
            } else {
                // Without the permissions the request is dropped; the page has to call dw again
                // after they are granted.
                requestCameraPermissions();
            }
        }

//----------------------------------- Clear cache of application ----------------------------//
        @JavascriptInterface
        public void clearappcilent(final String str) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.clearCache(true);
                    webView.clearHistory();
                    clearCache();
                    clearCacheDirectory(NewActivity.this);
                }
            });
        }

// ---------------------------------- Opens the chat screen
        @JavascriptInterface
        public void openChat(final String str) {
            // Opens the chat screen and finishes this activity, matching the drawer's chat item.
            Intent intent = new Intent(context, chatWeb.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        }
    //------------------------------------------------------------------------------------------------------------//


//--------------- androidSrl ---------------------//
        @JavascriptInterface
        public void androidSrl() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Passes the serial code and the fixed tag 'androidSel' to the page's init
                    // function, each wrapped in single quotes.
                    webView.loadUrl("javascript:init('"+ShareKeyHelper.getSerialCode(context)+"','androidSel')");
                }
            });
        }
//--------------- shareimg ---------------------//
        @JavascriptInterface
        public void shareimg(final String url) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Opens the Shareimg screen, passing the image URL under the same "mainurl"
                    // key this activity reads.
                    Intent intent = new Intent(NewActivity.this, Shareimg.class);
                    intent.putExtra("mainurl", url);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            });
        }

        @JavascriptInterface
        public void savehtmlpage(String strr, String name) {
            // ".html" is appended to the given name; the error toast covers both IO failure and
            // names that resolve outside the save folder.
            if (saveTextFile(NewActivity.this,name+".html",strr)) {
                ToastHelper.showDialog(NewActivity.this, "تحميل الموضوع", "تم حفظ الموضوع في مجلد الابراج");
            } else {
                ToastHelper.showError(NewActivity.this, getString(R.string.pageSaveFailed));
            }
        }

//----------------------------- ShareTextTco------------------------------------------//
        @JavascriptInterface
        public void sharetext(final String text) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent;
                    try {
                        intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_TEXT, text);
                        // Wraps the text in a chooser so the user picks the app to share with.
                        startActivity(Intent.createChooser(intent, "Share This ! "));
                    } catch (ActivityNotFoundException ns) {
                        ns.printStackTrace();
                    }
                }
            });
        }


// --------------------------------------- androidMc -----------------------------------------//
        @JavascriptInterface
        public void androidMc() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Passes the code from ShareKeyHelper.getMcCode and the fixed tag 'mc' to the
                    // page's init function.
                    webView.loadUrl("javascript:init('"+ShareKeyHelper.getMcCode()+"','mc')");
                }
            });

        }

        @JavascriptInterface
        public void goBack() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Steps back in history, or reloads mainUrl when there is none, so a back call
                    // from the page never closes the activity.
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        webView.loadUrl(mainUrl);
                    }
                }
            });
        }

//------------------------------------- Speach JS -------------------------------------------------------
        @JavascriptInterface
        public void spk(final String s) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Runs on the UI thread with the text exactly as the page sent it.
                    speechHelper.speak(s);
                }
            });
        }


//--------------------------------------- Clipboard ---------------------------------------------------
        @JavascriptInterface
        public void copyy(String text) {
            // Older releases take the text directly; newer ones store a plain-text ClipData
            // labelled "Copied Text" as the primary clip.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(text);
            } else {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Copied Text", text);
                clipboard.setPrimaryClip(clip);
            }
            // The confirmation toast is shown after either branch.
            ToastHelper.showInfo(getApplicationContext(), getString(R.string.copyOk));
        }

//------------------------------------------------------------------------------------
        @JavascriptInterface
        public void facebook(final String facebookid) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Uses the same app-first, web-fallback order as the drawer's like-page
                    // action.
                    openFacebookPage(facebookid);
                }
            });
        }

//------------------------------------------------------------------------------------
        @JavascriptInterface
        public void openyoutube( String url) {
            // Setting the package makes startActivity throw when that app is absent, which routes
            // the link to openCustomTab instead.
            try {
                Intent myAppLinkToCheck = new Intent(Intent.ACTION_VIEW);
                myAppLinkToCheck.setData(Uri.parse(url));
                myAppLinkToCheck.setPackage("com.google.android.youtube");
                NewActivity.this.startActivity(myAppLinkToCheck);
            } catch (Exception e) {
                openCustomTab(url);
            }
        }

//------------------------------------------------------------------------------------
        @JavascriptInterface
        public void opentwt( String username) {
            try {
                // getPackageInfo throws NameNotFoundException when the com.twitter.android app is
                // not installed, which sends the user to the web profile URL; otherwise the name
                // goes to the profile screen as the "user_id" extra.
                getPackageManager().getPackageInfo("com.twitter.android", 0);
                Intent intent=new Intent(Intent.ACTION_VIEW);
                intent.setClassName("com.twitter.android",
                        "com.twitter.android.ProfileActivity");
                intent.putExtra("user_id", username);
                startActivity(intent);
            } catch (PackageManager.NameNotFoundException e) {
                openCustomTab("http://twitter.com/" + username);
            }
        }

//------------------------------------------------------------------------------------
        @JavascriptInterface
        public void insta(final String username) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The argument is parsed as a full URL, not a user name, and is handed to the
                    // com.instagram.android package first.
                    Intent instaIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(username));
                    instaIntent.setPackage("com.instagram.android");
                    try {
                        startActivity(instaIntent);
                    } catch (ActivityNotFoundException kz) {
                        // When that package is missing the same URL opens through openCustomTab.
                        openCustomTab(username);
                    }
                }
            });
        }
//------------------------------------------------------------------------------------
        @JavascriptInterface
        public void CustomTab(final String username) {
            // Calls openCustomTab directly, without posting to the UI thread.
            openCustomTab(username);
        }

    //------------------------------------------------------------------------------------
        @JavascriptInterface
        public void googleplus(final String username) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Tries the link in the com.google.android.apps.plus package first and
                        // falls back to openCustomTab when no activity matches.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(username));
                        intent.setPackage("com.google.android.apps.plus");
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        openCustomTab(username);

                    }
                }
            });
        }
    }

}
