/* Stand-in for Google Play Billing (not served here; billing is not rebuilt): product query callback. */
package com.android.billingclient.api;

import java.util.List;

public interface ProductDetailsResponseListener {
	void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
