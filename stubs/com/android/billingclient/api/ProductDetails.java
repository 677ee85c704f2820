// Stand-in for Play Billing's ProductDetails: id, type, texts and subscription offers (only tests make one).
package com.android.billingclient.api;

import java.util.List;

public final class ProductDetails {
    private final String productId;
    private final String productType;
    private final String title;
    private final String name;
    private final String description;
    private final List<SubscriptionOfferDetails> subscriptionOfferDetails;

    /** Stand-in constructor, for tests (the real class is built from Play's JSON). */
    public ProductDetails(String productId, String productType, String title, String name, String description,
                          List<SubscriptionOfferDetails> subscriptionOfferDetails) {
        this.productId = productId;
        this.productType = productType;
        this.title = title;
        this.name = name;
        this.description = description;
        this.subscriptionOfferDetails = subscriptionOfferDetails;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns whatever list the constructor got, while the real class gives null for one-time
     * products; ProductDetailsParams.Builder.build here treats any non-null list as a subscription
     * and demands an offer token.
     */
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return subscriptionOfferDetails;
    }

    @Override
    public String toString() {
        return "ProductDetails{productId='" + productId + "', productType='" + productType + "', title='" + title + "'}";
    }

    public static final class SubscriptionOfferDetails {
        private final String basePlanId;
        private final String offerId;
        private final String offerToken;

        public SubscriptionOfferDetails(String basePlanId, String offerId, String offerToken) {
            this.basePlanId = basePlanId;
            this.offerId = offerId;
            this.offerToken = offerToken;
        }

        public String getBasePlanId() {
            return basePlanId;
        }

        public String getOfferId() {
            return offerId;
        }

        public String getOfferToken() {
            return offerToken;
        }
    }
}
