// Stand-in for Play Billing ConsumeParams: built with b() and .b(...).a().
package billing;

public class ConsumeParams {
    public final String purchaseToken;

    private ConsumeParams(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static Builder b() {
        return new Builder();
    }

    public static class Builder {
        private String purchaseToken;

        public Builder b(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        /**
         * A null token builds here; Play Billing's build() throws instead.
         */
        public ConsumeParams a() {
            return new ConsumeParams(purchaseToken);
        }
    }
}
