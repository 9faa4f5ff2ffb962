/*
 * Routes a chosen ad-wall item to an AdManager handler by its action type, and relays list,
 * lookup, diamond-count and lifecycle calls to the config singletons. getInstance must run before
 * any instance method, because it stores the Activity, the video ad type and the result callback
 * in static fields that doFree, doOtherAdwall and the lifecycle methods read. Each getInstance
 * call overwrites those fields, so the most recent caller's Activity and callback are used while
 * the one instance is reused. Download items whose id is already in the stored download set get a
 * toast instead of a new download.
 */
package com.telrelix.PaymentSdkV2.adwall;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.telrelix.PaymentSdkV2.common.Constant.AdActionType;
import com.telrelix.PaymentSdkV2.common.Constant.TapJoy;
import com.telrelix.PaymentSdkV2.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import telrelix.ltfee.ads.utils.AdManager;
import telrelix.ltfee.ads.utils.Cts;

public class AdwallLogic {

	private static String TAG = AdwallLogic.class.getSimpleName();

	private static AdwallLogic mInstance = null;
	private static Activity mActivity = null;
	/**
	 * Refreshed from AdwallConfig on every getInstance call; it picks the AdManager handler that
	 * serves watch items and receives the lifecycle calls.
	 */
	private static int mVideoAdType = 0;

	private static AdResultCb mResultCb;

	public static AdwallLogic getInstance(Activity activity, AdResultCb resultCb) {
		mActivity = activity;
		mVideoAdType = AdwallConfig.getInstance().getVideoAdType();
		if (mInstance == null) {
			mInstance = new AdwallLogic();
		}
		setCallBack(resultCb);
		return mInstance;
	}

	/**
	 * The same callback is kept here and handed to AdwallConfig, so both hold the latest one.
	 */
	private static void setCallBack(AdResultCb resultCb) {
		mResultCb = resultCb;
		AdwallConfig.getInstance().setCallBack(resultCb);
	}

	/***
	 * do action function
	 * 
	 * @param adItem
	 */
	public void doFree(AdwallCfgData.AdItem adItem) {
		Log.d(TAG, " do Free :   actionType : " + adItem.actionType);
		switch (adItem.actionType) {
		case AdActionType.AD_ACTION_TYPE_WATCH: {
																Log.e(TAG, " will do watch !");
																Log.e(TAG, " mVidoType  : " + mVideoAdType);
																// Passes a null parameter map, unlike the download
																// case, which passes package and store values.
																AdManager.getInstance().getOneAd(mVideoAdType).doFree(adItem.adId, mActivity, null);
																break;
															}
		case AdActionType.AD_ACTION_TYPE_SHARE: {
																Set<String> shareSet = PreferenceUtil.getInstance(mActivity).getShareSetIds();
																if (!shareSet.contains(adItem.adId)) {
																	Log.e(TAG, " will do share !");
																} else {
																	Log.e(TAG, " is Share apk  !");
																}
																break;
															 }
		case AdActionType.AD_ACTION_TYPE_EARN: {
																Set<String> downloadSet = PreferenceUtil.getInstance(mActivity).getDownloadSetIds();
																if (!downloadSet.contains(adItem.adId)) {
																	Log.e(TAG, " will download apk  !");
																	// Records the id, package and today's date as a
																	// pending download before handing off, so the entry
																	// exists even if the download never finishes; an id
																	// already in the download set skips both steps.
																	PreferenceUtil.getInstance(mActivity).updateLoadingAds(adItem.adId, adItem.itemPkgName);
																	Map<String, Object> telrelixParams = new HashMap<String, Object>();
																	telrelixParams.put("packageName",adItem.itemPkgName);
																	telrelixParams.put("stores","com.android.vending");
																	AdManager.getInstance().getOneAd(Cts.TELRELIX_DL).doFree(adItem.adId,mActivity,telrelixParams);
																} else {
																	Toast.makeText(mActivity, "Game is download!",Toast.LENGTH_SHORT).show();
																}
																break;
										 }

		default:
			break;
		}
	}

	/***
	 * * do tapjoy or other ||  else
	 */
	public void doOtherAdwall() {
		// Converts the fixed TAP_JOY_AD_ID to a string, so this handler gets the same id on every
		// call, with no parameter map.
		AdManager.getInstance().getOneAd(Cts.AdWall.TAPJOY).doFree(String.valueOf(TapJoy.TAP_JOY_AD_ID), mActivity, null);
	}
	
	public int getDiamondNum() {
		return AdwallConfig.getInstance().getDiamondNum();
	}

	public ArrayList<AdwallCfgData.AdItem> getAdItemList() {
		return AdwallConfig.getInstance().getAdwallItems();
	}

	public AdwallCfgData.AdItem getAdItem(String adId) {
		return AdwallConfig.getInstance().getAdItemByAdId(adId);
	}

	public ArrayList<AdwallCfgData.AdItem> getNativeAdItemList() {
		return AdwallNativeConfig.getInstance().getNativeAdwallItems();
	}
	
	/**
	 * Same lookup as getAdItem.
	 */
	public AdwallCfgData.AdItem getAdItemById(String adId) {
		return AdwallConfig.getInstance().getAdItemByAdId(adId);
	}
	
	/**
	 * Forwards to the handler chosen by mVideoAdType and to the two fixed handlers; doStart and
	 * doStop below do the same for their lifecycle step.
	 */
	public void doResume(){
		AdManager.getInstance().getOneAd(mVideoAdType).doResume();
		AdManager.getInstance().getOneAd(Cts.AdWall.TAPJOY).doResume();
		AdManager.getInstance().getOneAd(Cts.TELRELIX_DL).doResume();
	}
	
	public void doStart(){
		AdManager.getInstance().getOneAd(mVideoAdType).doStart();
		AdManager.getInstance().getOneAd(Cts.AdWall.TAPJOY).doStart();
		AdManager.getInstance().getOneAd(Cts.TELRELIX_DL).doStart();
	}
	
	public void doStop(){
		AdManager.getInstance().getOneAd(mVideoAdType).doStop();
		AdManager.getInstance().getOneAd(Cts.AdWall.TAPJOY).doStop();
		AdManager.getInstance().getOneAd(Cts.TELRELIX_DL).doStop();
	}
}
