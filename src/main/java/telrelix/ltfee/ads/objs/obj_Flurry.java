package telrelix.ltfee.ads.objs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.flurry.android.FlurryAdListener;
import com.flurry.android.FlurryAdSize;
import com.flurry.android.FlurryAdType;
import com.flurry.android.FlurryAds;
import com.flurry.android.FlurryAgent;
import com.jirbo.adcolony.AdColony;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import telrelix.ltfee.ads.imps.AdFreeImp;
import telrelix.ltfee.ads.imps.AdInnerCb;
import telrelix.ltfee.ads.imps.AdResultCode;
import telrelix.ltfee.ads.utils.Cts;
import telrelix.ltfee.ads.utils.helper;

public class obj_Flurry extends AdFreeImp {

	private static obj_Flurry ad = null;
	private volatile ProgressDialog progressDialog = null;

	private obj_Flurry() {
	}

	/**
	 * get a Ad instance
	 */
	public static obj_Flurry getIns() {
		if (ad == null) {
			ad = new obj_Flurry();
			helper.logE("create a ad obj! name = "
					+ ad.getClass().getSimpleName());
		}
		return ad;
	}

	Context ctx = null;
	String adSpace = "";
	String apiKey = "";
	AdInnerCb yCb = null;

	@Override
	public boolean initFree(Context ctx, Map<String, Object> params,
			AdInnerCb result) {
		helper.logI("Flurry:init-");
		this.ctx = ctx;
		adSpace = params.get("adSpace").toString();
		apiKey = params.get("apiKey").toString();

		FlurryAds.setAdListener(lsn);

		FlurryAds.enableTestAds(Cts.adDebug);

		yCb = result;

		return false;
	}

	private FlurryAdListener lsn = new FlurryAdListener() {

		@Override
		public void onAdClicked(String arg0) {
			helper.logE("onAdClicked--" + arg0);
		}

		@Override
		public void onAdClosed(String arg0) {
			helper.logE("onAdClosed--" + arg0);
		}

		@Override
		public void onAdOpened(String arg0) {
			helper.logE("onAdOpened--" + arg0);
			yCb.InnerResult(AdResultCode.VIDEO_START,
					helper.getList(adid, "播放开始"));
		}

		@Override
		public void onApplicationExit(String arg0) {
			helper.logE("onApplicationExit--" + arg0);
		}

		@Override
		public void onRenderFailed(String arg0) {
			helper.logE("onRenderFailed--" + arg0);
		}

		@Override
		public void onRendered(String arg0) {
			helper.logE("onRendered--" + arg0);
		}

		@Override
		public void onVideoCompleted(String arg0) {
			helper.logE("onVideoCompleted--" + arg0);
			yCb.InnerResult(AdResultCode.PLAY_COMPLETE,
					helper.getList(adid, "播放结束"));
		}

		@Override
		public boolean shouldDisplayAd(String arg0, FlurryAdType arg1) {
			helper.logE("shouldDisplayAd--" + arg0);
			return true;
		}

		@Override
		public void spaceDidFailToReceiveAd(String arg0) {
			helper.logE("spaceDidFailToReceiveAd--" + arg0);
			closeProgress();
		}

		@Override
		public void spaceDidReceiveAd(String arg0) {
			helper.logE("spaceDidReceiveAd--" + arg0);
		}
	};

	@Override
	public void doFree(String id, final Activity showAct,
			Map<String, Object> params) {
		helper.logI("Flurry:doFree-" + id);
		this.adid = id;
		// The readiness check runs again on the UI thread because the ad may have gone away before
		// the runnable executes.
		if (FlurryAds.isAdReady(adSpace)) {
			showAct.runOnUiThread(new Runnable() {
				public void run() {
					if (FlurryAds.isAdReady(adSpace))
						FlurryAds.displayAd(showAct, adSpace,
								(ViewGroup) showAct
										.findViewById(android.R.id.content));
				}
			});
		} else {
			FlurryAds.fetchAd(showAct, adSpace,
					(ViewGroup) showAct.findViewById(android.R.id.content),
					FlurryAdSize.FULLSCREEN);
			// The fetch starts first so that the polling started from the progress dialog can find
			// the ad once it arrives.
			showProgress("wait", "loading", showAct);
		}
	}

	@Override
	public void doPause() {
		helper.logI("Flurry:doPause-" + adid);
		// Pause and resume go to AdColony, not to Flurry.
		AdColony.pause();
	}

	@Override
	public void doResume() {
		helper.logI("Flurry:doResume()-" + adid);
		AdColony.resume((Activity) ctx);
	}

	@Override
	public void doStart() {
		helper.logI("Flurry:doStart-" + adid);
		FlurryAgent.onStartSession(ctx, apiKey);
		FlurryAgent.setLogEnabled(Cts.outlog);
		// The session must be started before the fetch so the ad request belongs to an active
		// session.
		FlurryAgent.setLogLevel(Log.VERBOSE);
		if (!FlurryAds.isAdReady(adSpace)) {
			FlurryAds.fetchAd(ctx, adSpace,
					(ViewGroup) ((Activity) ctx)
							.findViewById(android.R.id.content),
					FlurryAdSize.FULLSCREEN);
		}
	}

	private void closeProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public void doStop() {
		helper.logI("Flurry:doStop-" + adid);
		FlurryAgent.onEndSession(ctx);
		FlurryAds.removeAd(ctx, adSpace,
				(ViewGroup) ((Activity) ctx).findViewById(android.R.id.content));
	}

	private void showProgress(String title, String content,
			final Activity act) {
		if (progressDialog == null) {
			progressDialog = ProgressDialog
					.show(act, title, content, true, true);
		}
		// Polling starts only if the dialog is already showing; when the dialog has to be shown
		// again, no polling thread starts.
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		} else {
			helper.logE("启动进度框！！！");
			service.execute(new Runnable() {
				public void run() {
					// poll until the ad is ready or the dialog is closed
					while (progressDialog != null) {
						if (FlurryAds.isAdReady(adSpace)) {
							closeProgress();
							act.runOnUiThread(new Runnable() {
								public void run() {
									FlurryAds.displayAd(act, adSpace,
											(ViewGroup) act
													.findViewById(android.R.id.content));
								}
							});
							return;
						}
					}
					yCb.InnerResult(AdResultCode.PLAY_FAIL,
							helper.getList(adid, "加载广告失败！"));

				}
			});
		}
	}

	private final ExecutorService service = Executors
			.newSingleThreadExecutor();

}
