/*
 * Drives the WebAppInterface registered as "Android" on the chat screens, calling its methods as
 * the page would. Each test then checks the started activities, loaded javascript: URLs, dialogs,
 * window flags, toasts and status bar colour. open() builds a BaseWebviewActivity subclass and
 * keeps its bridge. started() and page() drain the main looper first, because the bridge's effects
 * show up only after it runs. fromPage runs a call on a separate looper thread standing for the
 * WebView's bridge thread. After each test, reset() quits that thread and calls the resetForTest
 * hooks of a_2 and LoginManager.
 */
package app.webbridge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.vego.chat.mychat.activities.BackChatWebviewActivity;
import app.vego.chat.mychat.activities.BaseWebviewActivity;
import app.vego.chat.mychat.activities.MainChatWebviewActivity;
import app.vego.chat.mychat.activities.MediaViewActivity;

import brivebex.live.R;
import brivebex.live.activities.NoBackActivity;

import com.android.billingclient.api.a_2;

import dialogs.ExitDialog;
import dialogs.LoadingDialog;

import com.facebook.login.LoginManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import webview.WebJsInterface;

@RunWith(RobolectricTestRunner.class)
public class WebAppInterfaceTest {
    private BaseWebviewActivity activity;
    private WebAppInterface bridge;
    /**
     * Created on the first fromPage call of a test, reused by later ones and quit in reset().
     */
    private HandlerThread javaBridge;

    @After
    public void reset() {
        if (javaBridge != null) {
            javaBridge.quit();
        }
        a_2.resetForTest();
        LoginManager.resetForTest();
    }

    private <T extends BaseWebviewActivity> T open(Class<T> type, Intent intent) {
        activity = Robolectric.buildActivity(type, intent).setup().get();
        // The bridge is read back from the WebView's shadow under the name the page uses, so the
        // tests call the instance the page would.
        bridge = (WebAppInterface) shadowOf(activity.webView).getJavascriptInterface("Android");
        return type.cast(activity);
    }

    private Intent started() {
        ShadowLooper.idleMainLooper();
        return shadowOf(activity).getNextStartedActivity();
    }

    private String page() {
        ShadowLooper.idleMainLooper();
        return shadowOf(activity.webView).getLastLoadedUrl();
    }

