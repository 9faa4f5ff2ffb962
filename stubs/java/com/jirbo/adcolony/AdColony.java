package com.jirbo.adcolony;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the AdColony ad network: once configured, an ad is ready in each configured zone,
 * and showing one tells the listeners that it started, that it earned its reward and that it
 * closed.
 */
public class AdColony {

	static List<String> zones = new ArrayList<String>();
	static List<AdColonyV4VCListener> v4vcListeners = new ArrayList<AdColonyV4VCListener>();

	public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds) {
		zones = new ArrayList<String>(Arrays.asList(zoneIds));
	}

	public static void addAdAvailabilityListener(AdColonyAdAvailabilityListener listener) {
	}

	public static void addV4VCListener(AdColonyV4VCListener listener) {
		if (!v4vcListeners.contains(listener)) {
			v4vcListeners.add(listener);
		}
	}

	public static String statusForZone(String zoneId) {
		return zones.contains(zoneId) ? "active" : "unknown";
	}

	public static void pause() {
	}

	public static void resume(Activity activity) {
	}
}
