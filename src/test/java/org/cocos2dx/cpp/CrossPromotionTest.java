/*
 * Tests the cross-promotion path against the sample feed in WWW and against no feed. With a feed,
 * the first start only fills the pager. Touching the pager and pressing the more-apps button both
 * open the list dialog, whose items open market links, and a second start in the same process
 * shows the main promo. Without a feed, start goes on with no dialog and no pager.
 */
package org.cocos2dx.cpp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.cocos2dx.lib.AISActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class CrossPromotionTest extends AppRun {
	@Test
	public void feedGivesMainPromoAndPagerWhichOpenTheMoreAppsDialog() throws Exception {
		serve(WWW);
		AppActivity activity = start();
		// AppRun resets shouldShowAlert before launch, so this first set-up must not show the main
		// promo.
		assertTrue("the first run only arms the main promo", ShadowDialog.getShownDialogs().isEmpty());
		assertEquals(2, AISActivity.pager.getAdapter().getCount());
		assertTrue(AISActivity.pager.getBackground() instanceof BitmapDrawable);
		assertEquals("placeholder, one more pager, banner", 3, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());

		long now = SystemClock.uptimeMillis();
		AISActivity.pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		shadowOf(getMainLooper()).idle();
		AlertDialog more = ShadowAlertDialog.getLatestAlertDialog();
		assertArrayEquals(new CharSequence[]{"Puzzle", "Racing"}, shadowOf(more).getItems());
		assertTrue(AISActivity.isFromMoreButton);
		// Item 1 is the second app, so links.get(1) gives its market link.
		shadowOf(more).clickOnItem(1);
		Intent link = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("market://details?id=com.example.racing", link.getDataString());

		AppActivity.MoreAppBTNOnClickListenerT();
		shadowOf(getMainLooper()).idle();
		assertTrue(AISActivity.isMainScreenForMoreApp);
		assertEquals("More apps", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

		// Built directly rather than through launch(), so statics such as shouldShowAlert keep
		// their first-run values, as they would on a second start in one process.
		Robolectric.buildActivity(AppActivity.class).setup();
		runFor(7000);
		assertEquals("the next start shows it", "Puzzle", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void noFeedShowsNeitherDialogNorPagerAndStartGoesOn() throws Exception {
		// Without serve(WWW), launch serves the empty temporary folder, so the feed read fails and
		// the promo lists stay empty.
		start();
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
		assertNull(AISActivity.pager);
		assertNotNull(AISActivity.adView);
	}
}
