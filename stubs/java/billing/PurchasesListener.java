// Stand-in for Play Billing PurchasesResponseListener.
package billing;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.d_2;

import java.util.List;

public interface PurchasesListener {
    void onQueryPurchasesResponse(d_2 result, List<Purchase> purchases);
}
