/* Stand-in for the Google consent SDK (not served here; ad services are not rebuilt): the form is a dialog with the
 * options the builder asked for; a choice is kept as the consent status; a test may make the next load fail. */
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ConsentForm {
	private final Context context;
	private final URL privacyUrl;
	private final ConsentFormListener listener;
	private final List<ConsentStatus> options;
	private static String nextLoadError;

	private ConsentForm(Builder builder) {
		context = builder.context;
		privacyUrl = builder.privacyUrl;
		listener = builder.listener;
		options = builder.options;
	}

	/** The next load fails with this error, as a form whose page can't be had does; only a test sets it. */
	public static void failNextLoad(String error) {
		nextLoadError = error;
	}

	public void load() {
		String error = privacyUrl == null ? "No privacy policy URL" : nextLoadError;
		nextLoadError = null;
		if (error != null) {
			listener.onConsentFormError(error);
		} else {
			listener.onConsentFormLoaded();
		}
	}

	public void show() {
		String[] labels = new String[options.size()];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = options.get(i) == ConsentStatus.PERSONALIZED ? "Yes, show me relevant ads" : "See ads that are less relevant";
		}
		new AlertDialog.Builder(context)
				.setTitle("Can we use your data to tailor ads for you? " + privacyUrl)
				.setCancelable(false)
				.setItems(labels, (dialog, which) -> {
					ConsentInformation.getInstance(context).setConsentStatus(options.get(which));
					listener.onConsentFormClosed(options.get(which), false);
				})
				.show();
		listener.onConsentFormOpened();
	}

	public static class Builder {
		private final Context context;
		private final URL privacyUrl;
		private ConsentFormListener listener;
		private final List<ConsentStatus> options = new ArrayList<>();

		public Builder(Context context, URL privacyUrl) {
			this.context = context;
			this.privacyUrl = privacyUrl;
		}

		public Builder withListener(ConsentFormListener listener) {
			this.listener = listener;
			return this;
		}

		public Builder withPersonalizedAdsOption() {
			options.add(ConsentStatus.PERSONALIZED);
			return this;
		}

		public Builder withNonPersonalizedAdsOption() {
			options.add(ConsentStatus.NON_PERSONALIZED);
			return this;
		}

		public ConsentForm build() {
			return new ConsentForm(this);
		}
	}
}
