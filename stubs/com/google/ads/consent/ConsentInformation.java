/* Stand-in for the Google consent SDK (not served here; ad services are not rebuilt): one per app, the consent status
 * kept in memory (UNKNOWN at first); the request counts as from the EEA for the EEA debug geography. */
package com.google.ads.consent;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ConsentInformation {
	private static ConsentInformation instance;
	private final Context appContext;
	private final List<String> testDevices = new ArrayList<>();
	private ConsentStatus consentStatus = ConsentStatus.UNKNOWN;
	private DebugGeography debugGeography = DebugGeography.DEBUG_GEOGRAPHY_DISABLED;

	private ConsentInformation(Context appContext) {
		this.appContext = appContext;
	}

	public static synchronized ConsentInformation getInstance(Context context) {
		Context appContext = context.getApplicationContext();
		if (instance == null || instance.appContext != appContext) {
			instance = new ConsentInformation(appContext);
		}
		return instance;
	}

	public void addTestDevice(String deviceId) {
		testDevices.add(deviceId);
	}

	public void setDebugGeography(DebugGeography debugGeography) {
		this.debugGeography = debugGeography;
	}

	public void setConsentStatus(ConsentStatus consentStatus) {
		this.consentStatus = consentStatus;
	}

	public boolean isRequestLocationInEeaOrUnknown() {
		return debugGeography == DebugGeography.DEBUG_GEOGRAPHY_EEA;
	}

	public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
		if (publisherIds == null || publisherIds.length == 0 || publisherIds[0].isEmpty()) {
			listener.onFailedToUpdateConsentInfo("No publisher id");
		} else {
			listener.onConsentInfoUpdated(consentStatus);
		}
	}
}
