/*
 * Tests for the ad, offerwall and billing bridge methods on UnityPlayerActivity, each run against
 * a fresh activity from Host.start. Results are read from the game messages through Host.texts and
 * Host.sentTo, and from recorded analytics events. Static switches that a test changes, such as
 * AppsFlyerLib.watchedToEnd and the offerwall keys in AppConfig, are restored in tearDown. Billing
 * products and purchases are emptied before each start.
 */
package com.milavia.dgem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.appsflyer.independent.AppsFlyerLib;
import com.ironsource.mediationsdk.IronSource;
import com.tapjoy.Tapjoy;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.DeviceHelper;

@RunWith(RobolectricTestRunner.class)
public class MonetizationTest {
    private UnityPlayerActivity activity;

    /**
     * BillingClient holds its products and purchases statically. Clearing it before the activity
     * is built keeps earlier tests' entries out of this one.
     */
    @Before
    public void setUp() throws Exception {
        BillingClient.clear();
        activity = Host.start();
    }

    /**
     * Puts the changed static fields back to the values the other tests expect: watchedToEnd to
     * true and both keys to empty. Otherwise the outcome of a test would depend on the order the
     * tests run in.
     */
    @After
    public void tearDown() {
        AppsFlyerLib.watchedToEnd = true;
        AppConfig.ironSourceAppKey = "";
        AppConfig.tapjoySdkKey = "";
    }

    /**
     * With watchedToEnd true, placement v1 appears in three messages. With it false, v2 appears in
     * only two, matching the shown-and-closed assertion with the reward message missing. The
     * impression is checked as a recorded analytics event.
     */
    @Test
    public void rewardedVideoSendsTheRewardOnlyWhenGranted() {
        assertTrue(activity.dgem_isPreLoadVideoAdSuccess("v1"));
        activity.dgem_preLoadVideoAd("v1");
        activity.dgem_showVideoAd("v1");
        assertEquals(3, Collections.frequency(Host.texts(), "v1"));
        assertTrue("the impression goes to analytics", MobclickAgent.events.contains("event:,"));

        AppsFlyerLib.watchedToEnd = false;
        activity.dgem_showVideoAd("v2");
        assertEquals("shown and closed, no reward", 2, Collections.frequency(Host.texts(), "v2"));
    }

    /**
     * Events are cleared just before the show, so the single recorded event comes from showing the
     * interstitial. Exactly one extra message with the counted text reaches the game.
     */
    @Test
    public void interstitialCloseReachesTheGame() {
        assertTrue(activity.dgem_isPreLoadIntersititialAd("i1"));
        int before = Collections.frequency(Host.texts(), "");
        MobclickAgent.events.clear();
        activity.dgem_showInterstitialAd("i1");
        assertEquals(before + 1, Collections.frequency(Host.texts(), ""));
        assertEquals(1, MobclickAgent.events.size());
    }

    /**
     * Showing records one impression event and hiding records none; the list is compared in full,
     * in order.
     */
    @Test
    public void bannerShowIsAnImpression() {
        MobclickAgent.events.clear();
        activity.dgem_showBannerAdView();
        activity.dgem_hideBannerAdView();
        assertEquals(Collections.singletonList("event:,"), MobclickAgent.events);
    }

    /**
     * sendUID puts the id in three places: App.UID, a stored preference, and the IronSource user
     * id. With both keys set, the IronSource offerwall becomes available and Tapjoy connects.
     * dgem_openFyber is only called, so the test checks just that it doesn't throw.
     */
    @Test
    public void sendUidKeepsItAndSetsUpTheOfferwallsWhoseKeysAreSet() {
        AppConfig.ironSourceAppKey = "iron-key";
        AppConfig.tapjoySdkKey = "tapjoy-key";
        activity.dgem_sendUID("player-9");
        assertEquals("player-9", App.UID);
        assertEquals("player-9", DeviceHelper.getStringPref(activity, "", ""));
        assertEquals("player-9", IronSource.getUserId());
        assertTrue(IronSource.isOfferwallAvailable());
        assertTrue(Tapjoy.isConnected());
        activity.dgem_openFyber();
    }

