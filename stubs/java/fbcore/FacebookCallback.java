// Stand-in for the Facebook SDK FacebookCallback: a(result) success, b(error), onCancel().
package fbcore;

import com.facebook.FacebookException;

public interface FacebookCallback {
    void a(Object result);

    void b(FacebookException error);

    void onCancel();
}
