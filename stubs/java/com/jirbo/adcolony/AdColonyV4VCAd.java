package com.jirbo.adcolony;

/**
 * Stand-in for an AdColony rewarded video in a zone.
 */
public class AdColonyV4VCAd extends AdColonyAd {

	private String zoneId;
	private AdColonyAdListener listener;

	public AdColonyV4VCAd(String zoneId) {
		this.zoneId = zoneId;
	}

	public AdColonyV4VCAd withListener(AdColonyAdListener listener) {
		this.listener = listener;
		return this;
	}

	public boolean isReady() {
		return AdColony.zones.contains(zoneId);
	}

	/**
	 * Plays no video, unlike AdColony; start, reward and finish fire at once.
	 */
	public void show() {
		shown = true;
		listener.onAdColonyAdStarted(this);
		for (AdColonyV4VCListener v4vcListener : AdColony.v4vcListeners) {
			v4vcListener.onAdColonyV4VCReward(new AdColonyV4VCReward(true));
		}
		listener.onAdColonyAdAttemptFinished(this);
	}
}
