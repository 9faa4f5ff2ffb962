/*
 * Free payment backend that approves a purchase when the diamond balance kept by PreferenceUtil
 * covers the price, and reports the outcome through the callback stored by initPay, which must run
 * first. The balance is only read here, never reduced.
 */
package com.telrelix.PaymentSdkV2.CheckOut;

import android.content.Context;
import android.util.Log;

import com.telrelix.PaymentSdkV2.Adapter.PaymentInnerCb;
import com.telrelix.PaymentSdkV2.Adapter.PaymentPayImp;
import com.telrelix.PaymentSdkV2.util.PreferenceUtil;

import java.util.ArrayList;

public class PaymentFree extends PaymentPayImp {

	private static final String TAG = PaymentFree.class.getSimpleName();

	private Context mContext = null;
	
	private PaymentInnerCb mInnerCb = null;
	
	@Override
	public boolean initPay(Context appContext, String appId, String appKey, PaymentInnerCb result) {
		mInnerCb = result;
		mContext = appContext;
		Log.e(TAG," PaymentCheckOut initPay  >>>  appId : " + appId + " ,appKey : " + appKey);
		return false;
	}

	@Override
	public void Pay(String chargePt, String price, String chargeIndex, String ... reserves) {
		Log.e(TAG," PaymentCheckOut Pay >>>  chargePt : " + chargePt + " , price : "+ price + " , chargeIndex : "+ chargeIndex);
		// Uses the context stored by initPay to reach the stored balance.
		int total = PreferenceUtil.getInstance(mContext).getDiamondNum();
		ArrayList<String> paramList = new ArrayList<String>();
		paramList.add(chargeIndex);
		paramList.add(price);
		// price must be a decimal integer or Integer.valueOf throws NumberFormatException; with a
		// balance of 50, price "30" reports 1 and price "80" reports 2, each with [chargeIndex,
		// price].
		if(total >= Integer.valueOf(price)){
			mInnerCb.InnerResult(1, paramList);
		}else{
			mInnerCb.InnerResult(2, paramList);
		}
	}

	@Override
	public void Final() {
		Log.e(TAG," PaymentCheckOut Final ");
	}

	@Override
	public void doStart() {
		Log.e(TAG," PaymentCheckOut doStart ");		
	}

	@Override
	public void doStop() {
		Log.e(TAG," PaymentCheckOut doStop ");		
	}

	@Override
	public void doDestroy() {
		Log.e(TAG," PaymentCheckOut doDestroy ");	
	}

}
