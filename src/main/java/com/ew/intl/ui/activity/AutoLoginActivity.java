/*
 * Shows a loading line naming the stored account (or the guest label), then runs one login after a
 * delay through a main-thread Handler. Pressing switch before the login fires cancels the queued
 * task and hands over to SwitchAccountActivity. Either outcome of EwApi.login is reported to
 * ActivityResultHandler, and every path ends by closing the screen.
 */
package com.ew.intl.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ew.intl.api.EwApi;
import com.ew.intl.bean.UserData;
import com.ew.intl.config.DataManager;
import com.ew.intl.core.ActivityHelper;
import com.ew.intl.core.ActivityResultHandler;
import com.ew.intl.open.Callback;
import com.ew.intl.open.ExError;
import com.ew.intl.util.ClickUtil;
import com.ew.intl.util.ResUtil;
import com.ew.intl.util.StringUtil;

/**
 * Logs the stored account in, or a new guest when none is stored, after a short wait in which the
 * user may switch account instead. The result goes to ActivityResultHandler.
 */
public class AutoLoginActivity extends BaseActivity implements View.OnClickListener {

    private static final String KEY_LOGIN_NOW = "LoginNow";
    private static final long SWITCH_WAIT_MILLIS = 2000;

    /**
     * Bound to the main looper, so the delayed login runs on the UI thread and may touch
     * switchButton.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable loginTask = new Runnable() {
        @Override
        public void run() {
            login();
        }
    };
    private View switchButton;

    /**
     * loginNow skips the wait, e.g. when the user comes back from the switch screen without
     * switching.
     */
    public static void start(Activity activity, boolean loginNow) {
        Intent intent = new Intent(activity, AutoLoginActivity.class);
        intent.putExtra(KEY_LOGIN_NOW, loginNow);
        ActivityHelper.startActivity(activity, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayout(this, "ew_activity_auto_login"));
        UserData user = DataManager.getInstance().getUserData(this);
        // An empty stored name shows the ew_guest text, matching the guest login that login()
        // performs in that case.
        String name = StringUtil.isEmpty(user.getUsername()) ? getString("ew_guest") : user.getUsername();
        ((TextView) findViewByName("ew_loading_tip_tv")).setText(formatString("ew_loading_tip", name));
        switchButton = findViewByName("ew_switch_btn");
        switchButton.setOnClickListener(this);
        // With loginNow the delay is 0 and the task runs on the next loop pass; otherwise the user
        // has two seconds to press switch.
        handler.postDelayed(loginTask, getIntent().getBooleanExtra(KEY_LOGIN_NOW, false) ? 0 : SWITCH_WAIT_MILLIS);
    }

    @Override
    public void onClick(View v) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        // The queued login is dropped first, or it would still fire after the switch screen
        // opened.
        handler.removeCallbacks(loginTask);
        SwitchAccountActivity.start(this, SwitchAccountActivity.FROM_AUTO_LOGIN);
        finishActivity();
    }

    private void login() {
        // Disabled before the request, so a late tap cannot open the switch screen while this
        // login is already in flight.
        switchButton.setEnabled(false);
        UserData user = DataManager.getInstance().getUserData(this);
        // With no stored account the empty name registers a new guest.
        EwApi.login(this, user.getUsername(), user.getPsw(), new Callback<UserData>() {
            @Override
            public void onSuccess(UserData userData) {
                ActivityResultHandler.getInstance().onAutoLoginSuccess(userData);
                finishActivity();
            }

            @Override
            public void onError(ExError error) {
                ActivityResultHandler.getInstance().onAutoLoginFailed(error);
                finishActivity();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The game waits for this login's result.
    }

    @Override
    protected void onDestroy() {
        // Removes a login still queued when the screen is destroyed during the wait, so it never
        // runs on a dead activity.
        handler.removeCallbacks(loginTask);
        super.onDestroy();
    }
}
