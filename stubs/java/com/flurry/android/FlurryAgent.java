package com.flurry.android;

import android.content.Context;

/**
 * Stand-in for Flurry's analytics sessions.
 */
public class FlurryAgent {

	/**
	 * Starts no session, unlike Flurry's, which does.
	 */
	public static void onStartSession(Context context, String apiKey) {
	}

	public static void onEndSession(Context context) {
	}

	public static void setLogEnabled(boolean enabled) {
	}

	public static void setLogLevel(int level) {
	}
}
