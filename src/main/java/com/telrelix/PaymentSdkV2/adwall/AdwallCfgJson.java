/*
 * Fetches the adwall configuration with an HTTP GET, parses the JSON body into an AdwallCfgData
 * and, as a side effect, stores the diamond count in PreferenceUtil. read collects the response
 * bytes and getBannerWidthHeight derives banner sizes from file names. A non-200 status or any
 * exception during the request or parse yields null instead of partial data.
 */
package com.telrelix.PaymentSdkV2.adwall;

import android.app.Activity;
import android.util.Log;

import com.telrelix.PaymentSdkV2.util.PreferenceUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * use json to get data
 * to get the configure of Adwall from json file
 */
public class AdwallCfgJson extends AdwallCfgImpl {

	private static final String TAG = AdwallCfgJson.class.getSimpleName();
	
	/**
	 * Does blocking network I/O on the calling thread; the finally block disconnects the
	 * connection on every path.
	 */
	@Override
	public AdwallCfgData requestCfgData(String urlPath ,Activity activity) {
		AdwallCfgData cfgData = new AdwallCfgData();		
		HttpURLConnection conn = null;
		try {
			URL url = new URL(urlPath);
			conn = (HttpURLConnection) url.openConnection();
			// Only the connect timeout is set, at 5000 ms.
			conn.setConnectTimeout(5 * 1000);
			conn.setRequestMethod("GET");
			int responseCode = conn.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				InputStream inStream = conn.getInputStream();
				// Uses the platform default charset; if read returns null the String constructor
				// throws and the catch turns that into a null result.
				String jsonString = new String(read(inStream));
				JSONObject jsonObjAll = new JSONObject(jsonString);
				// Numeric fields are fetched with getString and then parsed, so both 5 and "5" are
				// accepted, while a non-numeric value ends the whole request with null.
				cfgData.diamondNum = Integer.valueOf(jsonObjAll.getString("diamond_num"));
				// The balance is saved before the rest is parsed, so a later parse error still
				// leaves the new value stored even though null is returned.
				PreferenceUtil.getInstance(activity).updateDiamondNum(cfgData.diamondNum);
				cfgData.freeType = Integer.valueOf(jsonObjAll.getString("free_type"));
				cfgData.videoType = Integer.valueOf(jsonObjAll.getString("video_type"));
				
				String items = jsonObjAll.getString("items");
				JSONArray itemJsonArray = new JSONArray(items);
				cfgData.adItemNum = itemJsonArray.length();
				for(int i = 0 ; i < cfgData.adItemNum;i++){
					AdwallCfgData.AdItem adItem = new AdwallCfgData.AdItem();
					JSONObject tmpObjAdItem = itemJsonArray.getJSONObject(i);
					adItem.adId = tmpObjAdItem.getString("ad_id");
					adItem.itemPkgName = tmpObjAdItem.getString("package_name");
					adItem.actionType = Integer.valueOf(tmpObjAdItem.getString("action_type"));
					adItem.showType = Integer.valueOf(tmpObjAdItem.getString("show_type"));
					adItem.price = Integer.valueOf(tmpObjAdItem.getString("price"));
					
					adItem.absUrl = tmpObjAdItem.getString("abs_url");
					
					// Both image URLs are abs_url with the relative path appended, e.g. "img/"
					// plus "b_320x50.png" gives "img/b_320x50.png".
					adItem.bannerUrl = tmpObjAdItem.getString("abs_url") + tmpObjAdItem.getString("banner_url");
					// The size comes from the file name when possible; otherwise banner_width and
					// banner_height must be present or getString throws and the request fails.
					String[] bannerWidthHeight	= getBannerWidthHeight(tmpObjAdItem.getString("banner_url"));
					if(bannerWidthHeight != null){
						adItem.bannerWidth = bannerWidthHeight[0];
						adItem.bannerHeight = bannerWidthHeight[1];
					}else{
						adItem.bannerWidth = tmpObjAdItem.getString("banner_width");
						adItem.bannerHeight = tmpObjAdItem.getString("banner_height");
					}
					adItem.iconUrl = tmpObjAdItem.getString("abs_url") + tmpObjAdItem.getString("icon_url");
					adItem.iconTitle = tmpObjAdItem.getString("icon_title");
					adItem.iconDesc = tmpObjAdItem.getString("icon_desc");
					adItem.marketUrl = tmpObjAdItem.getString("market_url");
					// Keys are 1-based, so the first array element is stored as "ad_item1".
					cfgData.adItems.put("ad_item"+(i + 1), adItem);
				}
				return cfgData;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG," requestCfgData failed !");
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		// Reached for any non-200 status and after an exception.
		return null;
	}
	
	/**
	 * reads the size from a banner name like "name_WIDTHxHEIGHT.ext"
	 */
	private static String [] getBannerWidthHeight(String bannerUrl){
		// Blank names give null. For "b_320x50.png" the text between the last underscore and the
		// last dot is "320x50", which splits into ["320", "50"]; an upper-case X is tried when a
		// lower-case x does not give two parts.
		if(!bannerUrl.trim().equals("")){
			int underscoreIndex = bannerUrl.lastIndexOf("_");
			int pointIndex = bannerUrl.lastIndexOf(".");
			if(underscoreIndex != -1 && pointIndex > underscoreIndex){
				String tmp = bannerUrl.substring(underscoreIndex + 1, pointIndex);
				// split drops trailing empty strings, so "320x" yields one part and ends in null;
				// the parts are not checked to be numbers.
				if(tmp.split("x").length == 2){
					return tmp.split("x");
				}else if(tmp.split("X").length == 2){
					return tmp.split("X");
				}
			}
		}
		return null;
	}
	
	/**
	 *	get data from InputStream and then turn to byte[]
	 * @param inStream
	 * @return
	 */
	private static byte[] read(InputStream inStream) {
		// Copies the stream in 1024-byte chunks until read returns -1; an I/O error while reading
		// or closing discards the data and returns null.
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		try {
			while ((len = inStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (inStream != null){
					inStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}
		return outStream.toByteArray();
	}

}
