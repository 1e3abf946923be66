/* Stand-in for the Google consent SDK (not served here; ad services are not rebuilt): consent update callback. */
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {
	void onConsentInfoUpdated(ConsentStatus consentStatus);

	void onFailedToUpdateConsentInfo(String errorDescription);
}
