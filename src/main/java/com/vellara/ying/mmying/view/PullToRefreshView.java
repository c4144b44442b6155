/*
 * Keeps a 60dp header bar as the first child, hidden above the layout by a negative top margin
 * equal to its height. Because the layout is vertical, changing that margin moves the content down
 * with the bar. onInterceptTouchEvent takes over a downward move past the touch slop when
 * isPullStart finds the content at its top. onTouchEvent then moves the margin by half the
 * finger's travel and switches between the pull and release states depending on whether the margin
 * has reached zero. Releasing in the release state holds the bar open, sets refreshing and calls
 * the listener. New pulls are refused until onHeaderRefreshComplete hides the bar.
 */
package com.vellara.ying.mmying.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Vertical layout around one list or scroll view: pulling it down at its top shows a header and,
 * past the header's height, refreshes on release. The owner calls onHeaderRefreshComplete once
 * the new data is in.
 */
public class PullToRefreshView extends LinearLayout {
	/**
	 * Header states. REFRESHING stops isPullStart from starting a new pull.
	 */
	private static final int PULL_TO_REFRESH = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;

	private final int mBarHeight;
	private final int mTouchSlop;
	private final View mHeaderView;
	private final TextView mHeaderText;
	private final ProgressBar mHeaderProgress;
	private View mContentView;
	private int mHeaderState = PULL_TO_REFRESH;
	/**
	 * Set by isPullStart and cleared on up or cancel. While it is true, later moves skip the slop
	 * check and keep moving the header.
	 */
	private boolean mPulling;
	/**
	 * Raw screen Y of the last handled event. It changes only on down or on an accepted move, so
	 * in onInterceptTouchEvent dy keeps growing from the down point until it passes the slop.
	 */
	private float mLastY;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public PullToRefreshView(Context context) {
		this(context, null);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// 60dp in pixels, for example 180 at density 3.0. The spinner gets half of it and the text
		// padding a quarter.
		mBarHeight = (int) (60 * getResources().getDisplayMetrics().density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		LinearLayout bar = new LinearLayout(context);
		bar.setGravity(Gravity.CENTER);
		mHeaderProgress = new ProgressBar(context);
		mHeaderProgress.setVisibility(View.GONE);
		bar.addView(mHeaderProgress, new LayoutParams(mBarHeight / 2, mBarHeight / 2));
		mHeaderText = new TextView(context);
		mHeaderText.setText("下拉刷新");
		mHeaderText.setPadding(mBarHeight / 4, 0, 0, 0);
		bar.addView(mHeaderText);
		mHeaderView = bar;
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mBarHeight);
		params.topMargin = -mBarHeight;
		addView(mHeaderView, params);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Every child is checked and the last list or scroll view found wins. If none is found,
		// isPullStart returns false and no pull can start.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof AdapterView || child instanceof ScrollView) {
				mContentView = child;
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		float y = e.getRawY();
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			mLastY = y;
		} else if (e.getAction() == MotionEvent.ACTION_MOVE) {
			float dy = y - mLastY;
			// With a slop of 24 pixels, the finger must travel more than 24 pixels downward from
			// where it went down before the move is taken from the content.
			if (dy > mTouchSlop && isPullStart()) {
				mLastY = y;
				return true;
			}
		}
		return false;
	}

	/** Whether a downward move starts a pull: only at the top of the content, when not refreshing. */
	private boolean isPullStart() {
		if (mHeaderState == REFRESHING || mContentView == null || mOnHeaderRefreshListener == null) {
			return false;
		}
		if (mContentView instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) mContentView;
			View first = list.getChildAt(0);
			// An empty adapter view counts as being at its top. Otherwise row 0 must be first and
			// its top must not be scrolled above the list's top padding.
			mPulling = first == null || (list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop());
		} else {
			mPulling = mContentView.getScrollY() == 0;
		}
		return mPulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		float y = e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = y - mLastY;
			// A move that reaches here unintercepted (the content took no touch) may still start a pull.
			if (!mPulling && (dy <= mTouchSlop || !isPullStart())) {
				break;
			}
			mLastY = y;
			// Half the finger's travel: with a 180-pixel bar, the margin goes from -180 to 0 after
			// 360 pixels of dragging, and at that point the state turns to release.
			int top = setHeaderTopMargin(getHeaderTopMargin() + (int) (dy * 0.5f));
			setHeaderState(top >= 0 ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mPulling) {
				// Only a pull that reached the release state refreshes. The bar then stays fully
				// open, with its margin at 0, until onHeaderRefreshComplete.
				if (mHeaderState == RELEASE_TO_REFRESH) {
					setHeaderTopMargin(0);
					setHeaderState(REFRESHING);
					mOnHeaderRefreshListener.onHeaderRefresh(this);
				} else {
					// A pull released too early slides the bar back out of sight without calling
					// the listener.
					setHeaderTopMargin(-mBarHeight);
				}
			}
			mPulling = false;
			break;
		}
		return true;
	}

	private int getHeaderTopMargin() {
		return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
	}

	/** Moves the header, and with it the content; never above its hidden place. */
	private int setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		// Only a lower bound: dragging back up to -200 with a 180 bar clamps to -180. No upper
		// bound is set, so the bar can be pulled below its full height; releasing then brings it
		// back to 0.
		params.topMargin = Math.max(topMargin, -mBarHeight);
		mHeaderView.setLayoutParams(params);
		return params.topMargin;
	}

	private void setHeaderState(int state) {
		mHeaderProgress.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		mHeaderText.setText(state == REFRESHING ? "正在刷新..." : state == RELEASE_TO_REFRESH ? "松开后刷新" : "下拉刷新");
		mHeaderState = state;
	}

	public void onHeaderRefreshComplete() {
		// If the owner never calls this, the state stays REFRESHING and isPullStart refuses every
		// later pull.
		setHeaderTopMargin(-mBarHeight);
		setHeaderState(PULL_TO_REFRESH);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}
}
