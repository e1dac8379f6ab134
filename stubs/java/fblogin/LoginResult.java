// Stand-in for the Facebook SDK LoginResult: a() is the access token.
package fblogin;

public class LoginResult {
    private final AccessToken token;

    LoginResult(AccessToken token) {
        this.token = token;
    }

    public AccessToken a() {
        return token;
    }
}
