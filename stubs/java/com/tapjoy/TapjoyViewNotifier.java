package com.tapjoy;

/**
 * Stand-in for Tapjoy's view notifier.
 */
public interface TapjoyViewNotifier {

	void viewWillOpen(int viewType);

	void viewWillClose(int viewType);

	void viewDidOpen(int viewType);

	void viewDidClose(int viewType);
}
