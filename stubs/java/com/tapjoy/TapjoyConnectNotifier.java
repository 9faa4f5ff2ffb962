package com.tapjoy;

/**
 * Stand-in for Tapjoy's connection notifier.
 */
public interface TapjoyConnectNotifier {

	void connectSuccess();

	void connectFail();
}
