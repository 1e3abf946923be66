package com.ais.constants;

public class Constants {
	/** The store this build is for ("2": Google Play). */
	public static final String STORE = "2";
	/** The publisher's own store app; when it is installed, packs come from LocalURL. */
	public static final String AIS_STORE_PACKAGE = "com.ais.store";
}
