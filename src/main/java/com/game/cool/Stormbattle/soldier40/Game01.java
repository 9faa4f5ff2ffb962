/*
 * Activity that loads the native "game" library, keeps the screen on, starts the MoshiPayment and
 * PaymentJoy SDKs in onCreate and forwards resume and pause to GardeviaGA. As the PaymentCb, it
 * receives each payment result and passes it to the Lua function held in MoshiPayment.g_callBack,
 * as a text of the outcome and MoshiPayment.g_id joined by a comma.
 */
package com.game.cool.Stormbattle.soldier40;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.telrelix.PaymentSdkV2.PaymentCb;
import com.telrelix.PaymentSdkV2.PaymentJoy;
import com.gardevia.android.GardeviaGA;
import com.ms.payment.MoshiPayment;
import com.ms.payment.MoshiPaymentNativeListener;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class Game01 extends Cocos2dxActivity implements PaymentCb{
	
	static {
		// The library is loaded in a static block, so this happens when the class is loaded,
		// before onCreate runs.
		System.loadLibrary("game");
    }

	@SuppressLint("HandlerLeak") 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		MoshiPayment.init(this, new MoshiPaymentNativeListener());
		
		PaymentJoy.onCreate(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		GardeviaGA.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		GardeviaGA.onPause(this);
	}

	@Override
	public void PaymentResult(int result, String[] cbParam) {
		Log.e("MainActivity", "result + "+result);
		// Only result code 1 counts as success; any other value is reported to Lua as failed, e.g.
		// result 2 with g_id 7 sends "failed,7".
		if(1 == result){
			Log.i("debug", "成功成功");
			// The Lua call is posted with runOnGLThread so it runs on the Cocos2dx GL thread, not
			// on the thread that delivered the result.
			runOnGLThread(new Runnable() {
				public void run() {
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(MoshiPayment.g_callBack,
							"success" +"," +MoshiPayment.g_id);
				}
			});
		}else{
			Log.i("debug", "失败失败");
			runOnGLThread(new Runnable() {
				public void run() {
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(MoshiPayment.g_callBack,
							"failed" + "," +MoshiPayment.g_id);
				}
			});
		}		
		
	}
}
