// Stand-in for Google Play Billing: what a purchase flow buys, for which account.
package com.android.billingclient.api;

import java.util.List;

/**
 * The real Builder.build throws IllegalArgumentException on a missing or empty product list; here
 * the list is kept, and launchBillingFlow answers DEVELOPER_ERROR instead.
 */
public class BillingFlowParams {
    final List<ProductDetailsParams> products;
    final String accountId;

    private BillingFlowParams(List<ProductDetailsParams> products, String accountId) {
        this.products = products;
        this.accountId = accountId;
    }

    public static Builder newBuilder() { return new Builder(); }

    public static class Builder {
        private List<ProductDetailsParams> products;
        private String accountId;

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> list) {
            products = list;
            return this;
        }

        public Builder setObfuscatedAccountId(String id) {
            accountId = id;
            return this;
        }

        public BillingFlowParams build() { return new BillingFlowParams(products, accountId); }
    }

    public static class ProductDetailsParams {
        final ProductDetails details;

        private ProductDetailsParams(ProductDetails details) { this.details = details; }

        public static Builder newBuilder() { return new Builder(); }

        public static class Builder {
            private ProductDetails details;

            public Builder setProductDetails(ProductDetails d) {
                details = d;
                return this;
            }

            public ProductDetailsParams build() { return new ProductDetailsParams(details); }
        }
    }
}
