/*
 * Drives the link rules and the JavaScript "Android" bridge of both MainActivity_ and NewActivity,
 * and the Shareimg screen. Each test opens a screen through open(), which passes a "mainurl" extra
 * and stores the screen's WebView in wv. It then feeds URLs to the WebViewClient or calls bridge
 * methods by reflection. It reads the result through next() for the started activity, page() for
 * the last loaded URL, and ads() for the dialog count. next() and page() idle the main looper
 * first so that work the screen posted has run before the check. Helpers always act on the screen
 * opened last, because wv is overwritten on each open().
 */
package brivebex.live;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import brivebex.live.activities.Shareimg;

import com.onesignal.OneSignal;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class LinksBridgeTest {
    /**
     * Extra key whose presence marks a Custom Tabs launch; the tests check only hasExtra, never a
     * value.
     */
    private static final String TAB = "android.support.customtabs.extra.TOOLBAR_COLOR";
    private final Application app = RuntimeEnvironment.getApplication();
    private WebView wv;

    private Activity open(Class<? extends Activity> screen) {
        // Registers a match for the Custom Tabs service action, so package manager queries for
        // that action find one.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("android.support.customtabs.action.CustomTabsService"), new ResolveInfo());
        // The "mainurl" extra is what NewActivity loads; goBack later expects NewActivity to
        // return to this address.
        Activity a = Robolectric.buildActivity(screen, new Intent(app, screen).putExtra("mainurl", "http://portal.example/sub")).setup().get();
        wv = a.findViewById(R.id.MainActivity_webView);
        return a;
    }

    /**
     * The shadow hands out each started intent once and returns null when nothing new was started,
     * as the offline check relies on.
     */
    private Intent next() {
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getNextStartedActivity();
    }

    private String page() {
        ShadowLooper.idleMainLooper();
        return shadowOf(wv).getLastLoadedUrl();
    }

    /**
     * Callers read this before and after an action and compare, e.g. shown then shown + 1 after a
     * "showad" link.
     */
    private static int ads() {
        return ShadowDialog.getShownDialogs().size();
    }

    // The page calling Android.name(args).
    private Intent call(String name, Object... args) throws Exception {
        // getMethods also lists inherited public methods, and every method with the given name is
        // invoked. If none matches, nothing runs and next() reports whatever was started last. A
        // wrong argument count throws IllegalArgumentException.
        Object bridge = shadowOf(wv).getJavascriptInterface("Android");
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(name)) {
                m.invoke(bridge, args);
            }
        }
        return next();
    }

    // A failed load: of the page itself, or of one of its images or scripts.
    private static WebResourceRequest request(boolean mainFrame) {
        // The handler returns mainFrame for every method, so isForMainFrame() answers it; any
        // called method whose return type is not boolean would throw ClassCastException.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> mainFrame);
    }

    @Test
    public void linkRulesOfBothScreens() {
        // Both screens must keep the same link rules, so one loop checks them in turn.
        for (Class<? extends Activity> screen : List.of(MainActivity_.class, NewActivity.class)) {
            open(screen);
            WebViewClient client = shadowOf(wv).getWebViewClient();
            // Portal URLs holding "newActivity" or "copywithfullad" open a new screen with the URL
            // as "mainurl". An ad dialog shows too, except for a URL that ends in "newActivity":
            // "?newActivity+ad" gives shown + 1, while "/newActivity" keeps shown.
            for (String u : new String[]{"http://portal.example/a?newActivity+ad", "http://portal.example/copywithfullad", "http://portal.example/newActivity"}) {
                int shown = ads();
                assertTrue(client.shouldOverrideUrlLoading(wv, u));
                assertEquals(u, next().getStringExtra("mainurl"));
                assertEquals(u.endsWith("newActivity") ? shown : shown + 1, ads());
                ShadowDialog.getLatestDialog().dismiss();
            }
            // Store, mail, phone, "vid", map, intent and WhatsApp schemes, and any host outside
            // the portal, all go to ACTION_VIEW with the URL as data.
            for (String u : new String[]{"market://details?id=x", "https://play.google.com/store", "mailto:a@b.example",
                    "tel:123", "vid:1", "geo:0,0", "intent://send/1", "whatsapp://send?text=hi",
                    "http://outside.example/page"}) {
                assertTrue(client.shouldOverrideUrlLoading(wv, u));
                Intent i = next();
                // Joining action and data checks both at once, e.g. "android.intent.action.VIEW"
                // followed by "tel:123".
                assertEquals(Intent.ACTION_VIEW + u, i.getAction() + i.getDataString());
            }
            int shown = ads();
            // "showad" returns false so the WebView itself goes on loading the URL, while an ad
            // dialog is shown.
            assertFalse(client.shouldOverrideUrlLoading(wv, "http://portal.example/showad"));
            assertEquals(shown + 1, ads());
            assertTrue(client.shouldOverrideUrlLoading(wv, "http://portal.example/openchrome"));
            assertTrue(next().hasExtra(TAB));
            // Other portal URLs are consumed (true), and the screen then loads them with loadUrl,
            // which page() sees.
            assertTrue(client.shouldOverrideUrlLoading(wv, "http://portal.example/other"));
            assertEquals("http://portal.example/other", page());
            // A failed image or script load leaves the page alone; only a main-frame failure swaps
            // in the offline asset.
            client.onReceivedError(wv, request(false), null);
            assertEquals("http://portal.example/other", page());
            client.onReceivedError(wv, request(true), null);
            String offline = "file:///android_asset/noconnection.html";
            assertEquals(offline, page());
            // Loads a portal page again, so the offline page seen below must come from the
            // no-network path and not from the earlier error.
            client.shouldOverrideUrlLoading(wv, "http://portal.example/again");
            ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
            // The current network info is kept so it can be restored, letting the next screen in
            // the loop start online.
            var online = cm.getActiveNetworkInfo();
            shadowOf(cm).setActiveNetworkInfo(null);
            // With no network even a newActivity link is consumed, shows the offline page and
            // starts nothing.
            assertTrue(client.shouldOverrideUrlLoading(wv, "http://portal.example/newActivity"));
            assertEquals(offline, page());
            assertNull(next());
            shadowOf(cm).setActiveNetworkInfo(online);
        }
        // MainActivity_ tells when no app takes an outside link.
        shadowOf(app).checkActivities(true);
        open(MainActivity_.class);
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "tel:1");
        assertEquals(app.getString(R.string.ErrorMsg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bridgeOfBothScreens() throws Exception {
        // ANDROID_ID is fixed so androidSrl's init call can be matched exactly: "srl9".
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "srl9");
        for (Class<? extends Activity> screen : List.of(MainActivity_.class, NewActivity.class)) {
            Activity a = open(screen);
            String tag = screen.getSimpleName();
            assertTrue(call("CustomTab", "http://p/t").hasExtra(TAB));
            assertEquals("http://twitter.com/bob", call("opentwt", "bob").getDataString());
            assertEquals("com.google.android.youtube", call("openyoutube", "http://yt/v").getPackage());
            assertEquals("com.instagram.android", call("insta", "http://ig/u").getPackage());
            assertEquals("com.google.android.apps.plus", call("googleplus", "http://gp/u").getPackage());
            assertEquals("fb://page/42", call("facebook", "42").getDataString());
            // sharetext wraps a send intent in a chooser; the text sits in the inner intent's
            // EXTRA_TEXT.
            assertEquals("hi", call("sharetext", "hi").<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
            Intent img = call("shareimg", "http://p/i.png");
            assertEquals(Shareimg.class.getName() + "http://p/i.png", img.getComponent().getClassName() + img.getStringExtra("mainurl"));
            // runp, androidMc and androidSrl start nothing; they load a "javascript:init(...)"
            // URL, which page() reads.
            call("runp", "x");
            assertEquals("javascript:init('" + OneSignal.getDeviceState().getUserId() + "')", page());
            call("androidMc");
            assertEquals("javascript:init('" + ShareKeyHelper.getMcCode() + "','mc')", page());
            call("androidSrl");
            assertEquals("javascript:init('srl9','androidSel')", page());
            // goBack loads a fixed page: NewActivity returns to its mainurl and MainActivity_ to
            // its own start address.
            call("goBack");
            assertEquals(screen == NewActivity.class ? "http://portal.example/sub" : "http://stars-portal.example", page());
            int shown = ads();
            call("showad", "x");
            assertEquals(shown + 1, ads());
            // The screen's simple name is used as the text, so a check cannot pass on a value left
            // by the other screen.
            call("spk", tag);
            assertEquals(tag, shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
            call("copyy", tag);
            assertEquals(tag, app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
            assertEquals(app.getString(R.string.copyOk), ShadowToast.getTextOfLatestToast());
            call("clearappcilent", "x");
            // The toast begins with ClearSuccess and carries more text after it.
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith(app.getString(R.string.ClearSuccess)));
            // The saved file is BrivebexLive/<tag>.html under external storage and holds tag.
            call("savehtmlpage", tag, tag);
            File saved = new File(Environment.getExternalStorageDirectory(), "BrivebexLive/" + tag + ".html");
            assertEquals(tag, Files.readString(saved.toPath()));
            // A second argument containing "/" makes the save fail, shown by the pageSaveFailed
            // toast.
            call("savehtmlpage", tag, tag + "/1");
            assertEquals(app.getString(R.string.pageSaveFailed), ShadowToast.getTextOfLatestToast());
            // By this point one more ad dialog has appeared since showad, hence shown + 2.
            assertEquals(shown + 2, ads());
            // openChat starts chatWeb and finishes the bridge's screen.
            assertEquals("brivebex.chat.chatWeb", call("openChat", "x").getComponent().getClassName());
            assertTrue(a.isFinishing());
        }
    }

    @Test
    public void shareimgShowsAndSharesThePicture() throws Exception {
        // The decoded bytes are what the local server returns for every path.
        byte[] png = android.util.Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0);
        // Port 0 lets the system pick a free port, read back from getAddress() when building the
        // image URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            ex.sendResponseHeaders(200, png.length);
            ex.getResponseBody().write(png);
            ex.close();
        });
        server.start();
        try {
            open(MainActivity_.class);
            Intent shown = call("shareimg", "http://127.0.0.1:" + server.getAddress().getPort() + "/i.png");
            Shareimg s = Robolectric.buildActivity(Shareimg.class, shown).setup().get();
            ImageView view = s.findViewById(R.id.shareImage);
            // The picture arrives off the main thread, so this polls up to 200 times at 50 ms
            // (about 10 s), idling the main looper each time so the posted update can run.
            for (int n = 0; n < 200 && view.getDrawable() == null; n++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertNotNull(view.getDrawable());
            // No media store here: a stream stands in for the picture's entry.
            Uri media = Uri.parse("content://media/external/images/media/1");
            ByteArrayOutputStream stored = new ByteArrayOutputStream();
            // Writes the app opens on this Uri go into stored, so the test can see that picture
            // bytes were written.
            shadowOf(app.getContentResolver()).registerOutputStream(media, stored);
            s.findViewById(R.id.shareImageButton).performClick();
            // The chooser's inner intent must carry this Uri as EXTRA_STREAM.
            assertEquals(media, next().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM));
            assertTrue(stored.size() > 0);
        } finally {
            // Stopped in finally with no delay, so a failed assertion still releases the port.
            server.stop(0);
        }
    }
}
