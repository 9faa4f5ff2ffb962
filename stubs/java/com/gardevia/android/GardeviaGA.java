package com.gardevia.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics back end's session calls: each is written to the log.
 */
public class GardeviaGA {

    public static void onResume(Context context) {
        Log.i("GARDEVIA", "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.i("GARDEVIA", "onPause " + context.getClass().getSimpleName());
    }
}
