// Stand-in for Play Billing BillingResult (d_2): b() is the response code.
package com.android.billingclient.api;

public class d_2 {
    private final int code;

    d_2(int code) {
        this.code = code;
    }

    public int b() {
        return code;
    }
}
