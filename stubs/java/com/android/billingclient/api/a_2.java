// Stand-in for the Play Billing client (BillingClient, obfuscated a_2). There is no store here: an in-memory
// catalogue and purchase list that only a test's own calls fill; every answer is posted on the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import billing.AcknowledgeListener;
import billing.AcknowledgePurchaseParams;
import billing.BillingSetupListener;
import billing.ConsumeListener;
import billing.ConsumeParams;
import billing.ProductDetailsListener;
import billing.PurchaseUpdateListener;
import billing.PurchasesListener;
import billing.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class a_2 {
    private static final Set<String> products = new LinkedHashSet<>();
    private static final Map<String, Purchase> purchases = new LinkedHashMap<>();
    private static int setupResponse = 0;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchaseUpdateListener updateListener;
    private boolean ready;

    private a_2(PurchaseUpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    public static b_2 e(Context context) {
        return new b_2();
    }

    public static class b_2 {
        private PurchaseUpdateListener listener;

        public b_2 c(PurchaseUpdateListener listener) {
            this.listener = listener;
            return this;
        }

        // Enables pending purchases; nothing here is ever pending.
        public b_2 b() {
            return this;
        }

        public a_2 a() {
            return new a_2(listener);
        }
    }

    public boolean c() {
        return ready;
    }

    public void h(final BillingSetupListener listener) {
        final int code = setupResponse;
        main.post(() -> {
            ready = code == 0;
            listener.onSetupFinished(new d_2(code));
        });
    }

    public void f(f_2 params, final ProductDetailsListener listener) {
        final List<e_2> found = new ArrayList<>();
        for (f_2.b_2 product : params.products) {
            if ("inapp".equals(product.type) && products.contains(product.id)) {
                found.add(new e_2(product.id));
            }
        }
        main.post(() -> listener.onProductDetailsResponse(new d_2(0), found));
    }

    // Unpaid answer: 1 (USER_CANCELED). A test-recorded purchase answers 0 with it, or 7 (ITEM_ALREADY_OWNED)
    // once it is acknowledged.
    public d_2 d(Activity activity, c_2 params) {
        Purchase purchase = purchases.get(params.products.get(0).details.b());
        final int code = purchase == null ? 1 : purchase.e() ? 7 : 0;
        final List<Purchase> list = code == 0 ? Collections.singletonList(purchase) : null;
        main.post(() -> updateListener.onPurchasesUpdated(new d_2(code), list));
        return new d_2(0);
    }

    public void a(AcknowledgePurchaseParams params, final AcknowledgeListener listener) {
        Purchase purchase = find(params.purchaseToken);
        if (purchase != null) {
            purchase.acknowledged = true;
        }
        final int code = purchase == null ? 8 : 0;
        main.post(() -> listener.onAcknowledgePurchaseResponse(new d_2(code)));
    }

    public void b(final ConsumeParams params, final ConsumeListener listener) {
        Purchase purchase = find(params.purchaseToken);
        if (purchase != null) {
            purchases.remove(purchase.productId);
        }
        final int code = purchase == null ? 8 : 0;
        main.post(() -> listener.onConsumeResponse(new d_2(code), params.purchaseToken));
    }

    public void g(QueryPurchasesParams params, final PurchasesListener listener) {
        final List<Purchase> owned = new ArrayList<>();
        if ("inapp".equals(params.productType)) {
            owned.addAll(purchases.values());
        }
        main.post(() -> listener.onQueryPurchasesResponse(new d_2(0), owned));
    }

    private static Purchase find(String token) {
        for (Purchase purchase : purchases.values()) {
            if (purchase.c().equals(token)) {
                return purchase;
            }
        }
        return null;
    }

    // Test only, called by no app code: an in-app product the store offers.
    public static void addProductForTest(String productId) {
        products.add(productId);
    }

    // Test only, called by no app code: the user bought productId (purchased, not yet acknowledged).
    public static Purchase setPurchaseForTest(String productId) {
        Purchase purchase = new Purchase(productId);
        purchases.put(productId, purchase);
        return purchase;
    }

    // Test only, called by no app code: the response code the next connection gets.
    public static void setSetupResponseForTest(int code) {
        setupResponse = code;
    }

    // Test only, called by no app code.
    public static void resetForTest() {
        products.clear();
        purchases.clear();
        setupResponse = 0;
    }
}
