/* Stand-in for ONE store IAP's ProductDetailsParams. */
package com.gaa.sdk.iap;

import java.util.List;

public class ProductDetailsParams {
    private List<String> productIdList;

    public static Builder newBuilder() {
        return new Builder();
    }

    List<String> getProductIdList() {
        return productIdList;
    }

    public static class Builder {
        private final ProductDetailsParams params = new ProductDetailsParams();

        public Builder setProductIdList(List<String> productIdList) {
            params.productIdList = productIdList;
            return this;
        }

        /**
         * The type is dropped here; ONE store queries by it.
         */
        public Builder setProductType(String productType) {
            return this;
        }

        public ProductDetailsParams build() {
            return params;
        }
    }
}
