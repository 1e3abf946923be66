/*
 * Runs the whole start with the sample feed served and prints the view tree, shown dialogs, game
 * messages and the version check. It then checks four results: SourcePath is the OBB folder, the
 * banner is at the top, the more-apps image path was reported, and the pager is visible.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.atmarkplant.cocos2dx.jni.AndroidJNI;

import java.io.File;

import org.cocos2dx.lib.AISActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The start, as the README's start command runs it: prints the screen's views and the game's messages. */
public class StartTest extends AppRun {
	@Test
	public void startRunsThroughAndShowsTheScreen() throws Exception {
		serve(WWW);
		AppActivity activity = start();

		System.out.println("== Screen ==");
		print(activity.getWindow().getDecorView(), "");
		for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
			System.out.println("dialog \"" + shadowOf(dialog) + "\" showing=" + dialog.isShowing());
		}
		System.out.println("== Messages to the game ==");
		AndroidJNI.messages.forEach(System.out::println);
		System.out.println("== New version on the store page: " + AppActivity.CheckInstalledAppVersion());

		File obb = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + activity.getPackageName());
		// SourcePath must be this package's OBB folder under external storage.
		assertEquals(obb.getPath(), AppActivity.SourcePath);
		// Masking keeps only the vertical part of the gravity, since initializeAdmob adds
		// CENTER_HORIZONTAL to it.
		assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) AISActivity.adView.getLayoutParams()).gravity & Gravity.VERTICAL_GRAVITY_MASK);
		assertTrue(AndroidJNI.messages.contains("getMorePath(" + activity.getFilesDir() + "/moreapps_New.png)"));
		assertEquals(View.VISIBLE, AISActivity.pager.getVisibility());
	}

	/**
	 * Returns an alert dialog's title and any other dialog's toString. It shares its name with the
	 * Robolectric helper but takes a Dialog.
	 */
	private static CharSequence shadowOf(android.app.Dialog dialog) {
		return dialog instanceof android.app.AlertDialog
				? org.robolectric.Shadows.shadowOf((android.app.AlertDialog) dialog).getTitle() : dialog.toString();
	}

	private static void print(View view, String indent) {
		// An empty suffix for visible views keeps the usual case short.
		String visibility = view.getVisibility() == View.VISIBLE ? "" : view.getVisibility() == View.GONE ? " (gone)" : " (invisible)";
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		String pages = view instanceof ViewPager ? " pages=" + ((ViewPager) view).getAdapter().getCount() : "";
		System.out.println(indent + view.getClass().getSimpleName() + text + pages + " " + view.getWidth() + "x" + view.getHeight() + visibility);
		// Recurses into children with two more spaces of indent per level.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
