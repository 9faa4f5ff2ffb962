/*
 * Receives each result of the pay implementation as its callback and forwards it to the activity,
 * which must implement PaymentCb or the constructor's cast throws. The callback sits in a static
 * field, so getPaymentCb returns the one from the latest PaymentLogic built. PaymentJoy uses it to
 * report a closed purchase dialog.
 */
package com.telrelix.PaymentSdkV2.Logic;

import android.app.Activity;

import com.telrelix.PaymentSdkV2.PaymentCb;
import com.telrelix.PaymentSdkV2.Adapter.PaymentInnerCb;
import com.telrelix.PaymentSdkV2.Adapter.PaymentPayImp;
import com.telrelix.PaymentSdkV2.common.Constant.PaymentType;
import com.telrelix.PaymentSdkV2.util.PreferenceUtil;

import java.util.ArrayList;

/**
 * Hands the pay implementation's results on to the activity that started the SDK
 */
public class PaymentLogic implements PaymentInnerCb {

	private static PaymentCb mPaymentCb = null;

	private Activity mActivity = null;

	private PaymentPayImp mPayImp = null;

	private int mPaymentType;

	public PaymentLogic(Activity activity, PaymentPayImp payImp, int paymentType) {
		mPaymentCb = (PaymentCb) activity;
		mActivity = activity;
		mPayImp = payImp;
		mPaymentType = paymentType;
	}

	public static PaymentCb getPaymentCb() {
		return mPaymentCb;
	}

	public PaymentPayImp getPayImp() {
		return mPayImp;
	}

	@Override
	public void InnerResult(int result, ArrayList<String> cbParam) {
		// a diamond payment spends the price before the success is reported
		if (result == 1 && mPaymentType == PaymentType.FREE_PAYMENT) {
			// cbParam[1] must hold a whole number: with a price of "10" and 100 diamonds, the
			// balance becomes 90.
			PreferenceUtil.getInstance(mActivity).minDiamondNum(Integer.valueOf(cbParam.get(1)));
		}
		mPaymentCb.PaymentResult(result, cbParam.toArray(new String[cbParam.size()]));
	}
}
