// Stand-in for Play services GoogleSignInAccount: o() id, k() display name, j() email, q() photo URL.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String id;
    private final String displayName;
    private final String email;
    private final String photoUrl;

    GoogleSignInAccount(String id, String displayName, String email, String photoUrl) {
        this.id = id;
        this.displayName = displayName;
        this.email = email;
        this.photoUrl = photoUrl;
    }

    public String o() {
        return id;
    }

    public String k() {
        return displayName;
    }

    public String j() {
        return email;
    }

    public String q() {
        return photoUrl;
    }
}
