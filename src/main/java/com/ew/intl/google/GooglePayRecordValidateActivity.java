/*
 * Runs a one-time check of stored Google purchases behind a loading screen that back presses
 * cannot close. onCreate restores the user data, creates a 10-second timeout, shows loading, and
 * starts GooglePayClient.queryAndConsumeRecords on the shared executor. Whichever of success,
 * error or timeout comes first calls finishQuery, which reports completion for the user through
 * ActivityResultHandler and closes the page.
 */
package com.ew.intl.google;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import com.ew.intl.bean.UserData;
import com.ew.intl.core.ActivityHelper;
import com.ew.intl.core.ActivityResultHandler;
import com.ew.intl.core.ChannelConfig;
import com.ew.intl.open.Callback;
import com.ew.intl.open.ExError;
import com.ew.intl.ui.activity.BaseActivity;
import com.ew.intl.util.ExecutorUtil;
import com.ew.intl.util.LogUtil;
import com.ew.intl.util.ResUtil;

public class GooglePayRecordValidateActivity extends BaseActivity {

    private static final String TAG = LogUtil.makeLogTag("GooglePayRecordValidate");
    private static final String USER_DATA_KEY = "user_data";

    protected UserData userData;
    protected CountDownTimer timeoutTimer;
    private View loadingView;
    /**
     * Guarded by the synchronized finishQuery, since both the query callback and the timer can
     * reach it.
     */
    private boolean queryFinished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayout(this, "ew_activity_google_pay_record_validate"));
        loadUserData(savedInstanceState);
        initLoadingView();
        startValidation();
    }

    private void initLoadingView() {
        loadingView = findViewByName("ew_loading_bg");
    }

    private void loadUserData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Saved state takes precedence over the launch intent; both use USER_DATA_KEY as
            // written by launch.
            userData = (UserData) savedInstanceState.getSerializable(USER_DATA_KEY);
        } else {
            userData = (UserData) getIntent().getSerializableExtra(USER_DATA_KEY);
        }

        // The timer runs 10000 ms in all with 1000 ms ticks. The ticks do nothing and only
        // onFinish matters, so after 10 seconds the page finishes without waiting for a query that
        // is still running.
        timeoutTimer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                LogUtil.e(TAG, "onFinish: 查询超时");
                finishQuery();
            }
        };
    }

    /**
     * 开始查询历史记录
     */
    private void startValidation() {
        if (ChannelConfig.getInstance().isDefaultLoadingStyle()) {
            showLoadingView(loadingView);
        } else {
            showLoadingView(loadingView, true);
        }
        // The query runs off the main thread, while the timer is started here right after queuing
        // it, so the timeout counts from when the query is queued.
        ExecutorUtil.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                queryRecords();
            }
        });
        timeoutTimer.start();
    }

    /**
     * 从谷歌查询历史购买记录
     */
    private void queryRecords() {
        LogUtil.d(TAG, "doQuery() called");
        GooglePayClient.queryAndConsumeRecords(this, new Callback() {
            @Override
            public void onSuccess(Object data) {
                // The success payload is only logged; finishing does not depend on it.
                Void voidData = (Void) data;
                LogUtil.d(TAG, "queryAndConsumeRecords onSuccess: data = %s", voidData);
                finishQuery();
            }

            @Override
            public void onError(ExError e) {
                LogUtil.e(TAG, "queryAndConsumeRecords onError: " + e);
                finishQuery();
            }
        });
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(USER_DATA_KEY, userData);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops a pending timeout from calling finishQuery after the page is
        // destroyed.
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
    }

    /**
     * Success, error and timeout all end here, so the record check is reported as finished even
     * when the query fails. Only the first of them reports it and closes the page.
     */
    private synchronized void finishQuery() {
        LogUtil.d(TAG, "finishQuery() called");
        if (queryFinished) {
            return;
        }
        queryFinished = true;
        timeoutTimer.cancel();
        ActivityResultHandler.getInstance().onRecordValidateFinished(userData);
        finishActivity();
    }

    /**
     * userData travels as a Serializable intent extra and is read back under the same key in
     * loadUserData.
     */
    public static void launch(Context context, UserData userData) {
        Intent intent = new Intent(context, GooglePayRecordValidateActivity.class);
        intent.putExtra(USER_DATA_KEY, userData);
        ActivityHelper.startActivity(context, intent);
    }

}
