// Stand-in for the Facebook SDK CallbackManager (created by Factory.create()). The stand-in login starts no activity
// (see com.facebook.login.LoginManager), so no activity result is its own.
package com.facebook;

import android.content.Intent;

public class CallbackManager {
    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
