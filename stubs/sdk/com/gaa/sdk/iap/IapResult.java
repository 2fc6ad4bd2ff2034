/* Stand-in for ONE store IAP's IapResult. */
package com.gaa.sdk.iap;

public class IapResult {
    static final int RESULT_OK = 0;
    static final int RESULT_USER_CANCELED = 1;

    private final int responseCode;
    private final String message;

    IapResult(int responseCode, String message) {
        this.responseCode = responseCode;
        this.message = message;
    }

    public boolean isSuccess() {
        return responseCode == RESULT_OK;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "IapResult(" + responseCode + ", " + message + ")";
    }
}
