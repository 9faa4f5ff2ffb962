package com.jirbo.adcolony;

/**
 * Stand-in for an AdColony ad.
 */
public class AdColonyAd {

	boolean shown = false;

	public boolean shown() {
		return shown;
	}
}
