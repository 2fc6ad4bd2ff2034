/*
 * Tests GooglePayClient and the record validation run by GooglePayManager, using a BaseActivity. A
 * purchase that is paid but cannot be verified must stay owned, with one record on disk. A later
 * validation run must then verify it, clear both, and report the user once through
 * ActivityResultHandler's listener. The second test checks that a recreated validation screen
 * reports once more and that the later timeout adds nothing.
 */
package com.ew.intl.google;

import static com.ew.intl.EwTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.ew.intl.EwTestSupport;
import com.ew.intl.bean.UserData;
import com.ew.intl.config.Constants;
import com.ew.intl.core.ActivityResultHandler;
import com.ew.intl.open.ExError;
import com.ew.intl.open.PayConfig;
import com.ew.intl.open.PayResult;
import com.ew.intl.ui.activity.BaseActivity;
import com.ew.intl.util.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class GooglePayTest {
    private static final String SKU = "com.solvomex.shendu.gem60";

    private Application app;
    private UserData user;
    private BaseActivity activity;

    /**
     * done is set after the payload field, so a poll that sees done also sees result or error.
     * onPayStart and onPayEnd are ignored.
     */
    static class Outcome implements GooglePayClient.GooglePayListener {
        volatile boolean done;
        volatile PayResult result;
        volatile ExError error;

        @Override
        public void onPayStart() {
        }

        @Override
        public void onPayEnd() {
        }

        @Override
        public void onPayError(ExError exError) {
            error = exError;
            done = true;
        }

        @Override
        public void onSuccess(PayResult payResult) {
            result = payResult;
            done = true;
        }
    }

    @Before
    public void setUp() throws Exception {
        app = EwTestSupport.setUp();
        EwTestSupport.init(app);
        user = EwTestSupport.loginGuest(app);
        BillingClient.registerProduct(SKU, "60 gems", 990000, "USD");
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    private Outcome startPay(PayConfig config) {
        Outcome outcome = new Outcome();
        new GooglePayClient(activity).startPay(config, outcome);
        return outcome;
    }

    /**
     * Counts the files in the user's record directory and treats an absent directory as zero.
     */
    private int records() {
        File[] files = new File(Constants.FilePaths.getGooglePayDir(app) + user.getUserId()).listFiles();
        return files == null ? 0 : files.length;
    }

    @Test
    public void purchaseNotVerifiedIsKeptAndVerifiedLater() {
        BillingClient.payNextPurchase();
        Outcome outcome = startPay(EwTestSupport.payConfig(SKU, "0.99", "USD"));
        // paid on the sheet: the server cannot be reached for the verification
        await(() -> !BillingClient.getOwnedPurchases().isEmpty());
        SpUtil.putString(Constants.StorageKeys.DOMAIN_CONFIG, "{\"domain\":[{\"id\":\"pay\",\"url\":[\"http://127.0.0.1:1/ew\"]}]}");
        await(() -> outcome.done);
        // The test expects -1001 for this failure. The purchase stays owned and one record is kept
        // for a later run.
        assertEquals(-1001, outcome.error.getCode());
        assertEquals(1, BillingClient.getOwnedPurchases().size());
        assertEquals(1, records());

        // Clearing DOMAIN_CONFIG lets validation reach the server again.
        SpUtil.putString(Constants.StorageKeys.DOMAIN_CONFIG, "");
        // The listener is installed before validation starts, so the finish report cannot arrive
        // unheard.
        List<UserData> finished = recordValidationsFinished();
        GooglePayManager.startRecordValidation(app, user);
        // Robolectric does not create started activities by itself, so the validation screen is
        // built from the intent that startRecordValidation started.
        Robolectric.buildActivity(GooglePayRecordValidateActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        await(() -> finished.size() == 1 && records() == 0);
        assertEquals(user.getUserId(), finished.get(0).getUserId());
        assertTrue(BillingClient.getOwnedPurchases().isEmpty());
    }

    @Test
    public void recordValidationReportsItsUserOnceAlsoAfterTheScreenIsRecreated() {
        List<UserData> finished = recordValidationsFinished();
        GooglePayManager.startRecordValidation(app, user);
        Intent started = shadowOf(app).getNextStartedActivity();
        Bundle saved = new Bundle();
        // Saves the first screen's state; the screen built next from the same intent and bundle
        // acts as the recreated one.
        Robolectric.buildActivity(GooglePayRecordValidateActivity.class, started).setup().saveInstanceState(saved);
        await(() -> finished.size() == 1);
        Robolectric.buildActivity(GooglePayRecordValidateActivity.class, started).setup(saved);
        await(() -> finished.size() == 2);
        // the ten-second timeout passes after both answers
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(2, finished.size());
        assertEquals(user.getUserId(), finished.get(1).getUserId());
    }

    private List<UserData> recordValidationsFinished() {
        // A copy-on-write list, because reports may be added on another thread while await reads
        // the size.
        List<UserData> finished = new CopyOnWriteArrayList<>();
        // A dynamic proxy implements Listener so that only onRecordValidateFinished is recorded,
        // and every other method returns null.
        ActivityResultHandler.getInstance().setListener((ActivityResultHandler.Listener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{ActivityResultHandler.Listener.class}, (p, method, args) -> {
                    if (method.getName().equals("onRecordValidateFinished")) {
                        finished.add((UserData) args[0]);
                    }
                    return null;
                }));
        return finished;
    }
}
