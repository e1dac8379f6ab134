// Stand-in for the Play services Task of a Google sign-in: the account, or the exception it failed with.
package tasks;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class SignInTask {
    private final GoogleSignInAccount account;
    private final Exception exception;

    public SignInTask(GoogleSignInAccount account, Exception exception) {
        this.account = account;
        this.exception = exception;
    }

    public <X extends Throwable> GoogleSignInAccount getResult(Class<X> exceptionType) throws X {
        if (exception == null) {
            return account;
        }
        if (exceptionType.isInstance(exception)) {
            throw exceptionType.cast(exception);
        }
        throw new RuntimeException(exception);
    }
}
