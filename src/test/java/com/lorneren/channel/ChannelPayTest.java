/*
 * Checks product lookup and payment as the game sees them through SuperCore, with the channel's
 * Google Play billing answered by a BillingClient whose products and purchase outcomes the test
 * sets. Before each test, two store products are registered and then init and login run; their two
 * events put each test's own result at index 2. The order helper builds a full PayConfig with role
 * data and a unique cpOrder. pay sends that config with the support class's payListener, and the
 * dialogs the channel shows are answered with press.
 */
package com.lorneren.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.android.billingclient.api.BillingClient;
import com.lorneren.open.GameInfo;
import com.lorneren.open.PayConfig;
import com.lorneren.open.ProductInfo;
import com.lorneren.open.ProductQueringListener;
import com.lorneren.open.SuperCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * Products and payment through SuperCore and the channel's Google Play screens.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelPayTest extends ChannelTestSupport {

    @Before
    public void logIn() throws Exception {
        // Store prices are given in millionths: 1290000 becomes the local price "1.29" that the
        // product test checks.
        BillingClient.registerProduct("com.solvomex.shendu.gem60", "60 gems", 1290000, "EUR");
        BillingClient.registerProduct("com.solvomex.shendu.gem300", "300 gems", 5490000, "EUR");
        init();
        login();
    }

    private PayConfig order(String productId) {
        GameInfo role = new GameInfo();
        role.setServerId("s1");
        role.setServerName("Server 1");
        role.setRoleId("r7");
        role.setRoleName("Hero");
        PayConfig config = new PayConfig();
        config.setProductId(productId);
        config.setProductName("gems");
        // The game's price is 0.99 USD while the store sells the same item at 1.29 EUR, and the
        // tests keep the two apart.
        config.setPrice("0.99");
        config.setCurrency("USD");
        // nanoTime makes each cpOrder different, so no payment is refused as a duplicate order.
        config.setCpOrder("cp-" + System.nanoTime());
        config.setGameInfo(role);
        return config;
    }

    private void pay(String productId) {
        core.pay(game, order(productId), payListener());
    }

    @Test
    public void productsCarryTheServerPriceAndTheStorePrice() throws Exception {
        final ProductInfo[][] found = new ProductInfo[1][];
        // gem999 has no product behind it and is left out of the result, which must hold only
        // gem60 and gem300.
        core.doQueryProductList(game, Arrays.asList("gem60", "gem300", "gem999"), new ProductQueringListener() {
            @Override
            public void onQueryFinished(List<ProductInfo> list) {
                found[0] = list.toArray(new ProductInfo[0]);
                events.add("products");
            }
        });
        // Wait for three entries: init, login and "products".
        runUntilHeard(3);
        assertEquals(2, found[0].length);
        ProductInfo gem60 = found[0][0];
        assertEquals("gem60", gem60.getProductId());
        // Price and currency are the server's (0.99 USD). Local price and currency are the store's
        // (1.29 EUR, from 1290000).
        assertEquals("0.99", gem60.getPrice());
        assertEquals("USD", gem60.getCurrency());
        assertEquals("1.29", gem60.getLocalPrice());
        assertEquals("EUR", gem60.getLocalCurrency());
        // Results follow the order of the requested ids.
        assertEquals("gem300", found[0][1].getProductId());
    }

    @Test
    public void unknownProductIsNotSold() throws Exception {
        pay("gem999");
        // The channel shows its invalid-product dialog, and pressing the positive button ends the
        // payment with that same text as the failure.
        press(text("super_product_invalid"), DialogInterface.BUTTON_POSITIVE);
        runUntilHeard(3);
        assertEquals("pay failed " + text("super_product_invalid"), events.get(2));
    }

    @Test
    public void cancelledPurchaseIsNotPaid() throws Exception {
        pay("gem60");
        // Without payNextPurchase the store cancels the purchase. The channel's message, formatted
        // with "1", is shown, and the failure puts super_pay_failed and ": " before it.
        press(text("ew_pay_canceled", "1"), DialogInterface.BUTTON_POSITIVE);
        runUntilHeard(3);
        assertEquals("pay failed " + text("super_pay_failed") + ": " + text("ew_pay_canceled", "1"), events.get(2));
        // A cancelled purchase leaves nothing owned in the store.
        assertTrue(BillingClient.getOwnedPurchases().isEmpty());
    }

    @Test
    public void paidPurchaseIsVerifiedAndConsumed() throws Exception {
        // Makes the next store purchase succeed.
        BillingClient.payNextPurchase();
        pay("gem60");
        press(text("ew_pay_finished"), DialogInterface.BUTTON_POSITIVE);
        runUntilHeard(3);
        // paid is the order the payListener received. Its price is the game's 0.99, not the
        // store's 1.29.
        assertEquals("paid " + paid, events.get(2));
        assertEquals("0.99", paid.getPrice());
        assertTrue(paid.getCpOrder().startsWith("cp-"));
        // The purchase was consumed after verification, so the store holds nothing owned.
        assertTrue(BillingClient.getOwnedPurchases().isEmpty());
    }

    private SuperCallback<Void> reward() {
        return new SuperCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                events.add("rewarded");
            }

            @Override
            public void onFail(String msg) {
                events.add("no reward " + msg);
            }
        };
    }

    @Test
    public void preRegistrationRewardNeedsThePreRegistrationItem() throws Exception {
        // No pre-registration item has been granted, so the channel shows the default message for
        // code -200006 in a dialog.
        core.requestPreRegistrationReward(game, order("gem60"), false, reward());
        String noItem = com.ew.intl.api.ErrorMessages.getDefaultMessage(-200006);
        // the other button opens the Play store
        press(noItem, DialogInterface.BUTTON_NEGATIVE);
        // Pressing the negative button gives up, and the reward callback fails with that same
        // message.
        runUntilHeard(3);
        assertEquals("no reward " + noItem, events.get(2));
    }

    @Test
    public void grantedPreRegistrationItemIsRewardedAndConsumed() throws Exception {
        BillingClient.registerProduct("com.solvomex.shendu.gem300.prereg", "300 gems", 5490000, "EUR");
        BillingClient.grantPreRegistrationItem(game, "com.solvomex.shendu.gem300.prereg");
        // The item was granted before the request, so the reward arrives without any dialog to
        // answer, and the granted purchase is consumed afterward.
        core.requestPreRegistrationReward(game, order("gem300pre"), false, reward());
        runUntilHeard(3);
        assertEquals("rewarded", events.get(2));
        assertTrue(BillingClient.getOwnedPurchases().isEmpty());
    }
}
