/*
 * ScrollView with a pull-up-to-refresh row. init wraps the content in a vertical LinearLayout,
 * whose row (a progress bar and tip text) is hidden by negative padding. When the content is
 * scrolled to the bottom, onTouchEvent records the starting Y. It turns finger travel, divided by
 * RATIO, into padding that reveals the row, moving between DONE, PULL_TO_REFRESH,
 * RELEASE_TO_REFRESH and REFRESHING. Releasing past the threshold calls the listener; the caller
 * must then call onRefreshComplete to hide the row and allow pulling again. Content is added
 * through addChild.
 */
package com.telrelix.PaymentSdkV2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

public class PullScrollView extends ScrollView {
	
	private static final String TAG = PullScrollView.class.getSimpleName();
	
	/**
	 * Divisor for finger travel: 3 px of movement reveal 1 px of the row.
	 */
	private static final int RATIO = 3;
	
	/**
	 * State codes; only their distinctness matters to the switch logic.
	 */
	private static final int PULL_TO_REFRESH = 1;

	private static final int RELEASE_TO_REFRESH = 0;
	
	private static final int REFRESHING = 2;
	
	private static final int LOADING = 4;
	
	private static final int DONE = 3;
	
	private OnRefreshListener refreshListener;
	
	private LinearLayout headView;
	
	private TextView tipsTextview;

	private ProgressBar progressBar;
	
	private RotateAnimation animation;
	
	private RotateAnimation reverseAnimation;
	
	/**
	 * True while startY holds a valid start for the current gesture; cleared on up or cancel.
	 */
	private boolean isRecorded;
	
	/**
	 * Set when entering the release state and consumed by changeHeaderViewByState on dropping back
	 * to the pull state.
	 */
	private boolean isBack;
	
	/**
	 * Measured natural height of the row; it is both the release threshold and the size of the
	 * hiding padding.
	 */
	private int headContentHeight;
	
	private int headContentWidth;
	
	private int startY;
	
	private int state;
	
	/**
	 * False until a listener is set or setRefreshable(true) is called; while false, every touch
	 * goes straight to ScrollView.
	 */
	private boolean isRefreshable;
	
	/**
	 * The ScrollView's single child; the row and all content live inside it.
	 */
	private LinearLayout innerLayout;

	/**
	 * Set during a move in the pull or release state so that this move is consumed instead of
	 * scrolling the list.
	 */
	private boolean canReturn;
	
	public PullScrollView(Context context) {
		super(context);
		init(context);
	}
	
	public PullScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	
	
