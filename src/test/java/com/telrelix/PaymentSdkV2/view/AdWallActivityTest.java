/*
 * Robolectric tests that build MainActivity, open AdWallActivity from its menu button, and check
 * the diamond balance both as stored through PreferenceUtil and as shown on the wall. They also
 * cover the rows built from the served items, store launches and install credit, pulling up for
 * the last page, closing the wall, the start-up check of apps left downloading, the ad manager's
 * flags and lifecycle forwarding, and banner sizes. start() builds the main activity into main,
 * and openWall() builds the wall into wall from the intent main started. rows() and
 * shownDiamonds() read from wall, so they work only after openWall(). Host.serve() runs before
 * each test, ahead of any activity.
 */
package com.telrelix.PaymentSdkV2.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirotec.android.Host;
import com.brirotec.android.MainActivity;
import com.brirotec.android.R;
import com.telrelix.PaymentSdkV2.adwall.AdwallCfgData.AdItem;
import com.telrelix.PaymentSdkV2.adwall.AdwallConfig;
import com.telrelix.PaymentSdkV2.common.Constant.PrefKey;
import com.telrelix.PaymentSdkV2.util.PreferenceUtil;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import telrelix.ltfee.ads.utils.AdManager;
import telrelix.ltfee.ads.utils.Cts;
import telrelix.ltfee.ads.utils.helper;

@RunWith(RobolectricTestRunner.class)
public class AdWallActivityTest {

	/**
	 * Set by start(), and used for the intent the menu starts and for the result text of the main
	 * activity.
	 */
	private ActivityController<MainActivity> main;
	/**
	 * Set only by openWall(), so in tests that call only start() it stays null.
	 */
	private ActivityController<AdWallActivity> wall;

	@Before
	public void setUp() throws Exception {
		Host.serve();
	}

	private void start() throws Exception {
		// setup() runs the activity through create, start and resume, and Host.waitForAdwall() is
		// called before any test reads the served configuration.
		main = Robolectric.buildActivity(MainActivity.class).setup();
		Host.waitForAdwall();
	}

	/** Opens the wall the way the menu button does, and waits for the served images of its rows. */
	private AdWallActivity openWall() throws Exception {
		start();
		main.get().findViewById(R.id.menu).performClick();
		// The intent that the menu click started is taken from the shadow and reused to build the
		// wall, so the wall gets whatever extras main put in it.
		Intent intent = shadowOf(main.get()).getNextStartedActivity();
		wall = Robolectric.buildActivity(AdWallActivity.class, intent).setup();
		// a row takes its served item's id once its served image has loaded
		Host.idleUntil(() -> {
			for (int i = 0; i < 6; i++) {
				// Row i must carry the tag 101 + i, so row 0 holds "101" and row 5 holds "106".
				// Any other tag, null included, makes the check false and the wait goes on.
				if (!String.valueOf(101 + i).equals(rows().getChildAt(i).getTag())) {
					return false;
				}
			}
			return true;
		});
		return wall.get();
	}

	private LinearLayout rows() {
		return (LinearLayout) wall.get().findViewById(LayoutView.AD_WALL_LAYOUT_VIEW_ID);
	}

	private String shownDiamonds() {
		return ((TextView) wall.get().findViewById(LayoutView.AD_WALL_VIEW_DIAMOND_ID)).getText().toString();
	}

	private PreferenceUtil prefs() {
		return PreferenceUtil.getInstance(RuntimeEnvironment.getApplication());
	}

	@Test
	public void wallOpensWithServedBalanceAndOneRowAnItem() throws Exception {
		// the rows of the six first items have loaded their served images
		openWall();
		// "100" is the served starting balance that the later tests add to.
		assertEquals("100", shownDiamonds());
		// six rows, then the pull-up header
		assertEquals(7, rows().getChildCount());
		// The second row is item 102, priced at 30 diamonds, and installing it later moves the
		// balance from 100 to 130.
		assertEquals("30", ((TextView) rows().getChildAt(1).findViewById(LayoutView.AD_WALL_PRICE_DIAMOND_PRICE_ID)).getText());
		// an item of an action type that has no badge is drawn without one
		assertNull(LayoutView.getBannerLayout(wall.get(), "0", 720, 1280, 3.5f, "imgs/banner_big.png", 0, Gravity.TOP, 10)
				.findViewById(LayoutView.AD_WALL_PRICE_DIAMOND_PRICE_ID));
		assertNull(LayoutView.getGameLayout(wall.get(), "0", 720, 1280, 3.5f, "imgs/icon_2.png", "", "", 0, Gravity.TOP, 10)
				.findViewById(LayoutView.AD_WALL_PRICE_DIAMOND_PRICE_ID));
	}

