/*
 * NoBackActivity is driven under Robolectric from the moment a push notification carrying an
 * openURL is opened, and then through what its page can reach: the JavaScript bridge registered as
 * "Android", file upload from gallery and camera, downloads, and the WebViewClient's link, loading
 * and certificate handling. Each test first calls openFromNotification, which fills the screen,
 * web and js fields that every later assert reads. The nested provider Files plays both the
 * gallery and the camera's store, mapping each content URI's last segment to a name in a shared
 * static list and its registered bytes. Results are read from Robolectric shadows: the web view's
 * last loaded URL and headers, started Intents, shown dialogs and toasts.
 */
package brivebex.live.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebViewClient;

import app.vego.chat.mychat.activities.MainChatWebviewActivity;

import brivebex.live.MyApp;
import brivebex.live.R;
import brivebex.live.customWebview.MyWebView;

import com.onesignal.OneSignal;
import com.onesignal.PushNotification;

import g.FileChooserDialog;
import g.LoadingDialog;

import java.io.ByteArrayInputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import webview.LoadingWebViewClient;
import webview.WebJsInterface;

@RunWith(RobolectricTestRunner.class)
public class NoBackActivityTest {

    /**
     * Used as the notification's openURL and expected back as the first loaded URL; the refusal
     * test also relies on it still being the last loaded URL after uploads that give the page
     * nothing.
     */
    private static final String PAGE = "http://portal.example/v?noBack+ad";
    private NoBackActivity screen;
    private MyWebView web;
    private WebJsInterface js;

    /**
     * The Intent is read from the application's shadow, since the notification is opened outside
     * any activity, and NoBackActivity is built from it through setup(); js is null if nothing was
     * registered under the name "Android".
     */
    private void openFromNotification() throws Exception {
        OneSignal.deliverOpened(new PushNotification("t", "b", "k", null, new JSONObject().put("openURL", PAGE)));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        screen = Robolectric.buildActivity(NoBackActivity.class, next).setup().get();
        web = screen.findViewById(R.id.noBackWebView);
        js = (WebJsInterface) shadowOf(web).getJavascriptInterface("Android");
    }

