/*
 * Tracks app-install offers. initFree reports, for each pipe-separated package and id pair in its
 * parameters, whether that package is already installed, and registers myReceiver for
 * package-added broadcasts. doFree records the requested package against its ad id in nameAndIdMap
 * and opens its store page, preferring the first installed store from the "stores" list. When the
 * system later reports a matching install, myReceiver sends SUCCESS with the recorded id.
 * doDestroy unregisters the receiver, so it requires initFree to have run.
 */
package telrelix.ltfee.ads.objs;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import telrelix.ltfee.ads.imps.AdFreeImp;
import telrelix.ltfee.ads.imps.AdInnerCb;
import telrelix.ltfee.ads.imps.AdResultCode;
import telrelix.ltfee.ads.utils.helper;

public class obj_TelrelixDL extends AdFreeImp {

	private static obj_TelrelixDL ad = null;
	public static String version = "1.00";

	Context ctx = null;
	AdInnerCb resultCb = null;

	private String storePackage = "";
	private String targetPackage = "";
	private Map<String, String> nameAndIdMap = null;

	private obj_TelrelixDL() {
	}

	/**
	 * get a Ad instance
	 */
	public static obj_TelrelixDL getIns() {
		if (ad == null) {
			ad = new obj_TelrelixDL();
			helper.logE("create a ad obj! name = "
					+ ad.getClass().getSimpleName());
		}
		return ad;
	}

	@Override
	public boolean initFree(Context ctx, Map<String, Object> params,
			AdInnerCb result) {
		helper.logI("telrelixDL:doFree-");
		this.ctx = ctx;
		resultCb = result;
		nameAndIdMap = new HashMap<String, String>();
		// 注册应用安装监听器
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		// Package-added broadcasts carry a "package:" data URI, so the filter must match that
		// scheme to receive them.
		filter.addDataScheme("package");

		ctx.registerReceiver(myReceiver, filter);
		
		helper.logE("接收的参数："+params.toString());
		String appNames = params.get("lostAppsName").toString();
		String appIds = params.get("lostAppsId").toString();

		// The pattern is escaped because a bare "|" is regex alternation; e.g. names "a.b|c.d"
		// with ids "11|12" produce two callbacks, one per pair.
		String[] lostAppsName = appNames.split("\\|");
		String[] lostAppsId = appIds.split("\\|");
		// Unequal counts throw before any result is sent, though the receiver is already
		// registered by this point.
		if(lostAppsName.length!=lostAppsId.length){
			throw new IllegalArgumentException("appname与appid的参数不匹配！");
		}
		for(int i=0;i<lostAppsName.length;i++){
			if(helper.hasPackage(ctx, lostAppsName[i])){
				resultCb.InnerResult(AdResultCode.SUCCESS, helper
						.getList(lostAppsId[i], "package:" + lostAppsName[i]
								+ " --> success"));
			}else{
				resultCb.InnerResult(AdResultCode.FAIL, helper
						.getList(lostAppsId[i], "package:" + lostAppsName[i]
								+ " --> failed"));
			}
		}
		return false;
	}
	
	@Override
	public void doFree(String adid, final Activity showAct,
			Map<String, Object> params) {
		storePackage = getExistStore(ctx,
				helper.all2Str(params.get("stores")));
		targetPackage = helper.all2Str(params.get("packageName"));
		helper.logI("jomengDL:doFree-" + adid);
		this.adid = adid;
		// A later doFree for the same package overwrites its id.
		nameAndIdMap.put(targetPackage, adid);

		Uri uri = Uri.parse("market://details?id=" + targetPackage);
		helper.startIntent(showAct, uri, storePackage);
	}

	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			Toast.makeText(context,
					"myReceiver receive :" + intent.getDataString(),
					Toast.LENGTH_SHORT).show();
			helper.logE("install-receive :" + intent.getDataString());

			if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
				// Strips the 8-character "package:" prefix, leaving the bare package name for the
				// map lookup.
				String pkName = intent.getDataString().substring(8);

				if (nameAndIdMap.containsKey(helper.all2Str(pkName))) {
					// Sent on every matching add broadcast, since entries are never removed from
					// the map.
					resultCb.InnerResult(AdResultCode.SUCCESS, helper
							.getList(nameAndIdMap.get(pkName) + "", "package:"
									+ pkName + " --> success"));
				}
			}
		}
	};

	@Override
	public void doDestroy() {
		helper.logI("jomengDL:doDestory-" + adid);
		ctx.unregisterReceiver(myReceiver);
	}

	/**
	 * Returns the first listed store package that is installed, or "" when none is.
	 */
	private String getExistStore(Context ctx, String stores) {
		String[] packages = stores.split("\\|");
		if (packages != null) {
			for (int i = 0; i < packages.length; i++) {
				if (helper.hasPackage(ctx, packages[i])) {
					return packages[i];
				}
			}
		}
		return "";
	}
}
