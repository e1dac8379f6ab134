// Stand-in for Play Billing ProductDetailsResponseListener.
package billing;

import com.android.billingclient.api.d_2;
import com.android.billingclient.api.e_2;

import java.util.List;

public interface ProductDetailsListener {
    void onProductDetailsResponse(d_2 result, List<e_2> productDetails);
}
