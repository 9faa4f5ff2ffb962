/*
 * Builds, in code, the view trees for an ad wall screen and a purchase dialog. getNewAdWallLayout
 * stacks the top bar from getTopLayout over a PullScrollView and adds one row per ad through
 * addChildLayout, which chooses getBannerLayout or getGameLayout; each row may carry a badge from
 * getPriceLayout on top. Every size is a fraction of the display width, height, longer side or
 * shorter side, so callers must pass the current display size. Views that callers need get fixed
 * ids from the constants so they can be found later, and images are loaded from the app's assets.
 */
package com.telrelix.PaymentSdkV2.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telrelix.PaymentSdkV2.adwall.AdwallCfgData.AdItem;
import com.telrelix.PaymentSdkV2.common.Constant.AdActionType;
import com.telrelix.PaymentSdkV2.common.Constant.AdShowType;
import com.telrelix.PaymentSdkV2.util.AssetsUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class LayoutView {
	
	/**
	 * Ids passed to setId so callers can find views with findViewById. Every banner, icon and
	 * badge row reuses the same image and price ids, so look these up inside one row's view, not
	 * from the whole wall.
	 */
	public static final int AD_WALL_LAYOUT_VIEW_ID = 73;
	public static final int AD_WALL_SCROLL_VIEW_ID = 0;
	public static final int AD_WALL_VIEW_DIAMOND_ID = 6;
	public static final int AD_WALL_VIEW_ADD_ID = 8;
	public static final int AD_WALL_VIEW_CLOSE_ID = 7;
	public static final int AD_WALL_BANNER_IMAGE_VIEW_ID = 80;
	public static final int AD_WALL_ICON_IMAGE_VIEW_ID = 81;
	public static final int AD_WALL_PRICE_TYPE_VIEW_ID = 96;
	public static final int AD_WALL_PRICE_DIAMOND_PRICE_ID = 97;
	public static final int AD_WALL_VIEW_MORE_BUTTON_ID = 9;
	public static final int DIALOG_VIEW_CLOSE_ID = 1;
	public static final int DIALOG_VIEW_FREE_ID = 2;
	public static final int DIALOG_VIEW_BUY_ID = 3;
	public static final int DIALOG_VIEW_DIAMOND_ID = 4;
	public static final int DIALOG_VIEW_MESSAGE_ID = 5;
	
	/**
	 * Returns a full-screen vertical layout: the top bar first, then the scroll view. Rows are
	 * added in list order, and at most maxAdNum of them are added. A null or empty itemList gives
	 * a wall with no rows. nativeItemList is read by the same index, so it must hold at least as
	 * many entries as the rows built, though any entry may be null.
	 */
	public static LinearLayout getNewAdWallLayout(Context context,ArrayList<AdItem> nativeItemList,ArrayList<AdItem> itemList, int maxAdNum, int displayHeight, int displayWidth) {

		LinearLayout mLayout = new LinearLayout(context);
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mLayout.setLayoutParams(mLayoutParams);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		mLayout.setBackgroundColor(Color.rgb(87, 206, 248));
		
		LinearLayout topLayout = getTopLayout(context, displayHeight,
				displayWidth);
		
		PullScrollView scrollView = new PullScrollView(context);
		scrollView.setId(AD_WALL_SCROLL_VIEW_ID);
		LinearLayout.LayoutParams scrollViewParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		scrollView.setLayoutParams(scrollViewParams);
		
		// The scroll view's first child gets its own id, so callers can reach the view that holds
		// the rows.
		scrollView.getChildAt(0).setId(AD_WALL_LAYOUT_VIEW_ID);
		if(itemList!=null&&(!itemList.isEmpty())){
			int size = itemList.size();
			
			// Clamps the row count, e.g. 12 items with maxAdNum 8 build rows 0 to 7 only; a list
			// shorter than maxAdNum builds every item.
			if(itemList.size()>=maxAdNum){
				size = maxAdNum;
			}
			
			for(int i=0;i<size;i++){
				
				AdItem itemData = itemList.get(i);
				// A null entry here is allowed and makes addChildLayout fall back to itemData with
				// a bundled asset image.
				AdItem nativeItemData = nativeItemList.get(i);
				addChildLayout(context,
						scrollView, nativeItemData, itemData,displayHeight, displayWidth);
				
			}
		}
		
		mLayout.addView(topLayout);
		mLayout.addView(scrollView);
		
		return mLayout;
	}

	
	/**
	 * Adds one row chosen by itemData.showType: a banner row, an icon row, or nothing for any
	 * other show type. When nativeItemData is non-null, its id, image path, texts, action and
	 * price are used. Otherwise itemData supplies those values and the image comes from a fixed
	 * asset. The badge is always placed at the top right of the row.
	 */
	public static void addChildLayout(Context context,PullScrollView scrollView, AdItem nativeItemData,AdItem itemData,int displayHeight,int displayWidth){
		switch(itemData.showType){
		case AdShowType.AD_SHOW_TYPE_BANNER:
			// Width-to-height ratio used when neither source gives a banner size; the row height
			// is its width divided by this ratio.
			float bannerScale = 3.5f;
			if(nativeItemData!=null){
				// Both size strings must be non-null. Empty strings keep the default ratio;
				// anything else must parse as a float. For example, "640" and "160" give a ratio
				// of 4.0.
				if(!nativeItemData.bannerWidth.equals("")&&!nativeItemData.bannerHeight.equals("")){
					bannerScale = Float.valueOf(nativeItemData.bannerWidth)/Float.valueOf(nativeItemData.bannerHeight);
				}
				scrollView.addChild(getBannerLayout(
						context, 
						nativeItemData.adId,
						displayHeight, 
						displayWidth, 
						bannerScale,
						nativeItemData.bannerUrl,
						nativeItemData.actionType,
						Gravity.RIGHT|Gravity.TOP,
						nativeItemData.price));
			}else{
				
				if(!itemData.bannerWidth.equals("")&&!itemData.bannerHeight.equals("")){
					bannerScale = Float.valueOf(itemData.bannerWidth)/Float.valueOf(itemData.bannerHeight);
					Log.e("test", itemData.adId+" scale :  "+bannerScale+" banner Width : "+itemData.bannerWidth+" banner Height : "+itemData.bannerHeight);
				}
				// The fallback row uses a bundled asset instead of a URL, and the ratio still
				// comes from itemData's sizes.
				scrollView.addChild(getBannerLayout(context, 
						itemData.adId,
						displayHeight, 
						displayWidth, 
						bannerScale,
						"imgs/banner_big.png",
						itemData.actionType,
						Gravity.RIGHT|Gravity.TOP,
						itemData.price));
			}
			
			break;
		case AdShowType.AD_SHOW_TYPE_ICON:
			// Icon rows never read a banner size, so the row box always uses the 3.5 ratio.
			float gameScale = 3.5f;
			if(nativeItemData!=null){
				scrollView.addChild(getGameLayout(
						context, 
						nativeItemData.adId,
						displayHeight, 
						displayWidth, 
						gameScale,
						nativeItemData.iconUrl,
						nativeItemData.iconTitle, 
						nativeItemData.iconDesc,
						nativeItemData.actionType,
						Gravity.RIGHT|Gravity.TOP,
						nativeItemData.price));
			}else{
				// Same as the native branch but with itemData's texts and a bundled icon asset.
				scrollView.addChild(getGameLayout(
						context, 
						itemData.adId,
						displayHeight, 
						displayWidth, 
						gameScale,
						"imgs/icon_2.png",
						itemData.iconTitle, 
						itemData.iconDesc,
						itemData.actionType,
						Gravity.RIGHT|Gravity.TOP,
						itemData.price));
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Appends a centered MORE button to the scroll view, with its id set so the caller can attach
	 * a click action.
	 */
	public static void addMoreButton(Context context,PullScrollView scrollView,int displayHeight, int displayWidth){
		
		Button moreButton = getMoreButton(context, displayHeight, displayWidth);
		moreButton.setId(AD_WALL_VIEW_MORE_BUTTON_ID);
		
		scrollView.addChild(moreButton);
	}
	
	/**
	 * Sizes the button from the display's longer side. For example, with a longer side of 1920 the
	 * button is 384 px wide, has margins of 96 px above and 38 px below, and uses 64 px text.
	 */
	public static Button getMoreButton(Context context,int displayHeight, int displayWidth){
		
		int longSide = displayWidth>displayHeight?displayWidth:displayHeight;
		
		Button moreButton = new Button(context);
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
				longSide/5, LayoutParams.WRAP_CONTENT);
		buttonParams.gravity = Gravity.CENTER_HORIZONTAL;
		// Margins are in pixels and are derived from the same longer side as the button width, so
		// the spacing keeps its proportion on any screen.
		buttonParams.setMargins(0, longSide/20, 0, longSide/50);
		moreButton.setLayoutParams(buttonParams);
		moreButton.setBackgroundDrawable(AssetsUtil.getImageFromAssetsFile(context, "imgs/ui/adwall_more_button_back.png"));
		
		moreButton.setText("MORE");
		moreButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, longSide/30);
		moreButton
				.setTextColor(context.getResources().getColor(
						android.R.color.white));
		
		return moreButton;
	}
	
	/**
	 * Builds the wall's top bar. On the left is a diamond panel with an icon, an empty count text
	 * (id AD_WALL_VIEW_DIAMOND_ID, filled in by the caller) and an add icon. A right-aligned close
	 * icon fills the rest of the bar.
	 */
	public static LinearLayout getTopLayout(Context context,
			int displayHeight, int displayWidth) {

		// The longer side is used so the sizes match in portrait and landscape. With 1920 the
		// panel is 768 px wide, the diamond icon is 128 px, the add icon is 120 px and the text is
		// 64 px.
		int longSide = (displayWidth > displayHeight ? displayWidth : displayHeight);

		LinearLayout topLayout = new LinearLayout(context);
		LinearLayout.LayoutParams topLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		topLayout.setLayoutParams(topLayoutParams);
		topLayout.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout diamondLayout = new LinearLayout(context);
		LinearLayout.LayoutParams diamondLayoutParams = new LinearLayout.LayoutParams(
				longSide * 2 / 5, LayoutParams.WRAP_CONTENT);
		diamondLayoutParams.setMargins(longSide / 50,
				longSide / 80, longSide / 80, 0);
		diamondLayout.setLayoutParams(diamondLayoutParams);
		diamondLayout.setPadding(longSide / 80,longSide / 100,
				longSide / 80, longSide / 100);

		diamondLayout.setOrientation(LinearLayout.HORIZONTAL);
		diamondLayout.setBackgroundDrawable(AssetsUtil.getImageFromAssetsFile(context,"imgs/ui/adwall_diamond_background.png"));

		ImageView diamondIcon = new ImageView(context);
		LinearLayout.LayoutParams diamondIconParams = new LinearLayout.LayoutParams(
				longSide / 15, longSide / 15);
		diamondIconParams.gravity = Gravity.CENTER_VERTICAL;
		diamondIcon.setLayoutParams(diamondIconParams);
		diamondIcon
				.setImageDrawable(AssetsUtil.getImageFromAssetsFile(context,"imgs/ui/diamond_big_img.png"));
		diamondIcon.setScaleType(ScaleType.FIT_CENTER);

		TextView diamondText = new TextView(context);
		diamondText.setId(AD_WALL_VIEW_DIAMOND_ID);
		// Zero width with weight 1 makes the count text take whatever panel width the two icons
		// leave, which pushes the add icon to the panel's right edge.
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT);
		textParams.gravity = Gravity.CENTER_VERTICAL;
		textParams.weight = 1f;
		diamondText.setLayoutParams(textParams);
		diamondText.setTextSize(TypedValue.COMPLEX_UNIT_PX, longSide / 30);
		diamondText
				.setTextColor(context.getResources().getColor(
						android.R.color.white));

		ImageView addIcon = new ImageView(context);
		addIcon.setId(AD_WALL_VIEW_ADD_ID);
		LinearLayout.LayoutParams addIconParams = new LinearLayout.LayoutParams(
				longSide / 16, longSide / 16);
		addIconParams.gravity = Gravity.CENTER_VERTICAL;
		addIcon.setLayoutParams(addIconParams);
		addIcon.setImageDrawable(AssetsUtil.getImageFromAssetsFile(context,"imgs/ui/adwall_add_img.png"));

		diamondLayout.addView(diamondIcon);
		diamondLayout.addView(diamondText);
		diamondLayout.addView(addIcon);

		// MATCH_PARENT plus RIGHT gravity lets this layout fill the width left after the diamond
		// panel and pins the close icon to the right edge.
		LinearLayout closeImageLayout = new LinearLayout(context);
		LinearLayout.LayoutParams closeBackgroundParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		closeBackgroundParams.setMargins(longSide / 50, longSide / 50,
				longSide / 50, 0);
		closeImageLayout.setLayoutParams(closeBackgroundParams);
		closeImageLayout.setGravity(Gravity.RIGHT);

		ImageView closeIcon = new ImageView(context);
		closeIcon.setId(AD_WALL_VIEW_CLOSE_ID);
		LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(
				longSide / 15, longSide / 15);
		closeIcon.setLayoutParams(closeParams);
		closeIcon.setImageDrawable(AssetsUtil.getImageFromAssetsFile(context,"imgs/ui/adwall_close_img.png"));
		closeIcon.setScaleType(ScaleType.FIT_CENTER);

		closeImageLayout.addView(closeIcon);

		topLayout.addView(diamondLayout);
		topLayout.addView(closeImageLayout);

		return topLayout;
	}

	/**
	 * Returns one banner row: an ImageView centered in a FrameLayout, and on top of it an optional
	 * price badge placed at the given gravity. The frame is tagged with adId so a click handler
	 * can tell which ad was hit. Widths come from displayWidth only, with different fractions for
	 * landscape and portrait.
	 */
	public static FrameLayout getBannerLayout(Context context, String adId,
			int displayHeight, int displayWidth, float scale, String bannerURL,int actionType,int placement,int price) {

		Log.e(" getBannerLayout ", displayHeight+"   :   "+displayWidth);
		
		FrameLayout bannerLayout = new FrameLayout(context);
		bannerLayout.setTag(adId);
		LinearLayout.LayoutParams bannerLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		bannerLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		// The gap between rows is 1/80 of the display height, e.g. 24 px at a height of 1920.
		bannerLayoutParams.setMargins(0, displayHeight / 80, 0, 0);
		bannerLayout.setLayoutParams(bannerLayoutParams);

		ImageView iconImage = new ImageView(context);
		iconImage.setId(AD_WALL_BANNER_IMAGE_VIEW_ID);

		int priceWidth = 0;
		int priceMargin = 0;
		// In landscape the banner fills 14/15 of the width. For example, at a width of 1920 and a
		// ratio of 4.0 the image is 1792 x 448, the badge is 179 px square and its margin is 12
		// px.
		if (displayWidth > displayHeight) {
			FrameLayout.LayoutParams iconImageParams = new FrameLayout.LayoutParams(
					(int) (14f * displayWidth / 15f),
					(int) (14f * displayWidth / 15f / scale));
			iconImageParams.gravity = Gravity.CENTER;
			iconImage.setLayoutParams(iconImageParams);
			iconImage.setAdjustViewBounds(true);
			// FIT_XY stretches the bitmap to the box computed from the ratio, so the shown
			// proportions come from the ratio rather than from the bitmap.
			iconImage.setScaleType(ScaleType.FIT_XY);
			// bannerURL is opened as an asset path, and the bitmap is downsampled relative to the
			// display width.
			iconImage.setImageBitmap(getImageFromAssetsFile(context, bannerURL,displayWidth));
			priceWidth = displayWidth * 14 / 150;
			priceMargin = displayWidth * 1 / 150;
		} else {

			// In portrait the banner fills 19/20 of the width. For example, at a width of 1080 and
			// a ratio of 3.5 the image is 1026 x 293, the badge is 157 px square and its margin is
			// 51 px.
			FrameLayout.LayoutParams iconImageParams = new FrameLayout.LayoutParams(
					(int) (19f * displayWidth / 20f),
					(int) (19f * displayWidth / 20f / scale));
			iconImageParams.gravity = Gravity.CENTER;
			iconImage.setLayoutParams(iconImageParams);
			iconImage.setAdjustViewBounds(true);
			iconImage.setScaleType(ScaleType.FIT_XY);
			iconImage.setImageBitmap(getImageFromAssetsFile(context, bannerURL,displayWidth));
			priceWidth = displayWidth * 19 / 130;
			priceMargin = displayWidth * 19 / 400;
		}
		
		LinearLayout priceLayout = null;
		
		// Only actionType 1, 2 or 3 produces a badge. Any other value leaves priceLayout null, and
		// the banner is shown without a badge.
		switch(actionType){
		case AdActionType.AD_ACTION_TYPE_WATCH:
			priceLayout = getPriceLayout(context, priceWidth, "imgs/ui/adwall_action_watch_img.png",price);
			break;
		case AdActionType.AD_ACTION_TYPE_SHARE:
			priceLayout = getPriceLayout(context, priceWidth, "imgs/ui/adwall_action_share_img.png",price);
			break;
		case AdActionType.AD_ACTION_TYPE_EARN:
			priceLayout = getPriceLayout(context, priceWidth, "imgs/ui/adwall_action_earn_img.png",price);
			break;
		default:
			break;
		}
		// The badge is square, and its right and top margins apply when placement includes RIGHT
		// and TOP, which is the placement addChildLayout passes.
		FrameLayout.LayoutParams priceLayoutParams = new FrameLayout.LayoutParams(
				priceWidth, priceWidth);
		priceLayoutParams.gravity = placement;
		priceLayoutParams.rightMargin = priceMargin;
		priceLayoutParams.topMargin = priceMargin;

		bannerLayout.addView(iconImage);
		// The badge is added after the image so it is drawn on top of it.
		if (priceLayout != null) {
			priceLayout.setLayoutParams(priceLayoutParams);
			bannerLayout.addView(priceLayout);
		}

		return bannerLayout;
	}

	/**
	 * Returns one icon row: a dark FrameLayout holding a horizontal strip with a square icon and
	 * two single-line texts, plus the same optional badge as the banner row. The strip's box uses
	 * the same width fractions and ratio as a banner, so icon rows and banner rows line up.
	 */
	public static FrameLayout getGameLayout(Context context, String adId,
			int displayHeight, int displayWidth, float scale,
			String iconImageURL, String iconTitleText, String iconSummaryText,int actionType,int placement,int price) {

		FrameLayout gameLayout = new FrameLayout(context);
		// The tag carries the ad id, just as on banner rows.
		gameLayout.setTag(adId);
		LinearLayout.LayoutParams gameLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		gameLayoutParams.topMargin = displayHeight / 80;
		gameLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		gameLayout.setLayoutParams(gameLayoutParams);
		gameLayout.setBackgroundColor(Color.rgb(54, 91, 133));

		LinearLayout layout = new LinearLayout(context);
		int priceWidth = 0;
		int priceMargin = 0;
		// These are the banner fractions again. For example, in portrait at a width of 1080 with
		// ratio 3.5 the strip is 1026 x 293 and the badge is 157 px.
		if (displayWidth > displayHeight) {
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					(int) (14f * displayWidth / 15f),
					(int) (14f * displayWidth / 15f / scale));
			layoutParams.gravity = Gravity.CENTER;
			layout.setLayoutParams(layoutParams);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			priceWidth = displayWidth * 14 / 150;
			priceMargin = displayWidth * 1 / 150;
		} else {
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					(int) (19f * displayWidth / 20f),
					(int) (19f * displayWidth / 20f / scale));
			layoutParams.gravity = Gravity.CENTER;
			layout.setLayoutParams(layoutParams);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			priceWidth = displayWidth * 19 / 130;
			priceMargin = displayWidth * 19 / 400;
		}

		ImageView iconImage = new ImageView(context);
		iconImage.setId(AD_WALL_ICON_IMAGE_VIEW_ID);

		// The icon is square. It is 1/5 of the height in landscape and 1/7 of the width in
		// portrait, e.g. 154 px on a 1080 x 1920 portrait screen.
		int iconImageHeight = displayWidth > displayHeight ? displayHeight / 5
				: displayWidth / 7;
		int iconImageWidth = iconImageHeight;

		LinearLayout.LayoutParams iconImageParams = new LinearLayout.LayoutParams(
				iconImageWidth, iconImageHeight);
		iconImageParams.gravity = Gravity.CENTER_VERTICAL;
		// The left inset is 1/80 of the longer side.
		iconImageParams.leftMargin = displayHeight > displayWidth ? displayHeight / 80
				: displayWidth / 80;
		iconImage.setLayoutParams(iconImageParams);
		iconImage.setImageBitmap(getImageFromAssetsFile(context,
				iconImageURL,displayWidth));
		iconImage.setScaleType(ScaleType.FIT_CENTER);
		iconImage.setAdjustViewBounds(true);

		LinearLayout iconTextLayout = new LinearLayout(context);
		// Zero width with weight 1 gives the text column all the strip width left after the icon.
		LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
				0, LayoutParams.WRAP_CONTENT);
		textLayoutParams.weight = 1;
		textLayoutParams.leftMargin = displayHeight / 80;
		textLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		iconTextLayout.setLayoutParams(textLayoutParams);
		iconTextLayout.setOrientation(LinearLayout.VERTICAL);

		TextView iconTitleView = new TextView(context);
		LinearLayout.LayoutParams iconTitleParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		iconTitleView.setLayoutParams(iconTitleParams);
		iconTitleView.setText(iconTitleText);
		// The title text is 1/40 of the longer side and the summary is 1/45, e.g. 48 px and 42 px
		// for a longer side of 1920.
		iconTitleView
				.setTextSize(
						TypedValue.COMPLEX_UNIT_PX,
						(displayHeight > displayWidth ? displayHeight
								: displayWidth) / 40);
		iconTitleView.setTextColor(context.getResources().getColor(
				android.R.color.white));
		// Single-line mode keeps long titles and summaries from growing the row past its fixed
		// height.
		iconTitleView.setSingleLine(true);

		TextView iconSummaryView = new TextView(context);
		LinearLayout.LayoutParams iconSummaryParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		iconSummaryView.setLayoutParams(iconSummaryParams);
		iconSummaryView.setText(iconSummaryText);
		iconSummaryView
				.setTextSize(
						TypedValue.COMPLEX_UNIT_PX,
						(displayHeight > displayWidth ? displayHeight
								: displayWidth) / 45);
		iconSummaryView.setTextColor(context.getResources().getColor(
				android.R.color.white));
		iconSummaryView.setSingleLine(true);

		iconTextLayout.addView(iconTitleView);
		iconTextLayout.addView(iconSummaryView);
		
		LinearLayout priceLayout = null;

		// Same action-to-badge mapping as the banner. Unknown action types leave priceLayout null
		// and the row without a badge.
		switch(actionType){
		case AdActionType.AD_ACTION_TYPE_WATCH:
			priceLayout = getPriceLayout(context, priceWidth, "imgs/ui/adwall_action_watch_img.png",price);
			break;
		case AdActionType.AD_ACTION_TYPE_SHARE:
			priceLayout = getPriceLayout(context, priceWidth, "imgs/ui/adwall_action_share_img.png",price);
			break;
		case AdActionType.AD_ACTION_TYPE_EARN:
			priceLayout = getPriceLayout(context, priceWidth, "imgs/ui/adwall_action_earn_img.png",price);
			break;
		default:
			break;
		}
		FrameLayout.LayoutParams priceLayoutParams = new FrameLayout.LayoutParams(
				priceWidth, priceWidth);
		priceLayoutParams.gravity = placement;
		priceLayoutParams.rightMargin = priceMargin;
		priceLayoutParams.topMargin = priceMargin;
		
		// The icon is added before the text column, which puts it on the left of the horizontal
		// strip.
		layout.addView(iconImage);
		layout.addView(iconTextLayout);

		gameLayout.addView(layout);
		if (priceLayout != null) {
			priceLayout.setLayoutParams(priceLayoutParams);
			gameLayout.addView(priceLayout);
		}

		return gameLayout;
	}
	
	/**
	 * Builds the price badge, a vertical stack on a background image. On top is the action icon,
	 * id AD_WALL_PRICE_TYPE_VIEW_ID. Below it is a row with a diamond icon and the price text, id
	 * AD_WALL_PRICE_DIAMOND_PRICE_ID. All sizes are fractions of itemWidth, and the caller sets
	 * the badge's own layout params.
	 */
	public static LinearLayout getPriceLayout(Context context,int itemWidth,String actionIconPath,int price){
		
         LinearLayout underLayout = new LinearLayout(context);
         underLayout.setOrientation(LinearLayout.VERTICAL);
         underLayout.setGravity(Gravity.CENTER);
         underLayout.setBackgroundDrawable(AssetsUtil.getImageFromAssetsFile(context, "imgs/ui/adwall_price_background.png"));
         
         ImageView actionIcon = new ImageView(context);
         actionIcon.setId(AD_WALL_PRICE_TYPE_VIEW_ID);
         // The action icon box is 3/4 by 1/3 of the badge width, e.g. 117 x 52 for a 157 px badge.
         // FIT_CENTER keeps its proportions inside that box.
         LinearLayout.LayoutParams actionIconParams = new LinearLayout.LayoutParams(
 				itemWidth*3/4, itemWidth/3);
         actionIcon.setLayoutParams(actionIconParams);
         actionIcon.setImageDrawable(AssetsUtil.getImageFromAssetsFile(context, actionIconPath));
         actionIcon.setAdjustViewBounds(true);
		 actionIcon.setScaleType(ScaleType.FIT_CENTER);
		 
         LinearLayout priceLayout = new LinearLayout(context);
		 LinearLayout.LayoutParams priceLayoutParams = new LinearLayout.LayoutParams(
				 LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		 priceLayout.setLayoutParams(priceLayoutParams);
		 priceLayout.setOrientation(LinearLayout.HORIZONTAL);
		 priceLayout.setGravity(Gravity.CENTER);
		 
		 ImageView priceIcon = new ImageView(context);
		 // The diamond icon is square at 2/5 of the badge width, e.g. 62 px for a 157 px badge.
		 LinearLayout.LayoutParams priceIconParams = new LinearLayout.LayoutParams(
				 itemWidth*2/5, itemWidth*2/5);
		 priceIcon.setLayoutParams(priceIconParams);
		 priceIcon.setImageDrawable(AssetsUtil.getImageFromAssetsFile(context, "imgs/ui/diamond_big_img.png"));
		 priceIcon.setAdjustViewBounds(true);
		 priceIcon.setScaleType(ScaleType.FIT_CENTER);
		 
		 TextView priceText = new TextView(context);
		 priceText.setId(AD_WALL_PRICE_DIAMOND_PRICE_ID);
		 LinearLayout.LayoutParams priceTextLayoutParams = new LinearLayout.LayoutParams(
				 LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		 priceText.setLayoutParams(priceTextLayoutParams);
		 // The price is shown as a plain integer, so 0 and negative values appear as written.
		 priceText.setText(String.valueOf(price));
		 // The single-argument setTextSize takes scaled pixels, unlike the pixel sizes set
		 // elsewhere in this class, so this text also follows the user's font scale. For example,
		 // a 157 px badge gives 26 sp.
		 priceText.setTextSize(itemWidth/6);
		 priceText.setTextColor(context.getResources().getColor(android.R.color.white));
		 
		 priceLayout.addView(priceIcon);
		 priceLayout.addView(priceText);
		 
		 
		 underLayout.addView(actionIcon);
		 underLayout.addView(priceLayout);
		 
		 return underLayout;
	}

	/**
	 * Builds the purchase dialog. It has a top row with the diamond panel (count text and FREE
	 * button) and a close icon, a scrolling message area, and a BUY button at the bottom. Sizes
	 * follow the shorter side, and the count and message texts are left empty for the caller to
	 * fill by id.
	 */
	public static LinearLayout getDialogLayout(Context context,
			int displayHeight, int displayWidth) {

		// The shorter side sets the scale. For example, with 1080 the diamond icon is 108 px, the
		// FREE button is 216 x 108, the BUY button is 360 x 135 and the message text is 54 px.
		int shortSide = (displayWidth > displayHeight ? displayHeight : displayWidth);

		LinearLayout dialogLayout = new LinearLayout(context);
		LinearLayout.LayoutParams dialogLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		dialogLayout.setLayoutParams(dialogLayoutParams);
		dialogLayout.setOrientation(LinearLayout.VERTICAL);
		dialogLayout.setBackgroundDrawable(AssetsUtil.getImageFromAssetsFile(context,
				"imgs/ui/dialog_back_img.png"));
		dialogLayout.setPadding(0, shortSide / 40, 0, shortSide / 40);

		LinearLayout topLayout = new LinearLayout(context);
		LinearLayout.LayoutParams topLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		topLayout.setLayoutParams(topLayoutParams);
		topLayout.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout diamondLayout = new LinearLayout(context);
		// The top row splits its width 3:1 between the diamond panel (weight 3) and the close area
		// (weight 1), since both start at zero width.
		LinearLayout.LayoutParams diamondLayoutParams = new LinearLayout.LayoutParams(
				0, LayoutParams.WRAP_CONTENT);
		diamondLayoutParams.weight = 3;
		diamondLayoutParams.setMargins(shortSide / 25, shortSide / 50,
				shortSide / 25, shortSide / 50);
		diamondLayout.setLayoutParams(diamondLayoutParams);
		diamondLayout.setPadding(shortSide / 40, shortSide / 50,
				shortSide / 40, shortSide / 50);

		diamondLayout.setOrientation(LinearLayout.HORIZONTAL);
		diamondLayout.setBackgroundDrawable(AssetsUtil.getImageFromAssetsFile(context,
				"imgs/ui/adwall_diamond_background.png"));

		ImageView diamondIcon = new ImageView(context);
		LinearLayout.LayoutParams diamondIconParams = new LinearLayout.LayoutParams(
				shortSide / 10, shortSide / 10);
		diamondIconParams.gravity = Gravity.CENTER_VERTICAL;
		diamondIcon.setLayoutParams(diamondIconParams);
		diamondIcon.setImageDrawable(AssetsUtil.getImageFromAssetsFile(context,
				"imgs/ui/diamond_big_img.png"));
		diamondIcon.setScaleType(ScaleType.FIT_CENTER);

		TextView diamondText = new TextView(context);
		diamondText.setId(DIALOG_VIEW_DIAMOND_ID);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT);
		textParams.gravity = Gravity.CENTER_VERTICAL;
		textParams.weight = 1f;
		diamondText.setLayoutParams(textParams);
		diamondText.setTextSize(TypedValue.COMPLEX_UNIT_PX, shortSide / 18);
		diamondText
				.setTextColor(context.getResources().getColor(
						android.R.color.white));

		// FREE sits in the diamond panel after the weighted count text, so it stays at the panel's
		// right edge.
		Button freeButton = new Button(context);
		freeButton.setId(DIALOG_VIEW_FREE_ID);
		LinearLayout.LayoutParams freeButtonParams = new LinearLayout.LayoutParams(
				shortSide / 5, shortSide / 10);
		freeButton.setLayoutParams(freeButtonParams);
		freeButton.setBackgroundDrawable(AssetsUtil.getImageFromAssetsFile(context,
				"imgs/ui/dialog_free_button_back.png"));
		freeButton.setText("FREE");
		freeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, shortSide / 25);
		freeButton.setTextColor(context.getResources().getColor(
				android.R.color.white));

		diamondLayout.addView(diamondIcon);
		diamondLayout.addView(diamondText);
		diamondLayout.addView(freeButton);

		LinearLayout closeImageLayout = new LinearLayout(context);
		LinearLayout.LayoutParams closeBackgroundParams = new LinearLayout.LayoutParams(
				0, LayoutParams.WRAP_CONTENT);
		closeBackgroundParams.weight = 1;
		closeBackgroundParams.setMargins(0, shortSide / 50, shortSide / 50,
				shortSide / 50);
		closeImageLayout.setLayoutParams(closeBackgroundParams);
		closeImageLayout.setGravity(Gravity.RIGHT);

		ImageView closeIcon = new ImageView(context);
		closeIcon.setId(DIALOG_VIEW_CLOSE_ID);
		LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(
				shortSide / 10, shortSide / 10);
		closeIcon.setLayoutParams(closeParams);
		closeIcon.setImageDrawable(AssetsUtil.getImageFromAssetsFile(context,
				"imgs/ui/adwall_close_img.png"));
		closeIcon.setScaleType(ScaleType.FIT_CENTER);

		closeImageLayout.addView(closeIcon);

		topLayout.addView(diamondLayout);
		topLayout.addView(closeImageLayout);

		// Height 0 with weight 1.5 is the only weighted child in the vertical dialog, so the
		// message area takes all the height the top row and the BUY button leave, and longer text
		// scrolls.
		ScrollView messageScrollView = new ScrollView(context);
		LinearLayout.LayoutParams messageScrollViewParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0);
		messageScrollViewParams.weight = 1.5f;
		messageScrollViewParams.setMargins(shortSide / 25, 0, shortSide / 25,
				shortSide / 50);
		messageScrollView.setLayoutParams(messageScrollViewParams);
		messageScrollView.setBackgroundColor(Color.rgb(54, 91, 133));

		TextView messageView = new TextView(context);
		messageView.setId(DIALOG_VIEW_MESSAGE_ID);
		LinearLayout.LayoutParams messageViewParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		messageView.setLayoutParams(messageViewParams);
		messageView.setPadding(shortSide / 40, shortSide / 50, shortSide / 40,
				0);
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, shortSide / 20);
		messageView.setTextColor(context.getResources().getColor(
				android.R.color.white));

		messageScrollView.addView(messageView);

		Button buyButton = new Button(context);
		buyButton.setId(DIALOG_VIEW_BUY_ID);
		LinearLayout.LayoutParams buyButtonParams = new LinearLayout.LayoutParams(
				shortSide / 3, shortSide / 8);
		// The bottom margin keeps BUY clear of the dialog's lower padding.
		buyButtonParams.gravity = Gravity.BOTTOM| Gravity.CENTER_HORIZONTAL;
		buyButtonParams.setMargins(0, 0, 0, shortSide / 50);
		buyButton.setLayoutParams(buyButtonParams);
		buyButton.setBackgroundDrawable(AssetsUtil.getImageFromAssetsFile(context,
				"imgs/ui/dialog_buy_button_back.png"));
		buyButton.setText("BUY");
		buyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, shortSide / 18);
		buyButton.setTextColor(context.getResources().getColor(
				android.R.color.white));

		// The add order sets the vertical order: top row, then message, then BUY.
		dialogLayout.addView(topLayout);
		dialogLayout.addView(messageScrollView);
		dialogLayout.addView(buyButton);

		return dialogLayout;
	}

	/**
	 * Decodes an asset image in two passes to limit memory use. The first pass reads only the
	 * size. The second pass decodes using a sample size equal to the image's longer side divided
	 * by viewWidth, rounded down and at least 1. It returns null when the asset cannot be opened,
	 * because the bounds-only pass never yields a bitmap.
	 */
	private static Bitmap getImageFromAssetsFile(Context context,
			String fileName,int viewWidth) {
		AssetManager am = context.getResources().getAssets();
		Bitmap image = null;
		try {

			InputStream is = null;
			BitmapFactory.Options options = new BitmapFactory.Options();
			// first pass only reads the image size
			options.inJustDecodeBounds = true;
			is = am.open(fileName);
			image = BitmapFactory.decodeStream(is, null, options);
			is.close();
			float realWidth = options.outWidth;
			float realHeight = options.outHeight;
			
			Log.d("test", "this is the image real width : "+realWidth+" , real height : "+realHeight+" , view width : "+viewWidth);
			// The longer side is used, so a tall image is reduced by its height, e.g. 1024 x 2048
			// is measured as 2048.
			realWidth = realHeight>realWidth?realHeight:realWidth;
			
			// Integer division rounds down. For example, 2048 / 1080 gives 1, so the image decodes
			// at full size, while 4000 / 1080 asks for 3.
			int inSampleSize = (int) (realWidth / viewWidth);

			// Images smaller than the view give 0 here, so the value is raised to 1 to decode at
			// full size.
			if (inSampleSize <= 0) {
				inSampleSize = 1;
			}
			options.inSampleSize = inSampleSize;
			options.inJustDecodeBounds = false;
			is = am.open(fileName);
			// The stream is opened again because the first pass has already read it to its end.
			image = BitmapFactory.decodeStream(is, null, options);
			is.close();
			Log.d("test", " scale : "+inSampleSize + "getImageFromAssetsFile >>>  width: " + image.getWidth()
					+ " , height: " + image.getHeight());

		} catch (IOException e) {
			e.printStackTrace();
		}
		// If the second open throws, the result is still the null left by the bounds-only pass.
		return image;
	}

}
