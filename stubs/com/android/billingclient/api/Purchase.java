/* Stand-in for Google Play Billing (not served here; billing is not rebuilt): a purchase the store keeps. */
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Always one item in purchased state, unlike Play Billing, where purchases may be pending or
 * multi-quantity.
 */
public final class Purchase {
	private final String productId;
	private final String purchaseToken = UUID.randomUUID().toString();
	private final long purchaseTime = System.currentTimeMillis();
	boolean acknowledged;

	Purchase(String productId) {
		this.productId = productId;
	}

	public static final class PurchaseState {
		public static final int PURCHASED = 1;
	}

	public List<String> getProducts() {
		return Collections.singletonList(productId);
	}

	public int getQuantity() {
		return 1;
	}

	public int getPurchaseState() {
		return PurchaseState.PURCHASED;
	}

	public boolean isAcknowledged() {
		return acknowledged;
	}

	public String getPurchaseToken() {
		return purchaseToken;
	}

	@Override
	public String toString() {
		return "Purchase. Json: {\"productId\":\"" + productId + "\",\"purchaseToken\":\"" + purchaseToken
				+ "\",\"purchaseTime\":" + purchaseTime + "}";
	}
}
