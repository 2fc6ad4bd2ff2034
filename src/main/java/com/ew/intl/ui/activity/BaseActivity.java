/*
 * Subclasses call super.onCreate before setContentView, and that call sets the window mode. The
 * hooks isStatusBarHidden and isFullScreen are overridden to vary the mode, and hideSystemUi reads
 * them. The rest are thin helpers that look resources up by name through ResUtil. Every dialog is
 * routed through SDKDialog, so all screens share one look and one cancel rule.
 */
package com.ew.intl.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ew.intl.open.ExError;
import com.ew.intl.ui.view.DialogAction;
import com.ew.intl.ui.view.LoadingDialog;
import com.ew.intl.ui.view.SDKDialog;
import com.ew.intl.util.ResUtil;
import com.ew.intl.util.ToastUtil;

/**
 * Base of the SDK's screens: window mode, resources looked up by name, toasts, dialogs and the
 * loading indicator.
 */
public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature only works before content is set, which is why it runs here, ahead
        // of any subclass's setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (isStatusBarHidden()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Called once here; the sticky immersive flag lets a swipe bring the bars back briefly
        // before they hide again.
        hideSystemUi();
    }

    /** Whether the status bar is hidden; screens that keep it visible return false. */
    protected boolean isStatusBarHidden() {
        return true;
    }

    /** Whether the content is laid out over the whole screen, behind the system bars. */
    protected boolean isFullScreen() {
        return false;
    }

    /** Hides the navigation bar (and the status bar where hidden) in sticky immersive mode. */
    protected void hideSystemUi() {
        int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        if (isStatusBarHidden()) {
            flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        if (isFullScreen()) {
            // These layout flags let content draw under the bars and keep its layout stable when
            // the bars appear and disappear.
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }
        getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    public boolean isPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public View findViewByName(String idName) {
        return findViewById(ResUtil.getId(this, idName));
    }

    public String getString(String name) {
        return ResUtil.getString(this, name);
    }

    public String formatString(String name, Object... args) {
        return ResUtil.getString(this, name, args);
    }

    public int getDrawableId(String name) {
        return ResUtil.getDrawableId(this, name);
    }

    /** The colour value (ARGB) of the colour resource with this name. */
    public int getColorValue(String name) {
        // ResUtil supplies the id and the resource table supplies the value, e.g. a colour defined
        // as #FF0000 gives 0xFFFF0000.
        return getResources().getColor(ResUtil.getColorId(this, name));
    }

    public void showToast(String msg) {
        ToastUtil.show(this, msg);
    }

    public void showLoading() {
        LoadingDialog.getInstance().show(this);
    }

    public void hideLoading() {
        LoadingDialog.getInstance().hide();
    }

    /** Shows the in-layout loading view; translucent lets the screen below show through. */
    public void showLoadingView(View view) {
        showLoadingView(view, false);
    }

    public void showLoadingView(View view, boolean translucent) {
        if (translucent) {
            // Only the translucent case changes the background; otherwise the view keeps the
            // background from its layout.
            view.setBackgroundColor(Color.TRANSPARENT);
        }
        showView(view);
    }

    public void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public void hideView(View view, boolean gone) {
        // GONE frees the view's space in the layout; INVISIBLE keeps it, so the views around it do
        // not move.
        view.setVisibility(gone ? View.GONE : View.INVISIBLE);
    }

    public void showErrorDialog(String title, ExError error) {
        showErrorTipDialog(title, error, null);
    }

    public void showErrorTipDialog(String title, ExError error, DialogInterface.OnClickListener ok) {
        // The dialog shows the error's message with a single ew_sure button; ok may be null, in
        // which case the button only closes the dialog.
        showTipDialog(title, error.getMsg(), getString("ew_sure"), ok);
    }

    public void showTipDialog(String msg, DialogInterface.OnClickListener ok) {
        showTipDialog(null, msg, getString("ew_sure"), ok);
    }

    public void showTipDialog(String title, String msg, String btnText, DialogInterface.OnClickListener ok) {
        // Only a positive button is passed and no cancel action, so SDKDialog makes this dialog
        // non-cancelable and back does not close it.
        SDKDialog.show(this, title, msg, null, new DialogAction(btnText, ok), null, null);
    }

    /** Confirm and cancel buttons; cancel only closes the dialog. */
    public void showConfirmDialog(String msg, String okText, DialogInterface.OnClickListener ok) {
        showConfirmDialog(null, msg, okText, ok, getString("ew_cancel"), null, null);
    }

    public void showConfirmDialog(String title, String msg, String okText, DialogInterface.OnClickListener ok,
                                  String cancelText, DialogInterface.OnClickListener cancel,
                                  DialogInterface.OnClickListener onCancel) {
        // The cancel action is always passed, even with onCancel null, so confirm dialogs can be
        // closed with back. The cancel button goes in the negative slot and ok in the positive
        // slot.
        SDKDialog.show(this, title, msg, new DialogAction(cancelText, cancel), new DialogAction(okText, ok), null,
                new DialogAction(null, onCancel));
    }

    public void finishActivity() {
        finish();
    }
}
