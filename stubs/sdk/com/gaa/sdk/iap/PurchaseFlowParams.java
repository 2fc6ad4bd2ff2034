/* Stand-in for ONE store IAP's PurchaseFlowParams. */
package com.gaa.sdk.iap;

public class PurchaseFlowParams {
    private String productId;
    private String developerPayload;

    public static Builder newBuilder() {
        return new Builder();
    }

    String getProductId() { return productId; }
    String getDeveloperPayload() { return developerPayload; }

    public static class Builder {
        private final PurchaseFlowParams params = new PurchaseFlowParams();

        public Builder setProductId(String productId) {
            params.productId = productId;
            return this;
        }

        /**
         * Ignored here, as is setProductName; ONE store's builder keeps both for the purchase
         * request.
         */
        public Builder setProductType(String productType) {
            return this;
        }

        public Builder setDeveloperPayload(String developerPayload) {
            params.developerPayload = developerPayload;
            return this;
        }

        public Builder setProductName(String productName) {
            return this;
        }

        public PurchaseFlowParams build() {
            return params;
        }
    }
}