    // NoBackActivity's bridge opens the chat; its bridge opens the back screen and the image, and finishes.
    @Test
    public void chatScreensOpenFromTheApp() {
        // Starts from NoBackActivity with an openURL extra; its bridge's openNewChat must start
        // MainChatWebviewActivity, whose Intent then builds the chat screen.
        NoBackActivity noBack = Robolectric.buildActivity(NoBackActivity.class,
                new Intent().putExtra("openURL", "http://portal.example/")).setup().get();
        ((WebJsInterface) shadowOf((WebView) noBack.findViewById(R.id.noBackWebView))
                .getJavascriptInterface("Android")).openNewChat("http://portal.example/chat");
        open(MainChatWebviewActivity.class, shadowOf(noBack).getNextStartedActivity());
        assertEquals("http://portal.example/chat", page());
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        // The portal's room link stays in the WebView (false), while the outside link returns true
        // and starts an activity carrying its URL.
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, "http://portal.example/room"));
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "http://outside.example/"));
        assertEquals("http://outside.example/", started().getDataString());

        // The colour asserted on the back screen's window is the one given to the main chat's
        // bridge before the back screen opened.
        bridge.changeStatusBarColor("#112233");
        bridge.openBackActivity("http://portal.example/room");
        // open() replaces activity and bridge, so the calls below go to the back screen, and
        // finishActivity finishes it.
        BackChatWebviewActivity back = open(BackChatWebviewActivity.class, started());
        assertEquals("http://portal.example/room", page());
        assertEquals(Color.parseColor("#112233"), back.getWindow().getStatusBarColor());

        bridge.showImage("http://portal.example/a.png");
        // The started Intent builds MediaViewActivity, whose mediaWebView must load the image URL.
        MediaViewActivity media = Robolectric.buildActivity(MediaViewActivity.class, started()).setup().get();
        assertEquals("http://portal.example/a.png",
                shadowOf((WebView) media.findViewById(R.id.mediaWebView)).getLastLoadedUrl());

        bridge.finishActivity();
        assertTrue(back.isFinishing());
    }

    @Test
    public void screenFlagsLoadingAndExitDialogs() {
        open(MainChatWebviewActivity.class, new Intent().putExtra("url", "http://portal.example/chat"));
        bridge.keepScreenOn();
        ShadowLooper.idleMainLooper();
        // Flag bit 128 must be set after keepScreenOn and cleared after disableScreenOn; the
        // looper is drained before each check.
        assertNotEquals(0, activity.getWindow().getAttributes().flags & 128);
        bridge.disableScreenOn();
        ShadowLooper.idleMainLooper();
        assertEquals(0, activity.getWindow().getAttributes().flags & 128);

        // showloadingDialog and dismaseLoadingDialog act on a dialogs.LoadingDialog, so the latest
        // shown dialog is cast to that type.
        bridge.showloadingDialog();
        ShadowLooper.idleMainLooper();
        LoadingDialog loading = (LoadingDialog) ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        bridge.dismaseLoadingDialog();
        ShadowLooper.idleMainLooper();
        assertFalse(loading.isShowing());

        bridge.showExitDialog();
        ShadowLooper.idleMainLooper();
        ExitDialog exit = (ExitDialog) ShadowDialog.getLatestDialog();
        // Clicking Yes on the ExitDialog must finish the activity that hosts the bridge.
        exit.findViewById(R.id.exitYes).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void facebookAndGoogleSignIn() {
        open(MainChatWebviewActivity.class, new Intent().putExtra("url", "http://portal.example/chat"));
        // With no signed-in Facebook user the login fails with a toast; after signInForTest
        // supplies id, name and email, the bridge loads FacebookLogin with them, and its fourth
        // argument is the string 'null'.
        bridge.FBlogin();
        ShadowLooper.idleMainLooper();
        assertEquals("فشل تسجيل الدخول", ShadowToast.getTextOfLatestToast());
        LoginManager.signInForTest("7", "Ann", "ann@mail.example");
        bridge.FBlogin();
        assertEquals("javascript:FacebookLogin(\"7\",\"Ann\",\"ann@mail.example\",'null')", page());

        // Google sign-in starts an activity and shows a dialog while it waits; result code 0
        // (RESULT_CANCELED) shows sign_in_failed and closes the dialog, while -1 (RESULT_OK) loads
        // GmailLogin with id, name, email and photo.
        bridge.GoogleLogin();
        Intent signIn = started();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(activity).receiveResult(signIn, 0, null);
        assertEquals(activity.getString(R.string.sign_in_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        bridge.GoogleLogin();
        shadowOf(activity).receiveResult(started(), -1,
                com.google.android.gms.auth.api.signin.GoogleSignIn.signInResultForTest("9", "Bo", "bo@mail.example", "p.png"));
        assertEquals("javascript:GmailLogin(\"9\",\"Bo\",\"bo@mail.example\",\"p.png\")", page());
    }

    // The page's call, on the WebView's JavaBridge thread (it has a Looper); a crash there fails the test.
    private void fromPage(Runnable call) {
        if (javaBridge == null) {
            javaBridge = new HandlerThread("JavaBridge");
            javaBridge.start();
        }
        // Posting and then idling the thread's looper runs the call there before this method goes
        // on; idling the main looper afterwards runs whatever the call posted to the UI thread.
        new Handler(javaBridge.getLooper()).post(call);
        shadowOf(javaBridge.getLooper()).idle();
        ShadowLooper.idleMainLooper();
    }

    // Gallery pick, then the cropper with the page's options: size and fixed aspect, or none of them; Back closes it.
    @Test
    public void pickedImageGoesToCropperWithOptions() {
        open(MainChatWebviewActivity.class, new Intent().putExtra("url", "http://portal.example/chat"));
        // The options use JSON keys without quotes; with maxWidth, maxHeight and both aspect
        // values present, each is passed to the cropper and fixAspectRatio is true.
        fromPage(() -> bridge.openPickMediaDialog("image", "{maxWidth:300,maxHeight:200,aspectX:3,aspectY:2}"));
        Intent crop = pickAndCrop();
        assertEquals(Uri.parse("content://gallery.example/1"), crop.getData());
        assertEquals(300, crop.getIntExtra("maxWidth", 0));
        assertEquals(200, crop.getIntExtra("maxHeight", 0));
        assertEquals(3, crop.getIntExtra("aspectX", 0));
        assertTrue(crop.getBooleanExtra("fixAspectRatio", false));

        // With only maxWidth given, the size is not passed on: maxWidth arrives as 0 rather than
        // the -1 default, and fixAspectRatio as false.
        fromPage(() -> bridge.openPickMediaDialog("image", "{maxWidth:300}"));
        crop = pickAndCrop();
        assertEquals(0, crop.getIntExtra("maxWidth", -1));
        assertFalse(crop.getBooleanExtra("fixAspectRatio", true));

        // Options that are not JSON still open the picker; Back closes it, and the empty page call
        // drains both loopers before the check.
        fromPage(() -> bridge.openPickMediaDialog("image", "not json"));
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        picker.onBackPressed();
        fromPage(() -> { });
        assertFalse(picker.isShowing());
    }

    private Intent pickAndCrop() {
        ShadowLooper.idleMainLooper();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0).performClick();
        Intent pick = started();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Result code -1 is RESULT_OK; the picked content Uri must then be the data of the cropper
        // Intent.
        shadowOf(activity).receiveResult(pick, -1, new Intent().setData(Uri.parse("content://gallery.example/1")));
        Intent crop = started();
        // The picker must be closed once the cropper starts; the empty page call drains both
        // loopers before the check.
        fromPage(() -> { });
        assertFalse(picker.isShowing());
        return crop;
    }

    // Unpaid: the cancel toast and checkPurchase with nothing; bought: acknowledged, checkPurchase, then consumed.
    @Test
    public void buyProductThroughBilling() {
        open(MainChatWebviewActivity.class, new Intent().putExtra("url", "http://portal.example/chat"));
        a_2.addProductForTest("gold");
        // With no purchase set the page gets checkPurchase with two "null" strings and the
        // cancelled toast shows; once a_2 has a purchase, it gets the quoted a() value and an
        // empty second argument.
        bridge.buyProdact("gold", "gold, silver");
        assertEquals("javascript:checkPurchase(\"null\",\"null\")", page());
        assertEquals("تم إلغاء عملية الشراء", ShadowToast.getTextOfLatestToast());

        com.android.billingclient.api.Purchase purchase = a_2.setPurchaseForTest("gold");
        bridge.buyProdact("gold", "gold, silver");
        String js = page();
        // JSONObject.quote gives the escaped, double-quoted form the bridge must pass, whatever
        // characters a() holds.
        assertEquals("javascript:checkPurchase(" + org.json.JSONObject.quote(purchase.a()) + ",\"\")", js);
        assertTrue(purchase.e());

        // After consumeBillingPurchase with c(), buying again ends with the cancelled toast;
        // toasts are reset first, so only the new one is seen.
        bridge.consumeBillingPurchase(purchase.c());
        ShadowLooper.idleMainLooper();
        ShadowToast.reset();
        bridge.buyProdact("gold", "gold, silver");
        page();
        assertEquals("تم إلغاء عملية الشراء", ShadowToast.getTextOfLatestToast());
    }
}
