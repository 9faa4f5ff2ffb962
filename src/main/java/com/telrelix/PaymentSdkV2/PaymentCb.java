package com.telrelix.PaymentSdkV2;

/**
 * Implemented by the activity that calls PaymentJoy.onCreate to receive charge results
 */
public interface PaymentCb {

	/**
	 * @param result 1 is success, anything else failure
	 * @param cbParam cbParam[0] is the charge point and cbParam[1] its price
	 */
	public void PaymentResult(int result, String[] cbParam);

}
