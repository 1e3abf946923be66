/* Stand-in for the cocos2d-x engine's activity (the engine is not here): a plain Activity whose
 * content is a placeholder view where the engine's GL view would be. */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

public class Cocos2dxActivity extends Activity {
	private static Context sContext;
	protected boolean enableVirtualButton = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		View glPlaceholder = new View(this);
		glPlaceholder.setBackgroundColor(0xFF1E2A38);
		setContentView(glPlaceholder);
	}

	public static Context getContext() {
		return sContext;
	}

	public void setKeepScreenOn(boolean value) {
		if (value) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	public void setEnableVirtualButton(boolean value) {
		enableVirtualButton = value;
	}

	/** Whether the engine shows an ad of its own; the stand-in never does. */
	public static boolean checkAd() {
		return false;
	}
}
