/* Stand-in for Google Play Billing (not served here; billing is not rebuilt): an in-app product. */
package com.android.billingclient.api;

import java.util.List;

public final class ProductDetails {
	private final String productId;

	ProductDetails(String productId) {
		this.productId = productId;
	}

	public String getProductId() {
		return productId;
	}

	/** Offers belong to subscriptions; this store sells in-app products only. */
	public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
		return null;
	}

	public static final class SubscriptionOfferDetails {
		private String offerToken;

		public String getOfferToken() {
			return offerToken;
		}
	}
}
