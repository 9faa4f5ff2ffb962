/*
 * Robolectric tests that drive MainActivity's buttons through PaymentJoy and check the screen, the
 * stored gold and the diamond balance. Each test starts the ad wall configuration server, stores
 * 500 gold and builds the activity, then waits for the ad wall so that menu clicks find it ready.
 * The purchase tests go from a pay button to the diamond dialog and read the result on screen. One
 * test switches the payment configuration to the check-out line through PropertyUtil's cache.
 */
package com.brirotec.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.telrelix.PaymentSdkV2.PaymentJoy;
import com.telrelix.PaymentSdkV2.common.Constant;
import com.telrelix.PaymentSdkV2.util.PreferenceUtil;
import com.telrelix.PaymentSdkV2.util.PropertyUtil;
import com.telrelix.PaymentSdkV2.view.AdWallActivity;
import com.telrelix.PaymentSdkV2.view.LayoutView;

import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		Host.serve();
		// Written before the activity is built, so the start screen reads 500 gold from the
		// default preferences.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("GOLD", 500).commit();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Without this wait the ad wall flag may still be false, and menu or FREE clicks would
		// show a toast instead of starting AdWallActivity.
		Host.waitForAdwall();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private int diamonds() {
		return PreferenceUtil.getInstance(activity).getDiamondNum();
	}

	/** Clicks a pay button and then a view of the purchase dialog that it opens. */
	private Dialog charge(int payButton, int dialogView) {
		// The pay button opens the purchase dialog, which ShadowDialog then returns as the latest
		// one.
		activity.findViewById(payButton).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(dialogView).performClick();
		return dialog;
	}

	@Test
	public void startShowsMusicMenuAndStoredGold() {
		assertEquals("Is music on:true", text(R.id.music));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.menu).getVisibility());
		assertEquals("500", text(R.id.gold));
	}

	@Test
	public void buyWithDiamondsCreditsGoldAndSpendsPrice() {
		activity.findViewById(R.id.pay1).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Point 1 costs 10 diamonds against the 100 held, as the dialog message shows.
		assertEquals("100", ((TextView) dialog.findViewById(LayoutView.DIALOG_VIEW_DIAMOND_ID)).getText().toString());
		assertEquals("You have 100 diamonds. Spend 10 diamonds on this item?",
				((TextView) dialog.findViewById(LayoutView.DIALOG_VIEW_MESSAGE_ID)).getText().toString());

		dialog.findViewById(LayoutView.DIALOG_VIEW_BUY_ID).performClick();
		assertFalse(dialog.isShowing());
		// Buying point 1 adds 1000 gold to the 500, and PaymentLogic spends the price of 10
		// diamonds, leaving 90.
		assertEquals("1500", text(R.id.gold));
		assertEquals(1500, PreferenceManager.getDefaultSharedPreferences(activity).getInt("GOLD", 0));
		assertEquals(90, diamonds());
	}

	@Test
	public void buyWithTooFewDiamondsFails() {
		charge(R.id.pay4, LayoutView.DIALOG_VIEW_BUY_ID);
		// The failure is shown with its point, and because PaymentLogic spends diamonds only on
		// result 1, the 100 remain.
		assertEquals("Pay failed\nCharge point:4", text(R.id.show_result));
		assertEquals("500", text(R.id.gold));
		assertEquals(100, diamonds());
	}

	@Test
	public void closeIconFailsTheCharge() {
		Dialog dialog = charge(R.id.pay2, LayoutView.DIALOG_VIEW_CLOSE_ID);
		assertFalse(dialog.isShowing());
		// The close icon reports result 2, which is shown as a failure for point 2, and no
		// diamonds are spent.
		assertEquals("Pay failed\nCharge point:2", text(R.id.show_result));
		assertEquals(100, diamonds());
	}

	@Test
	public void freeOpensTheAdWall() {
		charge(R.id.pay1, LayoutView.DIALOG_VIEW_FREE_ID);
		assertEquals(AdWallActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void checkOutLineReportsResultWithGoldToMatch() throws Exception {
		Field cache = PropertyUtil.class.getDeclaredField("mPropertyMap");
		cache.setAccessible(true);
		@SuppressWarnings("unchecked")
		HashMap<String, SoftReference<Properties>> map = (HashMap<String, SoftReference<Properties>>) cache.get(null);
		Properties checkOut = new Properties();
		checkOut.load(activity.getAssets().open(Constant.PAYMENT_CFG_FILE));
		checkOut.setProperty("payment_type", "1");
		map.put(Constant.PAYMENT_CFG_FILE, new SoftReference<Properties>(checkOut));
		try {
			// A new activity is needed because payment_type is read only in onCreate.
			activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			Host.waitForAdwall();
			int gold = 500;
			List<String> seen = new ArrayList<String>();
			// Outcomes vary from click to click, so 30 clicks are made. A success adds 1000 gold,
			// and a failure must leave the gold unchanged and show the failure text.
			for (int i = 0; i < 30; i++) {
				activity.findViewById(R.id.pay1).performClick();
				String result = ShadowToast.getTextOfLatestToast();
				if (result.equals("Pay success")) {
					gold += 1000;
				} else {
					assertEquals("Pay failed\nCharge point:1", text(R.id.show_result));
				}
				assertEquals(String.valueOf(gold), text(R.id.gold));
				seen.add(result);
			}
			// Both outcomes must appear. No dialog shows on this line, and the diamonds stay at
			// 100 because only the diamond payment spends them.
			assertTrue(seen.contains("Pay success") && seen.contains("Pay failed"));
			assertNull(ShadowDialog.getLatestDialog());
			assertEquals(100, diamonds());
		} finally {
			// Removing the entry makes later tests read the real asset again.
			map.remove(Constant.PAYMENT_CFG_FILE);
		}
	}

	@Test
	public void menuOpensTheAdWall() {
		activity.findViewById(R.id.menu).performClick();
		assertEquals(AdWallActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void menuWaitsForTheAdWallConfiguration() {
		// the configuration load reads its url through PropertyUtil, which this lock holds back
		synchronized (PropertyUtil.class) {
			activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			activity.findViewById(R.id.menu).performClick();
			// While the load is held back, no activity is started and the loading toast shows.
			assertNull(shadowOf(activity).getNextStartedActivity());
			assertEquals("The ad wall is still loading", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void shareStartsTheChooserWithTheTexts() {
		activity.findViewById(R.id.share).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("title", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("content", send.getStringExtra(Intent.EXTRA_TEXT));
		// The share button sends no image, so no stream is attached.
		assertNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

		final boolean[] done = {false};
		PaymentJoy.getInstance(activity).preEntryShare(activity, "t", "c", "/sdcard/shot.png", new Runnable() {
			@Override
			public void run() {
				done[0] = true;
			}
		});
		send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// A path is attached as a file Uri, and done has already run by the time preEntryShare
		// returns.
		assertEquals(Uri.parse("file:///sdcard/shot.png"), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(done[0]);
	}

	/** Answers the exit question; a dialog button's click arrives through the main looper. */
	private void answerExit(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void exitAndBackAskFirst() {
		activity.findViewById(R.id.exit).performClick();
		answerExit(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());

		// The back key is consumed and opens the same exit question.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		answerExit(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());

		final boolean[] ran = {false};
		PaymentJoy.getInstance(activity).preExitGame(activity, new Runnable() {
			@Override
			public void run() {
				ran[0] = true;
			}
		});
		// Exit runs the caller's runnable and finishes the activity.
		answerExit(DialogInterface.BUTTON_POSITIVE);
		assertTrue(ran[0]);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void adButtonsReachAdunion() {
		ShadowLog.clear();
		for (int id : new int[] {R.id.gamestart, R.id.gamepause, R.id.gamegift, R.id.gameexit}) {
			activity.findViewById(id).performClick();
		}
		((Spinner) activity.findViewById(R.id.bannerposition)).setSelection(8);
		activity.findViewById(R.id.showbanner).performClick();
		activity.findViewById(R.id.closebanner).performClick();
		activity.findViewById(R.id.moregame).performClick();
		activity.findViewById(R.id.gamescore).performClick();

		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Adunion")) {
			calls.add(item.msg);
		}
		// Each ad button logs one call under the Adunion tag, in click order.
		assertEquals(Arrays.asList("showInterstitialAd gamestart", "showInterstitialAd gamepause",
				"showInterstitialAd gamegift", "showInterstitialAd gameexit", "showBannerAd 8", "closeBannerAd",
				"linkTo moregame", "linkTo gamescore"), calls);
	}
}
