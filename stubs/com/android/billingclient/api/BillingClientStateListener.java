/* Stand-in for Google Play Billing (not served here; billing is not rebuilt): connection callback. */
package com.android.billingclient.api;

public interface BillingClientStateListener {
	void onBillingSetupFinished(BillingResult billingResult);

	void onBillingServiceDisconnected();
}