    /**
     * The IronSource user id is cleared first, so the null afterwards shows sendUID didn't pass
     * the id on. Opening either offerwall then shows nothing: the show count stays 0 and no Tapjoy
     * placement is made.
     */
    @Test
    public void anOfferwallWithAnEmptyKeyIsNotSetUp() {
        IronSource.setUserId(null);
        activity.dgem_sendUID("player-1");
        activity.dgem_openIronsource();
        activity.dgem_openTayjor();
        assertNull(IronSource.getUserId());
        assertEquals(0, IronSource.shown);
        assertTrue(Tapjoy.placements.isEmpty());
    }

    /**
     * The query JSON names products under two lists. Each list yields one onProductDetails
     * message: the values list (gems) first, then the labels list (vip). For the in-app product,
     * the original price equals the price. For the subscription, the second price given is the
     * original. Ids with no details return empty strings from both price getters.
     */
    @Test
    public void productDetailsReachTheGameWithPrices() throws Exception {
        assertTrue(activity.dgem_isBillingInitSuccess());
        BillingClient.addProduct(new ProductDetails("gems", BillingClient.ProductType.INAPP, "$0.99"));
        BillingClient.addProduct(new ProductDetails("vip", BillingClient.ProductType.SUBS, "$1.99", "$4.99"));
        activity.dgem_queryBillingProductDetails("{\"values\":[\"gems\",\"unknown\"],\"labels\":[\"vip\"]}");
        Host.idle();
        assertEquals(2, Host.sentTo("onProductDetails").size());
        JSONObject gems = new JSONArray(Host.sentTo("onProductDetails").get(0)).getJSONObject(0);
        assertEquals("gems", gems.getString("productId"));
        assertEquals("$0.99", gems.getString("price"));
        assertEquals("$0.99", gems.getString("originalPrice"));
        JSONObject vip = new JSONArray(Host.sentTo("onProductDetails").get(1)).getJSONObject(0);
        assertEquals("$1.99", vip.getString("price"));
        assertEquals("$4.99", vip.getString("originalPrice"));
        assertEquals("$1.99", activity.dgem_getBillingProductPrice("vip"));
        assertEquals("$4.99", activity.dgem_getBillingProductOriginalPrice("vip"));
        assertEquals("", activity.dgem_getBillingProductPrice("unknown"));
        assertEquals("", activity.dgem_getBillingProductOriginalPrice("unknown"));
    }

    /**
     * The product must be queried before launching, or the flow answers as in the unknown-product
     * test. The launch answers responseCode 1 with no purchases. One history query yields two
     * onPurchaseHistory messages, each with code 0 and an empty list.
     */
    @Test
    public void purchaseFlowAnswersUnpaidAndHistoryIsEmpty() throws Exception {
        BillingClient.addProduct(new ProductDetails("gems", BillingClient.ProductType.INAPP, "$0.99"));
        activity.dgem_queryBillingProductDetails("{\"values\":[\"gems\"]}");
        Host.idle();
        activity.dgem_launchBillingFlow("gems");
        Host.idle();
        assertEquals(Collections.singletonList("{\"responseCode\":1,\"purchases\":[]}"), Host.sentTo("onPurchaseResult"));
        activity.dgem_queryPurchaseHistory();
        Host.idle();
        assertEquals(Arrays.asList("{\"responseCode\":0,\"purchases\":[]}", "{\"responseCode\":0,\"purchases\":[]}"), Host.sentTo("onPurchaseHistory"));
    }

    /**
     * In the history answers, index 0 lacks the subscription token while index 1 lists it. So the
     * subscription history comes second.
     */
    @Test
    public void historyListsThePurchasesTheStoreReports() throws Exception {
        BillingClient.addPurchase(BillingClient.ProductType.SUBS, new Purchase(Collections.singletonList("vip"), "tok1", Purchase.PurchaseState.PURCHASED));
        activity.dgem_queryBillingPurchaseHistory();
        Host.idle();
        JSONObject subs = new JSONObject(Host.sentTo("onPurchaseHistory").get(1));
        assertEquals("tok1", subs.getJSONArray("purchases").getJSONObject(0).getString("purchaseToken"));
        assertFalse(Host.sentTo("onPurchaseHistory").get(0).contains("tok1"));
    }

    /**
     * A product that was never queried gets responseCode 4 and an empty purchase list, with no
     * flow launched.
     */
    @Test
    public void launchingAnUnknownProductTellsTheGame() {
        activity.dgem_launchBillingFlow("nothing");
        Host.idle();
        assertEquals(Collections.singletonList("{\"responseCode\":4,\"purchases\":[]}"), Host.sentTo("onPurchaseResult"));
    }
}
