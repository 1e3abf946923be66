/*
 * Tests purchases through the billing client, where a flow answers cancelled unless a test sets
 * another result. The first test sees two cancellations and then one failure. The second sees a
 * paid purchase that is reported, counted and acknowledged, then answered as already owned on the
 * next try.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.atmarkplant.cocos2dx.jni.AndroidJNI;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;

public class PurchaseTest extends AppRun {
	/**
	 * BillingClient keeps purchases in a static store across clients and tests, so a product name
	 * unique to each run stops earlier purchases from answering already owned.
	 */
	final String product = "unlock_all_" + System.nanoTime();

	@Test
	public void purchaseIsCancelledByDefaultAndFailureIsReported() throws Exception {
		start();
		AppActivity.OpenSubscriptionStore("YES" + product);
		AppActivity.OpenSubscriptionStore("NO" + product);
		BillingClient.setNextFlowResult(BillingClient.BillingResponseCode.ERROR);
		AppActivity.OpenSubscriptionStore("YES" + product);
		assertEquals(List.of("InAppPurchased(purchaseCancled)", "InAppPurchased(purchaseCancled)", "InAppPurchased(purchaseFailed)"), AndroidJNI.messages);
	}

	@Test
	public void paidPurchaseIsAcknowledgedAndThenAlreadyOwned() throws Exception {
		AppActivity activity = start();
		BillingClient.setNextFlowResult(BillingClient.BillingResponseCode.OK);
		AppActivity.OpenSubscriptionStore("YES" + product);
		assertEquals(List.of("InAppPurchased(YES" + product + ")", "InAppPurchased(purchaseSucceed)"), AndroidJNI.messages);
		assertEquals(1, activity.getSharedPreferences(Cocos2dxHelper.PREFS_NAME, Context.MODE_PRIVATE).getInt("InAppQuantity", 0));
		assertTrue(BillingClient.owned(product).isAcknowledged());

		AndroidJNI.messages.clear();
		AppActivity.OpenSubscriptionStore("YES" + product);
		assertEquals(List.of("InAppPurchased(alreadyPurchased)"), AndroidJNI.messages);
	}
}
