// Stand-in for Play Billing 1.x's BillingFlowParams: the SKU and SKU type to buy.
package com.android.billingclient.api;

public class BillingFlowParams {

    String sku;
    String type;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSku(String sku) {
            params.sku = sku;
            return this;
        }

        public Builder setType(String type) {
            params.type = type;
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }
}
