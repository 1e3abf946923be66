package org.cocos2dx.lib;

import android.content.Context;
import android.util.DisplayMetrics;

public class AISCommon {
	public static String ADMOB_APP_ID;
	public static String MyStore;
	/** The publisher account, the second part of the package name; the promo feed address uses it. */
	public static String account;
	public static boolean enableFacebookAd = true;
	public static boolean needToUseObb;
	public static boolean enableGDPR;
	public static boolean IsInternetConnectedOrNot;
	public static int UserNPAResponse;
	private static Context context;

	public AISCommon(Context context) {
		AISCommon.context = context;
	}

	/** {width, height} of the screen in pixels. */
	public static int[] getScreenSizeInPixels() {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return new int[]{metrics.widthPixels, metrics.heightPixels};
	}

	public static void identifyAccount() {
		account = AISActivity.test1.getPackageName().split("\\.")[1];
	}
}
