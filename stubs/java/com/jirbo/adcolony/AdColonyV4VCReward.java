package com.jirbo.adcolony;

/**
 * Stand-in for the reward of an AdColony rewarded video.
 */
public class AdColonyV4VCReward {

	private boolean success;

	AdColonyV4VCReward(boolean success) {
		this.success = success;
	}

	public boolean success() {
		return success;
	}
}
