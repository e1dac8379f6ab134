// Stand-in for the Facebook SDK GraphRequest (j_2). No network: the "me" request answers from the token's
// user (only a test can sign one in, see fblogin.LoginManager), on the main looper.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import fblogin.AccessToken;

import org.json.JSONException;
import org.json.JSONObject;

public class j_2 {
    private final AccessToken token;
    private final d_2 callback;
    private Bundle params = new Bundle();

    public interface d_2 {
        void a(JSONObject me, m_2 response);
    }

    private j_2(AccessToken token, d_2 callback) {
        this.token = token;
        this.callback = callback;
    }

    public static j_2 B(AccessToken token, d_2 callback) {
        return new j_2(token, callback);
    }

    public void H(Bundle params) {
        this.params = params;
    }

    public void l() {
        final JSONObject me;
        try {
            me = new JSONObject(token.profile(), params.getString("fields", "id,name").split("\\s*,\\s*"));
        } catch (JSONException e) {
            throw new FacebookException(e.getMessage());
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.a(me, new m_2(me)));
    }
}
