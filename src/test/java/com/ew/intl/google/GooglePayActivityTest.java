/*
 * Runs GooglePayActivity from a host activity and checks what reaches OrderCreator's pay listener,
 * the billing client and the per-user record directory. setUp inits, logs in a guest, registers
 * the product at 990000 micros (0.99 USD) and installs the listener, so each test only chooses
 * whether the next purchase is paid.
 */
package com.ew.intl.google;

import static com.ew.intl.EwTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;

import com.android.billingclient.api.BillingClient;
import com.ew.intl.EwTestSupport;
import com.ew.intl.config.Constants;
import com.ew.intl.core.OrderCreator;
import com.ew.intl.open.PayConfig;
import com.ew.intl.open.PayResult;
import com.ew.intl.ui.ScreenTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class GooglePayActivityTest {
    private static final String SKU = "com.solvomex.shendu.gem60";

    /**
     * volatile because the listener callbacks may run on a thread other than the test's.
     */
    private volatile PayResult paid;
    private volatile String failed;
    private String resultMessage;
    private File records;

    @Before
    public void setUp() throws Exception {
        Application app = EwTestSupport.setUp();
        EwTestSupport.init(app);
        // The record directory for this user is named by the user id under the Google Pay
        // directory.
        records = new File(Constants.FilePaths.getGooglePayDir(app) + EwTestSupport.loginGuest(app).getUserId());
        BillingClient.registerProduct(SKU, "60 gems", 990000, "USD");
        OrderCreator.setPayListener(new OrderCreator.PayListener() {
            @Override
            public void onPaySuccess(PayResult result) {
                paid = result;
            }

            @Override
            public void onPayFailed(String msg) {
                failed = msg;
            }
        });
    }

    /** Runs the pay screen until its result dialog shows, then closes the dialog. */
    private GooglePayActivity payAndCloseTheResult(PayConfig config) {
        // launch starts the screen from host; started(host) fetches that intent so the screen is
        // built as it would be launched.
        Activity host = ScreenTestSupport.host();
        GooglePayActivity.launch(host, config);
        GooglePayActivity screen = Robolectric.buildActivity(GooglePayActivity.class, ScreenTestSupport.started(host)).setup().get();
        // The result dialog marks the end of the pay flow. Clicking its positive button then lets
        // the screen finish.
        await(() -> ScreenTestSupport.latestDialog() != null);
        AlertDialog result = ScreenTestSupport.latestDialog();
        resultMessage = ScreenTestSupport.message(result);
        result.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ScreenTestSupport.idle(100);
        return screen;
    }

    @Test
    public void paidPurchaseReachesTheGame() {
        // Only this call makes the next purchase paid; the cancelled test below leaves it out.
        BillingClient.payNextPurchase();
        PayConfig config = EwTestSupport.payConfig(SKU, "0.99", "USD");
        GooglePayActivity screen = payAndCloseTheResult(config);

        assertEquals("Payment finished.", resultMessage);
        assertEquals(config.getOrder(), paid.getCpOrder());
        assertNull(failed);
        // A finished payment leaves no owned purchase and no stored record, so nothing is left to
        // verify later.
        assertTrue(BillingClient.getOwnedPurchases().isEmpty());
        assertEquals(0, records.list().length);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void cancelledPurchaseIsReportedUnpaid() {
        GooglePayActivity screen = payAndCloseTheResult(EwTestSupport.payConfig(SKU, "0.99", "USD"));

        assertNull(paid);
        // onPayFailed must receive the same text the dialog showed.
        assertEquals(resultMessage, failed);
        assertTrue(BillingClient.getOwnedPurchases().isEmpty());
        assertTrue(screen.isFinishing());
    }
}
