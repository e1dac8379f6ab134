// Stand-in for Play Billing BillingFlowParams (c_2) and its ProductDetailsParams (c_2.b_2).
package com.android.billingclient.api;

import java.util.List;

public class c_2 {
    final List<b_2> products;

    private c_2(List<b_2> products) {
        this.products = products;
    }

    public static a_2 a() {
        return new a_2();
    }

    public static class a_2 {
        private List<b_2> products;

        public a_2 b(List<b_2> products) {
            this.products = products;
            return this;
        }

        /**
         * Builds with a null or empty list; Play Billing's build() throws.
         */
        public c_2 a() {
            return new c_2(products);
        }
    }

    public static class b_2 {
        final e_2 details;

        private b_2(e_2 details) {
            this.details = details;
        }

        public static a_2 a() {
            return new a_2();
        }

        public static class a_2 {
            private e_2 details;

            public a_2 b(e_2 details) {
                this.details = details;
                return this;
            }

            /**
             * Builds without details; Play Billing requires them and throws.
             */
            public b_2 a() {
                return new b_2(details);
            }
        }
    }
}
