/* Stand-in for the game's native (C++) side, which is not here: each message to the game is kept
 * in order in `messages` and logged. It also stands in for the Play expansion-file downloader. */
package com.atmarkplant.cocos2dx.jni;

import android.app.Activity;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AndroidJNI {
	/** Setting (system property) holding the content-pack password that the native game holds. */
	public static final String PACK_PASSWORD_SETTING = "pack.password";
	public static final List<String> messages = Collections.synchronizedList(new ArrayList<>());

	public interface obbProcess {
		void obbProcessCompleted(String path);
	}

	private static void toGame(String message) {
		messages.add(message);
		Log.i("AndroidJNI", message);
	}

	public static void getDownloadPercentage(String percentage) {
		toGame("getDownloadPercentage(" + percentage + ")");
	}

	public static void downLoadCancelCallback(boolean cancelled) {
		toGame("downLoadCancelCallback(" + cancelled + ")");
	}

	public static void InAppPurchased(String result) {
		toGame("InAppPurchased(" + result + ")");
	}

	public static void getMorePath(String path) {
		toGame("getMorePath(" + path + ")");
	}

	public static void getMountFilePath(String path) {
		toGame("getMountFilePath(" + path + ")");
	}

	public static String GetAccessModifier() {
		return System.getProperty(PACK_PASSWORD_SETTING, "");
	}

	/** Makes the expansion (OBB) folder, Android/obb/<package> under external storage, and reports it. */
	public static void downloadIfNotDone(Activity activity, Class<?> activityClass, int version, String store, obbProcess callback) {
		File obbFolder = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + activity.getPackageName());
		obbFolder.mkdirs();
		callback.obbProcessCompleted(obbFolder.getPath());
	}
}
