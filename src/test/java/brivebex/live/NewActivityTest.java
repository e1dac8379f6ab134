/*
 * Covers NewActivity, the sub-page screen, using MainScreenTest's helpers and constants. Most
 * tests take the intent that MainActivity_ or a first NewActivity starts for a newActivity link
 * and build the next screen from it, so the "mainurl" hand-off is exercised. They check loading,
 * back handling, a sub-page opened from a sub-page, the drawer and heart dialog on a sub-page, a
 * missing mainurl, and offline behaviour.
 */
package brivebex.live;

import static brivebex.live.MainScreenTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import brivebex.chat.AdFreeChecker;
import brivebex.chat.chatWeb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewActivityTest {

    static NewActivity open(Intent intent) {
        return Robolectric.buildActivity(NewActivity.class, intent).setup().get();
    }

    @Test
    public void subPageLoadsMainurlAndBackGoesBackThenFinishes() {
        MainActivity_ main = start(new Intent());
        // The link makes MainActivity_ start NewActivity with the URL as mainurl, which the next
        // line builds.
        shadowOf(main.webView).getWebViewClient().shouldOverrideUrlLoading(main.webView, PORTAL + "newActivity/1");
        NewActivity a = open(shadowOf(main).getNextStartedActivity());
        WebView web = a.webView;
        assertEquals(PORTAL + "newActivity/1", url(web));

        toggle(a);
        a.onBackPressed();
        assertEquals(View.GONE, a.findViewById(R.id.nav_view).getVisibility());
        shadowOf(web).setCanGoBack(true);
        a.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(a.isFinishing());
        shadowOf(web).setCanGoBack(false);
        // With no history, back finishes the sub-page at once, with no exit dialog as on the main
        // screen.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void aSubPageOpenedFromASubPageLeavesTheFirstItsOwnPage() throws Exception {
        MainActivity_ main = start(new Intent());
        shadowOf(main.webView).getWebViewClient().shouldOverrideUrlLoading(main.webView, PORTAL + "newActivity.php?id=30");
        NewActivity a = open(shadowOf(main).getNextStartedActivity());
        WebView web = a.webView;
        // The story link stays in this screen, while the newActivity.php link starts a second
        // NewActivity, b.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, PORTAL + "story.php?id=31");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, PORTAL + "newActivity.php?id=32");
        ActivityController<NewActivity> b = Robolectric.buildActivity(NewActivity.class, shadowOf(a).getNextStartedActivity()).setup();
        // b has no history, so back finishes it; b is then torn down and the first screen must
        // still work.
        b.get().onBackPressed();
        assertTrue(b.get().isFinishing());
        b.pause().stop().destroy();

        shadowOf(web).setCanGoBack(true);
        a.onBackPressed();
        assertFalse(a.isFinishing());
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        pick(a, R.id.nav_contactus);
        assertEquals(URLS[1], url(web));
        Object bridge = shadowOf(web).getJavascriptInterface("Android");
        // getMethod finds the no-argument androidMc; it throws NoSuchMethodException if that is
        // absent.
        bridge.getClass().getMethod("androidMc").invoke(bridge);
        ShadowLooper.idleMainLooper();
        // The bridge call loads its init URL into the first screen's own WebView.
        assertEquals("javascript:init('" + ShareKeyHelper.getMcCode() + "','mc')", url(web));
    }

    @Test
    public void drawerAndHeartDialogOnSubPage() {
        NewActivity a = open(new Intent().putExtra("mainurl", PORTAL + "p"));
        for (int i = 0; i < PAGES.length; i++) {
            pick(a, PAGES[i]);
            assertEquals(URLS[i], url(a.webView));
        }
        pick(a, R.id.nav_share);
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(a.getString(R.string.share_message) + " " + STORE, share.getStringExtra(Intent.EXTRA_TEXT));
        pick(a, R.id.nav_rateapp);
        assertEquals(STORE, shadowOf(a).getNextStartedActivity().getDataString());
        // Remove-ads on a sub-page behaves as on the main screen while unpaid: an error toast, and
        // ads still shown.
        pick(a, R.id.removeAd);
        ShadowLooper.idleMainLooper();
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertTrue(AdFreeChecker.shouldShowAds(a));

        heart(a);
        click(R.id.textLikePage);
        assertEquals("fb://page/" + a.getString(R.string.facebookID), shadowOf(a).getNextStartedActivity().getDataString());
        click(R.id.textMoreApp);
        assertEquals(URLS[2], url(a.webView));
        // The exit dialog is opened twice: first to reach the support choices, then to press exit,
        // which finishes a.
        pick(a, R.id.nav_exit);
        click(R.id.supportMeText);
        click(R.id.textRate);
        assertEquals(STORE, shadowOf(a).getNextStartedActivity().getDataString());
        pick(a, R.id.nav_exit);
        click(R.id.exitbtnText);
        assertTrue(a.isFinishing());

        // A new screen is needed because a is already finishing.
        NewActivity b = open(new Intent().putExtra("mainurl", PORTAL + "p"));
        pick(b, R.id.nav_chat);
        assertEquals(chatWeb.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
        assertTrue(b.isFinishing());
    }

    @Test
    public void withoutMainurlTheMainPageAndOfflineTheOfflinePage() {
        // A null mainurl falls back to the main portal address.
        assertEquals(PORTAL, url(open(new Intent().putExtra("mainurl", (String) null)).webView));

        offline();
        NewActivity a = open(new Intent().putExtra("mainurl", PORTAL + "p"));
        WebView web = a.webView;
        assertEquals(OFFLINE, url(web));
        // As on the main screen, each drawer page and the heart dialog's more-apps choice show the
        // offline page while offline.
        for (int id : PAGES) {
            web.loadUrl(PORTAL);
            pick(a, id);
            assertEquals(OFFLINE, url(web));
        }
        web.loadUrl(PORTAL);
        heart(a);
        click(R.id.textMoreApp);
        assertEquals(OFFLINE, url(web));
    }
}
