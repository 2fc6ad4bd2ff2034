/*
 * setup must run before pages load: it enables JavaScript, keeps navigation inside the view and
 * installs a chrome client for progress and file requests. Progress becomes a horizontal scale
 * animation that the host applies through WebViewCallback. A file request starts a chooser
 * activity, and the host must pass that activity's result to handleActivityResult to complete the
 * pending page callback.
 */
package com.ew.intl.ui.view.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView of the SDK's web screen: pages open inside it, the loading progress goes to the
 * screen's progress bar and a page's file input is answered through handleActivityResult.
 */
public class CommonWebView extends WebView {

    private static final int REQUEST_FILE_CHOOSER = 1290;

    private WebViewCallback callback;
    private ValueCallback<Uri[]> fileCallback;
    private float progress;

    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(WebViewCallback webViewCallback) {
        callback = webViewCallback;
        getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes links load in this view instead of leaving for a browser
        // app.
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                showProgress(newProgress / 100f);
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
                if (fileCallback != null) {
                    // Only one request is served at a time: an earlier unanswered one receives
                    // null, meaning no file, so that page is not left waiting.
                    fileCallback.onReceiveValue(null);
                }
                fileCallback = filePathCallback;
                try {
                    ((Activity) getContext()).startActivityForResult(params.createIntent(), REQUEST_FILE_CHOOSER);
                } catch (ActivityNotFoundException e) {
                    fileCallback = null;
                    // Returning false with the callback dropped tells the WebView that no chooser
                    // was shown.
                    return false;
                }
                return true;
            }
        });
    }

    /** Grows the progress bar from the last value to this one; a finished page hides it. */
    private void showProgress(float value) {
        // At 1 the stored progress resets to 0, so the next page's bar starts from empty.
        if (value >= 1f) {
            progress = 0f;
            callback.hideProgressBar();
            return;
        }
        callback.showProgressBar();
        // Scales only the width, from the previous fraction to the new one, e.g. 0.3 to 0.7 grows
        // the bar from 30% to 70% over 200 ms; fill-after holds the end size.
        Animation animation = new ScaleAnimation(progress, value, 1f, 1f);
        animation.setDuration(200);
        animation.setFillAfter(true);
        progress = value;
        callback.startAnimation(animation);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_FILE_CHOOSER && fileCallback != null) {
            // parseResult gives null on cancel; the callback is then cleared, so a later result is
            // ignored.
            fileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            fileCallback = null;
        }
    }
}
