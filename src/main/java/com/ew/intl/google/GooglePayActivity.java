/*
 * Hosts one Google payment on an empty screen. The pay config comes from the saved state or the
 * launch intent, is checked, and is then handed to GooglePayClient, whose listener callbacks drive
 * the loading indicator and the outcome. Success or failure goes to OrderCreator, optionally after
 * a result dialog, and the page then closes. The paying and exitDialogShowing flags are shared
 * between those callbacks and the back-button handler, which offers a cancel dialog only when the
 * channel allows cancelling and no payment is in progress.
 */
package com.ew.intl.google;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.ew.intl.core.ActivityHelper;
import com.ew.intl.core.ActivityResultHandler;
import com.ew.intl.core.ChannelConfig;
import com.ew.intl.core.OrderCreator;
import com.ew.intl.open.ExError;
import com.ew.intl.open.PayConfig;
import com.ew.intl.open.PayResult;
import com.ew.intl.ui.activity.BaseActivity;
import com.ew.intl.util.ClickUtil;
import com.ew.intl.util.LogUtil;
import com.ew.intl.util.StringUtil;

public class GooglePayActivity extends BaseActivity {

    private static final String TAG = LogUtil.makeLogTag("GooglePayActivity");
    /**
     * The same key is used for the launch intent extra and the saved instance state, so a
     * recreated page reads the config back the way launch wrote it.
     */
    protected static final String PAY_CONFIG_KEY = "PayConfig";

    protected PayConfig payConfig;
    protected GooglePayClient payManager;

    /**
     * Set when the client reports that the payment has started and cleared on success or error;
     * while it is true, back presses are ignored.
     */
    private boolean paying;
    private boolean exitDialogShowing;
    /**
     * Read from the channel config on each creation; when it is false the back button does
     * nothing.
     */
    private boolean cancelEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        loadPayConfig(savedInstanceState);
        startPayFlow();
    }

    private void loadPayConfig(Bundle savedInstanceState) {
        // Saved state wins over the intent. Since onCreate calls startPayFlow right after this, a
        // recreated page starts the payment again with the restored config.
        if (savedInstanceState != null) {
            payConfig = savedInstanceState.getParcelable(PAY_CONFIG_KEY);
        } else {
            payConfig = getIntent().getParcelableExtra(PAY_CONFIG_KEY);
        }
        paying = false;
        exitDialogShowing = false;
        cancelEnabled = ChannelConfig.getInstance().isPayCancelEnabled();
    }

    private void startPayFlow() {
        // A missing config or an empty server id shows an error dialog whose close button reports
        // a payment failure and finishes, so the caller still gets a result.
        if (null == payConfig) {
            showError(getString("ew_error_param_wrong"));
            return;
        }
        if (StringUtil.isEmpty(payConfig.getServerId())) {
            showError(getString("ew_server_id_null"));
            return;
        }
        payManager = new GooglePayClient(this);
        initViews();
        startPay();
    }

    private void initViews() {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(PAY_CONFIG_KEY, payConfig);
        super.onSaveInstanceState(outState);
    }

    /**
     * 开始支付业务
     */
    private void startPay() {
        doPay();
    }

    /**
     * 调用支付流程
     */
    private void doPay() {
        // Loading stays up until onPayStart, comes back at onPayEnd, and is hidden again when
        // success or error arrives.
        showLoading();
        payManager.startPay(payConfig, new GooglePayClient.GooglePayListener() {
            @Override
            public void onPayStart() {
                paying = true;
                hideLoading();
            }

            @Override
            public void onPayEnd() {
                showLoading();
            }

            @Override
            public void onSuccess(final PayResult result) {
                hideLoading();
                LogUtil.d(TAG, "doPay onSuccess: %s", result);
                paying = false;

                // When the channel asks for a result dialog, reporting to OrderCreator waits until
                // the user closes it; otherwise it happens at once.
                boolean userGamePurchases = ChannelConfig.getInstance().isShowPayResultDialog();
                if (userGamePurchases) {
                    showTipDialog(getString("ew_pay_finished_title"), getString("ew_pay_finished"), getString("ew_close"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            handlePaySuccess(result);
                        }
                    });
                } else {
                    handlePaySuccess(result);
                }
            }

            @Override
            public void onPayError(final ExError error) {
                hideLoading();
                paying = false;

                boolean userGamePurchases = ChannelConfig.getInstance().isShowPayResultDialog();
                if (userGamePurchases) {
                    // The failure passed on is the error's own message, whether or not the dialog
                    // is shown.
                    showErrorTipDialog(null, error, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            onPayFailed(error.getMsg());
                        }
                    });
                } else {
                    onPayFailed(error.getMsg());
                }
            }
        });
    }

    private void handlePaySuccess(final PayResult result) {
        OrderCreator.notifyPaySuccess(getApplicationContext(), result);
        finishActivity();
    }

    private void onPayFailed(final String errMsg) {
        OrderCreator.notifyPayFailed(getApplicationContext(), errMsg);
        finishActivity();
    }

    protected void showError(String message) {
        showErrorDialog(getString("ew_pay_failed_title"), message);
    }

    protected void showErrorDialog(String title, final String message) {
        showTipDialog(title, message, getString("ew_close"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                onPayFailed(message);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Guards in order: cancelling disabled, a fast repeated tap, a payment in progress, or a
        // cancel dialog already open each make the press do nothing.
        if (!cancelEnabled) {
            return;
        }
        if (ClickUtil.isFastClick()) {
            return;
        }
        if (paying) {
            return;
        }
        if (exitDialogShowing) {
            return;
        }
        exitDialogShowing = true;
        // Confirming reports the cancel through ActivityResultHandler instead of OrderCreator and
        // closes the page. The other two listeners only clear the flag and dismiss, leaving the
        // payment page open.
        showConfirmDialog(getString("ew_pay_canceled_title"), getString("ew_tip_exit_pay"),
                formatString("ew_pay_canceled", -1), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        exitDialogShowing = false;
                        dialogInterface.dismiss();

                        ActivityResultHandler.getInstance().onPayCanceled();

                        finishActivity();
                    }
                }, getString("ew_go_on_pay"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        exitDialogShowing = false;
                        dialogInterface.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exitDialogShowing = false;
                        dialog.dismiss();
                    }
                });
    }

    /**
     * The config needs a server id, or the page shows an error and fails at once.
     */
    public static void launch(Context context, PayConfig payConfig) {
        Intent intent = new Intent(context, GooglePayActivity.class);
        intent.putExtra(PAY_CONFIG_KEY, payConfig);
        ActivityHelper.startActivity(context, intent);
    }
}
