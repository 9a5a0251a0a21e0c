/*
 * Walks one purchase cycle through AdBridge and JsBridge with a running GameActivity. Product
 * details for "gem" are added, the bridge is configured and a purchase flow launched, and then
 * three purchases are added and the bridge started. The test checks which purchases are consumed,
 * acknowledged or left disabled, and that teardown ends the billing connection.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.d_2;
import com.android.billingclient.api.q_2;
import com.android.billingclient.api.v_2;
import com.android.game.GameActivity;

import app.jsbridge.JsBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
    }

    @Test
    public void productIsOwnedOnlyOnceTheBillingServiceReportsItsPurchase() throws Exception {
        // The price is given in micros: 990000 is 0.99, the figure later logged to attribution
        // with USD and order GPA.1.
        d_2.addSkuDetails(new v_2("{\"productId\":\"gem\",\"type\":\"inapp\",\"title\":\"Gems\","
                + "\"price_amount_micros\":990000,\"price_currency_code\":\"USD\"}"));
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        // gem is named in the first list and vip in the second; below, gem is consumed and vip
        // acknowledged.
        AdBridge.configure(new String[]{"gem"}, new String[]{"vip"});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AdBridge.isReady());
        assertEquals(990000, AdBridge.getLongValue("gem"));
        assertEquals("Gems", AdBridge.fetch("gem"));

        JsBridge.saveUserData("gem");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("Billing", "launchBillingFlow gem"));
        // Launching the flow alone does not enable the product; it stays off until a purchase for
        // it is reported.
        assertFalse(AdBridge.isEnabled("gem"));

        d_2.addPurchase(new q_2("{\"productId\":\"gem\",\"purchaseToken\":\"t-gem\",\"orderId\":\"GPA.1\"}", ""));
        d_2.addPurchase(new q_2("{\"productId\":\"vip\",\"purchaseToken\":\"t-vip\",\"orderId\":\"GPA.2\"}", ""));
        // box carries purchaseState 2 and is in neither configured list; the test expects it to
        // stay disabled.
        d_2.addPurchase(new q_2("{\"productId\":\"box\",\"purchaseToken\":\"t-box\",\"purchaseState\":2}", ""));
        AdBridge.start();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("Billing", "consume t-gem"));
        assertTrue(logged("Billing", "acknowledgePurchase t-vip"));
        assertTrue(logged("Attribution", "revenue  0.99 USD GPA.1"));
        assertTrue(AdBridge.isEnabled("gem"));
        assertTrue(AdBridge.isEnabled("vip"));
        assertFalse(AdBridge.isEnabled("box"));

        game.pause().stop().destroy();
        assertTrue(logged("Billing", "endConnection"));
        assertFalse(AdBridge.isReady());
    }
}
