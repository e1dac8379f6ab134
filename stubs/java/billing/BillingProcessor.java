// Stand-in for a billing library's BillingProcessor (brivebex.baseActivity's billingProcessor). There is no
// store here: a purchase answers unpaid unless a test's own call recorded it; answers are posted on the main looper.
package billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class BillingProcessor {
    private static final Set<String> purchased = new HashSet<>();

    private final android.os.Handler main = new android.os.Handler(Looper.getMainLooper());
    private final Handler handler;

    public interface Handler {
        void onProductPurchased(String productId);

        void onBillingError(int code, Throwable error);
    }

    public BillingProcessor(Activity activity, Handler handler) {
        this.handler = handler;
    }

    // Unpaid answer: 1 (Play Billing USER_CANCELED).
    public void purchase(Activity activity, final String productId) {
        if (purchased.contains(productId)) {
            main.post(() -> handler.onProductPurchased(productId));
        } else {
            main.post(() -> handler.onBillingError(1, new Exception("Purchase not completed: no store to pay in")));
        }
    }

    // Handles the result of a purchase flow it started; it never starts one, so no request code is its own.
    public boolean a(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public boolean isPurchased(String productId) {
        return purchased.contains(productId);
    }

    // Test only, called by no app code: the user owns productId.
    public static void recordPurchaseForTest(String productId) {
        purchased.add(productId);
    }

    // Test only, called by no app code.
    public static void resetForTest() {
        purchased.clear();
    }
}
