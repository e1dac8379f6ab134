// Stand-in for Play services GoogleSignIn: getClient(...) gives the client; getSignedInAccountFromIntent(data) reads the account out of the
// sign-in result, which only a test's own Intent (signInResultForTest) holds; else it fails with 12501 (cancelled).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.ApiException;

import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    private static final String EXTRA_ACCOUNT = "googleSignInAccount";

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        Bundle account = data == null ? null : data.getBundleExtra(EXTRA_ACCOUNT);
        if (account == null) {
            return new Task<>(null, new ApiException(12501));
        }
        return new Task<>(new GoogleSignInAccount(account.getString("id"), account.getString("displayName"),
                account.getString("email"), account.getString("photoUrl")), null);
    }

    // Test only, called by no app code: the result data of a sign-in by this account.
    public static Intent signInResultForTest(String id, String displayName, String email, String photoUrl) {
        Bundle account = new Bundle();
        account.putString("id", id);
        account.putString("displayName", displayName);
        account.putString("email", email);
        account.putString("photoUrl", photoUrl);
        return new Intent().putExtra(EXTRA_ACCOUNT, account);
    }
}
