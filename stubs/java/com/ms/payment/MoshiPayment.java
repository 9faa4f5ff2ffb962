package com.ms.payment;

import android.app.Activity;

/**
 * Stand-in for the game's Lua payment bridge: it keeps the activity and listener, and the Lua
 * callback and charge id that the game hands back.
 */
public class MoshiPayment {

	public static int g_callBack;
	public static String g_id;

	private static Activity mActivity;
	private static MoshiPaymentNativeListener mListener;

	public static void init(Activity activity, MoshiPaymentNativeListener listener) {
		mActivity = activity;
		mListener = listener;
	}
}
