package org.cocos2dx.cpp;

import static android.os.Looper.getMainLooper;
import static org.cocos2dx.cpp.AppActivity.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;

import com.atmarkplant.cocos2dx.jni.AndroidJNI;
import com.gameimax.dialog.AISNewDialog2;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import localserver.LocalFileServer;

import org.cocos2dx.lib.AISActivity;
import org.cocos2dx.lib.AISCommon;
import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts AppActivity as a fresh process would, with every server setting pointed at the local file server. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppRun {
	static final File WWW = new File("stubs/www");
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	LocalFileServer server;

	void serve(File root) throws IOException {
		server = new LocalFileServer(root);
		LocalURL = LiveURL = MoreLocalURL = MoreLiveURL = AISNewDialog2.FEED_URL = server.url();
		StoreURL = server.url() + "store.html?id=";
	}

	/** Creates the activity; the statics start as in a new process. */
	AppActivity launch() throws IOException {
		if (server == null) {
			serve(folder.getRoot());
		}
		InAppSubSetupCall = IsNewVersionAvailable = MobileAdsCalledOnce = isInAppRunning = false;
		AISActivity.shouldShowAlert = false;
		AISActivity.shouldShow = true;
		AISActivity.pager = null;
		AISActivity.adView = null;
		AISCommon.UserNPAResponse = 0;
		AndroidJNI.messages.clear();
		return Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	/** Launches and runs the start through: OBB check, consent, ads, cross-promotion, more-apps download. */
	AppActivity start() throws IOException {
		AppActivity activity = launch();
		runFor(7000);
		return activity;
	}

	/** Runs the main looper for that much clock time, letting background tasks finish on the way. */
	static void runFor(long millis) {
		for (long t = 0; t <= millis; t += 100) {
			FutureTask<Void> drained = new FutureTask<>(() -> null);
			AsyncTask.SERIAL_EXECUTOR.execute(drained);
			try {
				drained.get(10, TimeUnit.SECONDS);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(t < millis ? 100 : 0));
		}
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}
}
