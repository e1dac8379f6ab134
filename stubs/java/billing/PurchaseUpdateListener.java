// Stand-in for Play Billing PurchasesUpdatedListener: the purchase flow's answer.
package billing;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.d_2;

import java.util.List;

public interface PurchaseUpdateListener {
    void onPurchasesUpdated(d_2 result, List<Purchase> purchases);
}
