/*
 * Shared helpers for the ad code: logging gated by Cts.outlog, reading a properties asset,
 * checking for an installed package, building a two-item result list and starting a view intent.
 */
package telrelix.ltfee.ads.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Properties;

public class helper {

	private static final String TAG = "ltfee_ads";

	public static void logE(String msg) {
		// Both log helpers print nothing unless Cts.outlog is true, while readAssetsProperty logs
		// its failure regardless.
		if (Cts.outlog) {
			Log.e(TAG, msg);
		}
	}

	public static void logI(String msg) {
		if (Cts.outlog) {
			Log.i(TAG, msg);
		}
	}

	/**
	 * An asset that can't be read gives empty properties, so the callers' defaults apply.
	 */
	public static Properties readAssetsProperty(String name, Context ctx) {
		Properties pty = new Properties();
		// The stream is closed by try-with-resources even when load throws.
		try (InputStream in = ctx.getAssets().open(name)) {
			pty.load(in);
		} catch (Exception e) {
			Log.e(TAG, "read " + name + " failed: " + e.getMessage());
		}
		return pty;
	}

	public static boolean hasPackage(Context ctx, String name) {
		try {
			// Flag 0 asks for no extra package details, because only the presence check matters.
			ctx.getPackageManager().getPackageInfo(name, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static ArrayList<String> getList(String a, String b) {
		ArrayList<String> list = new ArrayList<String>();
		// Builds the two-item shape that AdInnerCb results use, such as the ad id followed by a
		// message.
		list.add(a);
		list.add(b);
		return list;
	}

	public static String all2Str(Object o) {
		return o == null ? "" : o.toString();
	}

	/**
	 * Views the uri, in the store's app when a store package is given.
	 */
	public static void startIntent(Activity activity, Uri uri, String store) {
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		if (!store.equals("")) {
			intent.setPackage(store);
		}
		activity.startActivity(intent);
	}
}
