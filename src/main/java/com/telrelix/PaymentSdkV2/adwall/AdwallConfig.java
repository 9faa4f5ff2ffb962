/*
 * Single shared holder of the adwall configuration that also receives ad results.
 * requestConfigData must succeed before the getters are used, since they dereference the loaded
 * AdwallCfgData and pass the stored activity to PreferenceUtil, where the diamond balance and the
 * shared, downloaded and loading ad ids are kept. getAdwallItems and getAdwallImageUrls build what
 * the wall shows, and InnerResult credits diamonds by ad type and then forwards the result to the
 * callback set with setCallBack.
 */
package com.telrelix.PaymentSdkV2.adwall;

import android.app.Activity;
import android.util.Log;

import com.telrelix.PaymentSdkV2.common.Constant;
import com.telrelix.PaymentSdkV2.common.Constant.AdActionType;
import com.telrelix.PaymentSdkV2.common.Constant.AdShowType;
import com.telrelix.PaymentSdkV2.common.Constant.TapJoy;
import com.telrelix.PaymentSdkV2.util.PreferenceUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;

import telrelix.ltfee.ads.imps.AdInnerCb;
import telrelix.ltfee.ads.imps.AdResultCode;

/**
 * Holds the adwall configuration and handles ad results
 */
public class AdwallConfig implements AdInnerCb {

	private static final String TAG = AdwallConfig.class.getSimpleName();
	
	private static AdwallConfig mInstance = null;
	
	/**
	 * Static and replaced by each requestConfigData call; every PreferenceUtil lookup in this
	 * class goes through it.
	 */
	private static Activity mActivity = null;

	private AdwallCfgData mConfigData;

	private AdwallCfgImpl mConfigRdImp;
	
	private AdResultCb mResultCb = null;
	
	/**
	 * Configuration is always read through AdwallCfgJson.
	 */
	private AdwallConfig() {
		mResultCb = null;
		mConfigRdImp = new AdwallCfgJson();
	}

	/**
	 * The constructor is private, so the one instance is created here on the first call and reused
	 * afterwards.
	 */
	public static AdwallConfig getInstance() {
		if (mInstance == null) {
			mInstance = new AdwallConfig();
		}
		return mInstance;
	}

	/**
	 * A null callback is accepted; results are then logged instead of forwarded.
	 */
	public void setCallBack(AdResultCb cbParam) {
		if(cbParam == null){
			Log.e(TAG, "cbParam is null");
		}else{
			Log.e(TAG, "cbParam is not null");
		}
		mResultCb = cbParam;
	}
	
	/**
	 * Returns false when the fetch fails and leaves mConfigData null, so getFreeType,
	 * getVideoAdType and the item getters need a prior successful call.
	 */
	public boolean requestConfigData(String urlPath , Activity activity) {
		mActivity = activity;
		mConfigData = mConfigRdImp.requestCfgData(urlPath,activity);
		return mConfigData != null;
	}

	/**
	 * Reads the stored balance rather than the configuration value, so diamonds credited by
	 * InnerResult are included.
	 */
	public int getDiamondNum() {
		return PreferenceUtil.getInstance(mActivity).getDiamondNum();
	}
	
	/**
	 * Does any support tap joy screen type
	 * 0- no plan ID, that do not support
	 * 1 - full-screen lattice, rectangle icon
	 * 2- widescreen icon list, diamond overlay
	 * 3- circular icon "small planet that do not support
	 */
	public int getFreeType() {
		return mConfigData.freeType;
	}

	/**
	 * AdVideo playback ad order
	 * 0- TapJoy  1 - sina and tap joy
	 */
	public int getVideoAdType() {
		return mConfigData.videoType;
	}

	public AdwallCfgData.AdItem getAdItemByAdId(String adId) {

		HashMap<String, AdwallCfgData.AdItem> items = mConfigData.adItems;

		if (items != null) {
			if (!items.isEmpty()) {
				// Scans the keys "ad_item1" to "ad_itemN" in order and returns the first item
				// whose adId matches, or null when none does.
				for (int i = 0; i < mConfigData.adItemNum; i++) {
					AdwallCfgData.AdItem item = items.get("ad_item" + (i + 1));
					if (item.adId.equals(adId)) {
						return item;
					}
				}
			}
		}
		return null;
	}

	// items whose download has not been rewarded yet
	public ArrayList<AdwallCfgData.AdItem> getAdwallItems() {
		ArrayList<AdwallCfgData.AdItem> adItemList = new ArrayList<AdwallCfgData.AdItem>();
		HashMap<String, AdwallCfgData.AdItem> items = mConfigData.adItems;

		if (items != null) {
			if (!items.isEmpty()) {
				Set<String> downloadIdSets = PreferenceUtil
						.getInstance(mActivity).getDownloadSetIds();
				PreferenceUtil.getInstance(mActivity)
						.getShareSetIds();
				
				for (int i = 0; i < mConfigData.adItemNum; i++) {
					AdwallCfgData.AdItem item = items.get("ad_item" + (i + 1));
					// Items whose id is in the download set, which InnerResult records after a
					// successful download, are left out; shared items stay in the list.
					if(!downloadIdSets.contains(item.adId)){
						adItemList.add(item);
					}
				}
			}
		}
		return adItemList;
	}
	
