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
 * past the header's height, refreshes on release; pulling up at its end does the same with a footer
 * when a footer listener is set. The owner calls onHeaderRefreshComplete / onFooterRefreshComplete
 * once the new data is in.
 */
public class PullToRefreshView extends LinearLayout {
	private static final int PULL_TO_REFRESH = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	private final int mBarHeight;
	private final int mTouchSlop;
	private View mHeaderView, mFooterView, mContentView;
	private TextView mHeaderText, mFooterText;
	private ProgressBar mHeaderProgress, mFooterProgress;
	private int mHeaderState = PULL_TO_REFRESH;
	private int mFooterState = PULL_TO_REFRESH;
	private int mPullState;
	private float mLastY;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	public PullToRefreshView(Context context) {
		this(context, null);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mBarHeight = (int) (60 * getResources().getDisplayMetrics().density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderView = buildBar(context, "下拉刷新");
		mHeaderText = (TextView) ((LinearLayout) mHeaderView).getChildAt(1);
		mHeaderProgress = (ProgressBar) ((LinearLayout) mHeaderView).getChildAt(0);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mBarHeight);
		params.topMargin = -mBarHeight;
		addView(mHeaderView, params);
	}

	private View buildBar(Context context, String text) {
		LinearLayout bar = new LinearLayout(context);
		bar.setGravity(Gravity.CENTER);
		ProgressBar progress = new ProgressBar(context);
		progress.setVisibility(View.GONE);
		int size = mBarHeight / 2;
		bar.addView(progress, new LayoutParams(size, size));
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setPadding(size / 2, 0, 0, 0);
		bar.addView(tv);
		return bar;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mFooterView = buildBar(getContext(), "上拉加载更多");
		mFooterText = (TextView) ((LinearLayout) mFooterView).getChildAt(1);
		mFooterProgress = (ProgressBar) ((LinearLayout) mFooterView).getChildAt(0);
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mBarHeight));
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
			if (Math.abs(dy) > mTouchSlop && isRefreshViewScroll(dy)) {
				mLastY = y;
				return true;
			}
		}
		return false;
	}

	/** Whether a move of dy starts a pull: down at the top of the content, up at its end. */
	private boolean isRefreshViewScroll(float dy) {
		if (mHeaderState == REFRESHING || mFooterState == REFRESHING || mContentView == null) {
			return false;
		}
		boolean atTop, atEnd;
		if (mContentView instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) mContentView;
			View first = list.getChildAt(0);
			View last = list.getChildAt(list.getChildCount() - 1);
			atTop = first == null || (list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop());
			atEnd = last == null || (list.getLastVisiblePosition() == list.getCount() - 1
					&& last.getBottom() <= list.getHeight() - list.getPaddingBottom());
		} else {
			View child = ((ScrollView) mContentView).getChildAt(0);
			atTop = mContentView.getScrollY() == 0;
			atEnd = child == null || child.getMeasuredHeight() <= mContentView.getHeight() + mContentView.getScrollY();
		}
		if (dy > 0 && atTop && mOnHeaderRefreshListener != null) {
			mPullState = PULL_DOWN;
			return true;
		}
		if (dy < 0 && atEnd && mOnFooterRefreshListener != null) {
			mPullState = PULL_UP;
			return true;
		}
		return false;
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
			if (mPullState == 0 && (Math.abs(dy) <= mTouchSlop || !isRefreshViewScroll(dy))) {
				break;
			}
			mLastY = y;
			int top = setHeaderTopMargin(getHeaderTopMargin() + (int) (dy * 0.5f));
			if (mPullState == PULL_DOWN) {
				setBarState(true, top >= 0 ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
			} else {
				setBarState(false, top <= -2 * mBarHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mPullState == PULL_DOWN) {
				if (mHeaderState == RELEASE_TO_REFRESH) {
					setHeaderTopMargin(0);
					setBarState(true, REFRESHING);
					mOnHeaderRefreshListener.onHeaderRefresh(this);
				} else {
					setHeaderTopMargin(-mBarHeight);
				}
			} else if (mPullState == PULL_UP) {
				if (mFooterState == RELEASE_TO_REFRESH) {
					setHeaderTopMargin(-2 * mBarHeight);
					setBarState(false, REFRESHING);
					mOnFooterRefreshListener.onFooterRefresh(this);
				} else {
					setHeaderTopMargin(-mBarHeight);
				}
			}
			mPullState = 0;
			break;
		}
		return true;
	}

	private int getHeaderTopMargin() {
		return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
	}

	/** Moves the header (and with it the content and footer); keeps the margin within the bars' range. */
	private int setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		params.topMargin = mPullState == PULL_UP ? Math.min(topMargin, -mBarHeight) : Math.max(topMargin, -mBarHeight);
		mHeaderView.setLayoutParams(params);
		return params.topMargin;
	}

	private void setBarState(boolean header, int state) {
		TextView text = header ? mHeaderText : mFooterText;
		(header ? mHeaderProgress : mFooterProgress).setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		if (state == REFRESHING) {
			text.setText(header ? "正在刷新..." : "正在加载...");
		} else if (state == RELEASE_TO_REFRESH) {
			text.setText(header ? "松开后刷新" : "松开后加载");
		} else {
			text.setText(header ? "下拉刷新" : "上拉加载更多");
		}
		if (header) {
			mHeaderState = state;
		} else {
			mFooterState = state;
		}
	}

	public void onHeaderRefreshComplete() {
		setHeaderTopMargin(-mBarHeight);
		setBarState(true, PULL_TO_REFRESH);
	}

	public void onFooterRefreshComplete() {
		setHeaderTopMargin(-mBarHeight);
		setBarState(false, PULL_TO_REFRESH);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}
}
