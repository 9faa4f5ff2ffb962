/*
 * A full-screen ad wall that pages ad rows into a pull-to-refresh list and shows the user's
 * diamond balance. It takes its ad lists, balance and reward actions from the AdwallLogic
 * singleton, which is passed this activity as both context and result callback. The first page of
 * rows gets its images in initViews. Each later pull waits two seconds, appends up to six rows,
 * and counts their finished image loads in mHandler before closing the refresh indicator. Reward
 * results come back through FreeResult, which updates the balance and may hide a shared row.
 * Destroying the screen reports a result to the payment callback.
 */
package com.telrelix.PaymentSdkV2.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telrelix.PaymentSdkV2.Logic.PaymentLogic;
import com.telrelix.PaymentSdkV2.adwall.AdResultCb;
import com.telrelix.PaymentSdkV2.adwall.AdwallCfgData.AdItem;
import com.telrelix.PaymentSdkV2.adwall.AdwallLogic;
import com.telrelix.PaymentSdkV2.common.Constant.AdActionType;
import com.telrelix.PaymentSdkV2.common.Constant.TapJoy;
import com.telrelix.PaymentSdkV2.util.AssetsUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

import telrelix.ltfee.ads.imps.AdResultCode;

/**
 * As an AdResultCb, it receives the outcome of each doFree or doOtherAdwall request in FreeResult,
 * possibly off the UI thread.
 */
public class AdWallActivity extends Activity implements OnClickListener,AdResultCb{

	private static final String TAG = AdWallActivity.class.getSimpleName();
	/**
	 * Page size: the initial layout is built for six rows, and each pull appends up to six more.
	 */
	private static final int INIT_LOADING_ITEM_COUNT = 6;
	/**
	 * Static fields outlive the activity, so onCreate resets the counters and loadingEndFlag for
	 * each new instance of this screen.
	 */
	private static int endLoadingItemCount = 0;
	private static int currentLoadingItemCount = 0;
	private static boolean loadingEndFlag = false;

	/**
	 * Message codes for mHandler: 7 asks for the next page of rows, and 8 reports that one
	 * appended row's image has finished, failed or been cancelled.
	 */
	private static int READY_LOADING_ITEM_MSG = 7;
	private static int LOADING_ITEM_OK_MSG = 8;
	
	private int screenWidth;
	private int screenHeight;
	private TextView mDiamondView;
	private ImageView mCloseView;
	private ImageView mAddView;
	private PullScrollView mScrollView;
	private LinearLayout mWallLayout;
	private Button mMoreButton;
	/**
	 * Ad rows in display order; row view i in mWallLayout is bound to entry i of this list.
	 */
	private ArrayList<AdItem> itemList;
	private int diamondNum;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mDisplayImageOptions;
	
	/**
	 * Built during field initialisation, so the default constructor binds it to the looper of the
	 * thread creating the activity, normally the UI thread. The page counters are only changed
	 * here, so every image callback funnels through a message rather than touching them directly.
	 */
	private Handler mHandler = new Handler(){    
        public void handleMessage(android.os.Message msg) {  
        	super.handleMessage(msg);
        	if(msg.what == LOADING_ITEM_OK_MSG){
        		currentLoadingItemCount += 1;
        		Log.d("test", " handle msg : " + currentLoadingItemCount);
        		// Counts finished loads until one page (6) is done, or, once the last page has
        		// been added, until that page's smaller endLoadingItemCount is reached; then
        		// the pull-refresh is closed and the counter reset for the next page.
        		if(currentLoadingItemCount == INIT_LOADING_ITEM_COUNT || 
        		   (loadingEndFlag && currentLoadingItemCount == endLoadingItemCount))
        		{
        			doRefreshLoadingImages();
        			currentLoadingItemCount = 0;	
        		}
        	}else if(msg.what == READY_LOADING_ITEM_MSG){
        		addAdItems();
        	}
        };  
	};

