/*
 * Robolectric tests that drive OneStorePayClient.doPay against PurchaseClient, which the test
 * controls. setUp logs in a guest, registers one product, and builds the client on a set-up
 * BaseActivity. Left alone, the purchase comes back cancelled and doPay reports an error. After
 * PurchaseClient.payNextPurchase, doPay returns a PayResult, and the purchase list is empty
 * afterwards.
 */
package com.ew.intl.onestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ew.intl.EwTestSupport;
import com.ew.intl.EwTestSupport.Result;
import com.ew.intl.open.ExError;
import com.ew.intl.open.PayConfig;
import com.ew.intl.open.PayResult;
import com.ew.intl.ui.activity.BaseActivity;
import com.gaa.sdk.iap.PurchaseClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OneStorePayTest {
    private OneStorePayClient client;

    @Before
    public void setUp() throws Exception {
        EwTestSupport.loginGuest(EwTestSupport.setUp());
        // The product id, price and currency registered here are the ones both tests pass to
        // payConfig, so doPay finds a matching product.
        PurchaseClient.registerProduct("com.solvomex.shendu.gem60", "60 gems", "1500", "KRW");
        client = new OneStorePayClient(Robolectric.buildActivity(BaseActivity.class).setup().get());
    }

    @Test
    public void cancelledPurchaseIsNotPaid() {
        Result<PayResult> result = new Result<>();
        client.doPay(EwTestSupport.payConfig("com.solvomex.shendu.gem60", "1500", "KRW"), result);
        ExError error = result.error();
        // The error's message carries the purchase client's own response code and text, checked on
        // the next line.
        assertEquals(-200004, error.getCode());
        assertTrue(error.getMsg(), error.getMsg().contains("1: User canceled"));
    }

    @Test
    public void paidPurchaseIsVerifiedAndConsumed() {
        // This must be called before doPay; without it the purchase ends cancelled, as in the
        // first test.
        PurchaseClient.payNextPurchase();
        PayConfig config = EwTestSupport.payConfig("com.solvomex.shendu.gem60", "1500", "KRW");
        Result<PayResult> result = new Result<>();
        client.doPay(config, result);
        PayResult paid = result.get();
        assertEquals(config.getOrder(), paid.getCpOrder());
        // The registered price "1500" comes back formatted with two decimals.
        assertEquals("1500.00", paid.getPrice());
        assertTrue(paid.getGoogleOrder().startsWith("EW"));
        // An empty purchase list after doPay shows the paid purchase was consumed, not left
        // pending.
        assertTrue(PurchaseClient.getPurchases().isEmpty());
    }
}
