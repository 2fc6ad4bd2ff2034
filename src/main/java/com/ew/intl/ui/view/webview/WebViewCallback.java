/*
 * Implemented by the screen that hosts CommonWebView; the animation it receives scales that
 * screen's progress bar in width.
 */
package com.ew.intl.ui.view.webview;

import android.view.animation.Animation;

/**
 * What CommonWebView asks of its screen: showing the page's loading progress.
 */
public interface WebViewCallback {
    void startAnimation(Animation animation);

    void showProgressBar();

    void hideProgressBar();
}
