/*
 * Carries the charge point number that PaymentJoy.startCharge looks up a price for.
 */
package com.telrelix.PaymentSdkV2;

public class PaymentParam {

	private int mChargePoint;

	public PaymentParam(int chargePoint) {
		mChargePoint = chargePoint;
	}

	public int getChargePoint() {
		return mChargePoint;
	}
}
