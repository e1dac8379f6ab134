/*
 * Runs an in-app purchase on behalf of a web page. The constructor builds billingClient with this
 * object as its listener and connects. A setup result of 0 triggers querySkuDetails for the
 * comma-separated product list, and the stored details let launchPurchaseFlow start the flow for
 * one product. Purchase updates pass through handlePurchase, which reports info and details to the
 * PurchaseCallback, while failure paths through showToast report two nulls. The connecting flag
 * keeps connect from starting a second setup while one is pending.
 */
package app.webbridge;

import billing.AcknowledgePurchaseParams;
import billing.BillingSetupListener;
import billing.ConsumeParams;
import billing.PurchaseUpdateListener;
import billing.QueryPurchasesParams;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.a_2;
import com.android.billingclient.api.c_2;
import com.android.billingclient.api.e_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BillingHelper implements PurchaseUpdateListener {
    private final a_2 billingClient;
    private boolean connecting = false;
    private final Context context;
    private final PurchaseCallback listener;
    private final String productIds;
    /**
     * Product details from the last successful query; launchPurchaseFlow treats null as still
     * initialising.
     */
    private List purchases;

    public interface PurchaseCallback {
        void onPurchase(String info, String details);
    }

    public BillingHelper(Context context2, String productId, String productIdList, PurchaseCallback purchaseCallback) {
        this.listener = purchaseCallback;
        this.context = context2;
        this.productIds = productIdList;
        // Registering this as the listener routes flow results to onPurchasesUpdated.
        this.billingClient = a_2.e(context2).c(this).b().a();
        connect(productId);
    }

    private void connect(String productId) {
        // Skips setup when one is already pending or when billingClient.c() returns true.
        if (!this.connecting && !this.billingClient.c()) {
            this.connecting = true;
            this.billingClient.h(new BillingSetupListener() {
                @Override
                public void onSetupFinished(com.android.billingclient.api.d_2 billingResult) {
                    BillingHelper.this.connecting = false;
                    if (billingResult.b() == 0) {
                        // After a successful setup the original productId is launched, so the
                        // caller whose request started the connection does not have to call again.
                        BillingHelper.this.querySkuDetails(productId, BillingHelper.this.productIds);
                    } else {
                        BillingHelper.this.showToast("فشل الإتصال بخدمة جوجل بلاي");
                    }
                }

                @Override
                public void onDisconnected() {
                    // Clearing the flag lets a later launchPurchaseFlow start a new connection.
                    BillingHelper.this.connecting = false;
                }
            });
        }
    }

    private void handlePurchase(Purchase purchase) {
        // Only a purchase whose b() is 1 is reported; any other purchase is dropped without a
        // callback.
        if (purchase.b() == 1) {
            // When e() is false, an acknowledge request built from c() goes first, and the
            // callback fires only if that result code is 0.
            if (!purchase.e()) {
                this.billingClient.a(AcknowledgePurchaseParams.b().b(purchase.c()).a(), billingResult -> {
                    if (billingResult.b() == 0) {
                        BillingHelper.this.listener.onPurchase(purchase.a(), purchase.d());
                    }
                });
            } else {
                this.listener.onPurchase(purchase.a(), purchase.d());
            }
        }
    }

    private void showToast(String message) {
        Toast.makeText(this.context, message, 0).show();
        // Reporting nulls tells the page that the attempt ended without a purchase.
        this.listener.onPurchase((String) null, (String) null);
    }

    private void querySkuDetails(final String productId, String productIdList) {
        // Whitespace around each comma is dropped, so "a , b,c" gives a, b and c; spaces at the
        // very start or end of the string stay.
        String[] split = productIdList.split("\\s*,\\s*");
        ArrayList arrayList = new ArrayList();
        for (String id : split) {
            arrayList.add(com.android.billingclient.api.f_2.b_2.a().b(id).c("inapp").a());
        }
        this.billingClient.f(com.android.billingclient.api.f_2.a().b(arrayList).a(), (billingResult, productDetailsList) -> {
            if (billingResult.b() == 0) {
                // Replaces any earlier list with this query's result.
                BillingHelper.this.purchases = productDetailsList;
                BillingHelper.this.launchPurchaseFlow(productId);
                return;
            }
            BillingHelper.this.showToast("فشل الحصول على هذا العنصر");
        });
    }

    @Override
    public void onPurchasesUpdated(com.android.billingclient.api.d_2 result, List list) {
        int responseCode = result.b();
        if (responseCode == 0 && list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                handlePurchase((Purchase) it.next());
            }
        } else if (responseCode == 7) {
            this.billingClient.g(QueryPurchasesParams.a().b("inapp").a(), (queryResult, ownedPurchases) -> {
                if (queryResult.b() == 0) {
                    for (Object purchase : ownedPurchases) {
                        handlePurchase((Purchase) purchase);
                    }
                }
            });
        } else if (responseCode == 1) {
            showToast("تم إلغاء عملية الشراء");
        } else {
            showToast("فشل الشراء");
        }
    }

    public void consumePurchase(final String purchaseToken) {
        // The completion callback is empty, so no outcome reaches the caller or the page.
        this.billingClient.b(ConsumeParams.b().b(purchaseToken).a(), (consumeResult, consumedToken) -> {
        });
    }

    public void launchPurchaseFlow(String productId) {
        // When billingClient.c() returns false, connect runs, and its setup launches this product
        // once the query succeeds.
        if (!this.billingClient.c()) {
            connect(productId);
            return;
        }
        List list = this.purchases;
        if (list == null) {
            // Only a toast here; unlike showToast, the callback is not invoked.
            Toast.makeText(this.context, "جارِ التهيئة", 0).show();
            return;
        }
        Iterator it = list.iterator();
        e_2 productDetails;
        // Linear search for the first stored entry whose b() equals productId, or null when none
        // matches.
        while (true) {
            if (it.hasNext()) {
                productDetails = (e_2) it.next();
                if (productDetails.b().equals(productId)) {
                    break;
                }
            } else {
                productDetails = null;
                break;
            }
        }
        if (productDetails == null) {
            showToast("هذا العنصر غير متوفر للشراء");
            return;
        }
        ArrayList arrayList = new ArrayList();
        arrayList.add(c_2.b_2.a().b(productDetails).a());
        // context must be an Activity, since the flow is launched with it cast.
        this.billingClient.d((Activity) this.context, c_2.a().b(arrayList).a());
    }
}
