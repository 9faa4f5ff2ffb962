/*
 * Wraps the Tapjoy SDK as a process-wide singleton AdFreeImp whose offer wall is opened by doFree.
 * initFree starts the asynchronous Tapjoy connect and keeps the caller's AdInnerCb. After a
 * successful connect, earned points come back through that callback as SUCCESS, and an offer-wall
 * load failure comes back as FAIL. Each result is tagged with the inherited adid last set by
 * doFree. doPause and doResume pass the host activity's lifecycle on to the SDK.
 */
package telrelix.ltfee.ads.objs;

import android.app.Activity;
import android.content.Context;

import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyConnectNotifier;
import com.tapjoy.TapjoyEarnedPointsNotifier;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoyOffersNotifier;
import com.tapjoy.TapjoyViewNotifier;

import java.util.Hashtable;
import java.util.Map;

import telrelix.ltfee.ads.imps.AdFreeImp;
import telrelix.ltfee.ads.imps.AdInnerCb;
import telrelix.ltfee.ads.imps.AdResultCode;
import telrelix.ltfee.ads.utils.Cts;
import telrelix.ltfee.ads.utils.helper;

public class obj_Tapjoy extends AdFreeImp {
	 private static obj_Tapjoy instance = null;
	 Context ctx = null;
	 AdInnerCb resultCb = null;
     private obj_Tapjoy(){}
     
     public static obj_Tapjoy getIns(){
 		if(instance==null){
 			instance = new obj_Tapjoy();
 			helper.logE("create a ad obj! name = "+instance.getClass().getSimpleName());
 		}
 		return instance;
 	}
     
 	
	@Override
	public boolean initFree(Context ctx,Map<String,Object> params,AdInnerCb result) {
		helper.logI("Tapjoy:init");
		this.ctx = ctx;
		Hashtable<String, Object> connectFlags = new Hashtable<String, Object>();
		// The flag is passed as the string form of Cts.outlog, "true" or "false". The params
		// overload of AdManager.init loads it from assets before calling initFree.
		connectFlags.put("enable_logging", Cts.outlog+"");
		// Both appId and secretKey must be present in params. A missing key makes toString throw
		// NullPointerException before any connect is attempted.
		String tapjoyAppID =  params.get("appId").toString();
		String tapjoySecretKey = params.get("secretKey").toString();
		TapjoyConnect.requestTapjoyConnect(ctx.getApplicationContext(),tapjoyAppID,tapjoySecretKey,connectFlags,new TapjoyConnectNotifier(){
			@Override
			public void connectSuccess() {
				helper.logI("connectSuccess");
	            // The earned-points listener is registered only here, so no SUCCESS result can
	            // arrive unless the connect succeeds.
	            TapjoyConnect.getTapjoyConnectInstance().setEarnedPointsNotifier(earnLsn);
			}
			@Override
			public void connectFail() {
				helper.logE("connectfailed");
			}
		});
		// The view listener is set straight after the request, without waiting for connectSuccess,
		// and all of its callbacks are empty.
		TapjoyConnect.getTapjoyConnectInstance().setTapjoyViewNotifier(stateLsn);
		resultCb = result;
		return false;
	}

	@Override
	public void doFree(String id,Activity showAct, Map<String, Object> params) {
		helper.logI("tapjoy:doFree-"+adid);
		// adid is stored before the wall opens, so the FAIL or SUCCESS results that follow carry
		// this id.
		adid = id;
		TapjoyConnect.getTapjoyConnectInstance().showOffers(offerNotif);
	}


	@Override
	public void doPause() {
		helper.logI("tapjoy:doPause-"+adid);
		TapjoyConnect.getTapjoyConnectInstance().enableDisplayAdAutoRefresh(false);
		TapjoyConnect.getTapjoyConnectInstance().appPause();
		helper.logI("onPause");
	}

	@Override
	public void doResume() {
		helper.logI("tapjoy:doResume()-"+adid);
		TapjoyConnect.getTapjoyConnectInstance().enableDisplayAdAutoRefresh(true);
		TapjoyConnect.getTapjoyConnectInstance().appResume();
		helper.logI("onreume");
		// Asks for the point balance on every resume, but notify's callbacks are empty, so the
		// answer is ignored.
		TapjoyConnect.getTapjoyConnectInstance().getTapPoints(notify);
	}
	private TapjoyOffersNotifier offerNotif = new TapjoyOffersNotifier(){
        @Override
        public void getOffersResponse(){
            helper.logI("showOffers succeeded");
        }
        @Override
        public void getOffersResponseFailed(String error){
        	helper.logE("showOffers error: " + error);
        	// String concatenation turns a null error into the text "null" instead of throwing.
        	resultCb.InnerResult(AdResultCode.FAIL, helper.getList(adid+"",error+""));
        }
    };
    
    private TapjoyEarnedPointsNotifier earnLsn = new TapjoyEarnedPointsNotifier(){
    	@Override
		public void earnedTapPoints(int amount) {
    		helper.logI("earn "+amount+" money!!");
    		 // The earned amount is sent as text, together with adid, under SUCCESS.
    		 resultCb.InnerResult(AdResultCode.SUCCESS, helper.getList(adid+"",amount+""));
		}
    	  
	 };
	 
	 TapjoyViewNotifier stateLsn = new TapjoyViewNotifier(){
	  	   @Override
	         public void viewWillOpen(int viewType){
	            
	         }
	         
	         @Override
	         public void viewWillClose(int viewType){
	             
	         }
	         
	         @Override
	         public void viewDidOpen(int viewType){
	             
	         }
	         
	         @Override
	         public void viewDidClose(int viewType){
	            
	         }
	   };
    
    private TapjoyNotifier notify = new TapjoyNotifier(){

		@Override
		public void getUpdatePoints(String currencyName, int pointTotal) {
			
		}

		@Override
		public void getUpdatePointsFailed(String error) {
			
		}
    	 
     };
	
}
