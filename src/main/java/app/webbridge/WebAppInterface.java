/*
 * Exposes methods to JavaScript in the activity's WebView and reports results by loading
 * javascript: URLs that call page functions such as GmailLogin, FacebookLogin and checkPurchase.
 * Sign-in, media picking and billing each start from a JavaScript call and finish in a callback.
 * The two launchers registered in the constructor handle Google sign-in and picked media, Facebook
 * results arrive through onActivityResult, and BillingHelper answers through PurchaseCallback.
 * cropOptions is shared state: openPickMediaDialog sets it, and the pick callback reads and clears
 * it. Several methods post their work with runOnUiThread, because WebView bridge methods are
 * called on a background thread.
 */
package app.webbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import app.vego.chat.mychat.activities.BackChatWebviewActivity;
import app.vego.chat.mychat.activities.BaseWebviewActivity;
import app.vego.chat.mychat.activities.MediaViewActivity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import brivebex.live.R;

import vego.cropper.ImageCropper;

import dialogs.ExitDialog;
import dialogs.LoadingDialog;
import dialogs.MediaPickerDialog;

public class WebAppInterface {
    private final BaseWebviewActivity activity;
    private BillingHelper billingHelper;
    /**
     * Created by FBlogin; the activity must forward its results to onActivityResult here for a
     * Facebook login to finish.
     */
    public CallbackManager facebookCallbackManager;
    /**
     * Built on the first openPickMediaDialog call and reused after that.
     */
    private MediaPickerDialog cropDialog;
    private final Context context;
    private ExitDialog exitDialog;
    private ActivityResultLauncher<Intent> googleSignInLauncher;
    /**
     * Crop limits parsed from the page for the current pick; null means no limits.
     */
    private JSONObject cropOptions;
    private LoadingDialog loadingDialog;
    private ActivityResultLauncher<Intent> pickMediaLauncher;
    /**
     * Set by openPickMediaDialog from the page's type argument.
     */
    public String mediaType = "";
    private WebView webView;

