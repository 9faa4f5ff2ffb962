/*
 * Plain data holder for the adwall configuration, filled field by field by AdwallCfgJson and read
 * through AdwallConfig. AdItem describes one ad and implements Parcelable by writing and reading
 * its fields in one fixed order.
 */
package com.telrelix.PaymentSdkV2.adwall;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * Configuration data of the adwall
 */
public class AdwallCfgData {

	public int diamondNum;

	/**
	 * Left null by this class, and AdwallCfgJson does not fill it.
	 */
	public HashMap<String, ChargeInfo> chargeInfos;

	/**
	 * Created empty so readers can call isEmpty without a null check; AdwallCfgJson stores entries
	 * under the keys "ad_item1" to "ad_itemN".
	 */
	public HashMap<String, AdItem> adItems= new HashMap<String, AdItem>();

	/**
	 * AdwallConfig loops over the keys 1 to adItemNum and dereferences each item, so this count
	 * must not exceed the number of stored items.
	 */
	public int adItemNum;

	public int chargeInfoNum;
	
	//----------------- free data
	
	/**
	 * Does any support tap joy screen type
	 * 0- no plan ID, that do not support
	 * 1 - full-screen lattice, rectangle icon
	 * 2- widescreen icon list, diamond overlay
	 * 3- circular icon "small planet that do not support
	 */
	public int freeType;

	/**
	 * AdVideo playback ad order
	 * 0- TapJoy, 1- sina and tap joy
	 */
	public int videoType;
	
	/**
	 * Not static, so a ChargeInfo can only be created through an AdwallCfgData instance.
	 */
	public class ChargeInfo{
		
		public String dialogDesc;
		public float discount;
	}
	
	 public static class AdItem implements Parcelable {
	    	
	    	public String adId;
	    	
	    	public String itemPkgName;
	    	
	    	/**
	    	 * 
	    	 * 1:singleOfferly   free
	    	 * 2:shareAction     share
	    	 * 3: download
	    	 * 
	    	 */
	    	public int actionType;
	    	
	    	/**
	    	 * 1: Banner ; 2: icon
	    	 */
	    	public int showType;
	    	
	    	/**
	    	 * Number of diamonds AdwallConfig credits when the ad's action succeeds.
	    	 */
	    	public int price;
	    	
	    	public String bannerUrl;
	    	/**
	    	 * Width and height are kept as strings, taken from the banner file name or else from
	    	 * the JSON fields.
	    	 */
	    	public String bannerWidth;
	    	public String bannerHeight;
	    	
	    	public String iconUrl;
	    	public String iconTitle;
	    	public String iconDesc;
	    	
	    	public String marketUrl;
	    	
	    	public String absUrl;
	    	
	    	/**
	    	 * Not written to the parcel, so an AdItem rebuilt from a parcel always has false here.
	    	 */
	    	public boolean isImageLoadingOk = false;

			@Override
			public String toString() {
				return "AdItem [adId=" + adId + ", itemPkgName=" + itemPkgName
						+ ", actionType=" + actionType + ", showType="
						+ showType + ", price=" + price + ", bannerUrl="
						+ bannerUrl + ", bannerWidth=" + bannerWidth
						+ ", bannerHeight=" + bannerHeight + ", iconUrl="
						+ iconUrl + ", iconTitle=" + iconTitle + ", iconDesc="
						+ iconDesc + ", marketUrl=" + marketUrl + ", absUrl="
						+ absUrl + "]";
			}

			@Override
			public int describeContents() {
				// 0 means the parcel holds no file descriptors.
				return 0;
			}

			@Override
			public void writeToParcel(Parcel parcel, int flags) {
				// The write order must match the reads in createFromParcel exactly, because a
				// Parcel is read back by position, not by name.
				parcel.writeString(adId);
				parcel.writeString(itemPkgName);
				parcel.writeInt(actionType);
				parcel.writeInt(showType);
				parcel.writeInt(price);
				parcel.writeString(bannerUrl);
				parcel.writeString(bannerWidth);
				parcel.writeString(bannerHeight);
				parcel.writeString(iconUrl);
				parcel.writeString(iconTitle);
				parcel.writeString(iconDesc);
				parcel.writeString(marketUrl);
				parcel.writeString(absUrl);
			}
			
			
			public static final Parcelable.Creator<AdItem> CREATOR = new Parcelable.Creator<AdItem>() {
		        @Override
		        public AdItem[] newArray(int size) {
		            return new AdItem[size];
		        }

		        @Override
		        public AdItem createFromParcel(Parcel in) {
		        	// Reads the fields in the same order writeToParcel wrote them;
		        	// isImageLoadingOk keeps its default.
		        	AdItem adItem = new AdItem();
		        	adItem.adId = in.readString();
		        	adItem.itemPkgName = in.readString();
		        	adItem.actionType = in.readInt();
		        	adItem.showType = in.readInt();
		        	adItem.price = in.readInt();
		        	adItem.bannerUrl = in.readString();
		        	adItem.bannerWidth = in.readString();
		        	adItem.bannerHeight = in.readString();
		        	adItem.iconUrl = in.readString();
		        	adItem.iconTitle = in.readString();
		        	adItem.iconDesc = in.readString();
		        	adItem.marketUrl = in.readString();
		        	adItem.absUrl = in.readString();
		            return adItem;
		        }
		    };
	    };
}
