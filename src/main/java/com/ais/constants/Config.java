/*
 * Turns on the OBB folder and turns off the GDPR step for this game.
 */
package com.ais.constants;

import org.cocos2dx.lib.AISCommon;

public class Config {
	/** This game's switches. */
	public static void init() {
		AISCommon.needToUseObb = true;
		AISCommon.enableGDPR = false;
	}
}
