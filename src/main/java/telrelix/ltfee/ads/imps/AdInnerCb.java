package telrelix.ltfee.ads.imps;

import java.util.ArrayList;

public interface AdInnerCb {

	/**
	 * @param result one of AdResultCode
	 * @param cbParam the ad id first, then a message or an amount
	 */
	public void InnerResult(int result, ArrayList<String> cbParam);

}
