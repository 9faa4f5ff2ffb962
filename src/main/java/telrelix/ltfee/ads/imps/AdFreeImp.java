package telrelix.ltfee.ads.imps;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

/**
 * Base of the ad wrappers. The lifecycle calls do nothing where a wrapper doesn't override them.
 */
public abstract class AdFreeImp {

	/**
	 * Nothing here assigns it; subclasses set it.
	 */
	protected String adid;

	/**
	 * The AdInnerCb passed here receives each ad's outcome.
	 */
	public abstract boolean initFree(Context ctx, Map<String, Object> params, AdInnerCb result);

	public abstract void doFree(String id, Activity showAct, Map<String, Object> params);

	public void doPause() {
	}

	public void doResume() {
	}

	public void doStart() {
	}

	public void doStop() {
	}

	public void doDestroy() {
	}
}
