// Stand-in for Google Play Billing: the store answers unpaid. It knows only the products and purchases a test's own call adds
// (addProduct, addPurchase); a purchase flow ends USER_CANCELED. Answers are posted to the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike the real client, every instance shares these static maps, so what a test adds lasts until
 * clear; setup always answers OK, and onBillingServiceDisconnected is never called.
 */
public class BillingClient {
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    private static final Map<String, ProductDetails> products = new HashMap<>();
    private static final Map<String, List<Purchase>> purchases = new HashMap<>();
    private static final Handler main = new Handler(Looper.getMainLooper());

    public static void addProduct(ProductDetails details) { products.put(details.getProductId(), details); }

    public static void addPurchase(String productType, Purchase purchase) {
        purchases.computeIfAbsent(productType, k -> new ArrayList<>()).add(purchase);
    }

    public static void clear() {
        products.clear();
        purchases.clear();
    }

    private final PurchasesUpdatedListener listener;
    private boolean connected;

    private BillingClient(PurchasesUpdatedListener listener) { this.listener = listener; }

    public static Builder newBuilder(Context context) { return new Builder(); }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener l) {
            listener = l;
            return this;
        }

        public Builder enablePendingPurchases() { return this; }

        /**
         * The real build throws IllegalArgumentException when no purchases listener was set; here
         * a null listener is kept, and it fails only when a purchase flow posts its answer.
         */
        public BillingClient build() { return new BillingClient(listener); }
    }

    private static BillingResult result(int code) { return new BillingResult(code, ""); }

    public void startConnection(BillingClientStateListener l) {
        main.post(() -> {
            connected = true;
            l.onBillingSetupFinished(result(BillingResponseCode.OK));
        });
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener l) {
        main.post(() -> {
            if (!connected) {
                l.onProductDetailsResponse(result(BillingResponseCode.SERVICE_UNAVAILABLE), new ArrayList<>());
                return;
            }
            List<ProductDetails> found = new ArrayList<>();
            for (QueryProductDetailsParams.Product p : params.products) {
                ProductDetails d = products.get(p.productId);
                if (d != null && d.getProductType().equals(p.productType)) found.add(d);
            }
            l.onProductDetailsResponse(result(BillingResponseCode.OK), found);
        });
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!connected) return result(BillingResponseCode.SERVICE_UNAVAILABLE);
        if (params.products == null || params.products.isEmpty()) return result(BillingResponseCode.DEVELOPER_ERROR);
        main.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null));
        return result(BillingResponseCode.OK);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener l) {
        main.post(() -> {
            List<Purchase> list = purchases.get(params.productType);
            l.onQueryPurchasesResponse(result(connected ? BillingResponseCode.OK : BillingResponseCode.SERVICE_UNAVAILABLE),
                    list == null ? new ArrayList<>() : new ArrayList<>(list));
        });
    }
}
