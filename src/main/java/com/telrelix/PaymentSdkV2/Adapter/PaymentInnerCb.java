package com.telrelix.PaymentSdkV2.Adapter;

import java.util.ArrayList;

/**
 * Internal result callback. The checkouts here pass 1 for success and 2 for failure.
 */
public interface PaymentInnerCb {

	/**
	 *	this callback is for to be invoked by sdk,  it is to response some event to user
	 * @param result
	 * @param cbParam
	 */
	public void InnerResult(int result , ArrayList<String> cbParam);
	
}
