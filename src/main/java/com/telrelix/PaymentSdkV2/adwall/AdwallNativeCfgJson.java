/*
 * Builds an AdwallCfgData from a JSON file in the app's assets named by
 * Constant.AD_WALL_NATIVE_CFG_FILE. The file must hold an object with an items array. Each array
 * element becomes an AdItem stored under ad_item1, ad_item2 and so on, and adItemNum is set to the
 * array length. Any failure, such as a missing file, a missing field or a non-numeric number
 * field, is logged and yields null.
 */
package com.telrelix.PaymentSdkV2.adwall;

import android.app.Activity;
import android.util.Log;

import com.telrelix.PaymentSdkV2.common.Constant;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdwallNativeCfgJson extends AdwallCfgImpl{
	
	private final static String TAG = AdwallNativeCfgJson.class.getSimpleName();

	@Override
	public AdwallCfgData requestCfgData(String urlPath , Activity activity) {
		AdwallCfgData cfgData = new AdwallCfgData();
		try {
			InputStream inputStream = activity.getAssets().open(Constant.AD_WALL_NATIVE_CFG_FILE);
			// Sizes the buffer from available() and fills it with a single read call.
			int count = inputStream.available();
			byte[] inbuf = new byte[count];
			inputStream.read(inbuf);
			inputStream.close();
			String jsonTmp = new String(inbuf);
			JSONObject jsonObject = new JSONObject(jsonTmp.trim());
			String items = jsonObject.getString("items");
			// The items value is taken as text and parsed into an array; its length becomes
			// adItemNum, which readers later use to rebuild the keys.
			JSONArray itemJsonArray = new JSONArray(items);
			cfgData.adItemNum=itemJsonArray.length();
			for (int i = 0; i < cfgData.adItemNum; i++) {
				AdwallCfgData.AdItem adItem = new AdwallCfgData.AdItem();
				JSONObject tmpObjAdItem= itemJsonArray.getJSONObject(i);
				adItem.adId = tmpObjAdItem.getString("ad_id");
				adItem.itemPkgName = tmpObjAdItem.getString("package_name");
				// These three fields are read as strings and parsed with Integer.valueOf; text
				// such as "3" works, but anything that is not an integer throws, and the catch
				// below makes the whole load return null.
				adItem.actionType = Integer.valueOf(tmpObjAdItem.getString("action_type"));
				adItem.showType = Integer.valueOf(tmpObjAdItem.getString("show_type"));
				adItem.price = Integer.valueOf(tmpObjAdItem.getString("price"));
				adItem.bannerUrl = tmpObjAdItem.getString("banner_url");
				adItem.bannerWidth = tmpObjAdItem.getString("banner_width");
				adItem.bannerHeight = tmpObjAdItem.getString("banner_height");
				adItem.iconUrl = tmpObjAdItem.getString("icon_url");
				adItem.iconTitle = tmpObjAdItem.getString("icon_title");
				adItem.iconDesc = tmpObjAdItem.getString("icon_desc");
				adItem.marketUrl = tmpObjAdItem.getString("market_url");
				adItem.absUrl = tmpObjAdItem.getString("abs_url");
				// Keys are one-based, so the first element goes to ad_item1; readers walk ad_item1
				// to ad_item<adItemNum>, so the keys and the count must stay in step.
				cfgData.adItems.put("ad_item"+(i+1), adItem);
			}
			return cfgData;
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, " requestNativeCfgData failed !");
		}
		return null;
	}

}
