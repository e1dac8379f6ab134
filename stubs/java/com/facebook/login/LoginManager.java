// Stand-in for the Facebook SDK LoginManager. No Facebook app or login screen here: logging in answers the
// registered callback on the main looper, onCancel() with nobody signed in, onSuccess(LoginResult) once a test signed one in.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();
    private static JSONObject signedInUser;

    private final Handler main = new Handler(Looper.getMainLooper());
    private FacebookCallback<LoginResult> callback;
    private AccessToken current;

    public static LoginManager getInstance() {
        return instance;
    }

    public void logOut() {
        current = null;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final FacebookCallback<LoginResult> cb = callback;
        if (signedInUser == null) {
            main.post(() -> cb.onCancel());
            return;
        }
        current = new AccessToken(signedInUser);
        final LoginResult result = new LoginResult(current);
        main.post(() -> cb.onSuccess(result));
    }

    // Test only, called by no app code: the Facebook user that logging in gives.
    public static void signInForTest(String id, String name, String email) {
        try {
            signedInUser = new JSONObject().put("id", id).put("name", name).put("email", email);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    // Test only, called by no app code.
    public static void resetForTest() {
        signedInUser = null;
        instance.current = null;
        instance.callback = null;
    }
}
