package com.brirotec.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.telrelix.PaymentSdkV2.PaymentJoy;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import adwallserver.AdwallCfgServer;

/**
 * Test helper: the ad wall server stand-in, the wait for the SDK's ad side, and a screen dump.
 */
public class Host {

	public static void serve() throws Exception {
		AdwallCfgServer.start();
	}

	/**
	 * Runs the main looper until the ad wall configuration has loaded and the ads are initialised.
	 */
	public static void waitForAdwall() throws Exception {
		// Read by reflection because the flag is private; get with null because it is static.
		final Field ready = PaymentJoy.class.getDeclaredField("mAdwallReady");
		ready.setAccessible(true);
		idleUntil(() -> ready.getBoolean(null));
	}

	/**
	 * Runs the main looper until the background work that it waits for is done, ten seconds at most.
	 */
	public static void idleUntil(Callable<Boolean> done) throws Exception {
		// Up to 1000 rounds of a 10 ms sleep and a looper idle; the idle runs the posted UI work
		// that sets the flag.
		for (int i = 0; i < 1000 && !done.call(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Checked once more so a condition met in the last round still passes.
		if (!done.call()) {
			throw new AssertionError("timed out waiting for the background work");
		}
	}

	/**
	 * One line a visible view: its id's name, if any, and its text.
	 */
	public static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName());
		print(activity, activity.getWindow().getDecorView());
	}

	private static void print(Activity activity, View view) {
		if (!view.isShown()) {
			return;
		}
		// A Spinner is a ViewGroup but prints as one line with its selection.
		if (view instanceof ViewGroup && !(view instanceof Spinner)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(activity, ((ViewGroup) view).getChildAt(i));
			}
			return;
		}
		String name = view.getClass().getSimpleName();
		if (view.getId() != View.NO_ID) {
			// ids that the code sets by number are no resources
			name = view.getId() >>> 24 == 0 ? name + " " + view.getId()
					: activity.getResources().getResourceEntryName(view.getId());
		}
		if (view instanceof Spinner) {
			name = name + ": " + ((Spinner) view).getSelectedItem();
		}
		System.out.println(name + (view instanceof TextView ? ": " + ((TextView) view).getText() : ""));
	}
}
