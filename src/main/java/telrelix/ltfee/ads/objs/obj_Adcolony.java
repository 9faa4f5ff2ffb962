/*
 * Wraps the AdColony SDK as a lazily created single AdFreeImp that plays reward videos for one
 * zone. initFree configures the SDK and registers availability and V4VC listeners. Each
 * availability change resets lastLoadingTime, which starts a 15-second window. doFree shows a
 * ready ad at once, reports NO_VIDEOS once the window has passed, or else opens a progress dialog
 * while a background thread polls readiness until the window ends. Playback events reach resultCb
 * as VIDEO_START, VIDEO_CLOSE and CAN_REWARD.
 */
package telrelix.ltfee.ads.objs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import telrelix.ltfee.ads.imps.AdFreeImp;
import telrelix.ltfee.ads.imps.AdInnerCb;
import telrelix.ltfee.ads.imps.AdResultCode;
import telrelix.ltfee.ads.utils.helper;

public class obj_Adcolony extends AdFreeImp implements
		AdColonyAdAvailabilityListener {

	private static obj_Adcolony ad = null;
	Context ctx = null;
	String zoneId = "";
	AdInnerCb resultCb = null;
	private volatile ProgressDialog progressDialog = null;
	/**
	 * Milliseconds counted from lastLoadingTime, not from the moment doFree is called.
	 */
	private long timeOut = 15 * 1000l;
	private long lastLoadingTime = -1l;

	private obj_Adcolony() {
	}

	/**
	 * get a Ad instance
	 */
	public static obj_Adcolony getIns() {
		if (ad == null) {
			ad = new obj_Adcolony();
			helper.logE("create a ad obj! name = "
					+ ad.getClass().getSimpleName());
		}
		return ad;
	}

	@Override
	public boolean initFree(Context ctx, Map<String, Object> params,
			AdInnerCb result) {
		helper.logI("adcolony:init-");
		this.ctx = ctx;
		// A missing key makes get return null and toString throw NullPointerException; ctx must be
		// an Activity for the cast in configure.
		String appId = params.get("appId").toString();
		zoneId = params.get("zoneId").toString();
		String client_options = params.get("client_options").toString();

		AdColony.configure((Activity) ctx, client_options, appId, zoneId);

		// add AdAvailability listener
		AdColony.addAdAvailabilityListener(this);

		// v4vc callbacks
		AdColony.addV4VCListener(v4v_lsn);

		resultCb = result;
		lastLoadingTime = System.currentTimeMillis();
		// Returns false in every case.
		return false;
	}

	private void showProgress(String title, String content,
			AdColonyV4VCAd ad, Activity act) {
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(act, title, content, true);
		}
		helper.logE("启动进度框！！！");
		service.execute(new Runnable() {
			public void run() {
				// Spins without sleeping; e.g. with the last availability change 5 s ago it polls
				// for up to 10 s, and an availability change meanwhile extends the wait.
				while ((System.currentTimeMillis() - lastLoadingTime) < timeOut) {
					if (ad.isReady()) {
						closeProgress();
						act.runOnUiThread(new Runnable() {
							public void run() {
								ad.show();
							}
						});
						return;
					}
				}
				// Reached only when the window ends before the ad becomes ready.
				closeProgress();
				resultCb.InnerResult(AdResultCode.NO_VIDEOS,
						helper.getList(adid+"", getClearStr(AdColony.statusForZone(zoneId))));
			}

		});
	}

	private final ExecutorService service = Executors
			.newSingleThreadExecutor();

	private void closeProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public void doFree(String id, final Activity showAct,
			Map<String, Object> params) {
		helper.logI("adcolony:doFree-" + id);
		adid = id;
		Activity ac = (Activity) ctx;
		ac.runOnUiThread(new Runnable() {
			public void run() {
				AdColonyV4VCAd ad = new AdColonyV4VCAd(zoneId)
						.withListener(adListener);
				if (ad.isReady()) {
					ad.show();
				} else if (System.currentTimeMillis() - lastLoadingTime >= timeOut) {
					resultCb.InnerResult(AdResultCode.NO_VIDEOS,
							helper.getList(adid+"", getClearStr(AdColony.statusForZone(zoneId))));
				} else {
					showProgress("waiting", "loading data ...", ad, showAct);
				}
			}
		});
	}
	/**
	 * Replaces the SDK status "unknown", compared case-insensitively, with a user-facing message
	 * that no ad is currently available; other statuses pass through unchanged.
	 */
	private String getClearStr(String str){
		return str.equalsIgnoreCase("unknown")?"当前没有可显示的广告！":str;
	}
	@Override
	public void doPause() {
		helper.logI("adcolony:doPause()-" + adid);
		AdColony.pause();
	}

	@Override
	public void doResume() {
		helper.logI("adcolony:doResume()-" + adid);
		AdColony.resume((Activity) ctx);
	}

	@Override
	public void onAdColonyAdAvailabilityChange(boolean available, String zone) {
		helper.logE("可用回调结果,canshow:" + available + ",param:" + zone);
		lastLoadingTime = System.currentTimeMillis();
	}

	private AdColonyAdListener adListener = new AdColonyAdListener() {
		@Override
		public void onAdColonyAdAttemptFinished(AdColonyAd colonyAd) {
			if (colonyAd.shown()) {
				helper.logE("AdAttemptFinished!!!");
			}
			// Sent whenever an attempt finishes, whether or not the ad was shown.
			resultCb.InnerResult(AdResultCode.VIDEO_CLOSE,
					helper.getList(adid+"", "广告被关闭"));
		}

		@Override
		public void onAdColonyAdStarted(AdColonyAd colonyAd) {
			helper.logE("AdStarted!!!");
			resultCb.InnerResult(AdResultCode.VIDEO_START,
					helper.getList(adid+"", "广告开始！"));
		}
	};

	private AdColonyV4VCListener v4v_lsn = new AdColonyV4VCListener() {

		@Override
		public void onAdColonyV4VCReward(AdColonyV4VCReward reward) {
			// Only a successful reward reports CAN_REWARD; a failed reward produces no callback.
			if (reward.success()) {
				helper.logE("canReward!!!");
				resultCb.InnerResult(AdResultCode.CAN_REWARD,
						helper.getList(adid+"", "广告播放完成！"));
			}
		}
	};
}
