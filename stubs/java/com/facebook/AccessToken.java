// Stand-in for the Facebook SDK AccessToken: the user id; it carries the user's profile for the
// stand-in "me" request (GraphRequest).
package com.facebook;

import org.json.JSONObject;

public class AccessToken {
    private final JSONObject profile;

    public AccessToken(JSONObject profile) {
        this.profile = profile;
    }

    public String getUserId() {
        return profile.optString("id");
    }

    public JSONObject profile() {
        return profile;
    }
}
