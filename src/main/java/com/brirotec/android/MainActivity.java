/*
 * Activity that connects buttons to the PaymentJoy payment SDK and the Adunion ad SDK, and keeps a
 * gold balance. onCreate binds the views and restores the balance from default shared preferences.
 * The click handlers start charges, show or close ads, or open links. The payment SDK reports back
 * through PaymentResult, which credits gold by charge point, updates the label and writes the new
 * total under "GOLD". The start, stop and destroy callbacks are forwarded to PaymentJoy's static
 * hooks.
 */
package com.brirotec.android;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.telrelix.PaymentSdkV2.PaymentCb;
import com.telrelix.PaymentSdkV2.PaymentJoy;
import com.telrelix.PaymentSdkV2.PaymentParam;
import com.ltad.core.Adunion;

public class MainActivity extends Activity implements PaymentCb {

	/**
	 * Receives the outcome message that PaymentResult writes for each charge.
	 */
	private TextView showResult = null;
	private SharedPreferences mPreferences;
	/**
	 * The label doubles as the working balance: PaymentResult parses its text, so it must hold a
	 * plain integer.
	 */
	private TextView goldText = null;
	private Spinner bannerSpinner;
	
	/**
	 * Maps a spinner position to the value passed to showBannerAd; the values match their indices,
	 * so position 3 passes 3. A spinner with more than nine entries would index past the end.
	 */
	private int[] mBannerPosition = {0, 1, 2, 3, 4, 5, 6, 7, 8};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// Runs before any other PaymentJoy call in this activity, including the isMusicon and
		// getInstance calls below.
		PaymentJoy.onCreate(this);
		boolean isMusicOn = PaymentJoy.isMusicon();
		
		Button menuButton = findViewById(R.id.menu);
		// The menu button is hidden when the SDK reports no more-game entry; the click handler
		// checks the same flag again before opening the menu.
		if (!PaymentJoy.getInstance(this).isHasMoreGame()) {
			menuButton.setVisibility(View.GONE);
		}
		
		TextView textview = findViewById(R.id.music);
		textview.setText("Is music on:" + isMusicOn);
		
		showResult = findViewById(R.id.show_result);
		
		mPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		goldText = findViewById(R.id.gold);
		// The balance is stored as an int and shown as text; it defaults to 0 when the key is
		// absent, so a first launch shows "0".
		goldText.setText(mPreferences.getInt("GOLD", 0) + "");
		
