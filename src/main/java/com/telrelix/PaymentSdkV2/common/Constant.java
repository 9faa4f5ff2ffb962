/*
 * Groups the fixed values used across the SDK: asset file names, numeric codes for ad actions,
 * show types, payment, free and line types, and preference keys. AdwallLogic.doFree switches on
 * the AdActionType values, and the PrefKey strings name the SharedPreferences entries that
 * PreferenceUtil reads and writes.
 */
package com.telrelix.PaymentSdkV2.common;

/**
 * SDK constants
 *
 */
public class Constant {

	public static final int LOADING_TIME_OUT_DAYS = 3;
	
	public static final String HTTP_TEST_FILE = "adwall_json.chg";
	
	public static final String PAYMENT_CFG_FILE = "joy_line.chg";

	public static final String AD_CFG_PROPERTIES = "ad.properties";
	
	public static final String AD_WALL_NATIVE_CFG_FILE = "adwall_native.chg";

	public class TapJoy {
		/**
		 * AdwallLogic.doOtherAdwall turns this number into the string it passes as the ad id.
		 */
		public static final int TAP_JOY_AD_ID = -111;
	}

	public class AdActionType {
		/**
		 * Matched against each config item's action_type; any other value reaches the default case
		 * in doFree and does nothing.
		 */
		public static final int AD_ACTION_TYPE_WATCH = 1;
		public static final int AD_ACTION_TYPE_SHARE = 2;
		public static final int AD_ACTION_TYPE_EARN = 3;
	}

	public class AdShowType {
		public static final int AD_SHOW_TYPE_BANNER = 1;
		public static final int AD_SHOW_TYPE_ICON = 2;
	}

	public class DiamondCfg {
		public static final String CURRENT_DIAMOND_NUM = "(CD)";
		public static final String PRICE_DIAMOND_NUM = "(PD)";
	}

	public class PaymentType {
		public static final int FREE_PAYMENT = 0;
		public static final int CHECK_OUT_PAYMENT = 1;
	}	
	
	public class FreeType {
		public static final int TO_TELRELIX_ADWALL = 1;
		public static final int TO_TAPJOY_ADWALL = 2;
		public static final int TO_VIDEO_AD = 3;
	}

	public class LineType {
		public static final int LINE_TO_DIALOG_TO_ADWALL = 1;
		public static final int LINE_TO_ADWALL = 2;
		public static final int LINE_TO_VIDEO_AD = 3;
	}

	/**
	 * These strings are the stored SharedPreferences keys, so changing one makes the values
	 * already saved under it unreachable.
	 */
	public class PrefKey {
		public static final String PREF_KEY_OF_DIAMOND_ADD = "pref_key_of_diamond_add";
		public static final String PREF_KEY_OF_DIAMOND_DECREASE = "pref_key_of_diamond_decrease";
		public static final String PREF_KEY_OF_DIAMOND_NUM = "pref_key_of_dimaond_num";
		public static final String PREF_KEY_DOWNLOAD_AD_IDS = "pref_key_download_ad_ids";
		public static final String PREF_KEY_SHARE_AD_IDS = "pref_key_share_ad_ids";
		public static final String PREF_KEY_LOADING_AD_IDS = "pref_key_loading_ad_ids";
		public static final String PREF_KEY_LOADING_AD_PACKAGES = "pref_key_loading_ad_packages";
		public static final String PREF_KEY_LOADING_AD_TIMES = "pref_key_loading_ad_times";
	}

}
