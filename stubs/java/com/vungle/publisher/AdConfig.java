package com.vungle.publisher;

/**
 * Stand-in for Vungle's ad settings.
 */
public class AdConfig {

	private boolean soundEnabled;
	private Orientation orientation;

	public void setSoundEnabled(boolean soundEnabled) {
		this.soundEnabled = soundEnabled;
	}

	public void setOrientation(Orientation orientation) {
		this.orientation = orientation;
	}
}
