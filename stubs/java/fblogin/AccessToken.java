// Stand-in for the Facebook SDK AccessToken: o() is the user id; it carries the user's profile for the
// stand-in "me" request (com.facebook.j_2).
package fblogin;

import org.json.JSONObject;

public class AccessToken {
    private final JSONObject profile;

    AccessToken(JSONObject profile) {
        this.profile = profile;
    }

    public String o() {
        return profile.optString("id");
    }

    public JSONObject profile() {
        return profile;
    }
}
