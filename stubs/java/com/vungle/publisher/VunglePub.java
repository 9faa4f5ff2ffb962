package com.vungle.publisher;

import android.content.Context;

/**
 * Stand-in for the Vungle ad network: once initialised, an ad is cached, and playing it tells the
 * listener that it started, that it was watched to the end and that it closed.
 */
public class VunglePub {

	private static VunglePub instance = null;

	private boolean inited = false;
	private AdConfig globalAdConfig = new AdConfig();
	private EventListener listener;

	public static VunglePub getInstance() {
		if (instance == null) {
			instance = new VunglePub();
		}
		return instance;
	}

	public void init(Context context, String appId) {
		inited = true;
	}

	public AdConfig getGlobalAdConfig() {
		return globalAdConfig;
	}

	public void setEventListener(EventListener listener) {
		this.listener = listener;
	}

	public boolean isCachedAdAvailable() {
		return inited;
	}

	/**
	 * The listener is called at once, not after real playback, as it would be in Vungle.
	 */
	public void playAd() {
		listener.onAdStart();
		listener.onVideoView(true, 30000, 30000);
		listener.onAdEnd();
	}

	public void onPause() {
	}

	public void onResume() {
	}
}
