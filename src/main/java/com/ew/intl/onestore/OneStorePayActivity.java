/*
 * Hosts a single ONE store purchase. launch packs the PayConfig into an intent, and onCreate reads
 * it back and starts OneStorePayClient.doPay right away. Either outcome goes to OrderCreator's
 * static listener before finishActivity is called, so the game learns the result through
 * OrderCreator, not through an activity result.
 */
package com.ew.intl.onestore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.ew.intl.core.ActivityHelper;
import com.ew.intl.core.OrderCreator;
import com.ew.intl.open.Callback;
import com.ew.intl.open.ExError;
import com.ew.intl.open.PayConfig;
import com.ew.intl.open.PayResult;
import com.ew.intl.ui.activity.BaseActivity;

/**
 * Hosts one ONE store purchase for the PayConfig it is launched with; the result goes to
 * OrderCreator before the page closes.
 */
public class OneStorePayActivity extends BaseActivity {

    private static final String PAY_CONFIG_KEY = "PayConfig";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty FrameLayout is the only content; the screen exists just to host the purchase
        // flow.
        setContentView(new FrameLayout(this));
        // Read under the same key that launch writes; PayConfig is Parcelable, so it can travel in
        // the intent.
        PayConfig config = getIntent().getParcelableExtra(PAY_CONFIG_KEY);
        new OneStorePayClient(this).doPay(config, new Callback<PayResult>() {
            @Override
            public void onSuccess(PayResult result) {
                // The application context is passed on, since this activity is about to finish.
                OrderCreator.notifyPaySuccess(getApplicationContext(), result);
                finishActivity();
            }

            @Override
            public void onError(ExError error) {
                OrderCreator.notifyPayFailed(getApplicationContext(), error.getMsg());
                finishActivity();
            }
        });
    }

    /**
     * Goes through ActivityHelper.startActivity, so callers may pass a non-activity context and
     * FLAG_ACTIVITY_NEW_TASK is added for them.
     */
    public static void launch(Context context, PayConfig payConfig) {
        Intent intent = new Intent(context, OneStorePayActivity.class);
        intent.putExtra(PAY_CONFIG_KEY, payConfig);
        ActivityHelper.startActivity(context, intent);
    }
}
