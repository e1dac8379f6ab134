// Stand-in for Play Billing QueryProductDetailsParams (f_2) and its Product (f_2.b_2: id and type).
package com.android.billingclient.api;

import java.util.List;

public class f_2 {
    final List<b_2> products;

    private f_2(List<b_2> products) {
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
         * Accepts a null, empty or mixed-type list; Play Billing rejects these.
         */
        public f_2 a() {
            return new f_2(products);
        }
    }

    public static class b_2 {
        final String id;
        final String type;

        private b_2(String id, String type) {
            this.id = id;
            this.type = type;
        }

        public static a_2 a() {
            return new a_2();
        }

        public static class a_2 {
            private String id;
            private String type;

            public a_2 b(String id) {
                this.id = id;
                return this;
            }

            public a_2 c(String type) {
                this.type = type;
                return this;
            }

            /**
             * Builds with a null id or type, where Play Billing throws.
             */
            public b_2 a() {
                return new b_2(id, type);
            }
        }
    }
}