	@Test
	public void watchingAVideoItemRaisesTheBalance() throws Exception {
		openWall();
		// Row 0 is item 101. The balance is read straight after the click with no idling, so the
		// 10-diamond reward (100 to 110) has to be stored and shown within the click itself.
		rows().getChildAt(0).performClick();
		assertEquals(110, prefs().getDiamondNum());
		assertEquals("110", shownDiamonds());
	}

	@Test
	public void downloadItemOpensTheStoreAndItsInstallCreditsIt() throws Exception {
		openWall();
		rows().getChildAt(1).performClick();
		Intent store = shadowOf(wall.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(Uri.parse("market://details?id=com.example.game2"), store.getData());
		// Opening the store records item 102 as loading before any install is seen.
		assertEquals("102", prefs().getLoadingIds());

		// The install arrives as a package-added broadcast whose data names the package.
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game2")));
		// Idling the main looper delivers the broadcast to registered receivers before the checks
		// run.
		shadowOf(Looper.getMainLooper()).idle();
		// 100 served plus item 102's price of 30.
		assertEquals(130, prefs().getDiamondNum());
		assertEquals("130", shownDiamonds());
		assertEquals(new HashSet<String>(Arrays.asList("102")), prefs().getDownloadSetIds());
		assertEquals("", prefs().getLoadingIds());
		// The credited item is also gone from the configuration's item list.
		for (AdItem item : AdwallConfig.getInstance().getAdwallItems()) {
			assertFalse(item.adId.equals("102"));
		}
		// the app installed again, as an update is, finds nothing left to remove
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game2")));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(new HashSet<String>(Arrays.asList("102")), prefs().getDownloadSetIds());
		assertEquals("", prefs().getLoadingIds());
	}

	@Test
	public void pullingUpAddsTheLastPageAndMoreOpensTheOfferWall() throws Exception {
		openWall();
		PullScrollView scroll = (PullScrollView) wall.get().findViewById(LayoutView.AD_WALL_SCROLL_VIEW_ID);
		// Scrolling by the content's height puts the view at its bottom, where the upward drag
		// starts.
		scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
		// Each step is an action and a y value: a press at 3000, a 10-pixel move, then a drag to 0
		// and a release, about 3000 pixels upward in all, with x held at 0.
		int[][] pull = {{MotionEvent.ACTION_DOWN, 3000}, {MotionEvent.ACTION_MOVE, 2990},
				{MotionEvent.ACTION_MOVE, 0}, {MotionEvent.ACTION_UP, 0}};
		for (int[] step : pull) {
			scroll.onTouchEvent(MotionEvent.obtain(0, 0, step[0], 0, step[1], 0));
		}
		// Two seconds of looper time let delayed work posted by the pull run before the rows are
		// counted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		// eight rows, MORE, then the header; a new row shows once its image has loaded
		assertEquals(10, rows().getChildCount());
		// Row 6 is item 107, the first of the added page, right after the six rows from
		// openWall().
		assertEquals("107", rows().getChildAt(6).getTag());
		Host.idleUntil(() -> rows().getChildAt(6).getVisibility() == View.VISIBLE
				&& rows().getChildAt(7).getVisibility() == View.VISIBLE);
		// Index 8 is the MORE button, between the eight rows and the header.
		View more = rows().getChildAt(8);
		assertEquals(LayoutView.AD_WALL_VIEW_MORE_BUTTON_ID, more.getId());

		// Clearing the log makes index 1 below count from this click.
		ShadowLog.clear();
		more.performClick();
		assertEquals(" ___TapJoy___ ", ShadowToast.getTextOfLatestToast());
		assertEquals("showOffers succeeded", ShadowLog.getLogsForTag("ltfee_ads").get(1).msg);
		// the offer wall reports earned points as the Tapjoy wrapper does
		AdwallConfig.getInstance().InnerResult(3, helper.getList("-111", "25"));
		assertEquals("125", shownDiamonds());
	}

	@Test
	public void closeIconReportsAFailedPayment() throws Exception {
		openWall();
		wall.get().findViewById(LayoutView.AD_WALL_VIEW_CLOSE_ID).performClick();
		assertTrue(wall.get().isFinishing());
		// Destroying the finishing wall runs its teardown before main's result text is read. The
		// failed payment reports charge point 0.
		wall.destroy();
		assertEquals("Pay failed\nCharge point:0", ((TextView) main.get().findViewById(R.id.show_result)).getText());
	}

	@Test
	public void appsLeftDownloadingAreCheckedAgainAtStart() throws Exception {
		// yyyy-MM-dd dates for today, two days back and three days back. Each loading time is such
		// a date followed directly by its package.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar day = Calendar.getInstance();
		String today = format.format(day.getTime());
		day.add(Calendar.DAY_OF_YEAR, -2);
		String twoDaysAgo = format.format(day.getTime());
		day.add(Calendar.DAY_OF_YEAR, -1);
		String threeDaysAgo = format.format(day.getTime());
		// The three loading lists are pipe-separated and parallel, so entry k of each belongs to
		// the same item. They are committed into the app's default preferences file before
		// start(), so the start-up check finds them.
		RuntimeEnvironment.getApplication().getSharedPreferences(RuntimeEnvironment.getApplication().getPackageName() + "_preferences", 0).edit()
				.putString(PrefKey.PREF_KEY_LOADING_AD_IDS, "104|102|107|199")
				.putString(PrefKey.PREF_KEY_LOADING_AD_PACKAGES, "com.example.game4|com.example.game2|com.example.game7|com.example.gone")
				.putString(PrefKey.PREF_KEY_LOADING_AD_TIMES, today + "com.example.game4|" + twoDaysAgo + "com.example.game2|"
						+ threeDaysAgo + "com.example.game7|" + today + "com.example.gone")
				.commit();
		// Only game4 and gone are installed, and game2 and game7 are not.
		for (String pkg : new String[]{"com.example.game4", "com.example.gone"}) {
			PackageInfo installed = new PackageInfo();
			installed.packageName = pkg;
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
		}

		start();
		// the served balance plus the installed app's price; the app downloading for three days is dropped,
		// and the installed app whose item the served configuration no longer has earns nothing
		assertEquals(140, prefs().getDiamondNum());
		// Item 104's price is 40 (140 − 100), and 104 alone joins the download set. 102, still not
		// installed after two days, and 199 stay loading, keeping their order and their original
		// dates.
		assertEquals(new HashSet<String>(Arrays.asList("104")), prefs().getDownloadSetIds());
		assertEquals("102|199", prefs().getLoadingIds());
		assertEquals("com.example.game2|com.example.gone", prefs().getLoadingPkgs());
		assertEquals(twoDaysAgo + "com.example.game2|" + today + "com.example.gone", prefs().getLoadingTimes());
	}

	@Test
	public void adManagerTakesItsFlagsFromTheSwitchFileAndForwardsTheLifecycle() throws Exception {
		// Cts fields are static, so both are reset first; the checks after start() then show
		// values that start() set, not values left by earlier tests.
		Cts.outlog = false;
		Cts.JomengAdsVersion = "";
		start();
		assertTrue(Cts.outlog);
		assertFalse(Cts.adDebug);
		assertEquals("2.01", Cts.JomengAdsVersion);
		// containsAll only requires ids 1, 2, 3, 4 and 6 to be registered, so other ids may be
		// present too.
		assertTrue(AdManager.getInstance().getAds().keySet().containsAll(Arrays.asList(1, 2, 3, 4, 6)));

		// Clearing the log makes indexes 0 and 1 the first entries written during stop().
		ShadowLog.clear();
		main.stop();
		// of the wrappers only Flurry has its own doStop
		assertEquals("manager.onStop()", ShadowLog.getLogsForTag("ltfee_ads").get(0).msg);
		assertTrue(ShadowLog.getLogsForTag("ltfee_ads").get(1).msg.startsWith("Flurry:doStop-"));
	}

	@Test
	public void bannerSizeIsReadFromTheBannerName() throws Exception {
		start();
		AdItem banner = AdwallConfig.getInstance().getAdItemByAdId("101");
		// The sizes are kept as strings, so they compare with "700" and "200".
		assertEquals("700", banner.bannerWidth);
		assertEquals("200", banner.bannerHeight);
		// an icon item has no banner name, so its configured size stands
		AdItem icon = AdwallConfig.getInstance().getAdItemByAdId("102");
		assertEquals("640", icon.bannerWidth);
		assertEquals("100", icon.bannerHeight);
	}
}
