/*
 * Tests how packs and the more-apps image reach the app's files folder and what the game is told.
 * Before each test, a password-protected zip holding one random 40000-byte file is made. The zip
 * is then downloaded with progress reports, taken from the OBB folder, or requested while missing
 * or offline. The checks compare the extracted bytes with the original and the exact messages sent
 * to the game.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.atmarkplant.cocos2dx.jni.AndroidJNI;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Content packs (downloaded, or bundled in the OBB folder) and the more-apps image. */
public class DownloadTest extends AppRun {
	final byte[] level = new byte[40000];
	File pack;

	@Before
	public void makeEncryptedPack() throws Exception {
		// Set to the same password the zip is encrypted with below, so extraction can succeed.
		System.setProperty(AndroidJNI.PACK_PASSWORD_SETTING, "pack-secret");
		// Seed 7 gives the same bytes on every run, so a failure repeats.
		new Random(7).nextBytes(level);
		File folder = this.folder.newFolder("pack");
		Files.write(new File(folder, "level.bin").toPath(), level);
		ZipParameters parameters = new ZipParameters();
		parameters.setEncryptFiles(true);
		parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
		parameters.setPassword("pack-secret");
		pack = new File(this.folder.getRoot(), "pack.zip");
		// Adding the folder puts the file under pack/ inside the zip, which is why it lands at
		// files/pack/level.bin.
		new ZipFile(pack).addFolder(folder, parameters);
	}

	@Test
	public void downloadedPackReportsRisingPercentagesAndIsExtracted() throws Exception {
		AppActivity activity = start();
		// launch served the temporary folder root, where pack.zip was written.
		AppActivity.downloadFilesFromURL("pack.zip", 1);
		runFor(500);
		List<Integer> percentages = new ArrayList<>();
		// Every message must be a getDownloadPercentage call, since any other text makes parseInt
		// throw.
		for (String message : AndroidJNI.messages) {
			percentages.add(Integer.parseInt(message.replaceAll("getDownloadPercentage\\((\\d+)\\)", "$1")));
		}
		assertTrue(percentages.size() > 1);
		for (int i = 1; i < percentages.size(); i++) {
			assertTrue(percentages.get(i) > percentages.get(i - 1));
		}
		assertEquals(100, (int) percentages.get(percentages.size() - 1));
		assertArrayEquals(level, Files.readAllBytes(new File(activity.getFilesDir(), "pack/level.bin").toPath()));
	}

	@Test
	public void missingPackOrNoNetworkCancels() throws Exception {
		AppActivity activity = start();
		AppActivity.downloadFilesFromURL("absent.zip", 1);
		runFor(500);
		assertTrue(AndroidJNI.messages.contains("downLoadCancelCallback(true)"));

		AndroidJNI.messages.clear();
		// Firing onLost on the registered network callback marks the device offline without
		// touching the server.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getNetworkCallbacks().iterator().next().onLost(null);
		AppActivity.downloadFilesFromURL("pack.zip", 1);
		assertEquals("Check Your Internet Connection", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("downLoadCancelCallback(true)"), AndroidJNI.messages);
		AppActivity.downloadMoreFilesFromURL("moreapps_New.png", 1);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Please check your internet connection"));
	}

	@Test
	public void bundledPackIsExtractedOnce() throws Exception {
		AppActivity activity = start();
		// SourcePath is the OBB folder, where a bundled pack is looked for as name plus ".zip".
		Files.copy(pack.toPath(), new File(AppActivity.SourcePath, "pack.zip").toPath());
		AppActivity.unzipFile("pack");
		runFor(200);
		File extracted = new File(activity.getFilesDir(), "pack/level.bin");
		assertArrayEquals(level, Files.readAllBytes(extracted.toPath()));
		assertEquals(List.of("getMountFilePath(" + activity.getFilesDir() + "/pack)"), AndroidJNI.messages);

		// A one-byte marker: after the second unzipFile it must still be one byte and no second
		// mount message may arrive, so a pack that is already extracted is left alone.
		Files.write(extracted.toPath(), new byte[]{1});
		AppActivity.unzipFile("pack");
		runFor(200);
		assertEquals(1, extracted.length());
		assertEquals(1, AndroidJNI.messages.size());
	}

	@Test
	public void moreAppsImageIsSavedAndReported() throws Exception {
		serve(WWW);
		AppActivity activity = start();
		// Start already fetched this image once, so the list is cleared to see only this call's
		// report.
		AndroidJNI.messages.clear();
		AppActivity.downloadMoreFilesFromURL("moreapps_New.png", 1);
		runFor(200);
		File saved = new File(activity.getFilesDir(), "moreapps_New.png");
		assertEquals(List.of("getMorePath(" + saved + ")"), AndroidJNI.messages);
		assertEquals(new File(WWW, "moreapps_New.png").length(), saved.length());
	}
}
