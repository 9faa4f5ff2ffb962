/*
 * Loads an image asset into a drawable that uses the given context's resources.
 */
package com.telrelix.PaymentSdkV2.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class AssetsUtil {

	/**
	 * Returns null when the asset cannot be read.
	 */
	public static Drawable getImageFromAssetsFile(Context context, String fileName) {
		// Only an IOException from opening or reading the asset is caught; it is logged and null
		// is returned.
		try {
			InputStream is = context.getAssets().open(fileName);
			Drawable image = new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(is));
			is.close();
			return image;
		} catch (IOException e) {
			Log.e("AssetsUtil", "Exception:" + e.getMessage());
		}
		return null;
	}
}
