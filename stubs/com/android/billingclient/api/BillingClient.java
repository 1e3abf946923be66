/* Stand-in for Google Play Billing (not served here; billing is not rebuilt): the client and the store behind it.
 * Set-up answers OK; every product is an in-app product; a billing flow answers USER_CANCELED
 * (unpaid) unless a test's own call to setNextFlowResult says otherwise; a product the store
 * already holds answers ITEM_ALREADY_OWNED; completed purchases are kept across clients. */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
	public static final class BillingResponseCode {
		public static final int OK = 0;
		public static final int USER_CANCELED = 1;
		public static final int ERROR = 6;
		public static final int ITEM_ALREADY_OWNED = 7;
	}

	public static final class ProductType {
		public static final String INAPP = "inapp";
		public static final String SUBS = "subs";
	}

	private static final List<Purchase> store = Collections.synchronizedList(new ArrayList<>());
	private static int nextFlowResult = BillingResponseCode.USER_CANCELED;
	private final PurchasesUpdatedListener listener;

	private BillingClient(PurchasesUpdatedListener listener) {
		this.listener = listener;
	}

	/** For tests only: the answer of the next billing flow (afterwards USER_CANCELED again). */
	public static void setNextFlowResult(int responseCode) {
		nextFlowResult = responseCode;
	}

	public static Builder newBuilder(Context context) {
		return new Builder();
	}

	public static final class Builder {
		private PurchasesUpdatedListener listener;

		public Builder enablePendingPurchases() {
			return this;
		}

		public Builder setListener(PurchasesUpdatedListener listener) {
			this.listener = listener;
			return this;
		}

		public BillingClient build() {
			return new BillingClient(listener);
		}
	}

	public void startConnection(BillingClientStateListener stateListener) {
		stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
	}

	public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener detailsListener) {
		List<ProductDetails> details = new ArrayList<>();
		for (QueryProductDetailsParams.Product product : params.productList) {
			details.add(new ProductDetails(product.productId));
		}
		detailsListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
	}

	public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
		String productId = params.productDetailsParamsList.get(0).productDetails.getProductId();
		int responseCode = nextFlowResult;
		nextFlowResult = BillingResponseCode.USER_CANCELED;
		List<Purchase> purchases = null;
		if (owned(productId) != null) {
			responseCode = BillingResponseCode.ITEM_ALREADY_OWNED;
		} else if (responseCode == BillingResponseCode.OK) {
			purchases = Collections.singletonList(new Purchase(productId));
			store.addAll(purchases);
		}
		BillingResult result = new BillingResult(responseCode);
		listener.onPurchasesUpdated(result, purchases);
		return result;
	}

	public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener ackListener) {
		int responseCode = BillingResponseCode.ERROR;
		synchronized (store) {
			for (Purchase purchase : store) {
				if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
					purchase.acknowledged = true;
					responseCode = BillingResponseCode.OK;
				}
			}
		}
		ackListener.onAcknowledgePurchaseResponse(new BillingResult(responseCode));
	}

	/** Lists the store's purchases; they are all in-app products. */
	public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener purchasesListener) {
		List<Purchase> purchases = ProductType.INAPP.equals(params.productType) ? new ArrayList<>(store) : new ArrayList<>();
		purchasesListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), purchases);
	}

	/** The store's purchase of that product, or null. */
	public static Purchase owned(String productId) {
		synchronized (store) {
			for (Purchase purchase : store) {
				if (purchase.getProducts().contains(productId)) {
					return purchase;
				}
			}
		}
		return null;
	}
}
