/* Stand-in for Play Billing's BillingFlowParams. */
package com.android.billingclient.api;

public class BillingFlowParams {
    private SkuDetails skuDetails;
    private String accountId;
    private String profileId;

    public static Builder newBuilder() {
        return new Builder();
    }

    SkuDetails getSkuDetails() { return skuDetails; }
    String getAccountId() { return accountId; }
    String getProfileId() { return profileId; }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails skuDetails) {
            params.skuDetails = skuDetails;
            return this;
        }

        public Builder setObfuscatedAccountId(String accountId) {
            params.accountId = accountId;
            return this;
        }

        public Builder setObfuscatedProfileId(String profileId) {
            params.profileId = profileId;
            return this;
        }

        /**
         * Returns the one shared object, unchecked; Play Billing's build throws when no SkuDetails
         * were set.
         */
        public BillingFlowParams build() {
            return params;
        }
    }
}
