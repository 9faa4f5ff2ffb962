package com.vungle.publisher;

/**
 * Stand-in for Vungle's ad settings.
 */
public class AdConfig {

	public void setSoundEnabled(boolean soundEnabled) {
	}

	public void setOrientation(Orientation orientation) {
	}
}
