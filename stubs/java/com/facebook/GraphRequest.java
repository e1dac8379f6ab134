// Stand-in for the Facebook SDK GraphRequest. No network: the "me" request answers from the token's
// user (only a test can sign one in, see com.facebook.login.LoginManager), on the main looper.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken token;
    private final GraphJSONObjectCallback callback;
    private Bundle params = new Bundle();

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject me, GraphResponse response);
    }

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    public void setParameters(Bundle params) {
        this.params = params;
    }

    public void executeAsync() {
        final JSONObject me;
        try {
            me = new JSONObject(token.profile(), params.getString("fields", "id,name").split("\\s*,\\s*"));
        } catch (JSONException e) {
            throw new FacebookException(e.getMessage());
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(me, new GraphResponse(me)));
    }
}
