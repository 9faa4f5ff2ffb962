/*
 * Checks that a charge started on Game01 reaches the Lua callback with the stored callback number
 * and order id.
 */
package com.game.cool.Stormbattle.soldier40;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;

import com.brirotec.android.Host;
import com.ms.payment.MoshiPayment;
import com.telrelix.PaymentSdkV2.PaymentJoy;
import com.telrelix.PaymentSdkV2.PaymentParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class Game01Test {

	/** Starts a charge of point 1 and clicks a view of its purchase dialog; returns what Lua got. */
	private String charge(Game01 game, int dialogView) {
		ShadowLog.clear();
		PaymentJoy.getInstance(game).startCharge(new PaymentParam(1));
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(dialogView).performClick();
		// The first Cocos2dxLua log after the clear is the message sent to Lua, such as "7
		// failed,order1".
		return ShadowLog.getLogsForTag("Cocos2dxLua").get(0).msg;
	}

	@Test
	public void chargeResultReachesTheLuaCallback() throws Exception {
		Host.serve();
		Game01 game = Robolectric.buildActivity(Game01.class).setup().get();
		Host.waitForAdwall();
		// Both values appear in both messages, with the number first and the id after the comma.
		MoshiPayment.g_callBack = 7;
		MoshiPayment.g_id = "order1";

		assertEquals("7 failed,order1", charge(game, 1));
		assertEquals("7 success,order1", charge(game, 3));
	}
}
