// Stand-in for Play services GoogleSignInOptions: v is the default sign-in, a_2 the builder
// (d = server client id for an id token, b = request email, a = build).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions v = new GoogleSignInOptions(null, false);

    final String serverClientId;
    final boolean requestEmail;

    private GoogleSignInOptions(String serverClientId, boolean requestEmail) {
        this.serverClientId = serverClientId;
        this.requestEmail = requestEmail;
    }

    public static class a_2 {
        private String serverClientId;
        private boolean requestEmail;

        public a_2(GoogleSignInOptions options) {
            this.serverClientId = options.serverClientId;
            this.requestEmail = options.requestEmail;
        }

        public a_2 d(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        public a_2 b() {
            this.requestEmail = true;
            return this;
        }

        public GoogleSignInOptions a() {
            return new GoogleSignInOptions(serverClientId, requestEmail);
        }
    }
}
