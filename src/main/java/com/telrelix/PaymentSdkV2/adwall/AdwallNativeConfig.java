/*
 * Holds the native ad-wall configuration in a lazily created singleton, loads it through
 * AdwallNativeCfgJson and serves lookups over it. requestConfigData must succeed first, because
 * both lookups read mConfigData directly. Items are visited by rebuilding the one-based keys
 * ad_item1 to ad_item<adItemNum>, so results follow the order of the JSON array.
 */
package com.telrelix.PaymentSdkV2.adwall;

import android.app.Activity;
import android.util.Log;

import com.telrelix.PaymentSdkV2.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class AdwallNativeConfig {

	private final static String TAG = AdwallNativeConfig.class.getSimpleName();

	private static AdwallNativeConfig mInstance = null;

	private AdwallCfgImpl mConfigRdImp = new AdwallNativeCfgJson();
	private AdwallCfgData mConfigData;
	
	/**
	 * Set by requestConfigData and used by getNativeAdwallItems to reach the stored download and
	 * share id sets.
	 */
	private static Activity mActivity = null;

	private AdwallNativeConfig() {

	}

	public static AdwallNativeConfig getInstance() {
		if (mInstance == null) {
			mInstance = new AdwallNativeConfig();
		}
		return mInstance;
	}

	public boolean requestConfigData(String urlPath , Activity activity) {
		mActivity = activity;
		mConfigData = mConfigRdImp.requestCfgData(urlPath , activity);
		// A failed load stores null and replaces any earlier data.
		return mConfigData != null;
	}

	public AdwallCfgData.AdItem getNativeAdItemByAdId(String adId) {
		HashMap<String, AdwallCfgData.AdItem> items = mConfigData.adItems;
		if (items == null || items.isEmpty()) {
			return null;
		}
		AdwallCfgData.AdItem item = null;
		for (int i = 0; i < mConfigData.adItemNum; i++) {
			item = items.get("ad_item" + (i + 1));
			// Returns the first item whose adId matches, or null when none matches or the map is
			// empty.
			if (item.adId.equals(adId)) {
				return item;
			}
		}
		return null;
	}
	
	
	public ArrayList<AdwallCfgData.AdItem> getNativeAdwallItems() {
		ArrayList<AdwallCfgData.AdItem> adItemList = new ArrayList<AdwallCfgData.AdItem>();
		AdwallCfgData.AdItem item = null;
		HashMap<String, AdwallCfgData.AdItem> items = mConfigData.adItems;
		if (items == null || items.isEmpty()) {
			// An empty map gives an empty list, not null.
			return adItemList;
		}
		// Both stored sets are read once before the loop, not once for each item.
		Set<String> downloadIdSets = PreferenceUtil.getInstance(mActivity).getDownloadSetIds();
		Set<String> shareIdSets = PreferenceUtil.getInstance(mActivity).getShareSetIds();
		for (int i = 0; i < mConfigData.adItemNum; i++) {
			item = items.get("ad_item" + (i + 1));		
			Log.d("test", "item.packName : "+item.itemPkgName+"  item.actionType : "+item.actionType +"  ::::   item.showType : "+item.showType);
			if (!downloadIdSets.contains(item.adId) || !shareIdSets.contains(item.adId)) {
				adItemList.add(item);
			}			
		}
		return adItemList;
	}

}
