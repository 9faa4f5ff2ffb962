package com.gardevia.android;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the analytics back end's event upload: each event is written to the log with its
 * fields.
 */
public class EventTracker {

    public static void onEvent(String id, Map<String, String> fields, boolean now) {
        Log.i("GARDEVIA", "onEvent " + id + " " + fields + " now=" + now);
    }
}
