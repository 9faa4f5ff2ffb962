package com.telrelix.PaymentSdkV2.adwall;

import android.app.Activity;

/**
 * to get the configure of adwall
 */
public abstract class AdwallCfgImpl {
	
	/**
	 * Returns null when the configuration cannot be loaded. AdwallConfig treats null as failure.
	 */
	public abstract AdwallCfgData requestCfgData(String url , Activity activity);
}
