/*
 * Extends the engine's activity with the ad banner, the cycling more-apps pager, screen and
 * back-key state, and a check for the publisher's store app. onCreate stores the activity in me,
 * records the network state and builds the page timer. The static methods then change views
 * through me on the UI thread. shouldShow ties the screen calls to the back key: the game marks
 * the main screen, and onKeyDownG closes the activity only there.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.ais.constants.Constants;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/** The publisher's layer over the engine's activity: banner, the corner "more apps" pager, back key. */
public class AISActivity extends Cocos2dxActivity {
	public static Activity test1;
	public static Activity me;
	public static boolean isMainScreenForMoreApp;
	public static RelativeLayout moreLayout;
	public static ViewPager pager;
	public static int hGravity = Gravity.RIGHT;
	public static int vGravity = Gravity.BOTTOM;
	/** On the main screen: the pager shows there, and the back key closes the game. */
	public static boolean shouldShow = true;
	/** The main promo shows from the second promo set-up on. */
	public static boolean shouldShowAlert;
	public static boolean isFromMoreButton;
	/** Moves the pager to its next page every few seconds. */
	public static CountDownTimer myTimer;
	public static AdView adView;
	protected String playPublicKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		me = this;
		NetworkInfo network = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// A null NetworkInfo means no active network, so offline is recorded.
		AISCommon.IsInternetConnectedOrNot = network != null && network.isConnected();
		// Counts 3 s with a single tick, and the page move happens in onFinish. The timer is only
		// built here, not started.
		myTimer = new CountDownTimer(3000, 3000) {
			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				// Skips the move while the pager or its adapter is missing or empty, which also
				// keeps the modulo off zero.
				if (pager != null && pager.getAdapter() != null && pager.getAdapter().getCount() > 0) {
					// Wraps around: with 2 pages, page 1 goes to (1+1)%2 = 0.
					pager.setCurrentItem((pager.getCurrentItem() + 1) % pager.getAdapter().getCount());
				}
				// Restarting from onFinish makes the timer repeat every 3 s.
				start();
			}
		};
	}

	public void setupPlayInApp(String base64EncodedPublicKey) {
		playPublicKey = base64EncodedPublicKey;
	}

	public void initializeAdmob(int gravity, String bannerId, String interstitialId, String rewardId, String id) {
		adView = new AdView(this);
		adView.setAdUnitId(bannerId);
		// The banner spans the width at the given vertical edge; for example, Gravity.TOP gives
		// top-centre.
		addContentView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, gravity | Gravity.CENTER_HORIZONTAL));
		AdRequest.Builder request = new AdRequest.Builder();
		// Only a value of 1 adds the npa=1 extra, which asks AdMob for non-personalised ads. Any
		// other value sends a plain request.
		if (AISCommon.UserNPAResponse == 1) {
			Bundle extras = new Bundle();
			extras.putString("npa", "1");
			request.addNetworkExtrasBundle(AdMobAdapter.class, extras);
		}
		adView.loadAd(request.build());
	}

	/**
	 * Does nothing before the view exists. Otherwise it posts the change to the UI thread, since
	 * views may only be changed there.
	 */
	private static void setVisibility(View view, int visibility) {
		if (view != null) {
			me.runOnUiThread(() -> view.setVisibility(visibility));
		}
	}

	public static void adhide() {
		setVisibility(adView, View.GONE);
	}

	public static void adshow() {
		setVisibility(adView, View.VISIBLE);
	}

	public static void mainScreenTrueG() {
		shouldShow = true;
		setVisibility(pager, View.VISIBLE);
	}

	public static void mainScreenFalseG() {
		// Leaving the main screen also stops the back key from closing the game.
		shouldShow = false;
		setVisibility(pager, View.INVISIBLE);
	}

	/**
	 * Hides the pager but keeps shouldShow, so on the main screen the back key still closes the
	 * game.
	 */
	public static void hideMoreG() {
		setVisibility(pager, View.INVISIBLE);
	}

	/** The game's back key: on the main screen it closes the game. */
	public static void onKeyDownG() {
		if (shouldShow) {
			me.runOnUiThread(me::finish);
		}
	}

	public static void scaleUpView() {
		if (pager == null) {
			return;
		}
		// Grows to 120% about the centre for 150 ms, then plays once more in reverse, returning to
		// full size after about 300 ms.
		ScaleAnimation scaleUp = new ScaleAnimation(1f, 1.2f, 1f, 1.2f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleUp.setDuration(150);
		scaleUp.setRepeatCount(1);
		scaleUp.setRepeatMode(Animation.REVERSE);
		pager.startAnimation(scaleUp);
	}

	public static boolean isAisStoreInstalled(Activity activity) {
		try {
			// getPackageInfo throws NameNotFoundException for an absent package, and that is the
			// not-installed answer.
			activity.getPackageManager().getPackageInfo(Constants.AIS_STORE_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
