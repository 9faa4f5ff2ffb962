/*
 * Stores the diamond balance and the ad-wall id lists in the default SharedPreferences. The
 * balance is kept as three ints, a base, a running total added and a running total removed, and is
 * read as base plus added minus removed; updateDiamondNum resets both totals. Each id, package or
 * date list is stored as one string joined with '|' and parsed back by toArrayList or
 * getAdwallIds, and updateAdwallIds appends only values not already present. Pending downloads use
 * three parallel lists, of ids, packages and date-plus-package entries, which updateLoadingAds
 * fills and removeLoadingAds trims together.
 */
package com.telrelix.PaymentSdkV2.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.telrelix.PaymentSdkV2.common.Constant.PrefKey;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class PreferenceUtil {
	
	/**
	 * Static and rebound on every getInstance call, so every method uses the preferences of the
	 * most recent context passed in.
	 */
	private static SharedPreferences mPreferences = null;
	private static PreferenceUtil mInstance = null;

	public static PreferenceUtil getInstance(Context context){
		mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		if(mInstance == null){
			mInstance = new PreferenceUtil();
		}
		return mInstance;
	}
	
 	public int getDiamondNum(){
		int currentNum = mPreferences.getInt(PrefKey.PREF_KEY_OF_DIAMOND_NUM, 0);
		int addNum = mPreferences.getInt(PrefKey.PREF_KEY_OF_DIAMOND_ADD, 0);
		int minNum = mPreferences.getInt(PrefKey.PREF_KEY_OF_DIAMOND_DECREASE, 0);
		// For example, base 10, added 5 and removed 3 give 12.
		return (currentNum + addNum - minNum);
	}
	
	/**
	 * The change since the last updateDiamondNum; with the numbers above this is 2.
	 */
	public int getDiamondIncrement(){
		int addNum = mPreferences.getInt(PrefKey.PREF_KEY_OF_DIAMOND_ADD, 0);
		int minNum = mPreferences.getInt(PrefKey.PREF_KEY_OF_DIAMOND_DECREASE, 0);
		return (addNum - minNum);		
	}
	
	public int updateDiamondNum(int diamondNum){
		// Each line commits on its own; the totals are zeroed before the new base is stored.
		mPreferences.edit().putInt(PrefKey.PREF_KEY_OF_DIAMOND_ADD, 0).commit();		
		mPreferences.edit().putInt(PrefKey.PREF_KEY_OF_DIAMOND_DECREASE, 0).commit();		
		mPreferences.edit().putInt(PrefKey.PREF_KEY_OF_DIAMOND_NUM, diamondNum).commit();		
		return diamondNum;
	}
	
	public int addDiamondNum(int addNum){	
		int currentNum = mPreferences.getInt(PrefKey.PREF_KEY_OF_DIAMOND_ADD, 0);
		// Accumulates into the added total, not the base: adding 5 when the total holds 4 stores
		// and returns 9.
		int totalNum = currentNum + addNum;
		mPreferences.edit().putInt(PrefKey.PREF_KEY_OF_DIAMOND_ADD, totalNum).commit();		
		return totalNum;
	}
	
	public int minDiamondNum(int minNum){
		int currentNum = mPreferences.getInt(PrefKey.PREF_KEY_OF_DIAMOND_DECREASE, 0);
		// minNum is added to the removed total, so callers pass a positive amount to lower the
		// balance.
		int totalNum = currentNum + minNum;
		mPreferences.edit().putInt(PrefKey.PREF_KEY_OF_DIAMOND_DECREASE, totalNum).commit();		
		return totalNum;
	}
	
	public boolean updateDownloadIds(String adId){
		return updateAdwallIds(PrefKey.PREF_KEY_DOWNLOAD_AD_IDS , adId);
	}
	
	public boolean updateShareIds(String adId){
		return updateAdwallIds(PrefKey.PREF_KEY_SHARE_AD_IDS , adId);
	}
	
	public boolean updateLoadingAds(String adId , String pkgName){
		boolean adFlag = updateAdwallIds(PrefKey.PREF_KEY_LOADING_AD_IDS , adId);
		boolean pkgFlag = updateAdwallIds(PrefKey.PREF_KEY_LOADING_AD_PACKAGES , pkgName);
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String times = dateFormat.format(new Date());
		// The entry is today's date, 10 characters in yyyy-MM-dd form, followed directly by the
		// package name; getLoadingTime splits it at index 10.
		boolean timeFlag = updateAdwallIds(PrefKey.PREF_KEY_LOADING_AD_TIMES , times+pkgName);
		// True only if all three writes succeed or their values were already present; an earlier
		// write is not undone when a later one fails.
		return (adFlag&&pkgFlag&&timeFlag);
	}
	
	public boolean removeLoadingAds(String adId , String pkgName){
		String adIds = getLoadingIds();
		String pkgNames = getLoadingPkgs();
		String times = getLoadingTimes();
		// Read before the lists are rewritten so the dated entry can be rebuilt exactly; an empty
		// result matches only an entry equal to pkgName alone.
		String timeStr = getLoadingTime(pkgName);
		ArrayList<String> adIdList = toArrayList(adIds);
		ArrayList<String> pkgList = toArrayList(pkgNames);
		ArrayList<String> timeList = toArrayList(times);
		// An entry already removed, e.g. for a second install of the same app, is left alone.
		adIdList.remove(adId);
		// remove(Object) drops only the first equal element, and updateAdwallIds keeps these lists
		// free of duplicates, so that element is the only one.
		pkgList.remove(pkgName);
		timeList.remove(timeStr+pkgName);
		boolean adFlag = mPreferences.edit().putString(PrefKey.PREF_KEY_LOADING_AD_IDS, listToString(adIdList)).commit();
		boolean pkgFlag = mPreferences.edit().putString(PrefKey.PREF_KEY_LOADING_AD_PACKAGES, listToString(pkgList)).commit();
		boolean timeFlag = mPreferences.edit().putString(PrefKey.PREF_KEY_LOADING_AD_TIMES, listToString(timeList)).commit();
		return (adFlag&&pkgFlag&&timeFlag);
	}
		
	private ArrayList<String> toArrayList(String str){ 
		ArrayList<String> tmpList = new ArrayList<String>();
		// Blank or whitespace-only text yields an empty list, and empty pieces, such as those from
		// a leading '|' or from '||', are dropped.
		if(str.trim().equals("")){ 
			return tmpList;
		}
		// split takes a regular expression, so the pipe is escaped: "a|b" gives [a, b].
		String[] tmpArray = str.split("\\|");
		for (int i = 0; i < tmpArray.length; i++) {
			if(!tmpArray[i].equals("")){
				tmpList.add(tmpArray[i]);
			}
		}
		return tmpList; 
	} 

	private String listToString(ArrayList<String> list){
		if (list == null || list.isEmpty()) {
			return "";
		}
		StringBuilder strBuilder = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			strBuilder.append(list.get(i)).append("|");
		}
		// Drops the trailing separator: [a, b] builds "a|b|" and returns "a|b".
		return strBuilder.substring(0, strBuilder.length()-1);
	}
	
	public Set<String> getDownloadSetIds(){
		return getAdwallIds(PrefKey.PREF_KEY_DOWNLOAD_AD_IDS);
	}
	
	public String getDownloadIds(){
		return mPreferences.getString(PrefKey.PREF_KEY_DOWNLOAD_AD_IDS, "");
	}
	
	public Set<String> getShareSetIds(){
		return getAdwallIds(PrefKey.PREF_KEY_SHARE_AD_IDS);
	}
	
	public String getShareIds(){
		return mPreferences.getString(PrefKey.PREF_KEY_SHARE_AD_IDS, "");
	}	
	
	public Set<String> getLoadingSetIds(){
		return getAdwallIds(PrefKey.PREF_KEY_LOADING_AD_IDS);
	}
	
	public String getLoadingIds(){
		return mPreferences.getString(PrefKey.PREF_KEY_LOADING_AD_IDS, "");
	}

	public String getLoadingPkgs(){
		return mPreferences.getString(PrefKey.PREF_KEY_LOADING_AD_PACKAGES, "");
	}
	
	public String getLoadingTimes(){
		return mPreferences.getString(PrefKey.PREF_KEY_LOADING_AD_TIMES, "");
	}
	
	/**
	 * Returns the "yyyy-MM-dd" date stored right before the package name.
	 */
	public String getLoadingTime(String pkgName){
		// Each entry is the 10-character date followed by the whole package name.
		for (String entry : toArrayList(getLoadingTimes())) {
			if (entry.substring(10).equals(pkgName)) {
				return entry.substring(0, 10);
			}
		}
		// Empty when no entry ends with exactly this package name.
		return "";
	}
	
	private boolean updateAdwallIds(String keyType , String str) {
		boolean updateFlag = true;
		String adwallIds = mPreferences.getString(keyType, "");
		ArrayList<String> adwallList = toArrayList(adwallIds);
		// A value that is already present leaves storage untouched, and the method still returns
		// true.
		if (!adwallList.contains(str)) {
			adwallList.add(str);
			adwallIds = listToString(adwallList);
			updateFlag = mPreferences.edit().putString(keyType, adwallIds).commit();
		}
		return updateFlag;
	}
	
	/**
	 * Same parsing as toArrayList, but into a HashSet, so order is lost and duplicates collapse.
	 */
	private Set<String> getAdwallIds(String keyType) {	
		String adwallIds = mPreferences.getString(keyType, "");
		Set<String> idSet = new HashSet<String>();
		if (adwallIds.trim().equals("")) {
			return idSet;
		}
		String[] idArray = adwallIds.split("\\|");
		for (int i = 0; i < idArray.length; i++) {
			if (!idArray[i].equals("")) {
				idSet.add(idArray[i]);
			}
		}
		return idSet;
	}
	
}
