/*
 * Wraps Google Play Billing in static state and reports every result to the game as a JSON string
 * through UnityPlayerActivity.UnitySendMessage. init must run first, because every query and
 * purchase call uses client. Product lookups fill the products cache. The price getters and
 * launchBillingFlow read only that cache, so they give empty or failing results for ids that have
 * not yet been returned by queryProductDetails.
 */
package billing;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.milavia.dgem.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.state.AppState;

/** Google Play Billing for the game: products, prices, purchases; answers go to the game as JSON. */
public class BillingManager {
    /**
     * Built once in init. A call made before init throws a NullPointerException.
     */
    private static BillingClient client;
    /**
     * Set by the connection callbacks. It stays false until setup finishes, and it drops back to
     * false on disconnect.
     */
    private static boolean initSuccess = false;
    private static String userId = "";
    /**
     * Filled only by the product-details callbacks, keyed by product id. A later query for the
     * same id replaces the entry.
     */
    private static final Map<String, ProductDetails> products = new HashMap<>();

    public static void init(Context context) {
        // Every purchase update from the Play flow, whatever its outcome, arrives here and is
        // forwarded as an onPurchaseResult message.
        client = BillingClient.newBuilder(context)
                .setListener((result, purchases) -> UnityPlayerActivity.UnitySendMessage("onPurchaseResult", resultJson(result, purchases)))
                .enablePendingPurchases()
                .build();
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                initSuccess = result.getResponseCode() == BillingClient.BillingResponseCode.OK;
            }

            @Override
            public void onBillingServiceDisconnected() {
                initSuccess = false;
            }
        });
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static void setUserId(String id) {
        userId = id;
    }

    /**
     * Sends two independent async queries, so the game can receive two onProductDetails messages,
     * one per product type, in any order. A null or empty list sends no message for that type.
     */
    public static void queryProductDetails(List<String> inAppIds, List<String> subsIds) {
        query(inAppIds, BillingClient.ProductType.INAPP);
        query(subsIds, BillingClient.ProductType.SUBS);
    }

    private static void query(List<String> ids, String type) {
        if (ids == null || ids.isEmpty()) return;
        List<QueryProductDetailsParams.Product> list = new ArrayList<>();
        for (String id : ids) {
            list.add(QueryProductDetailsParams.Product.newBuilder().setProductId(id).setProductType(type).build());
        }
        // Each product is cached before its prices are read, because getProductPrice and
        // getProductOriginalPrice look the id up in products. A JSON failure stops the loop, but
        // the entries built so far are still sent.
        client.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(list).build(), (result, details) -> {
            JSONArray array = new JSONArray();
            try {
                for (ProductDetails d : details) {
                    products.put(d.getProductId(), d);
                    array.put(new JSONObject().put("productId", d.getProductId()).put("type", d.getProductType())
                            .put("price", getProductPrice(d.getProductId()))
                            .put("originalPrice", getProductOriginalPrice(d.getProductId())));
                }
            } catch (Exception e) {
            }
            UnityPlayerActivity.UnitySendMessage("onProductDetails", array.toString());
        });
    }

    private static List<ProductDetails.PricingPhase> phases(ProductDetails d) {
        // Only the first subscription offer is used. One-time products have no offers and get an
        // empty list.
        if (d.getSubscriptionOfferDetails() == null || d.getSubscriptionOfferDetails().isEmpty()) return Collections.emptyList();
        return d.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList();
    }

    public static String getProductPrice(String id) {
        ProductDetails d = products.get(id);
        if (d == null) return "";
        // One-time products use their single price. Subscriptions use the first pricing phase;
        // e.g. phases [0.99 intro, 4.99 regular] give 0.99.
        if (d.getOneTimePurchaseOfferDetails() != null) return d.getOneTimePurchaseOfferDetails().getFormattedPrice();
        List<ProductDetails.PricingPhase> list = phases(d);
        return list.isEmpty() ? "" : list.get(0).getFormattedPrice();
    }

    /** The price before a discount or introductory phase: a subscription's last phase, else the price. */
    public static String getProductOriginalPrice(String id) {
        ProductDetails d = products.get(id);
        if (d == null) return "";
        List<ProductDetails.PricingPhase> list = phases(d);
        // For the same phases [0.99, 4.99] this returns 4.99. Products without phases fall back to
        // getProductPrice.
        return list.isEmpty() ? getProductPrice(id) : list.get(list.size() - 1).getFormattedPrice();
    }

    public static void launchBillingFlow(String id) {
        ProductDetails d = products.get(id);
        if (d == null) {
            // An uncached id is reported at once as ITEM_UNAVAILABLE with an empty purchase list,
            // because resultJson maps a null result to that code.
            UnityPlayerActivity.UnitySendMessage("onPurchaseResult", resultJson(null, null));
            return;
        }
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(d).build()))
                .setObfuscatedAccountId(userId)
                .build();
        BillingResult result = client.launchBillingFlow(AppState.activity, params);
        // Only an immediate failure is reported here. An OK launch reports its outcome later
        // through the listener set in init, so the game gets exactly one message either way.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            UnityPlayerActivity.UnitySendMessage("onPurchaseResult", resultJson(result, null));
        }
    }

    public static void queryPurchaseHistory() {
        // Sends one onPurchaseHistory message per product type, so the game must merge the in-app
        // and subscription answers.
        for (String type : new String[]{BillingClient.ProductType.INAPP, BillingClient.ProductType.SUBS}) {
            client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(type).build(),
                    (result, purchases) -> UnityPlayerActivity.UnitySendMessage("onPurchaseHistory", resultJson(result, purchases)));
        }
    }

    private static String resultJson(BillingResult result, List<Purchase> purchases) {
        JSONObject json = new JSONObject();
        try {
            // The JSON has the form {responseCode, purchases:[{products, purchaseToken,
            // purchaseState}]}. A JSON exception leaves whatever fields were already set.
            json.put("responseCode", result == null ? BillingClient.BillingResponseCode.ITEM_UNAVAILABLE : result.getResponseCode());
            JSONArray array = new JSONArray();
            if (purchases != null) {
                for (Purchase p : purchases) {
                    array.put(new JSONObject().put("products", new JSONArray(p.getProducts()))
                            .put("purchaseToken", p.getPurchaseToken()).put("purchaseState", p.getPurchaseState()));
                }
            }
            json.put("purchases", array);
        } catch (Exception e) {
        }
        return json.toString();
    }
}