    private String lastLoaded() {
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void noBackNotificationOpensPageWithItsBridge() throws Exception {
        openFromNotification();
        assertEquals(PAGE, lastLoaded());
        // The first load must carry the headers MyApp.createTagMap() builds, compared with equals,
        // so a missing or extra header fails.
        assertEquals(MyApp.createTagMap(), shadowOf(web).getLastAdditionalHttpHeaders());
        assertTrue(shadowOf(web).getWebViewClient() instanceof LoadingWebViewClient);
        // The id reaches the page by a javascript: URL that only shows as the last load after the
        // main looper is idled.
        js.getOnesignalId();
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:setOnesignalId('" + OneSignal.getDeviceState().getUserId() + "');", lastLoaded());
    }

    @Test
    public void bridgeMethodsGiveTheirResults() throws Exception {
        openFromNotification();
        ShadowActivity s = shadowOf(screen);
        // openNewChat is expected to start the chat screen at once, carrying the URL as the "url"
        // extra, with no idling needed.
        js.openNewChat("http://portal.example/chat");
        Intent chat = s.getNextStartedActivity();
        assertEquals(MainChatWebviewActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("http://portal.example/chat", chat.getStringExtra("url"));

        // These calls are made back to back and the looper idled once, so the asserts below see
        // their combined effect: shareVideo's Intent is the next started activity after the chat
        // one, the first shown dialog is not the loading dialog and the second is.
        js.shareVideo("http://portal.example/clip.mp4");
        js.showad();
        js.showloadingDialog();
        js.copyy("copied");
        // Modes 0 to 3 give four toasts; the total of five asserted below means one of the other
        // calls shows one as well, and mode3 must still be the latest.
        for (int mode = 0; mode < 4; mode++) {
            js.showToast("mode" + mode, mode);
        }
        // goBack is expected to load MyApp.startUrl, which the last assert of this block checks.
        js.goBack();
        ShadowLooper.idleMainLooper();
        Intent video = s.getNextStartedActivity();
        assertEquals(ShareVideo.class.getName(), video.getComponent().getClassName());
        assertEquals("http://portal.example/clip.mp4", video.getStringExtra("url"));
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        assertTrue(shown.get(0).isShowing() && !(shown.get(0) instanceof LoadingDialog));
        assertTrue(shown.get(1) instanceof LoadingDialog && shown.get(1).isShowing());
        ClipboardManager clip = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copied", clip.getPrimaryClip().getItemAt(0).getText());
        assertEquals(5, ShadowToast.shownToastCount());
        assertEquals("mode3", ShadowToast.getTextOfLatestToast());
        assertEquals(MyApp.startUrl, lastLoaded());

        // With "undefined" closex is expected to finish the screen without setting a result, so
        // the code stays RESULT_CANCELED; with a real URL it sets 103 and the "url" extra even
        // though the screen is already finishing.
        js.dismaseLoadingDialog();
        js.closex("undefined");
        ShadowLooper.idleMainLooper();
        assertFalse(shown.get(1).isShowing());
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, s.getResultCode());
        js.closex("http://portal.example/back");
        ShadowLooper.idleMainLooper();
        assertEquals(103, s.getResultCode());
        assertEquals("http://portal.example/back", s.getResultIntent().getStringExtra("url"));
    }

    // The gallery, and the camera's store: content://<authority>/<n> is the n-th file named, under that name.
    public static class Files extends ContentProvider {
        /**
         * Nothing here clears the list, so names from earlier tests stay and indexes keep growing;
         * each URI is built from the index just added, so that does no harm.
         */
        static final List<String> NAMES = new ArrayList<>();

        static Uri add(String name, int size) {
            NAMES.add(name);
            return write(Uri.parse("content://gallery.example/" + (NAMES.size() - 1)), size);
        }

        // What the gallery or the camera holds there: the bytes 1, 2, 3, ...
        static Uri write(Uri uri, int size) {
            byte[] data = new byte[size];
            for (int i = 0; i < size; i++) {
                // The cast wraps past 127, so the 128th byte is -128 and the 256th is 0; the tests
                // check only two- and three-byte files, whose base64 is AQI= and AQID.
                data[i] = (byte) (i + 1);
            }
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(data));
            return uri;
        }

        private static String name(Uri uri) {
            return NAMES.get(Integer.parseInt(uri.getLastPathSegment()));
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // The type comes from the file name alone: small.jpg gives image/jpeg, which the page
            // receives escaped as image\/jpeg.
            return URLConnection.guessContentTypeFromName(name(uri));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // One row holding only the name comes back whatever was asked; a projection of more
            // than one column makes addRow throw, and a null projection fails in the MatrixCursor
            // constructor.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{name(uri)});
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            NAMES.add("photo.jpg");
            return Uri.parse("content://media/" + (NAMES.size() - 1));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    // The page's upfile, then the user's choice in the gallery.
    private void upfileFromGallery(int sizeInMb, String type, int resultCode, Uri picked) {
        js.upfile(1, sizeInMb, type, "{}", false);
        ShadowLooper.idleMainLooper();
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(chooser instanceof FileChooserDialog && chooser.isShowing());
        chooser.findViewById(R.id.chooseGallery).performClick();
        // The chooser's gallery button is expected to start an ACTION_GET_CONTENT pick for a
        // result, which receiveResult then answers with the given code and URI.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(screen).receiveResult(pick, resultCode, new Intent().setData(picked));
    }

    @Test
    public void upfileAndDwHandleFiles() throws Exception {
        openFromNotification();
        // One provider class under two authorities: gallery.example serves picked files and media
        // the camera's inserted photo, both sharing the static name list.
        Robolectric.setupContentProvider(Files.class, "gallery.example");
        Robolectric.setupContentProvider(Files.class, "media");
        upfileFromGallery(1, "application/pdf, image/*", Activity.RESULT_OK, Files.add("small.jpg", 3));
        assertEquals("javascript:onFileChosen(\"small.jpg\",\"image\\/jpeg\",\"AQID\")", lastLoaded());
        js.upfile(1, 5, "image/*", "{}", false);
        ShadowLooper.idleMainLooper();
        // The test plays the camera: it writes two bytes to the EXTRA_OUTPUT URI and answers
        // RESULT_OK with no data, so the file has to be read from that saved URI, giving AQI=.
        ShadowDialog.getLatestDialog().findViewById(R.id.chooseCamera).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(photo, 2);
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals("javascript:onFileChosen(\"photo.jpg\",\"image\\/jpeg\",\"AQI=\")", lastLoaded());

        ShadowDownloadManager downloads = shadowOf((DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE));
        // %2F decodes to a slash, giving a name that climbs two folders up; dw is expected to
        // queue no download for it.
        js.dw("http://portal.example/f/..%2F..%2Fescape.mp4");
        assertEquals(0, downloads.getRequestCount());
        js.dw("http://portal.example/f/clip.mp4");
        assertEquals(1, downloads.getRequestCount());
        assertEquals("clip.mp4", shadowOf(downloads.getRequest(0)).getTitle());
        // A URL with no file name in its path is expected to fall back to the title
        // downloadfile.bin.
        js.dw("http://portal.example/");
        assertEquals("downloadfile.bin", shadowOf(downloads.getRequest(1)).getTitle());
        // Scaling an immutable 4x4 bitmap to its own size must return a bitmap that is not
        // recycled.
        Bitmap picture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, false);
        assertFalse(WebJsInterface.scaleBitmap(picture, 4, 4).isRecycled());
    }

    // Too large, or of a type that the request does not take: the toast, and nothing for the page; cancelled: nothing.
    @Test
    public void upfileRefusesWhatTheRequestDoesNotTake() throws Exception {
        openFromNotification();
        Robolectric.setupContentProvider(Files.class, "gallery.example");
        // 1,048,577 bytes is one byte over 1 MB, so with a 1 MB limit it is refused as too large,
        // and with 5 MB it passes the size check but not application/pdf.
        Uri big = Files.add("big-photo.jpg", 1024 * 1024 + 1);
        upfileFromGallery(1, "image/*", Activity.RESULT_OK, big);
        assertEquals(screen.getString(R.string.uploadTooLarge, 1), ShadowToast.getTextOfLatestToast());
        upfileFromGallery(5, "application/pdf", Activity.RESULT_OK, big);
        assertEquals(screen.getString(R.string.uploadTypeRefused), ShadowToast.getTextOfLatestToast());
        // A cancelled pick adds no toast and loads nothing, so the count stays at the two above
        // and PAGE is still the last load.
        upfileFromGallery(5, "image/*", Activity.RESULT_CANCELED, null);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(PAGE, lastLoaded());
    }

    @Test
    public void linkRulesAndLoadingStates() throws Exception {
        openFromNotification();
        WebViewClient client = shadowOf(web).getWebViewClient();
        ShadowActivity s = shadowOf(screen);
        // Store, mail, phone, map and WhatsApp links and an http link off portal.example are each
        // expected to be handed to another app: the client returns true and starts an Intent whose
        // data is the link itself.
        for (String external : new String[]{"market://details?id=x", "mailto:a@portal.example", "tel:1", "geo:0,0",
                "whatsapp://send?text=x", "http://outside.example/page"}) {
            assertTrue(client.shouldOverrideUrlLoading(web, external));
            assertEquals(external, s.getNextStartedActivity().getDataString());
        }
        // These three portal links together are expected to leave three dialogs shown; the first
        // two stay in the web view, while copywithfullad is loaded by the client itself, so it
        // returns true yet is the last load.
        assertFalse(client.shouldOverrideUrlLoading(web, "http://portal.example/showad"));
        assertFalse(client.shouldOverrideUrlLoading(web, "http://portal.example/newActivity+ad"));
        assertTrue(client.shouldOverrideUrlLoading(web, "http://portal.example/copywithfullad"));
        assertEquals(3, ShadowDialog.getShownDialogs().size());
        assertEquals("http://portal.example/copywithfullad", lastLoaded());
        assertTrue(client.shouldOverrideUrlLoading(web, "http://portal.example/openchrome"));
        assertEquals("http://portal.example/openchrome", s.getNextStartedActivity().getDataString());
        // An ordinary portal link is loaded by the client with the same headers as the first page,
        // and true is returned.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://portal.example/page"));
        assertEquals("http://portal.example/page", lastLoaded());
        assertEquals(MyApp.createTagMap(), shadowOf(web).getLastAdditionalHttpHeaders());
        // With checkActivities(true) Robolectric throws when no activity resolves an Intent, so
        // tel:2 finds no handler and the screen is expected to show appNotFound instead of
        // failing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        client.shouldOverrideUrlLoading(web, "tel:2");
        assertEquals(screen.getString(R.string.appNotFound), ShadowToast.getTextOfLatestToast());

        View bar = screen.findViewById(R.id.noBackProgress);
        View reload = screen.findViewById(R.id.reloadView);
        client.onPageStarted(web, PAGE, null);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // An error between start and finish (-2 is ERROR_HOST_LOOKUP) leaves the reload view
        // showing once loading ends; a later load with no error hides it again.
        client.onReceivedError(web, -2, "offline", PAGE);
        client.onPageFinished(web, PAGE);
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(View.VISIBLE, reload.getVisibility());
        screen.findViewById(R.id.reloadButton).performClick();
        assertEquals(1, shadowOf(web).getReloadInvocations());
        client.onPageStarted(web, PAGE, null);
        client.onPageFinished(web, PAGE);
        assertEquals(View.GONE, reload.getVisibility());

        // An untrusted certificate: "continue" too leaves the page unopened.
        final String[] answer = {null};
        // The handler records whether the client calls proceed or cancel; passing null as the
        // SslError also fails the test if the client reads the error's details.
        client.onReceivedSslError(web, new SslErrorHandler() {
            @Override
            public void proceed() {
                answer[0] = "proceed";
            }

            @Override
            public void cancel() {
                answer[0] = "cancel";
            }
        }, null);
        AlertDialog ssl = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.sslErrorMessage), shadowOf(ssl).getMessage());
        ssl.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the button's click posted to the main looper before the handler's
        // answer is read.
        ShadowLooper.idleMainLooper();
        assertEquals("cancel", answer[0]);
    }
}