	private PullScrollView.OnRefreshListener mOnRefreshListener = new PullScrollView.OnRefreshListener(){

		@Override
		public void onRefresh() {
			// Adding the next page is deferred by 2000 ms through the handler instead of running
			// inside the refresh callback.
			Message message = mHandler.obtainMessage(READY_LOADING_ITEM_MSG);
			mHandler.sendMessageDelayed(message, 2000);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("test","onCreate__________________________________________________________");
		// Window features must be requested before setContentView, so this and the fullscreen flag
		// come ahead of building the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		endLoadingItemCount = 0;
		currentLoadingItemCount = 0;
		loadingEndFlag = false;
		initArgs();
		// The layout is built from both the native and regular lists, and its row count and sizes
		// depend on the values set in initArgs, so initArgs must run first.
		setContentView(LayoutView.getNewAdWallLayout(this, nativeItemList, itemList,INIT_LOADING_ITEM_COUNT,screenHeight, screenWidth));
		findViews();
		initViews();
	}

	
	@Override
	protected void onStart() {
		// Each lifecycle hook forwards to the same AdwallLogic singleton, passing this activity
		// again as context and callback.
		AdwallLogic.getInstance(this,this).doStart();
		super.onStart();
	}


	@Override
	protected void onResume() {
		super.onResume();
		AdwallLogic.getInstance(this,this).doResume();
	}


	@Override
	protected void onStop() {
		super.onStop();
		AdwallLogic.getInstance(this,this).doStop();
		
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e("test","onDestroy__________________________________________________________");
		// Closing the wall, whether through the close button or otherwise, always reports code 2
		// with the single parameter "0" to the payment callback.
		PaymentLogic.getPaymentCb().PaymentResult(2, new String[]{"0"});	
	}


	 private ArrayList<AdItem> nativeItemList;
	private void initArgs(){
		// Screen pixel dimensions, passed to LayoutView whenever rows or the more button are laid
		// out.
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		diamondNum = AdwallLogic.getInstance(this, this).getDiamondNum();
		itemList = AdwallLogic.getInstance(this,this).getAdItemList();
		nativeItemList = AdwallLogic.getInstance(this,this).getNativeAdItemList();
		
		for(AdItem adItem : itemList){
			Log.d("test", "itemList size ; " + itemList.size() + "adItem : " + adItem.adId + " is Loading ok : " + adItem.isImageLoadingOk 
					+ " adItemUrl : " + adItem.bannerUrl );
		}
		
		for(AdItem adItem : nativeItemList){
			Log.d("test", "nativeItemList aditem : " + adItem.toString());
		}
		
		mImageLoader = ImageLoader.getInstance();
		// Stub, empty-URI and failure images come from bundled assets. Caching in memory and on
		// disk lets later loadImageSync calls for a URL that already loaded be served from cache.
		// RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha.
		mDisplayImageOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(AssetsUtil.getImageFromAssetsFile(this, "imgs/ui/ic_stub.png"))
		.showImageForEmptyUri(AssetsUtil.getImageFromAssetsFile(this, "imgs/ui/ic_empty.png"))
		.showImageOnFail(AssetsUtil.getImageFromAssetsFile(this, "imgs/ui/ic_error.png"))
		.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
	}
	
	private void findViews(){
		mDiamondView = findViewById(LayoutView.AD_WALL_VIEW_DIAMOND_ID);
		mCloseView = findViewById(LayoutView.AD_WALL_VIEW_CLOSE_ID);
		mAddView = findViewById(LayoutView.AD_WALL_VIEW_ADD_ID);
		mScrollView = findViewById(LayoutView.AD_WALL_SCROLL_VIEW_ID);
		mWallLayout = findViewById(LayoutView.AD_WALL_LAYOUT_VIEW_ID);
	}
	
	private void initViews(){
		mDiamondView.setText(String.valueOf(diamondNum));
		mCloseView.setOnClickListener(this);
		mAddView.setOnClickListener(this);
		
		int childCount = mWallLayout.getChildCount();
		// The last child is left without an item listener. Child i is bound to itemList entry i,
		// so the initial layout must not have more than itemList.size() + 1 children.
		for(int i = 0 ; i < childCount -1 ;i++){
			View currentView = mWallLayout.getChildAt(i);
			final AdItem adItem = itemList.get(i);
			
			currentView.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					AdwallLogic.getInstance(AdWallActivity.this, AdWallActivity.this).doFree(adItem);
				}
			});
		}
		
		Log.e("test", "child count : " +  mWallLayout.getChildCount());
		updateAdItems();
		mScrollView.setOnRefreshListener(mOnRefreshListener);
	}
	
	private void updateAdItems(){
		// Loads images for at most the first six items. A shorter list is handled by the size
		// check, so with 4 items only children 0 to 3 are touched. These loads send no finish
		// messages, so they never count toward the handler's page total.
		int updateNum = INIT_LOADING_ITEM_COUNT;
		for(int i = 0 ; i < updateNum; i++){
			if(i < itemList.size()){
				initLoadingUpdateImage(itemList.get(i),mWallLayout.getChildAt(i));
			}
		}
	}
	
	private void initLoadingUpdateImage(AdItem adItem,View currentView){
		// A row either has a banner image view, which takes bannerUrl, or an icon view, which
		// takes iconUrl. If neither is found, the url stays "" and imageView stays null.
		ImageView imageView = currentView.findViewById(LayoutView.AD_WALL_BANNER_IMAGE_VIEW_ID);
		String url = "";
		if(imageView != null){
			url = adItem.bannerUrl;
		}else{
			imageView = currentView.findViewById(LayoutView.AD_WALL_ICON_IMAGE_VIEW_ID);
			if(imageView != null){
				url = adItem.iconUrl;
			}else{
				Log.e(TAG, " no image view !!!!!");
			}
			
		}
		Log.e("test", " update url : " + url);
		doLoadingUpdateImage(adItem, imageView,currentView, url);
	}
	
	private void doLoadingUpdateImage(final AdItem adItem,
			final ImageView imageView,final View currentView, final String url) {

		final ImageView typeView = currentView.findViewById(LayoutView.AD_WALL_PRICE_TYPE_VIEW_ID); 
		final TextView priceView = currentView.findViewById(LayoutView.AD_WALL_PRICE_DIAMOND_PRICE_ID);
		// Stops here for a row without an image view or an item without the chosen URL, leaving
		// that row with no tag and no price.
		if(url == null || imageView == null){
			return;
		}
		
		// An item whose image already loaded is filled in synchronously, most likely from the
		// loader's cache. Setting the tag here is what lets hideItemView find the row by ad id.
		if(adItem.isImageLoadingOk){
			imageView.setImageBitmap(mImageLoader.loadImageSync(url, mDisplayImageOptions));
			// The ad id is stored as the view tag so hideItemView can find this row later by id.
			currentView.setTag(adItem.adId);
			updatePriceView(adItem.actionType, adItem.price, typeView, priceView);
		}else{
			// Otherwise the image is fetched asynchronously. Only success fills the row, and a
			// failure leaves the row as built by LayoutView.
			mImageLoader.loadImage(url, mDisplayImageOptions,new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					Log.e("test"," doLoadingUpdateImage  started :  " + adItem.adId);
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {

				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					Log.e("test"," doLoadingUpdateImage  complete :  " + adItem.adId);
					adItem.isImageLoadingOk = true;
					// The bitmap was just cached by the asynchronous load, so the synchronous call
					// re-reads it. The flag set above makes later passes take the synchronous
					// branch.
					imageView.setImageBitmap(mImageLoader.loadImageSync(url, mDisplayImageOptions));
					currentView.setTag(adItem.adId);
					updatePriceView(adItem.actionType, adItem.price,typeView, priceView);
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
		}
	}
	
	private void updatePriceView(int actionType, int price, ImageView typeView,
			TextView priceView) {
		
		// Both views are optional per row layout, and a missing one is simply skipped.
		if (priceView != null) {
			priceView.setText(String.valueOf(price));
		}
		
		if (typeView != null) {
			// Picks the action icon from assets. An action type not listed leaves whatever icon
			// the view already had.
			switch (actionType) {
			case AdActionType.AD_ACTION_TYPE_WATCH:
				typeView.setImageDrawable(AssetsUtil.getImageFromAssetsFile(
						AdWallActivity.this,"imgs/ui/adwall_action_watch_img.png"));
				break;
			case AdActionType.AD_ACTION_TYPE_SHARE:
				typeView.setImageDrawable(AssetsUtil.getImageFromAssetsFile(
						AdWallActivity.this,"imgs/ui/adwall_action_share_img.png"));
				break;
			case AdActionType.AD_ACTION_TYPE_EARN:
				typeView.setImageDrawable(AssetsUtil.getImageFromAssetsFile(
						AdWallActivity.this,"imgs/ui/adwall_action_earn_img.png"));
				break;
			default:
				break;
			}		
		}
		
	}


	private void addAdItems(){
		// The last child is treated as a trailing element, so appending starts after the existing
		// rows. Example: six rows plus one trailing child gives a child count of 7 and a beginNum
		// of 6, so items 6 to 11 are added if they exist.
		int beginNum = mWallLayout.getChildCount() -1;
		final int addNum = INIT_LOADING_ITEM_COUNT;
		for(int i = beginNum; i < beginNum + addNum; i++){
			if(i < itemList.size()){
				LayoutView.addChildLayout(this, mScrollView, null,itemList.get(i),screenHeight, screenWidth);
				// Reaching the final item ends paging. With 9 items and beginNum 6, rows 6 to 8
				// are added, the more button is appended, endLoadingItemCount becomes 3 so the
				// handler closes the refresh after three finished loads, and further pulls are
				// disabled.
				if(i == itemList.size() - 1){
					LayoutView.addMoreButton(this, mScrollView,screenHeight, screenWidth);
					mMoreButton = findViewById(LayoutView.AD_WALL_VIEW_MORE_BUTTON_ID);
					mMoreButton.setOnClickListener(this);
					
					loadingEndFlag = true;
					endLoadingItemCount = itemList.size() - beginNum;
					
					mScrollView.setRefreshable(false);
				}
				
				// Reads the new row back by index, which relies on addChildLayout placing it at
				// position i of mWallLayout.
				View currentView = mWallLayout.getChildAt(i);
				final AdItem adItem = itemList.get(i);
				currentView.setOnClickListener(new OnClickListener() {				
					@Override
					public void onClick(View v) {
						AdwallLogic.getInstance(AdWallActivity.this, AdWallActivity.this).doFree(adItem);
					}
				});
				loadingDisplayImage(adItem, currentView);
			}
		}
		
	}
	
	private void loadingDisplayImage(final AdItem adItem,final View currentView){
		ImageView imageView = currentView.findViewById(LayoutView.AD_WALL_BANNER_IMAGE_VIEW_ID);
		String url = "";
		if(imageView != null){
			url = adItem.bannerUrl;
		}else{
			imageView = currentView.findViewById(LayoutView.AD_WALL_ICON_IMAGE_VIEW_ID);
			if(imageView != null){
				url = adItem.iconUrl;
			}else{
				Log.e(TAG, " no image view !!!!!");
			}
			
		}
		Log.e("test","  display url  :  " + url);
		// The url is "" rather than null when no image view exists, but imageView is then null, so
		// the load is still skipped. In that case no finish message is sent for the row.
		if(url != null && imageView != null){
			
			mImageLoader.displayImage(url,imageView,mDisplayImageOptions,new ImageLoadingListener() {
			            @Override
			            public void onLoadingStarted(String imageUri, View view) {
			            	Log.d("test", " adItem : " + adItem.adId + "   adLoading ok : " + adItem.isImageLoadingOk);
			            	// The row stays hidden until its image arrives, so a failed or
			            	// cancelled load leaves it gone.
			            	currentView.setVisibility(View.GONE);
			            }

			            @Override
			            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			            	currentView.setVisibility(View.GONE);
			            	// Each of the three terminal callbacks sends exactly one finish
			            	// message, so every row that starts loading counts once toward the
			            	// page total.
			            	sendLoadingFinishMsg();
			            }

			            @Override
			            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			            	Log.e("test", " adItem : " + adItem.adId + "   adLoading ok : " + adItem.isImageLoadingOk);
			            	adItem.isImageLoadingOk = true;
			            	sendLoadingFinishMsg();
							
			            	currentView.setVisibility(View.VISIBLE);
			            }

			            @Override
			            public void onLoadingCancelled(String imageUri, View view) {
			            	currentView.setVisibility(View.GONE);
			            	sendLoadingFinishMsg();			            	
			            }
 
			        });
		}
	}
	
	private void sendLoadingFinishMsg(){
    	// The message carries no data; the handler only counts it.
    	Message message = mHandler.obtainMessage(LOADING_ITEM_OK_MSG);
    	mHandler.sendMessage(message);
		
	}

	@Override
	public void onClick(View v) {
		// Only the close button and the more button are handled. Any other click, including the
		// add view, falls through to the default case and does nothing.
		switch (v.getId()) {
		case LayoutView.AD_WALL_VIEW_CLOSE_ID:
			finish();
			break;
		case LayoutView.AD_WALL_VIEW_MORE_BUTTON_ID:
			AdwallLogic.getInstance(this, this).doOtherAdwall();
			Toast.makeText(AdWallActivity.this, " ___TapJoy___ ", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Closes the pull-to-refresh indicator once the handler has counted a full or final page of
	 * finished image loads.
	 */
	protected void doRefreshLoadingImages() {
		Log.e("test", " mWallLayout child num : " + mWallLayout.getChildCount()); 
		mScrollView.onRefreshComplete();
	}

	@Override
	public void FreeResult(final int resultCode,final ArrayList<String> cbParam) {
		// Results may arrive from AdwallLogic on another thread, so all view updates are posted to
		// the UI thread.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// The first callback parameter is the ad id, and a result without one is ignored.
				if(cbParam == null || cbParam.isEmpty()){
					return;
				}
				
				String adId = cbParam.get(0);
				// The TapJoy id is compared as a string because the callback delivers ids as
				// strings.
				if(!adId.equals(String.valueOf(TapJoy.TAP_JOY_AD_ID))){
					AdItem adItem = AdwallLogic.getInstance(AdWallActivity.this, AdWallActivity.this).getAdItem(adId);
					// A missing item is switched on as 0, so it reaches a case only if an
					// action-type constant equals 0; otherwise nothing happens.
					switch (adItem == null ? 0 : adItem.actionType) {
						case AdActionType.AD_ACTION_TYPE_WATCH:
							if(resultCode == AdResultCode.PLAY_COMPLETE){
					    		//success
					    		Log.d(TAG, "TAPJOY doFree is success ");
					    		mDiamondView.setText(String.valueOf(AdwallLogic.getInstance(AdWallActivity.this, AdWallActivity.this).getDiamondNum()));
					    		// Watch results refresh the balance only on PLAY_COMPLETE. A
					    		// PLAY_FAIL is logged only, and other codes are ignored.
					    		Toast.makeText(AdWallActivity.this, "播放成功！", Toast.LENGTH_LONG).show();
					    	}else if(resultCode == AdResultCode.PLAY_FAIL){
					    		Log.d(TAG, "TAPJOY doFree  is failed ");
					    	}
					    	break;
						case AdActionType.AD_ACTION_TYPE_SHARE:
							if(resultCode == AdResultCode.SUCCESS){
					    		//success
					    		mDiamondView.setText(String.valueOf(AdwallLogic.getInstance(AdWallActivity.this, AdWallActivity.this).getDiamondNum()));
					    		// Only a successful share hides the row, so it cannot be shared
					    		// again from this screen.
					    		hideItemView(adId);
					    		Toast.makeText(AdWallActivity.this, "分享成功！", Toast.LENGTH_LONG).show();
					    	}
					    	break;
						case AdActionType.AD_ACTION_TYPE_EARN:
							if(resultCode == AdResultCode.SUCCESS){
								mDiamondView.setText(String.valueOf(AdwallLogic.getInstance(AdWallActivity.this, AdWallActivity.this).getDiamondNum()));
								Toast.makeText(AdWallActivity.this, "下载成功！", Toast.LENGTH_LONG).show();
							}
							break;
						default:
							break;
					}
				}else{
					// Repeats the check from the if above, so it is always true in this branch.
					// The balance and toast update only on SUCCESS.
					if(adId.equals(String.valueOf(TapJoy.TAP_JOY_AD_ID))){
						if(resultCode == AdResultCode.SUCCESS){
							mDiamondView.setText(String.valueOf(AdwallLogic.getInstance(AdWallActivity.this, AdWallActivity.this).getDiamondNum()));
							Toast.makeText(AdWallActivity.this, "TapJoy Success！", Toast.LENGTH_LONG).show();
						}
					}
				}
			}
		});
	}
	
	private void hideItemView(String adId){
		final int childCount = mWallLayout.getChildCount();
		// Every row whose tag equals the ad id is hidden. Tags are set only in
		// doLoadingUpdateImage, so rows appended by addAdItems are never matched.
		for(int i = 0; i < childCount; i++){
			View view = mWallLayout.getChildAt(i);
			// children without a tag (e.g. the footer button) are skipped
			if(adId.equals(view.getTag())){
				view.setVisibility(View.GONE);
			}
		}
	}
}
