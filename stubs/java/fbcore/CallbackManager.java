// Stand-in for the Facebook SDK CallbackManager (created by a_2.a()). The stand-in login starts no activity
// (see fblogin.LoginManager), so no activity result is its own.
package fbcore;

import android.content.Intent;

public class CallbackManager {
    public static class a_2 {
        public static CallbackManager a() {
            return new CallbackManager();
        }
    }

    public boolean a(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