	public ArrayList<String>  getAdwallImageUrls(){
		ArrayList<String> urlList = new ArrayList<String>();
		ArrayList<AdwallCfgData.AdItem> adItems = getAdwallItems();
		if (adItems != null) {
			if (!adItems.isEmpty()) {
				for(AdwallCfgData.AdItem  adItem:adItems ){
					// Banner items give bannerUrl and icon items give iconUrl; blank URLs and any
					// other show type add nothing.
					switch(adItem.showType){
						case AdShowType.AD_SHOW_TYPE_BANNER:
							if(!adItem.bannerUrl.trim().equals("")){
								Log.e("test", adItem.itemPkgName);
								urlList.add(adItem.bannerUrl);
							}
							break;
						case AdShowType.AD_SHOW_TYPE_ICON:
							if(!adItem.iconUrl.trim().equals("")){
								Log.e("test", adItem.itemPkgName);
								urlList.add(adItem.iconUrl);
							}
							break;
					}
				}
			}
		}
		return urlList;
	}

	@Override
	public void InnerResult(int result, ArrayList<String> cbParam) {
		if(cbParam == null){
			if(mResultCb != null){
				mResultCb.FreeResult(result, cbParam);
			}else{
				Log.e(TAG, "Activity is not start");
			}
			return;
		}
		if(cbParam.isEmpty()){
			if(mResultCb != null){
				mResultCb.FreeResult(result, cbParam);
			}else{
				Log.e(TAG, "Activity is not start");
			}
			return;
		}
		String adId = cbParam.get(0);
		Log.e(TAG, " adId : " + adId);
		if(adId.trim().equals("")){
			Log.e(TAG," tap joy  fail !    result : " + result + "  cb param : " + cbParam.toString());
		}else if(!adId.equals(String.valueOf(TapJoy.TAP_JOY_AD_ID))){
			AdwallCfgData.AdItem adItem = getAdItemByAdId(adId);
			Log.e(TAG, String.valueOf(adItem));
			// an id missing from the configuration earns nothing, but its result is still reported
			switch (adItem == null ? 0 : adItem.actionType) {
				// A watched video credits the item's price only on PLAY_COMPLETE.
				case AdActionType.AD_ACTION_TYPE_WATCH:
					if (result == AdResultCode.PLAY_COMPLETE) {
						Log.d(TAG, "TAPJOY doFree is success ");
						PreferenceUtil.getInstance(mActivity).addDiamondNum(adItem.price);
					} else if (result == AdResultCode.PLAY_FAIL) {
						Log.d(TAG, "TAPJOY doFree  is failed ");
					}
					break;
				// A share credits the price on SUCCESS and records the id in the share set.
				case AdActionType.AD_ACTION_TYPE_SHARE:
					// to share diamond
					if (result == AdResultCode.SUCCESS) {
						PreferenceUtil.getInstance(mActivity).addDiamondNum(adItem.price);
						PreferenceUtil.getInstance(mActivity).updateShareIds(adItem.adId);
					}
					break;
				// A successful download credits the price, records the id so getAdwallItems hides
				// the item, and clears its loading entry; any other result clears the loading
				// entry only once isLoadingTimeOut reports it expired.
				case AdActionType.AD_ACTION_TYPE_EARN:
					// to download
					if (result == AdResultCode.SUCCESS) {
						PreferenceUtil.getInstance(mActivity).addDiamondNum(adItem.price);
						PreferenceUtil.getInstance(mActivity).updateDownloadIds(adItem.adId);
						PreferenceUtil.getInstance(mActivity).removeLoadingAds(adItem.adId,adItem.itemPkgName);
					} else {
						String time = PreferenceUtil.getInstance(mActivity).getLoadingTime(adItem.itemPkgName);
						try {
							if(isLoadingTimeOut(time)){
								PreferenceUtil.getInstance(mActivity).removeLoadingAds(adItem.adId,adItem.itemPkgName);
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
					break;
			}
		}else {
				if(adId.equals(String.valueOf(TapJoy.TAP_JOY_AD_ID))){
					if(result == AdResultCode.SUCCESS){
						Log.e(TAG, " do Tap joy success");
						// This price comes from the result parameters, not the configuration, and
						// must be an integer string.
						int price = Integer.valueOf(cbParam.get(1));
						PreferenceUtil.getInstance(mActivity).addDiamondNum(price);
					}
				}
			}
		// Every call with a non-empty cbParam ends here, whether or not diamonds were credited.
		if(mResultCb != null){
			mResultCb.FreeResult(result, cbParam);
		}else{
			Log.e(TAG, "Activity is not start");
		}
	}
	
	/**
	 * true when more than three days, counting the begin day, have passed
	 * @param beginDay date as yyyy-MM-dd
	 * @return
	 * @throws ParseException
	 */
	private boolean isLoadingTimeOut(String beginDay) throws ParseException{
		// Counts calendar days from beginDay up to today, both included: the start is parsed as
		// midnight and stepped a day at a time while it is not after now. Begun three days ago
		// gives 4 (that day, the next two, and today's midnight), begun today gives 1, and a
		// future date gives 0; the result is true only when the count exceeds
		// Constant.LOADING_TIME_OUT_DAYS.
		int dayCount = 0;
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		
		Date today = calendar.getTime();
		// A string not in yyyy-MM-dd form throws ParseException, which InnerResult catches,
		// leaving the loading entry in place.
		Date start = dateFormat.parse(beginDay);
		calendar.setTime(start);
		Date tmpDate = calendar.getTime();
		long endTime = today.getTime();
		while (true) {
			// The equality test lets a step that lands exactly on the current instant still count
			// as a day.
			if (tmpDate.before(today) || tmpDate.getTime() == endTime) {
				dayCount++;
				calendar.add(Calendar.DAY_OF_YEAR, 1);
				tmpDate = calendar.getTime();
			} else {
				break;
			}
		}
		if (dayCount <= Constant.LOADING_TIME_OUT_DAYS) {
			return false;
		}else{
			return true;
		}
	}
}
