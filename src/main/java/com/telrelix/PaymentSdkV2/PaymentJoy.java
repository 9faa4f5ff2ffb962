/*
 * Sets up payment and ads for one activity and routes its charges. onCreate must run first: it
 * stores the activity that every setting read goes through, picks the check-out or diamond pay
 * implementation from payment_type, and wraps it in a PaymentLogic that receives its results. A
 * charge then goes either straight to that implementation or, for diamonds, through a purchase
 * dialog whose buttons pay, open the ad wall or fail the charge. The ad wall loads on a background
 * thread and opens only once mAdwallReady is set, and the lifecycle calls forward to the pay
 * implementation and to the ads.
 */
package com.telrelix.PaymentSdkV2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.telrelix.PaymentSdkV2.Adapter.PaymentPayImp;
import com.telrelix.PaymentSdkV2.CheckOut.PaymentCheckOut;
import com.telrelix.PaymentSdkV2.CheckOut.PaymentFree;
import com.telrelix.PaymentSdkV2.Logic.PaymentLogic;
import com.telrelix.PaymentSdkV2.adwall.AdwallConfig;
import com.telrelix.PaymentSdkV2.adwall.AdwallNativeConfig;
import com.telrelix.PaymentSdkV2.common.Constant;
import com.telrelix.PaymentSdkV2.common.Constant.DiamondCfg;
import com.telrelix.PaymentSdkV2.common.Constant.PaymentType;
import com.telrelix.PaymentSdkV2.util.PreferenceUtil;
import com.telrelix.PaymentSdkV2.util.PropertyUtil;
import com.telrelix.PaymentSdkV2.view.AdWallActivity;
import com.telrelix.PaymentSdkV2.view.LayoutView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import telrelix.ltfee.ads.utils.AdManager;
import telrelix.ltfee.ads.utils.Cts;

/**
 * Front of the payment SDK. The settings come from the payment configuration asset.
 */
public class PaymentJoy {

	private static PaymentJoy mInstance = null;
	private static Activity mActivity = null;
	private static PaymentLogic mLogic = null;
	/**
	 * Replaced in onCreate by the configured type, with "0" used when the setting is absent.
	 */
	private static int mPaymentType = PaymentType.FREE_PAYMENT;
	/**
	 * Set once the ad wall configuration has loaded and the ads are initialised.
	 */
	private static boolean mAdwallReady = false;

	private PaymentJoy() {
	}

