/*
 * Tests the store-page version check: a page naming a version other than the installed one counts
 * as new, while the same version or a missing page does not.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** The store page is checked at start; the manifest's versionName is 1.0. */
public class VersionTest extends AppRun {
	private void storePage(String version) throws Exception {
		// The page holds the version in a span after a "Current Version" label.
		Files.writeString(new File(folder.getRoot(), "store.html").toPath(),
				"<div><div>Current Version</div><span>" + version + "</span></div>");
	}

	@Test
	public void anotherVersionOnTheStorePageIsNew() throws Exception {
		storePage("1.1");
		start();
		assertTrue(AppActivity.CheckInstalledAppVersion());
	}

	@Test
	public void installedVersionOrNoPageIsNotNew() throws Exception {
		storePage("1.0");
		start();
		assertFalse(AppActivity.CheckInstalledAppVersion());
		new File(folder.getRoot(), "store.html").delete();
		// The second start reuses the running server, which now has no page.
		start();
		assertFalse(AppActivity.CheckInstalledAppVersion());
	}
}
