package com.telrelix.PaymentSdkV2.adwall;

import java.util.ArrayList;

/**
 * Receives the results of the ad wall's ads
 */
public interface AdResultCb {

	public void FreeResult(int resultCode, ArrayList<String> cbParam);

}
