/*
 * Does nothing: initFree returns false without using its arguments, and doFree has an empty body,
 * so no callback is ever sent.
 */
package telrelix.ltfee.ads.objs;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

import telrelix.ltfee.ads.imps.AdFreeImp;
import telrelix.ltfee.ads.imps.AdInnerCb;

public class obj_Share extends AdFreeImp {
	@Override
	public boolean initFree(Context ctx, Map<String, Object> params,
			AdInnerCb result) {
		return false;
	}

	@Override
	public void doFree(String id, Activity showAct, Map<String, Object> params) {
	}
}
