package com.flurry.android;

/**
 * Stand-in for Flurry's ad types.
 */
public enum FlurryAdType {
	VIDEO_TAKEOVER
}
