// Stand-in for Play Billing Purchase: only a test's own call (a_2.setPurchaseForTest) makes one.
package com.android.billingclient.api;

import java.util.UUID;

public class Purchase {
    final String productId;
    private final String token = UUID.randomUUID().toString();
    boolean acknowledged;

    Purchase(String productId) {
        this.productId = productId;
    }

    public String a() {
        return "{\"productId\":" + org.json.JSONObject.quote(productId) + ",\"purchaseToken\":\"" + token
                + "\",\"purchaseState\":" + b() + ",\"acknowledged\":" + acknowledged + "}";
    }

    // 1 = PURCHASED.
    public int b() {
        return 1;
    }

    public String c() {
        return token;
    }

    // No store signs anything here.
    public String d() {
        return "";
    }

    public boolean e() {
        return acknowledged;
    }
}
