// Stand-in for Play Billing BillingClientStateListener.
package billing;

import com.android.billingclient.api.d_2;

public interface BillingSetupListener {
    void onSetupFinished(d_2 result);

    void onDisconnected();
}
