/*
 * Each test starts the app through AppRun, calls a static entry point, idles the main looper so
 * posted view changes run, and then reads the view state or the network flag.
 */
package org.cocos2dx.cpp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import org.cocos2dx.lib.AISActivity;
import org.junit.Test;

/** The game's calls into AppActivity: banner, more pager, back key, and the network state it asks for. */
public class GameCallsTest extends AppRun {
	@Test
	public void adHideAndShowTheBanner() throws Exception {
		start();
		AppActivity.adhide();
		shadowOf(getMainLooper()).idle();
		assertEquals(View.GONE, AISActivity.adView.getVisibility());
		AppActivity.adshow();
		shadowOf(getMainLooper()).idle();
		assertEquals(View.VISIBLE, AISActivity.adView.getVisibility());
	}

	@Test
	public void screenCallsHideAndShowMorePagerAndBackKeyClosesOnMainScreenOnly() throws Exception {
		// The pager exists only when a feed is served.
		serve(WWW);
		AppActivity activity = start();
		AppActivity.mainScreenFalse();
		// Called after mainScreenFalse, getInstance() must leave the activity running.
		AppActivity.getInstance();
		shadowOf(getMainLooper()).idle();
		assertEquals(View.INVISIBLE, AISActivity.pager.getVisibility());
		assertFalse(activity.isFinishing());

		AppActivity.mainScreenTrue();
		shadowOf(getMainLooper()).idle();
		assertEquals(View.VISIBLE, AISActivity.pager.getVisibility());
		// hideMore hides the pager but leaves shouldShow true from mainScreenTrue, so the next
		// getInstance() must finish the activity.
		AppActivity.hideMore();
		shadowOf(getMainLooper()).idle();
		assertEquals(View.INVISIBLE, AISActivity.pager.getVisibility());

		AppActivity.getInstance();
		shadowOf(getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void networkCallbackTurnsConnectedOffAndOn() throws Exception {
		AppActivity activity = start();
		// Takes the first registered network callback; onLost and onAvailable on it must flip
		// isInternetConnected.
		ConnectivityManager.NetworkCallback callback = shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getNetworkCallbacks().iterator().next();
		callback.onLost(null);
		assertFalse(AppActivity.isInternetConnected());
		callback.onAvailable(null);
		assertTrue(AppActivity.isInternetConnected());
	}
}
