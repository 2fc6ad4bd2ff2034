/*
 * Holds a log tag and prepare(), whose empty body makes calls to it have no effect.
 */
package com.ew.intl.google;

import com.ew.intl.util.LogUtil;

/**
 * Google 预注册
 */

public class GooglePreRegistrationManager {

    private static final String TAG = LogUtil.makeLogTag("GooglePreRegistrationManager");

    public static void prepare() {
    }
}
