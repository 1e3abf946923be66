/* Stand-in for Google Play Billing (not served here; billing is not rebuilt): acknowledgement callback. */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
	void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