	public static PaymentJoy getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new PaymentJoy();
		}
		return mInstance;
	}

	public static void onCreate(Activity activity) {
		// Set before any getCfg call, since getCfg reads the settings through this activity.
		mActivity = activity;
		mPaymentType = Integer.valueOf(getCfg("payment_type", "0"));
		PaymentPayImp payImp = null;
		if (mPaymentType == PaymentType.CHECK_OUT_PAYMENT) {
			payImp = new PaymentCheckOut();
		} else {
			payImp = new PaymentFree();
		}
		// The logic is built before initPay because it is handed in as the result callback.
		mLogic = new PaymentLogic(activity, payImp, mPaymentType);
		payImp.initPay(activity, getCfg("app_id", ""), getCfg("app_key", ""), mLogic);
		initAds(activity);
	}

	private static void initAds(final Activity activity) {
		// The image loader is set up once per process, and a later onCreate keeps the existing
		// setup.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity.getApplicationContext()));
		}
		AdManager.getInstance().init(activity);
		AdwallNativeConfig.getInstance().requestConfigData(null, activity);
		// Cleared on each call, so the ad wall stays closed until this load finishes. If the load
		// fails, the flag stays false and preEntryMenu only shows a toast.
		mAdwallReady = false;
		new Thread(new Runnable() {
			@Override
			public void run() {
				String url = PropertyUtil.getProperty(activity, "adwall_url", "", Constant.AD_CFG_PROPERTIES);
				// The request runs off the main thread, and its boolean decides whether the full
				// ad setup happens at all.
				if (AdwallConfig.getInstance().requestConfigData(url, activity)) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The second init, with the loaded configuration and the per-type
							// parameter maps, runs on the UI thread, and the flag is set only
							// after it.
							AdManager.getInstance().init(activity, AdwallConfig.getInstance(), getAdParams(activity),
									Cts.VideoType.ADCOLONY, Cts.VideoType.VUNGLE, Cts.VideoType.FLURRY, Cts.AdWall.TAPJOY, Cts.TELRELIX_DL);
							mAdwallReady = true;
						}
					});
				}
			}
		}).start();
	}

	/**
	 * One map for each ad type that onCreate initialises: AdColony, Vungle, Flurry, Tapjoy and the
	 * download ad, in that order.
	 */
	private static ArrayList<Map<String, Object>> getAdParams(Activity activity) {
		ArrayList<Map<String, Object>> params = new ArrayList<Map<String, Object>>();
		params.add(getAdParam(activity, "appId", "adcolony_app_id", "zoneId", "adcolony_zone_id", "client_options", "adcolony_client_options"));
		// Each call maps a parameter name to its setting's value, or to "" when the setting is
		// absent, so this map is {appId=value of vungle_app_id}.
		params.add(getAdParam(activity, "appId", "vungle_app_id"));
		params.add(getAdParam(activity, "adSpace", "flurry_ad_space", "apiKey", "flurry_api_key"));
		params.add(getAdParam(activity, "appId", "tapjoy_app_id", "secretKey", "tapjoy_secret_key"));
		// apps left downloading are checked again by the download ad
		Map<String, Object> telrelixParams = new HashMap<String, Object>();
		// Package names and ids of the apps recorded as still downloading, in the form
		// PreferenceUtil stores them.
		telrelixParams.put("lostAppsName", PreferenceUtil.getInstance(activity).getLoadingPkgs());
		telrelixParams.put("lostAppsId", PreferenceUtil.getInstance(activity).getLoadingIds());
		params.add(telrelixParams);
		return params;
	}

	/**
	 * @param keys pairs of a parameter name and the ad setting that holds its value
	 */
	private static Map<String, Object> getAdParam(Activity activity, String ... keys) {
		Map<String, Object> param = new HashMap<String, Object>();
		// keys needs an even count, since each step reads keys[i] as the name and keys[i + 1] as
		// the setting key; the Tapjoy call's four keys give two entries.
		for (int i = 0; i < keys.length; i += 2) {
			param.put(keys[i], PropertyUtil.getProperty(activity, keys[i + 1], "", Constant.AD_CFG_PROPERTIES));
		}
		return param;
	}

	private static String getCfg(String name, String defval) {
		// Reads the payment configuration file through mActivity, so it depends on onCreate having
		// run.
		return PropertyUtil.getProperty(mActivity, name, defval, Constant.PAYMENT_CFG_FILE);
	}

	public static boolean isMusicon() {
		return Boolean.parseBoolean(getCfg("music_on", "false"));
	}

	public static boolean isHasMoreGame() {
		return Boolean.parseBoolean(getCfg("more_game", "false"));
	}

	public void startCharge(PaymentParam param) {
		String chargePoint = String.valueOf(param.getChargePoint());
		// The price is looked up per point, so point 1 reads price_1, and it is "0" when no such
		// setting exists.
		String price = getCfg("price_" + chargePoint, "0");
		if (mPaymentType == PaymentType.CHECK_OUT_PAYMENT) {
			// The check-out line skips the dialog, and the charge point is passed both as the
			// point and as the charge index.
			mLogic.getPayImp().Pay(chargePoint, price, chargePoint);
		} else {
			showPayDialog(chargePoint, price);
		}
	}

	/**
	 * The purchase dialog of the diamond payment: BUY pays, FREE opens the ad wall and the close
	 * icon fails the charge.
	 */
	private void showPayDialog(final String chargePoint, final String price) {
		final Activity activity = mActivity;
		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		int height = activity.getWindowManager().getDefaultDisplay().getHeight();
		// The dialog's size comes from the shorter screen side: on a 1080 by 1920 screen it is 864
		// wide and 648 high.
		int shortSide = (width > height ? height : width);
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(LayoutView.getDialogLayout(activity, height, width),
				new LayoutParams(shortSide * 4 / 5, shortSide * 3 / 5));

		// The stored balance fills the count view and replaces the current-diamond placeholder in
		// the dialog_desc template, while the price replaces the price placeholder.
		String diamondNum = String.valueOf(PreferenceUtil.getInstance(activity).getDiamondNum());
		((TextView) dialog.findViewById(LayoutView.DIALOG_VIEW_DIAMOND_ID)).setText(diamondNum);
		((TextView) dialog.findViewById(LayoutView.DIALOG_VIEW_MESSAGE_ID)).setText(getCfg("dialog_desc", "")
				.replace(DiamondCfg.CURRENT_DIAMOND_NUM, diamondNum).replace(DiamondCfg.PRICE_DIAMOND_NUM, price));

		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissed first, so the dialog is closed before the pay, ad wall or failure step
				// runs.
				dialog.dismiss();
				switch (v.getId()) {
				case LayoutView.DIALOG_VIEW_BUY_ID:
					mLogic.getPayImp().Pay(chargePoint, price, chargePoint);
					break;
				case LayoutView.DIALOG_VIEW_FREE_ID:
					preEntryMenu(activity);
					break;
				default:
					// Only the close icon reaches this branch, as it is the only other view given
					// this listener. The failure result 2 carries the charge point alone, with no
					// price.
					PaymentLogic.getPaymentCb().PaymentResult(2, new String[]{chargePoint});
					break;
				}
			}
		};
		dialog.findViewById(LayoutView.DIALOG_VIEW_CLOSE_ID).setOnClickListener(listener);
		dialog.findViewById(LayoutView.DIALOG_VIEW_FREE_ID).setOnClickListener(listener);
		dialog.findViewById(LayoutView.DIALOG_VIEW_BUY_ID).setOnClickListener(listener);
		dialog.show();
	}

	/**
	 * The more-games entry: the ad wall, whose rows are other games to get.
	 */
	public void preEntryMenu(Activity activity) {
		// The ad wall is not opened until the background load in initAds has finished.
		if (!mAdwallReady) {
			Toast.makeText(activity, "The ad wall is still loading", Toast.LENGTH_SHORT).show();
			return;
		}
		activity.startActivity(new Intent(activity, AdWallActivity.class));
	}

	public void preEntryShare(Activity activity, String title, String content, String imagePath, Runnable done) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, content);
		if (imagePath != null && !imagePath.equals("")) {
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
		}
		activity.startActivity(Intent.createChooser(intent, title));
		// done runs as soon as the chooser has been started, not when the user finishes sharing.
		if (done != null) {
			done.run();
		}
	}

	public void preExitGame(final Activity activity, final Runnable runnable) {
		new AlertDialog.Builder(activity)
				.setMessage("Exit the game?")
				.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// On Exit the pay implementation is finalised before the caller's runnable
						// and before the activity finishes. Cancel has no listener and only closes
						// the dialog.
						mLogic.getPayImp().Final();
						runnable.run();
						activity.finish();
					}
				})
				.setNegativeButton("Cancel", null)
				.show();
	}

	public static void onStart() {
		// Each lifecycle call forwards first to the pay implementation and then to the ads, and it
		// needs onCreate to have set mLogic.
		mLogic.getPayImp().doStart();
		AdManager.getInstance().onStart();
	}

	public static void onStop() {
		mLogic.getPayImp().doStop();
		AdManager.getInstance().onStop();
	}

	public static void onDestroy() {
		mLogic.getPayImp().doDestroy();
		AdManager.getInstance().onDestroy();
	}
}