	private void init(Context context) {
		innerLayout = new LinearLayout(context);
		innerLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		innerLayout.setOrientation(LinearLayout.VERTICAL);
		headView = new LinearLayout(context);
		LinearLayout.LayoutParams headLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		headView.setLayoutParams(headLayoutParams);
		headView.setOrientation(LinearLayout.HORIZONTAL);
		headView.setPadding(0, 10, 0, 5);
		progressBar = new ProgressBar(context);
		LinearLayout.LayoutParams progressLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		progressLayoutParams.gravity = Gravity.CENTER;
		progressLayoutParams.weight = 1;
		progressBar.setLayoutParams(progressLayoutParams);
		progressBar.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
		progressBar.setVisibility(View.INVISIBLE);
		tipsTextview = new TextView(context);
		LinearLayout.LayoutParams tipsLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tipsLayoutParams.gravity = Gravity.CENTER;
		tipsLayoutParams.weight = 2;
		tipsTextview.setLayoutParams(tipsLayoutParams);
		headView.addView(progressBar);
		headView.addView(tipsTextview);
		
		// The row is measured before it is attached, with an unspecified height, so its height is
		// known at construction.
		measureView(headView);
		headContentHeight = headView.getMeasuredHeight();
		headContentWidth = headView.getMeasuredWidth();
		
		// A negative top padding equal to the measured height hides the row.
		headView.setPadding(0, -1 * headContentHeight, 0, 0);
		headView.invalidate();
		
		Log.i("size", "width:" + headContentWidth + " height:" + headContentHeight);
		innerLayout.addView(headView);
		
		addView(innerLayout);
		
		animation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(250);
		animation.setFillAfter(true);
		reverseAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseAnimation.setInterpolator(new LinearInterpolator());
		reverseAnimation.setDuration(200);
		reverseAnimation.setFillAfter(true);
		
		// Starts hidden, with pulling disabled until a listener is set.
		state = DONE;
		isRefreshable = false;
		canReturn = false;
	}

	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(isRefreshable) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A start is recorded only when the content is already at the bottom; otherwise
				// the touch scrolls normally.
				if(isReadyToPull() && !isRecorded){
					isRecorded = true;
					startY = (int) event.getY();
					Log.i(TAG, "在down时候记录当前位置‘");
					Log.e("test", " ACTION_DOWN startY : " + startY);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// A release during a refresh leaves it running; only onRefreshComplete ends it.
				if (state != REFRESHING && state != LOADING) {
					if(state == PULL_TO_REFRESH){
						state = DONE;
						changeHeaderViewByState();
						Log.i(TAG, "由上拉刷新状态，到done状态");
					}
					if (state == RELEASE_TO_REFRESH) {
						state = REFRESHING;
						changeHeaderViewByState();
						onRefresh();
						Log.i(TAG, "由松开刷新状态，到done状态");
					}
				}
				isRecorded = false;
				isBack = false;
				break;
			case MotionEvent.ACTION_MOVE:
				int tempY = (int) event.getY();
				// A gesture that began mid-list records its start on the first move event that
				// reaches the bottom.
				if(!isRecorded && isReadyToPull()){
					Log.i(TAG, "在move时候记录下位置");
					isRecorded = true;
					startY = tempY;
				}
				
				if(state != REFRESHING && isRecorded && state != LOADING){//保证在设置padding的过程中，当前的位置一直是在head，否则如果当列表超出屏幕的话，当在上推的时候，列表会同时进行滚动
					if (state == RELEASE_TO_REFRESH){
						canReturn = true;
						// Example with height 60 and startY 500: tempY 400 gives 100/3 = 33, below
						// 60, so the state drops back to pull.
						if(((startY - tempY) / RATIO < headContentHeight) && (startY - tempY) > 0){
							state = PULL_TO_REFRESH;
							changeHeaderViewByState();		
							Log.i(TAG, "由松开刷新状态转变到上拉刷新状态");
						}else if(startY - tempY <= 0) {//一下子推到顶了
							state = DONE;
							changeHeaderViewByState();
							Log.i(TAG, "由松开刷新状态转变到done状态");
						}
					}
					if(state == PULL_TO_REFRESH){
						canReturn = true;
						// With height 60, a travel of 180 gives 60 >= 60, so the state switches to
						// release.
						if((startY - tempY) / RATIO >= headContentHeight){
							state = RELEASE_TO_REFRESH;
							isBack = true;
							changeHeaderViewByState();
							Log.i(TAG, "由done或者上拉刷新状态转变到松开刷新");
						}else if(startY - tempY <= 0){//上拉到顶了
							state = DONE;
							changeHeaderViewByState();
							Log.i(TAG, "由DOne或者上拉刷新状态转变到done状态");
						}
					}
					//done状态下
					if(state == DONE){
						// Any upward travel from DONE enters the pull state, which the padding
						// code below then applies in the same move.
						if(startY - tempY > 0){
							state = PULL_TO_REFRESH;
							changeHeaderViewByState();
						}
					}
					
					//更新headView的paddingBottom
					if(state == PULL_TO_REFRESH){
						// Bottom padding grows from -height; with height 60 and travel 120 it is
						// -60 + 40 = -20. fullScroll keeps the growing row in view, and the top
						// padding is reset to 0 here.
						headView.setPadding(0, 0, 0, -1 * headContentHeight + ((startY - tempY) / RATIO));
						fullScroll(View.FOCUS_DOWN);
					}
					if(state == RELEASE_TO_REFRESH){
						headView.setPadding(0, 0, 0, ((startY - tempY) / RATIO) - headContentHeight);
						fullScroll(View.FOCUS_DOWN);
					}
					
					if(canReturn){
						canReturn = false;
						return true;
					}
				}
				break;
			}
		}
		return super.onTouchEvent(event);
	}

	private boolean isReadyToPull() {
		View scrollViewChild = getChildAt(0);
		if(null != scrollViewChild){
			// True once scrollY reaches the maximum scroll (child height minus view height); a
			// child shorter than the view gives a negative bound, so it is always ready.
			return getScrollY() >= (scrollViewChild.getHeight() - getHeight());
		}
		return false;
	}

	private void changeHeaderViewByState() {
		switch (state) {
		case RELEASE_TO_REFRESH:
			progressBar.setVisibility(View.INVISIBLE);
			tipsTextview.setText("松开刷新");
			
			Log.i(TAG, "当前状态，松开刷新");
			break;
		case PULL_TO_REFRESH:
			progressBar.setVisibility(View.INVISIBLE);
			tipsTextview.setVisibility(View.VISIBLE);
			if(isBack){
				isBack = false;
				tipsTextview.setText("上拉刷新");
			}else{
				tipsTextview.setText("上拉刷新");
			}
			Log.i(TAG, "当前状态，上拉刷新");
			break;
		case REFRESHING:
			// Zero padding keeps the whole row visible while the listener's work runs.
			headView.setPadding(0, 0, 0, 0);
			progressBar.setVisibility(View.VISIBLE);
			tipsTextview.setText("Loading...");
			Log.i(TAG, "当前状态,Loading...");
			break;
		case DONE:
			headView.setPadding(0, -1 * headContentHeight, 0, 0);
			progressBar.setVisibility(View.INVISIBLE);
			tipsTextview.setText("上拉刷新");
			Log.i(TAG, "当前状态，done");
			break;
		}
	}

	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// The width spec comes from a zero-sized parent with no padding; the height is exact for a
		// fixed positive height, otherwise unspecified.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * Setting a listener also turns pulling on.
	 */
	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
		isRefreshable = true;
	}
	
	public void setRefreshable(boolean refreshable){
		isRefreshable = refreshable;
	}
	
	public interface OnRefreshListener {
		void onRefresh();
	}

	/**
	 * Must be called once the refresh work ends; until then, moves and releases do not change the
	 * state.
	 */
	public void onRefreshComplete() {
		state = DONE;
		changeHeaderViewByState();
		invalidate();
	}

	private void onRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}
	
	public void addChild(View child) {
		int childCount = innerLayout.getChildCount();
		// Inserts before the current last child, so the row added in init stays last. For example,
		// with only the row present (count 1), the child goes to index 0.
		innerLayout.addView(child, childCount - 1);
	}
	
	public void addChild(View child, int position) {
		innerLayout.addView(child, position);
	}
}