		bannerSpinner = findViewById(R.id.bannerposition);
	}

	/**
	 * Payment btn click
	 * @param view
	 */
	public void paymentClickHandler(View view) {
		// Each pay button starts a charge with its own point number, 1 to 6; the result arrives
		// later in PaymentResult.
		switch (view.getId()) {
		case R.id.pay1: {
			PaymentParam param = new PaymentParam(1);
			PaymentJoy.getInstance(this).startCharge(param);
			break;
		}
		case R.id.pay2:
		{
			PaymentParam param = new PaymentParam(2);
			PaymentJoy.getInstance(this).startCharge(param);
			break;
		}
		case R.id.pay3: 
		{
			PaymentParam param = new PaymentParam(3);
			PaymentJoy.getInstance(this).startCharge(param);
			break;
		}
		case R.id.pay4: 
		{
			PaymentParam param = new PaymentParam(4);
			PaymentJoy.getInstance(this).startCharge(param);
			break;
		}
		case R.id.pay5: 
		{
			PaymentParam param = new PaymentParam(5);
			PaymentJoy.getInstance(this).startCharge(param);
			break;
		}
		case R.id.pay6: 
		{
			PaymentParam param = new PaymentParam(6);
			PaymentJoy.getInstance(this).startCharge(param);
			break;
		}
		case R.id.menu:
			if (PaymentJoy.getInstance(this).isHasMoreGame()) {
				PaymentJoy.getInstance(this).preEntryMenu(this);
			}
			break;
		case R.id.share:
			PaymentJoy.getInstance(this).preEntryShare(this, "title", "content", "", null);
			break;
		case R.id.exit:
			// The Runnable passed to the exit prompt is empty, so nothing runs here after the
			// prompt.
			PaymentJoy.getInstance(this).preExitGame(this, new Runnable() {
				
				@Override
				public void run() {
					
				}
			});
			break;
		default:
			break;
		}
	}
	
	/**
	 * Interstitial Ad onclick handler
	 * @param view
	 */
	public void interstitialAdClickHandler(View view) {
		switch (view.getId()) {
		case R.id.gamestart:
			Adunion.getInstance(this).showInterstitialAd("gamestart");
			break;
		case R.id.gamepause:
			Adunion.getInstance(this).showInterstitialAd("gamepause");
			break;
		case R.id.gamegift:
			Adunion.getInstance(this).showInterstitialAd("gamegift");
			break;
		case R.id.gameexit:
			Adunion.getInstance(this).showInterstitialAd("gameexit");
			break;
		default:
			break;
		}
	}
	
	/**
	 * Banner Ad onclick handler
	 * @param view
	 */
	public void bannerAdClickHandler(View view) {
		switch (view.getId()) {
		case R.id.showbanner:
			// The selected spinner position indexes mBannerPosition directly; this needs an item
			// to be selected.
			int pos = bannerSpinner.getSelectedItemPosition();
			Adunion.getInstance(this).showBannerAd(mBannerPosition[pos]);	
			break;
		case R.id.closebanner: 
			Adunion.getInstance(this).closeBannerAd();
            break;
		default:
			break;
		}
	}
	
	/**
	 * more game/game score on click handler
	 * @param view
	 */
	public void  linkToClickHandler(View view) {
		switch (view.getId()) {
		case R.id.moregame:
			Adunion.getInstance(this).linkTo("moregame");
			break;
		case R.id.gamescore:
			Adunion.getInstance(this).linkTo("gamescore");
			break;
		default:
			break;
		}
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the default back handling is skipped and exit
		// goes through the SDK prompt.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			PaymentJoy.getInstance(this).preExitGame(this, new Runnable() {

				@Override
				public void run() {
				}
			});
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void PaymentResult(int result, String[] cbParam) {
		// A result of 1 means success; any other value is treated as failure.
		if (1 == result) {
			// Process pay success
			Toast.makeText(this, "Pay success", Toast.LENGTH_SHORT).show();
		} else {
			//Process pay failed
			Toast.makeText(this, "Pay failed", Toast.LENGTH_SHORT).show();
		}
		Log.e("MainActivity", "result + " + result);
		
		// A failure returns early, before the balance changes, and shows only the charge point
		// from cbParam[0].
		if (1 != result) {
			showResult.setText("Pay failed" + "\n" + "Charge point:"+ cbParam[0]);
			return;
		}
		
		//get your own params
		int gold = 0;
		// Credits depend on the charge point: points 1, 2, 3, 4 and 6 add 1000, 3000, 6000, 20000
		// and 2000. For example, label "500" with point "2" gives 3500.
		if (cbParam[0].equals("1")) {
			gold = Integer.valueOf(goldText.getText().toString()) + 1000;
		} else if (cbParam[0].equals("2")) {
			gold = Integer.valueOf(goldText.getText().toString()) + 3000;
		} else if (cbParam[0].equals("3")) {
			gold = Integer.valueOf(goldText.getText().toString()) + 6000;
		} else if (cbParam[0].equals("4")) {
			gold = Integer.valueOf(goldText.getText().toString()) + 20000;
		} else if (cbParam[0].equals("6")) {
			if (1 == result) {
				gold = Integer.valueOf(goldText.getText().toString()) + 2000;
			} else {
				showResult.setText("Pay failed" + "\n" + "Charge point:"+ cbParam[0]);
				return;
			}
		} else {
			//if other point, do something
			if (1 == result) {
				showResult.setText("Pay success" + "\n" + "Charge point:"+ cbParam[0]
						+ "\n" + "Obtain points:" + cbParam[1]);
			} else {
				showResult.setText("Pay failed" + "\n" + "Charge point:"+ cbParam[0]);
			}
			return;
		}
		
		// The label and the stored value are set together, so the next launch restores what is
		// shown; commit writes synchronously.
		goldText.setText(gold + "");
		mPreferences.edit().putInt("GOLD", gold).commit();
	}

	@Override
	protected void onDestroy() {
		// The banner and promotion ads are torn down before super.onDestroy, and
		// PaymentJoy.onDestroy runs after it.
		Adunion.getInstance(this).destroyBannerAd();
		Adunion.getInstance(this).destroyPromotion();
		super.onDestroy();
		PaymentJoy.onDestroy();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The SDK is forwarded each start and stop after the framework call.
		PaymentJoy.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		PaymentJoy.onStop();
	}
}
