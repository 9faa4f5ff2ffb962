/*
 * Keeps one process-wide registry of ad objects keyed by integer type code and passes the host
 * activity's lifecycle on to each of them. init(Context) must run first, because it creates the
 * registry and loads logging, debug and version settings from an assets properties file into Cts.
 * Before that, getOneAd and every lifecycle method throw IllegalArgumentException. Ads enter the
 * registry only through getOneAd. The init overload with params calls it once per requested type,
 * then hands each ad its own params map and the shared callback.
 */
package telrelix.ltfee.ads.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import telrelix.ltfee.ads.imps.AdFreeImp;
import telrelix.ltfee.ads.imps.AdInnerCb;
import telrelix.ltfee.ads.objs.obj_Adcolony;
import telrelix.ltfee.ads.objs.obj_Flurry;
import telrelix.ltfee.ads.objs.obj_TelrelixDL;
import telrelix.ltfee.ads.objs.obj_Tapjoy;
import telrelix.ltfee.ads.objs.obj_Vungle;

public class AdManager {

	private static AdManager mInstance = null;
	/**
	 * Null until init(Context) runs. It holds at most one object per type code, because getOneAd
	 * overwrites the same key.
	 */
	private HashMap<Integer, AdFreeImp> mAds;

	@SuppressLint("UseSparseArrays")
	private AdManager() {
	}

	public static AdManager getInstance() {
		if (mInstance == null) {
			mInstance = new AdManager();
		}
		return mInstance;
	}

	/**
	 * @param params 与ads需要一一对应
	 * @param ctx
	 * @param result
	 * @param ads
	 * */
	public void init(Context ctx, AdInnerCb result, ArrayList<Map<String, Object>> params, int... ads) {
		init(ctx);
		// params[i] goes to ads[i]: with ads {2, 4} and two maps, Vungle gets the first map and
		// Tapjoy the second. init(ctx) has already run, so the settings are loaded even when this
		// check throws.
		if (params != null && params.size() == ads.length) {
			for (int i = 0; i < ads.length; i++) {
				getOneAd(ads[i]).initFree(ctx, params.get(i), result);
			}
		} else {
			throw new IllegalArgumentException("不匹配的参数类型，参数和广告需要一一对应。");
		}
	}

	/**
	 * this method only read from local file,not use another parameter
	 * except ctx,so we can run this first time
	 * */
	public void init(Context ctx) {
		// The map is created only once, so calling init again keeps the ads already registered.
		if (mAds == null) {
			mAds = new HashMap<Integer, AdFreeImp>();
		}
		Properties pty = helper.readAssetsProperty("joymengadswitch", ctx);
		// parseBoolean yields true only for "true" in any letter case, so a missing or misspelt
		// value leaves the flag off.
		Cts.outlog = Boolean.parseBoolean(pty.getProperty("outlog", "false"));
		Cts.adDebug = Boolean.parseBoolean(pty.getProperty("adDebug", "false"));
		Cts.JomengAdsVersion = pty.getProperty("version","-1.00");
		Log.e("","begin outLog = "+Cts.outlog+",adDebug="+Cts.adDebug+",version = "+Cts.JomengAdsVersion);
	}

	public Map<Integer, AdFreeImp> getAds() {
		// Returns the live registry, which is null before init. Changes made through it change
		// which ads receive lifecycle calls.
		return mAds;
	}

	public AdFreeImp getOneAd(int type) {
		AdFreeImp adIns = null;
		if (mAds == null) {
			throw new IllegalArgumentException("请先调用manager.init()");
		}
		// An unknown type falls through to Tapjoy, which is stored under its own key only, so it
		// receives each lifecycle call once.
		switch (type) {
		case Cts.VideoType.ADCOLONY:
			adIns = obj_Adcolony.getIns();
			break;
		case Cts.VideoType.FLURRY:
			adIns = obj_Flurry.getIns();
			break;
		case Cts.VideoType.VUNGLE:
			adIns = obj_Vungle.getIns();
			break;
		case Cts.AdWall.TAPJOY:
			adIns = obj_Tapjoy.getIns();
			break;
		case Cts.TELRELIX_DL:
			adIns = obj_TelrelixDL.getIns();
			break;
		default:
			adIns = obj_Tapjoy.getIns();
			type = Cts.AdWall.TAPJOY;
			break;
		}
		if (adIns != null) {
			// Registering here is what makes an ad receive the lifecycle calls below, and a
			// repeated type replaces the same entry.
			mAds.put(type, adIns);
		}
		return adIns;
	}

	public void onResume() {
		helper.logE("manager.onResume()");
		if (mAds == null) {
			throw new IllegalArgumentException("请先调用manager.init()");
		}
		// Iterates in HashMap order, so the order in which ads are resumed is unspecified. The
		// other lifecycle methods follow the same pattern.
		Iterator<Integer> iter = mAds.keySet().iterator();
		for (; iter.hasNext();) {
			AdFreeImp imp = mAds.get(iter.next());
			if (imp != null) {
				imp.doResume();
			}
		}
	}

	public void onStart() {
		helper.logE("manager.onStart()");
		if (mAds == null) {
			throw new IllegalArgumentException("请先调用manager.init()");
		}
		Iterator<Integer> iter = mAds.keySet().iterator();
		for (; iter.hasNext();) {
			AdFreeImp imp = mAds.get(iter.next());
			if (imp != null) {
				imp.doStart();
			}
		}
	}

	public void onPause() {
		helper.logE("manager.onPause()");
		if (mAds == null) {
			throw new IllegalArgumentException("请先调用manager.init()");
		}
		Iterator<Integer> iter = mAds.keySet().iterator();
		for (; iter.hasNext();) {
			AdFreeImp imp = mAds.get(iter.next());
			if (imp != null) {
				imp.doPause();
			}
		}
	}

	public void onStop() {
		helper.logE("manager.onStop()");
		if (mAds == null) {
			throw new IllegalArgumentException("请先调用manager.init()");
		}
		Iterator<Integer> iter = mAds.keySet().iterator();
		for (; iter.hasNext();) {
			AdFreeImp imp = mAds.get(iter.next());
			if (imp != null) {
				imp.doStop();
			}
		}
	}

	public void onDestroy() {
		helper.logE("manager.onDestory()");
		if (mAds == null) {
			throw new IllegalArgumentException("请先调用manager.init()");
		}
		Iterator<Integer> iter = mAds.keySet().iterator();
		for (; iter.hasNext();) {
			AdFreeImp imp = mAds.get(iter.next());
			if (imp != null) {
				imp.doDestroy();
			}
		}
	}
}
