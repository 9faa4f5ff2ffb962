package com.telrelix.PaymentSdkV2.Adapter;

import android.content.Context;

/**
 * Base of the pay implementations; PaymentJoy creates one for the configured payment type
 */
public abstract class PaymentPayImp {

	/**
	 * The PaymentInnerCb passed here receives every charge result.
	 */
	public abstract boolean initPay(Context appContext, String appId, String appKey, PaymentInnerCb result);

	/**
	 * Extra arguments travel in reserves; PaymentJoy passes none.
	 */
	public abstract void Pay(String chargePt, String price, String chargeIndex, String ... reserves);

	public abstract void Final();

	public abstract void doStart();

	public abstract void doStop();

	public abstract void doDestroy();
}
