// Stand-in for Play Billing ConsumeResponseListener.
package billing;

import com.android.billingclient.api.d_2;

public interface ConsumeListener {
    void onConsumeResponse(d_2 result, String purchaseToken);
}
