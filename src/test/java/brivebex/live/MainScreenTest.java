/*
 * Checks MainActivity_: the start URL from "openURL", the toolbar title, the ad banner and
 * dialogs, back handling, drawer items, the heart dialog, the offline page and remove-ads billing.
 * NewActivityTest imports its static helpers and constants statically and reuses them. click()
 * acts only on the latest shown dialog, so it must follow the action that opened that dialog.
 * After each test unpaid() resets the billing test state, so a purchase recorded in one test does
 * not reach another.
 */
package brivebex.live;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toolbar;

import brivebex.chat.AdFreeChecker;
import brivebex.chat.chatWeb;

import billing.BillingProcessor;

import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * OFFLINE is the asset page shown without a network; STORE is the store address the share and
     * rate actions use.
     */
    static final String PORTAL = "http://portal.example/", OFFLINE = "file:///android_asset/noconnection.html",
            STORE = "https://play.google.com/store/apps/details?id=brivebex.live";
    /**
     * PAGES and URLS are parallel: the drawer item at index i loads URLS[i], e.g. nav_contactus
     * loads PORTAL + "contact.php".
     */
    static final int[] PAGES = {R.id.nav_main, R.id.nav_contactus, R.id.nav_moreapp, R.id.nav_pravicy};
    static final String[] URLS = {PORTAL, PORTAL + "contact.php", PORTAL + "moreapps.php", PORTAL + "privacy.php"};

    @After
    public void unpaid() {
        BillingProcessor.resetForTest();
    }

    /**
     * setup() runs create, start and resume, so the first page is already loaded on return.
     */
    static MainActivity_ start(Intent intent) {
        return Robolectric.buildActivity(MainActivity_.class, intent).setup().get();
    }

    static String url(WebView web) {
        return shadowOf(web).getLastLoadedUrl();
    }

    static void click(int id) {
        // Throws NullPointerException when no dialog is shown or the dialog lacks the id.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    static void offline() {
        // A null active network makes the screens act offline; tests call this before start so the
        // first load already sees it.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    // The toolbar's drawer button.
    static void toggle(Activity a) {
        Toolbar bar = a.findViewById(R.id.toolbar);
        ArrayList<View> found = new ArrayList<>();
        // The navigation button is found by its content description; get(0) throws if nothing
        // matches.
        bar.findViewsWithText(found, bar.getNavigationContentDescription(), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
    }

    // The options menu's heart in the toolbar.
    static void heart(Activity a) {
        Toolbar bar = a.findViewById(R.id.toolbar);
        // performIdentifierAction returns true only when an item with that id handled the call.
        assertTrue(bar.getMenu().performIdentifierAction(R.id.heartIcon, 0));
    }

    // Opens the drawer and taps the item's row.
    static void pick(Activity a, int id) {
        NavigationView nav = a.findViewById(R.id.nav_view);
        toggle(a);
        // The drawer is shown and hidden through visibility: VISIBLE after the toggle, GONE once a
        // row is tapped.
        assertEquals(View.VISIBLE, nav.getVisibility());
        ArrayList<View> found = new ArrayList<>();
        // Rows are matched by the menu item's title text.
        nav.findViewsWithText(found, nav.getMenu().findItem(id).getTitle(), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        assertEquals(View.GONE, nav.getVisibility());
    }

    @Test
    public void mainScreenLoadsOpenUrlShowsAdsAndBackEndsInExitDialog() {
        MainActivity_ a = start(new Intent().putExtra("openURL", PORTAL + "news"));
        WebView web = a.webView;
        assertEquals(PORTAL + "news", url(web));
        Toolbar bar = a.findViewById(R.id.toolbar);
        assertEquals(a.getString(R.string.app_name), bar.getTitle());
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "News");
        assertEquals(PORTAL + "news", bar.getTitle()); // the view's title: its URL here
        // The banner is visible because no purchase is recorded for this test.
        assertEquals(View.VISIBLE, a.findViewById(R.id.AdBanner).getVisibility());
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, PORTAL + "showad"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Back closes an open drawer first, then walks the WebView's history, and only with no
        // history shows the exit dialog, whose exit button finishes.
        toggle(a);
        a.onBackPressed();
        assertEquals(View.GONE, a.findViewById(R.id.nav_view).getVisibility());
        shadowOf(web).setCanGoBack(true);
        a.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        shadowOf(web).setCanGoBack(false);
        a.onBackPressed();
        click(R.id.exitbtnText);
        assertTrue(a.isFinishing());
    }

    @Test
    public void drawerItemsAndHeartDialog() throws Exception {
        MainActivity_ a = start(new Intent());
        for (int i = 0; i < PAGES.length; i++) {
            pick(a, PAGES[i]);
            assertEquals(URLS[i], url(a.webView));
        }
        pick(a, R.id.nav_share);
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(a.getString(R.string.share_message) + " " + STORE, share.getStringExtra(Intent.EXTRA_TEXT));
        pick(a, R.id.nav_rateapp);
        assertEquals(STORE, shadowOf(a).getNextStartedActivity().getDataString());

        // 2048 bytes are written, so the toast must report the size as 2 (2048 / 1024).
        File cached = new File(a.getCacheDir(), "page.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        pick(a, R.id.deletCache);
        assertEquals("تم حذف الذاكرة المؤقتة: 2 كيلوبايت", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());

        pick(a, R.id.nav_exit);
        // The support choices textRate, textShare, textLikePage and textMoreApp are then looked up
        // in the latest dialog.
        click(R.id.supportMeText);
        click(R.id.textRate);
        assertEquals(STORE, shadowOf(a).getNextStartedActivity().getDataString());
        click(R.id.textShare);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());
        click(R.id.textLikePage);
        assertEquals("fb://page/" + a.getString(R.string.facebookID), shadowOf(a).getNextStartedActivity().getDataString());
        // No Facebook app: the page opens in the browser.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String web = "http://www.facebook.com/" + a.getString(R.string.facebookID);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        click(R.id.textLikePage);
        assertEquals(web, shadowOf(a).getNextStartedActivity().getDataString());
        // Checking is turned off again so later starts succeed without resolvers.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        // textMoreApp loads the moreapps page in the WebView instead of starting an activity.
        click(R.id.textMoreApp);
        assertEquals(URLS[2], url(a.webView));

        heart(a);
        Dialog heart = ShadowDialog.getLatestDialog();
        click(R.id.btn_dialog);
        assertFalse(heart.isShowing());

        // nav_chat starts chatWeb and finishes the main screen.
        pick(a, R.id.nav_chat);
        assertEquals(chatWeb.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void offlineEveryPageIsTheOfflinePage() {
        offline();
        MainActivity_ a = start(new Intent().putExtra("openURL", PORTAL + "news"));
        assertEquals(OFFLINE, url(a.webView));
        for (int id : PAGES) {
            // The URL is reset before each pick, so OFFLINE afterwards proves the pick itself
            // loaded the offline page.
            a.webView.loadUrl(PORTAL);
            pick(a, id);
            assertEquals(OFFLINE, url(a.webView));
        }
        a.webView.loadUrl(PORTAL);
        heart(a);
        click(R.id.textMoreApp);
        assertEquals(OFFLINE, url(a.webView));
    }

    @Test
    public void removeAdsUnpaidKeepsAdsUntilAPurchaseIsRecorded() {
        MainActivity_ a = start(new Intent());
        // Without a purchase the billing flow fails with an error toast and ads stay on, even on a
        // freshly started screen.
        pick(a, R.id.removeAd);
        ShadowLooper.idleMainLooper();
        assertNotNull(ShadowToast.getTextOfLatestToast()); // the billing error
        assertNotEquals(a.getString(R.string.adsRemoved), ShadowToast.getTextOfLatestToast());
        assertTrue(AdFreeChecker.shouldShowAds(a));
        assertEquals(View.VISIBLE, start(new Intent()).findViewById(R.id.AdBanner).getVisibility());

        // With "remove_ads" recorded, the same item toasts adsRemoved, and a new screen hides the
        // banner and the remove-ads item.
        BillingProcessor.recordPurchaseForTest("remove_ads");
        pick(a, R.id.removeAd);
        ShadowLooper.idleMainLooper();
        assertEquals(a.getString(R.string.adsRemoved), ShadowToast.getTextOfLatestToast());
        MainActivity_ b = start(new Intent());
        assertEquals(View.GONE, b.findViewById(R.id.AdBanner).getVisibility());
        assertFalse(((NavigationView) b.findViewById(R.id.nav_view)).getMenu().findItem(R.id.removeAd).isVisible());
    }
}
