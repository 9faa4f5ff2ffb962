/*
 * Wraps the Flurry SDK as a lazily created single AdFreeImp that shows full-screen ads for one ad
 * space over the activity's content view. initFree stores the space and API key and installs lsn.
 * doStart opens a Flurry session and prefetches an ad, and doStop ends the session and removes the
 * ad. doFree displays a ready ad on the UI thread, or else fetches one and calls showProgress. Its
 * background thread polls readiness until the ad appears or a failed fetch clears progressDialog.
 * Listener events reach resultCb as VIDEO_START, PLAY_COMPLETE or PLAY_FAIL.
 */
package telrelix.ltfee.ads.objs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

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
	/**
	 * Volatile because the polling thread reads it while closeProgress, called from listener
	 * callbacks, sets it to null; that null is what ends the poll loop.
	 */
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
	AdInnerCb resultCb = null;

	@Override
	public boolean initFree(Context ctx, Map<String, Object> params,
			AdInnerCb result) {
		helper.logI("Flurry:init-");
		this.ctx = ctx;
		adSpace = params.get("adSpace").toString();
		apiKey = params.get("apiKey").toString();

		FlurryAds.setAdListener(lsn);

		// Whether test ads are served follows the Cts.adDebug flag.
		FlurryAds.enableTestAds(Cts.adDebug);

		resultCb = result;

		return false;
	}

	private FlurryAdListener lsn = new FlurryAdListener() {

		@Override
		public void onAdClicked(String adSpace) {
			helper.logE("onAdClicked--" + adSpace);
		}

		@Override
		public void onAdClosed(String adSpace) {
			helper.logE("onAdClosed--" + adSpace);
		}

		@Override
		public void onAdOpened(String adSpace) {
			helper.logE("onAdOpened--" + adSpace);
			resultCb.InnerResult(AdResultCode.VIDEO_START,
					helper.getList(adid, "播放开始"));
		}

		@Override
		public void onApplicationExit(String adSpace) {
			helper.logE("onApplicationExit--" + adSpace);
		}

		@Override
		public void onRenderFailed(String adSpace) {
			helper.logE("onRenderFailed--" + adSpace);
		}

		@Override
		public void onRendered(String adSpace) {
			helper.logE("onRendered--" + adSpace);
		}

		@Override
		public void onVideoCompleted(String adSpace) {
			helper.logE("onVideoCompleted--" + adSpace);
			resultCb.InnerResult(AdResultCode.PLAY_COMPLETE,
					helper.getList(adid, "播放结束"));
		}

		@Override
		public boolean shouldDisplayAd(String adSpace, FlurryAdType type) {
			helper.logE("shouldDisplayAd--" + adSpace);
			// Approves every ad regardless of space or type.
			return true;
		}

		@Override
		public void spaceDidFailToReceiveAd(String adSpace) {
			helper.logE("spaceDidFailToReceiveAd--" + adSpace);
			// Nulling the dialog ends the polling loop in showProgress, which then reports
			// PLAY_FAIL.
			closeProgress();
		}

		@Override
		public void spaceDidReceiveAd(String adSpace) {
			helper.logE("spaceDidReceiveAd--" + adSpace);
		}
	};

	@Override
	public void doFree(String id, final Activity showAct,
			Map<String, Object> params) {
		helper.logI("Flurry:doFree-" + id);
		this.adid = id;
		if (FlurryAds.isAdReady(adSpace)) {
			showAct.runOnUiThread(new Runnable() {
				public void run() {
					// Checked again when the runnable actually runs on the UI thread, so displayAd
					// is called only if the space is still ready at that moment.
					if (FlurryAds.isAdReady(adSpace))
						FlurryAds.displayAd(showAct, adSpace,
								showAct.findViewById(android.R.id.content));
				}
			});
		} else {
			FlurryAds.fetchAd(showAct, adSpace,
					showAct.findViewById(android.R.id.content),
					FlurryAdSize.FULLSCREEN);
			showProgress("wait", "loading", showAct);
		}
	}

	@Override
	public void doPause() {
		helper.logI("Flurry:doPause-" + adid);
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
		FlurryAgent.setLogLevel(Log.VERBOSE);
		if (!FlurryAds.isAdReady(adSpace)) {
			FlurryAds.fetchAd(ctx, adSpace,
					((Activity) ctx).findViewById(android.R.id.content),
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
				((Activity) ctx).findViewById(android.R.id.content));
	}

	private void showProgress(String title, String content,
			final Activity act) {
		if (progressDialog == null) {
			progressDialog = ProgressDialog
					.show(act, title, content, true, true);
		}
		// A dialog just created by ProgressDialog.show is already showing, so the first call goes
		// straight to the polling branch; an existing dialog that is hidden is only shown again
		// and no new poller starts.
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
											act.findViewById(android.R.id.content));
								}
							});
							return;
						}
					}
					// Reached only when progressDialog became null without a ready ad, such as
					// after spaceDidFailToReceiveAd.
					resultCb.InnerResult(AdResultCode.PLAY_FAIL,
							helper.getList(adid, "加载广告失败！"));

				}
			});
		}
	}

	/**
	 * Instance field initializers run during construction wherever they appear, so this executor
	 * exists before showProgress can use it; its single thread runs pollers one after another.
	 */
	private final ExecutorService service = Executors
			.newSingleThreadExecutor();

}
