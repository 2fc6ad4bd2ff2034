/* Stand-in for ONE store IAP's IapResultListener. */
package com.gaa.sdk.iap;

public interface IapResultListener {
    void onResponse(IapResult iapResult);
}
