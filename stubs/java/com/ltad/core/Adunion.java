package com.ltad.core;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Adunion ad SDK: each request is written to the log with its argument.
 */
public class Adunion {

	private static final String TAG = "Adunion";

	private static Adunion mInstance = null;

	public static Adunion getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new Adunion();
		}
		return mInstance;
	}

	public void showInterstitialAd(String slot) {
		Log.i(TAG, "showInterstitialAd " + slot);
	}

	public void showBannerAd(int position) {
		Log.i(TAG, "showBannerAd " + position);
	}

	public void closeBannerAd() {
		Log.i(TAG, "closeBannerAd");
	}

	public void linkTo(String target) {
		Log.i(TAG, "linkTo " + target);
	}

	public void destroyBannerAd() {
		Log.i(TAG, "destroyBannerAd");
	}

	public void destroyPromotion() {
		Log.i(TAG, "destroyPromotion");
	}
}
