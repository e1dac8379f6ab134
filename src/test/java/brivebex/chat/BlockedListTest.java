/*
 * Checks the BlockedList screen. Given a url extra, it loads that page into webviewBannedList with
 * an "Android" JavaScript interface and loads clicked links in the same WebView. It finishes from
 * its back button or from system Back, and without a url it finishes during setup.
 */
package brivebex.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import brivebex.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BlockedListTest {

    private static BlockedList open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlockedList.class);
        // A null url leaves the extra out entirely, which is the case withoutAUrlItFinishes relies
        // on.
        if (url != null) intent.putExtra("url", url);
        return Robolectric.buildActivity(BlockedList.class, intent).setup().get();
    }

    @Test
    public void showsTheBannedListPageAndBackFinishesIt() {
        BlockedList list = open("http://portal.example/banned");
        WebView webView = list.findViewById(R.id.webviewBannedList);
        assertEquals("http://portal.example/banned", shadowOf(webView).getLastLoadedUrl());
        assertNotNull(shadowOf(webView).getJavascriptInterface("Android"));
        // The return value is not checked; what matters is that the WebView ends up loading the
        // clicked URL.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://portal.example/banned?page=2");
        assertEquals("http://portal.example/banned?page=2", shadowOf(webView).getLastLoadedUrl());
        assertFalse(list.isFinishing());
        list.findViewById(R.id.backBannedList).performClick();
        assertTrue(list.isFinishing());

        // A new screen, since the first is already finishing.
        list = open("http://portal.example/banned");
        list.onBackPressed();
        assertTrue(list.isFinishing());
    }

    @Test
    public void withoutAUrlItFinishes() {
        assertTrue(open(null).isFinishing());
    }
}
