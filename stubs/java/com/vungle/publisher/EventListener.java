package com.vungle.publisher;

/**
 * Stand-in for Vungle's event listener.
 */
public interface EventListener {

	void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis);

	void onAdStart();

	void onCachedAdAvailable();

	void onAdUnavailable(String reason);

	void onAdEnd();
}