    public WebAppInterface(BaseWebviewActivity myWebviewActivity) {
        this.activity = myWebviewActivity;
        this.context = myWebviewActivity.getContextInstance();
        this.webView = myWebviewActivity.webView;
        this.loadingDialog = myWebviewActivity.loadingDialog;
        // registerForActivityResult must run before the activity reaches STARTED, so this object
        // has to be built while the activity is being created.
        this.googleSignInLauncher = myWebviewActivity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result != null) {
                    Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(result.getData());
                    WebAppInterface.this.handleGoogleSignInResult(task);
                }
                // Dismisses the loading dialog shown by GoogleLogin, whatever the result.
                WebAppInterface.this.loadingDialog.dismiss();
            }
        });
        this.pickMediaLauncher = myWebviewActivity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // Only a successful pick that carries a URI starts cropping; otherwise cropOptions
                // is left for the next openPickMediaDialog to overwrite.
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null && result.getData().getData() != null) {
                    ImageCropper.Builder builder = ImageCropper.fromUri(result.getData().getData());
                    if (WebAppInterface.this.cropOptions != null) {
                        // Each limit applies only when both of its keys are present; a non-integer
                        // value is logged and that limit is skipped.
                        if (WebAppInterface.this.cropOptions.has("maxWidth") && WebAppInterface.this.cropOptions.has("maxHeight")) {
                            try {
                                builder.setMaxSize(WebAppInterface.this.cropOptions.getInt("maxWidth"), WebAppInterface.this.cropOptions.getInt("maxHeight"));
                            } catch (JSONException exception) {
                                exception.printStackTrace();
                            }
                        }
                        if (WebAppInterface.this.cropOptions.has("aspectX") && WebAppInterface.this.cropOptions.has("aspectY")) {
                            try {
                                builder.setAspectRatio(WebAppInterface.this.cropOptions.getInt("aspectX"), WebAppInterface.this.cropOptions.getInt("aspectY"));
                                builder.setFixAspectRatio(true);
                            } catch (JSONException exception) {
                                exception.printStackTrace();
                            }
                        }
                    }
                    // Cleared so a later pick does not inherit this pick's limits.
                    WebAppInterface.this.cropOptions = null;
                    // The cropper is started from the activity, so its result is delivered there.
                    builder.start(activity);
                    if (WebAppInterface.this.cropDialog != null && WebAppInterface.this.cropDialog.isShowing()) {
                        WebAppInterface.this.cropDialog.dismiss();
                    }
                }
            }
        });
    }

    // Quotes a value as a JavaScript string literal.
    private static String jsString(Object value) {
        // String.valueOf turns null into the text null, so a missing value reaches the page as the
        // quoted string "null", not JavaScript null. quote also escapes quotes and backslashes.
        return JSONObject.quote(String.valueOf(value));
    }

    private void handleGoogleSignInResult(Task<GoogleSignInAccount> task) {
        try {
            // getResult throws ApiException when sign-in failed; the catch below logs its status
            // code.
            GoogleSignInAccount account = task.getResult(ApiException.class);
            if (account != null) {
                // getPhotoUrl returns a Uri, which jsString turns into its text form.
                this.webView.loadUrl("javascript:GmailLogin(" + jsString(account.getId()) + "," + jsString(account.getDisplayName()) + "," + jsString(account.getEmail()) + "," + jsString(account.getPhotoUrl()) + ")");
                return;
            }
            Toast.makeText(this.context, this.context.getString(R.string.sign_in_failed), Toast.LENGTH_SHORT).show();
        } catch (ApiException exception) {
            Log.w("WebInterface", "signInResult:failed code=" + exception.getStatusCode());
            exception.printStackTrace();
            Toast.makeText(this.context, this.context.getString(R.string.sign_in_failed), Toast.LENGTH_SHORT).show();
        }
    }

    @JavascriptInterface
    public void FBlogin() {
        // Logging out first forces a fresh login.
        LoginManager.getInstance().logOut();
        // Each call replaces the manager, so onActivityResult always feeds the latest login.
        this.facebookCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(this.facebookCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onError(FacebookException facebookException) {
                facebookException.printStackTrace();
                Toast.makeText(WebAppInterface.this.context, "فشل تسجيل الدخول", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(final LoginResult loginResult) {
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject user, GraphResponse response) {
                        try {
                            // getString throws JSONException when the profile lacks a field such
                            // as email, and then nothing is sent to the page. The fourth argument
                            // is the literal text null in single quotes.
                            WebAppInterface.this.webView.loadUrl("javascript:FacebookLogin(" + jsString(loginResult.getAccessToken().getUserId()) + "," + jsString(user.getString("name")) + "," + jsString(user.getString("email")) + ",'" + "null" + "')");
                        } catch (JSONException exception) {
                            exception.printStackTrace();
                        }
                    }
                });
                Bundle bundle = new Bundle();
                // Limits the Graph me request to the fields that onCompleted reads.
                bundle.putString("fields", "id,name,email");
                request.setParameters(bundle);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                Toast.makeText(WebAppInterface.this.context, "فشل تسجيل الدخول", Toast.LENGTH_SHORT).show();
            }
        });
        LoginManager.getInstance().logInWithReadPermissions(this.activity, Arrays.asList("email", "public_profile"));
    }

    @JavascriptInterface
    public void GoogleLogin() {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shown here and dismissed by the googleSignInLauncher callback.
                WebAppInterface.this.loadingDialog.show();
                GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com").requestEmail().build();
                Intent signInIntent = GoogleSignIn.getClient(WebAppInterface.this.activity, options).getSignInIntent();
                WebAppInterface.this.googleSignInLauncher.launch(signInIntent);
            }
        });
    }

    @JavascriptInterface
    public void buyProdact(final String productId, final String productIds) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The helper is created on the first call and reused after that. Its constructor
                // connects and launches the flow for productId itself, and productIds from later
                // calls is not used.
                if (WebAppInterface.this.billingHelper != null) {
                    WebAppInterface.this.billingHelper.launchPurchaseFlow(productId);
                    return;
                }
                WebAppInterface.this.billingHelper = new BillingHelper(WebAppInterface.this.activity, productId, productIds, new BillingHelper.PurchaseCallback() {
                    @Override
                    public void onPurchase(final String info, final String details) {
                        // Posted to the UI thread because WebView.loadUrl must be called there.
                        WebAppInterface.this.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                WebAppInterface.this.webView.loadUrl("javascript:checkPurchase(" + jsString(info) + "," + jsString(details) + ")");
                            }
                        });
                    }
                });
            }
        });
    }

    @JavascriptInterface
    public void changeStatusBarColor(String color) {
        // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException for text it cannot parse.
        this.activity.setStatusBarColor(Color.parseColor(color));
    }

    @JavascriptInterface
    public void consumeBillingPurchase(String purchaseToken) {
        // Does nothing until buyProdact has created the helper.
        if (this.billingHelper != null) {
            this.billingHelper.consumePurchase(purchaseToken);
        }
    }

    @JavascriptInterface
    public void disableScreenOn() {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebAppInterface.this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });
    }

    @JavascriptInterface
    public void dismaseLoadingDialog() {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (WebAppInterface.this.loadingDialog.isShowing()) {
                    WebAppInterface.this.loadingDialog.dismiss();
                }
            }
        });
    }

    @JavascriptInterface
    public void finishActivity() {
        this.activity.finish();
    }

    @JavascriptInterface
    public void keepScreenOn() {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // FLAG_KEEP_SCREEN_ON stays on for this window until disableScreenOn clears it.
                WebAppInterface.this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Null until FBlogin has run, so results are ignored before then.
        if (this.facebookCallbackManager != null) {
            this.facebookCallbackManager.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @JavascriptInterface
    public void openBackActivity(String url) {
        Intent intent = new Intent(this.context, BackChatWebviewActivity.class);
        // Passes the current status bar color and the url as extras.
        intent.putExtra("statusBarColor", this.activity.statusBarColor);
        intent.putExtra("url", url);
        this.activity.startActivity(intent);
    }

    @JavascriptInterface
    public void openPickMediaDialog(String type, String options) {
        this.mediaType = type;
        try {
            // options must be JSON object text; invalid text is logged and leaves cropOptions
            // null, so the picker opens with no crop limits.
            this.cropOptions = new JSONObject(options);
        } catch (JSONException exception) {
            exception.printStackTrace();
            this.cropOptions = null;
        }
        if (this.cropDialog == null) {
            // The dialog gets pickMediaLauncher, so its pick returns to the callback registered in
            // the constructor.
            this.cropDialog = new MediaPickerDialog(this.context, this.pickMediaLauncher);
        }
        this.cropDialog.showPicker();
    }

    @JavascriptInterface
    public void showExitDialog() {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Created once on first use; the isShowing check keeps a second show from
                // stacking.
                if (WebAppInterface.this.exitDialog == null) {
                    WebAppInterface.this.exitDialog = new ExitDialog(WebAppInterface.this.context);
                }
                if (!WebAppInterface.this.exitDialog.isShowing()) {
                    WebAppInterface.this.exitDialog.show();
                }
            }
        });
    }

    @JavascriptInterface
    public void showImage(String url) {
        Intent intent = new Intent(this.context, MediaViewActivity.class);
        intent.putExtra("url", url);
        this.activity.startActivity(intent);
    }

    @JavascriptInterface
    public void showloadingDialog() {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skips show when the dialog is already visible, so repeated calls from the page
                // do not show it again.
                if (!WebAppInterface.this.loadingDialog.isShowing()) {
                    WebAppInterface.this.loadingDialog.show();
                }
            }
        });
    }
}
