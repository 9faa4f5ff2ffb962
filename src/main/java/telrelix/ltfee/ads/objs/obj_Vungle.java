/*
 * Wraps the Vungle video SDK as a singleton AdFreeImp. initFree starts the SDK with the app id
 * from params, turns sound on, sets auto-rotation on the global ad config, and registers
 * vungleLsn. vungleLsn turns SDK events into AdInnerCb results tagged with the adid set by doFree.
 * doFree plays at once when an ad is cached; otherwise it shows a progress dialog and plays after
 * a fixed wait on a background thread, whether or not an ad has been cached by then.
 */
package telrelix.ltfee.ads.objs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.vungle.publisher.AdConfig;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.Orientation;
import com.vungle.publisher.VunglePub;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import telrelix.ltfee.ads.imps.AdFreeImp;
import telrelix.ltfee.ads.imps.AdInnerCb;
import telrelix.ltfee.ads.imps.AdResultCode;
import telrelix.ltfee.ads.utils.helper;

public class obj_Vungle extends AdFreeImp{

	private static obj_Vungle instance = null;
	Context ctx = null;
	/**
	 * Holds the Vungle app id. doFree's parameter of the same name shadows it, so adid there
	 * receives the caller's argument, not this field.
	 */
	String id = "";
	AdInnerCb resultCb = null;
	final VunglePub vunglePub = VunglePub.getInstance();
	private ProgressDialog progressDialog = null;
	/**
	 * There is one worker thread, so overlapping doFree waits run one after another, though each
	 * still measures from its own beginTime.
	 */
	private final ExecutorService service = Executors.newSingleThreadExecutor();
    private obj_Vungle(){}
    
    public static obj_Vungle getIns(){
		if(instance==null){
			instance = new obj_Vungle();
			helper.logE("create a ad obj! name = "+instance.getClass().getSimpleName());
		}
		return instance;
	}
	@Override
	public boolean initFree(Context ctx,Map<String,Object> params,AdInnerCb result) {
		helper.logI("vungle:init-"+adid);
		this.ctx = ctx;
		id = params.get("appId").toString();
		vunglePub.init(ctx,id);
		final AdConfig globalAdConfig = vunglePub.getGlobalAdConfig();
		globalAdConfig.setSoundEnabled(true);
		globalAdConfig.setOrientation(Orientation.autoRotate);
		vunglePub.setEventListener(vungleLsn);
		resultCb = result;
		return false;
	}
	@Override
	public void doFree(String id,final Activity showAct, Map<String, Object> params) {
		helper.logI("vungle:doFree-"+adid);
		adid = id;
		if (!vunglePub.isCachedAdAvailable()) {
			// Reuses a dialog still showing from an earlier doFree instead of opening a second
			// one.
			if (progressDialog == null) {
				progressDialog = ProgressDialog.show(showAct, "wait", "loading", true);
			}
			helper.logE("启动进度框！！！");
			final long beginTime = System.currentTimeMillis();
			// wait about 5.5 seconds for an ad to be cached, then play anyway
			service.execute(new Runnable() {
				public void run() {
					// Spins on the worker thread instead of sleeping, which keeps that thread
					// fully busy until the span has passed.
					while(
							(System.currentTimeMillis() - beginTime) < 5555)
						;
					showAct.runOnUiThread(new Runnable() {
						public void run() {
							// The dialog is only touched on the UI thread; that of a finished
							// activity goes with its window.
							if (progressDialog != null) {
								if (!showAct.isFinishing()) {
									progressDialog.dismiss();
								}
								progressDialog = null;
							}
							// Runs after the wait whether or not onCachedAdAvailable has fired in
							// the meantime.
							vunglePub.playAd();
						}
					});
				}
			});
		}else {
			showAct.runOnUiThread(new Runnable() {
				public void run() {
					vunglePub.playAd();
				}
			});
		}
	}
	@Override
	public void doPause() {
		helper.logI("vungle:doPause()-"+adid);
		vunglePub.onPause();		
	}

	@Override
	public void doResume() {
		helper.logI("vungle:doResume-"+adid);
		vunglePub.onResume();
	}
	
	
	private EventListener vungleLsn = new EventListener() {

		@Override
		public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {
			helper.logE("onVideoView()");
			// Only a completed view produces PLAY_COMPLETE; partial views are logged but not
			// reported.
			if(isCompletedView){
				helper.logE("complete");
				resultCb.InnerResult(AdResultCode.PLAY_COMPLETE, helper.getList(adid,"播放结束"));
			}
		}

		@Override
		public void onAdStart() {
			helper.logE("onAdStart()");
			resultCb.InnerResult(AdResultCode.VIDEO_START, helper.getList(adid,"开始播放"));
		}
		
		@Override
		public void onCachedAdAvailable() {
			helper.logE("canShow()");
		}

		@Override
		public void onAdUnavailable(String reason) {
			helper.logE("onAdUnavailable()");
			// The SDK's reason is appended to the message text.
			resultCb.InnerResult(AdResultCode.NO_VIDEOS, helper.getList(adid,"没有可用的广告！"+reason));
		}

		@Override
		public void onAdEnd() {
			resultCb.InnerResult(AdResultCode.VIDEO_CLOSE, helper.getList(adid,"广告关闭"));
			helper.logE("onAdEnd()");
		}
	};

}
