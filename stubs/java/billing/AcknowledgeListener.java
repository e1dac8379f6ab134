// Stand-in for Play Billing AcknowledgePurchaseResponseListener.
package billing;

import com.android.billingclient.api.d_2;

public interface AcknowledgeListener {
    void onAcknowledgePurchaseResponse(d_2 result);
}
