/*
 * Loads one URL in a CommonWebView under a title bar, with title, URL and exit behaviour passed as
 * intent extras and saved again on recreation. Back first walks the web history, and when none is
 * left, exit either asks for confirmation or finishes, depending on showExit. The web view reports
 * progress through the WebViewCallback methods, which drive the progress bar view.
 */
package com.ew.intl.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;

import com.ew.intl.core.ActivityHelper;
import com.ew.intl.ui.view.TitleBar;
import com.ew.intl.ui.view.webview.CommonWebView;
import com.ew.intl.ui.view.webview.WebViewCallback;
import com.ew.intl.util.ResUtil;
import com.ew.intl.util.StatusBarUtil;

public class CommonWebActivity extends BaseActivity implements TitleBar.TitleBarListener, WebViewCallback {

    /**
     * These keys are used both as intent extras and as saved-state keys, so readArguments can read
     * either source the same way.
     */
    private static final String KEY_TITLE = "Title";
    private static final String KEY_URL = "Url";
    private static final String KEY_SHOW_EXIT = "ShowExit";

    // Variables
    private String title;
    private String url;
    private boolean showExit;

    // Views
    private TitleBar titleBar;
    private View progressBar;
    private CommonWebView webView;

    /**
     * The web view is given the URL as is; there is no check for null or empty values here.
     */
    public static void start(Context context, String title, String url, boolean showExit) {
        Intent intent = new Intent(context, CommonWebActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_SHOW_EXIT, showExit);
        ActivityHelper.startActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayout(this, "ew_activity_common_web"));
        StatusBarUtil.setTransparent(this);
        readArguments(savedInstanceState);
        initViews();
        initWebView();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    private void readArguments(Bundle savedInstanceState) {
        // Saved state wins over the intent, so a recreated screen keeps the values written by
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString(KEY_TITLE);
            url = savedInstanceState.getString(KEY_URL);
            // A missing flag defaults to true, which means the exit confirmation is shown.
            showExit = savedInstanceState.getBoolean(KEY_SHOW_EXIT, true);
        } else {
            title = getIntent().getStringExtra(KEY_TITLE);
            url = getIntent().getStringExtra(KEY_URL);
            showExit = getIntent().getBooleanExtra(KEY_SHOW_EXIT, true);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString(KEY_TITLE, title);
        outState.putString(KEY_URL, url);
        outState.putBoolean(KEY_SHOW_EXIT, showExit);
        super.onSaveInstanceState(outState);
    }

    private void initViews() {
        titleBar = (TitleBar) findViewByName("ew_title_bar");
        titleBar.setActionListener(this, this);
        titleBar.setTitle(title);
        // The exit control is made visible whatever the value of showExit.
        titleBar.setExitVisible(true);
        progressBar = findViewByName("ew_progress_bar");
        webView = (CommonWebView) findViewByName("ew_web_view");
    }

    private void initWebView() {
        // setup receives this activity as the callback and runs before loadUrl, so progress events
        // from the first load reach the progress bar.
        webView.setup(this);
        webView.loadUrl(url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The web view gets the result after the base class has handled it.
        webView.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }

    @Override
    public void onBackPressed() {
        // Back steps through web history first; only when there is none left does it fall through
        // to exit.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            exit();
        }
    }

    private void exit() {
        // When showExit is true, the screen closes only after the user confirms in the dialog;
        // otherwise it closes at once.
        if (showExit) {
            showConfirmDialog(getString("ew_exit_tip"), getString("ew_sure"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    finishActivity();
                }
            });
        } else {
            finishActivity();
        }
    }

    @Override
    public void onBackClick() {
        onBackPressed();
    }

    /**
     * The close button skips web history and goes straight to the exit flow.
     */
    @Override
    public void onCloseClick() {
        exit();
    }

    @Override
    public void onRefreshClick() {
        webView.reload();
    }

    @Override
    public void startAnimation(Animation animation) {
        progressBar.startAnimation(animation);
    }

    @Override
    public void showProgressBar() {
        showView(progressBar);
    }

    @Override
    public void hideProgressBar() {
        hideView(progressBar, true);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Hides the system UI again each time the window regains focus.
        if (hasFocus) {
            hideSystemUi();
        }
    }

    @Override
    protected boolean isStatusBarHidden() {
        return false;
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

}
