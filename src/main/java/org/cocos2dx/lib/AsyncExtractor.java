/*
 * Runs one zip extraction off the UI thread with zip4j, and calls its listener on the UI thread
 * only when the extraction succeeded.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.os.AsyncTask;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

/** Extracts a zip, encrypted or not, into a folder in the background, then tells its listener. */
public class AsyncExtractor extends AsyncTask<Void, Void, Boolean> {
	public interface OnCompleted {
		void onComplete();
	}

	private final String source;
	private final String destination;
	private final String password;
	private OnCompleted onCompleted;

	public AsyncExtractor(String source, String destination, Context context, String password) {
		this.source = source;
		this.destination = destination;
		this.password = password;
	}

	public void setOnCompletedListner(OnCompleted onCompleted) {
		this.onCompleted = onCompleted;
	}

	@Override
	protected Boolean doInBackground(Void... voids) {
		try {
			ZipFile zipFile = new ZipFile(source);
			// The password is applied only to encrypted archives; a plain zip ignores it.
			if (zipFile.isEncrypted()) {
				zipFile.setPassword(password);
			}
			zipFile.extractAll(destination);
			return true;
		} catch (ZipException e) {
			// A failed open, wrong password or write error returns false, and the listener is then
			// never called.
			e.printStackTrace();
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean extracted) {
		// A null listener is allowed; the result is then dropped.
		if (extracted && onCompleted != null) {
			onCompleted.onComplete();
		}
	}
}
