package com.flurry.android;

import android.content.Context;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Flurry's ads: a fetched ad space is ready, and displaying it tells the listener
 * that it opened, that its video completed and that it closed.
 */
public class FlurryAds {

	private static FlurryAdListener listener;
	private static Set<String> fetched = new HashSet<String>();

	public static void setAdListener(FlurryAdListener adListener) {
		listener = adListener;
	}

	public static void enableTestAds(boolean enable) {
	}

	public static boolean isAdReady(String adSpace) {
		return fetched.contains(adSpace);
	}

	public static void fetchAd(Context context, String adSpace, ViewGroup viewGroup, FlurryAdSize size) {
		fetched.add(adSpace);
	}

	/**
	 * All three callbacks run within this call, not after playback, as they would in Flurry.
	 */
	public static void displayAd(Context context, String adSpace, ViewGroup viewGroup) {
		fetched.remove(adSpace);
		listener.onAdOpened(adSpace);
		listener.onVideoCompleted(adSpace);
		listener.onAdClosed(adSpace);
	}

	public static void removeAd(Context context, String adSpace, ViewGroup viewGroup) {
	}
}
