/*
 * Turns SDK error codes into user texts. key picks a string resource name for each code.
 * getMessage and formatMessage load that resource through ResUtil with format arguments.
 * getDefaultMessage serves built-in English when no resources are at hand, and hasExtraAction
 * marks the billing errors that get a second button.
 */
package com.ew.intl.api;

import android.content.Context;

import com.ew.intl.core.ActivityHelper;
import com.ew.intl.open.ExError;
import com.ew.intl.util.ResUtil;

/**
 * User texts for the SDK's error codes (the ew_* strings). Server errors bring their own text.
 */
public class ErrorMessages {
    /** The gateway could not be reached at any of its URLs. */
    static final int REQUEST_FAILED = -1001;
    /** The gateway's answer was not the expected JSON. */
    static final int BAD_RESPONSE = -1002;

    /**
     * Codes -3012 and -3013 share one text. Any code not listed, including server codes, falls
     * back to ew_error_unknown.
     */
    private static String key(int code) {
        switch (code) {
            case REQUEST_FAILED:
                return "ew_error_request_fail";
            case BAD_RESPONSE:
                return "ew_error_json_parse";
            case -3002:
                return "ew_error_google_pay_init_fail";
            case -3004:
                return "ew_error_google_pay_query_fail";
            case -3005:
                return "ew_error_google_pay_consume_fail";
            case -3006:
                return "ew_error_google_pay_purchase_fail";
            case -3007:
                return "ew_error_google_pay_item_already_owned";
            case -3008:
                return "ew_error_google_pay_validate_fail";
            case -3011:
                return "ew_error_google_login_fail";
            case -3012:
            case -3013:
                return "ew_error_google_pay_error";
            case -3014:
                return "ew_error_receive_null_data";
            case -200001:
                return "ew_product_invalid";
            case -200002:
                return "ew_error_pay_invalid_purchase";
            case -200005:
                return "ew_error_pay_validate_fail";
            default:
                return "ew_error_unknown";
        }
    }

    /**
     * The text for the code; texts with a %s show the code.
     */
    public static String getMessage(Context ctx, int code) {
        // The code is passed as the format argument, so a text with %s shows, for example,
        // "-1001".
        return ResUtil.getString(ctx, key(code), String.valueOf(code));
    }

    public static String formatMessage(int code, Object... args) {
        // Uses the app context and the caller's arguments instead of the code.
        return ResUtil.getString(ActivityHelper.getAppContext(), key(code), args);
    }

    /**
     * Built-in text, for use where no resources are at hand.
     */
    public static String getDefaultMessage(int code) {
        // Only -200006 has built-in wording. Every other code gives "Error <code>", for example
        // "Error -3002".
        if (code == -200006) {
            return "No pre-registration reward was found for this Google account.";
        }
        return "Error " + code;
    }

    /**
     * Billing errors the user may settle in Google Play get a second button that opens it.
     */
    public static boolean hasExtraAction(ExError error) {
        // True only for -3002 and -200006.
        return error.getCode() == -3002 || error.getCode() == -200006;
    }
}
