package com.brirotec.android;

import android.app.Activity;

import com.game.cool.Stormbattle.soldier40.Game01;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The starts that README names: each sets an activity going under Robolectric, with the ad wall
 * configuration server stand-in serving, and prints what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void demo() throws Exception {
		start(MainActivity.class);
	}

	@Test
	public void game() throws Exception {
		start(Game01.class);
	}

	private void start(Class<? extends Activity> type) throws Exception {
		// Both activities need the server first, or waitForAdwall times out after ten seconds.
		Host.serve();
		Activity activity = Robolectric.buildActivity(type).setup().get();
		Host.waitForAdwall();
		Host.print(activity);
	}
}
