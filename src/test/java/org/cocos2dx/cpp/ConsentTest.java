/*
 * Tests the consent step for a user placed in the EEA. An unknown status brings a two-item form, a
 * stored non-personalised choice skips it, and a form that fails to load still lets ads start.
 * Each case checks what reaches the banner through AISActivity.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.consent.DebugGeography;
import com.google.ads.mediation.admob.AdMobAdapter;

import org.cocos2dx.lib.AISActivity;
import org.cocos2dx.lib.AISCommon;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class ConsentTest extends AppRun {
	ConsentInformation consent;

	@Before
	public void inEea() {
		// The debug geography makes the consent library treat the device as in the EEA, so a
		// choice is needed before ads.
		consent = ConsentInformation.getInstance(RuntimeEnvironment.getApplication());
		consent.setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_EEA);
	}

	@Test
	public void unknownStatusShowsFormAndNonPersonalisedChoiceReachesBanner() throws Exception {
		launch();
		// At 2.5 s the form must already be up while the banner does not exist yet.
		runFor(2500);
		AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(2, shadowOf(form).getItems().length);
		assertNull("ads wait for the choice", AISActivity.adView);

		// Item 1, the second choice, must be the non-personalised one, as the assertions after it
		// require.
		shadowOf(form).clickOnItem(1);
		runFor(3000);
		assertNonPersonalisedBanner();
	}

	@Test
	public void nonPersonalisedStatusSkipsForm() throws Exception {
		consent.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
		start();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNonPersonalisedBanner();
	}

	@Test
	public void formThatFailsToLoadLetsAdsStart() throws Exception {
		ConsentForm.failNextLoad("Web page not available");
		start();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNotNull(AISActivity.adView);
	}

	private static void assertNonPersonalisedBanner() {
		// Checks both the stored flag and the npa extra that initializeAdmob adds only when the
		// flag is 1.
		assertEquals(1, AISCommon.UserNPAResponse);
		assertEquals("1", AISActivity.adView.getLastRequest().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
	}
}
