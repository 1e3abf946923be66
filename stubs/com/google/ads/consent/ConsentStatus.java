/* Stand-in for the Google consent SDK (not served here; ad services are not rebuilt): consent states. */
package com.google.ads.consent;

public enum ConsentStatus {
	UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
