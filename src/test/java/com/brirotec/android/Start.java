package com.brirotec.android;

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
		Host.serve();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Host.waitForAdwall();
		Host.print(activity);
	}

	@Test
	public void game() throws Exception {
		Host.serve();
		Game01 activity = Robolectric.buildActivity(Game01.class).setup().get();
		Host.waitForAdwall();
		Host.print(activity);
	}
}
