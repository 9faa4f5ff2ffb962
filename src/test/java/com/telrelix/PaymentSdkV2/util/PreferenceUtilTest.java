/*
 * Tests PreferenceUtil's diamond balance, its id lists and its record of downloading apps against
 * the Robolectric application's preferences.
 */
package com.telrelix.PaymentSdkV2.util;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceUtilTest {

	private PreferenceUtil prefs = PreferenceUtil.getInstance(RuntimeEnvironment.getApplication());

	@Test
	public void balanceIsTheBasePlusAddsLessSpends() {
		prefs.updateDiamondNum(10);
		prefs.addDiamondNum(5);
		prefs.minDiamondNum(3);
		// A base of 10 plus 5 less 3 gives 12, and the increment tracks only the change since the
		// base: 5 − 3 = 2.
		assertEquals(12, prefs.getDiamondNum());
		assertEquals(2, prefs.getDiamondIncrement());
		// a new base clears both
		prefs.updateDiamondNum(7);
		assertEquals(7, prefs.getDiamondNum());
		assertEquals(0, prefs.getDiamondIncrement());
	}

	@Test
	public void idListsKeepEachIdOnce() {
		prefs.updateDownloadIds("a");
		prefs.updateDownloadIds("b");
		prefs.updateDownloadIds("a");
		// A repeated id is kept once, and the ids are joined with "|".
		assertEquals("a|b", prefs.getDownloadIds());
		assertEquals(new HashSet<String>(Arrays.asList("a", "b")), prefs.getDownloadSetIds());
		assertEquals(new HashSet<String>(), prefs.getShareSetIds());
	}

	@Test
	public void loadingAdsAreRecordedWithTheirDayAndRemovedTogether() {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		prefs.updateLoadingAds("1", "com.x");
		prefs.updateLoadingAds("2", "com.y");
		// Each record carries the day it was added, as yyyy-MM-dd, and an unknown package gives
		// "".
		assertEquals(today, prefs.getLoadingTime("com.y"));
		assertEquals("", prefs.getLoadingTime("com.z"));

		prefs.removeLoadingAds("1", "com.x");
		assertEquals("2", prefs.getLoadingIds());
		assertEquals("com.y", prefs.getLoadingPkgs());
		// Removing id 1 with com.x drops its id, package and time, leaving today's date joined
		// directly to com.y.
		assertEquals(today + "com.y", prefs.getLoadingTimes());
	}
}
