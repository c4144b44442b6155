/*
 * Draws one extra header view over the list rows, outside the adapter's children. The header is
 * measured and laid out alongside the list and painted after the rows in dispatchDraw. On each
 * layout, and whenever configureHeaderView is called with the first visible position, the adapter
 * reports a state. Through configurePinnedHeader it also fills in the header's content and alpha.
 * Only an adapter that implements the nested interface drives the header; with any other adapter
 * configureHeaderView does nothing.
 */
package com.vellara.ying.mmying.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that keeps a header view pinned at its top; the adapter tells per first visible row
 * whether the header is hidden, shown, or pushed up by the next section.
 */
public class PinnedHeaderListView extends ListView {

	public interface PinnedHeaderAdapter {
		int PINNED_HEADER_GONE = 0;
		int PINNED_HEADER_VISIBLE = 1;
		int PINNED_HEADER_PUSHED_UP = 2;

		int getPinnedHeaderState(int position);

		void configurePinnedHeader(View header, int position, int alpha);
	}

	private static final int MAX_ALPHA = 255;
	private PinnedHeaderAdapter mAdapter;
	private View mHeaderView;
	private boolean mHeaderViewVisible;
	private int mHeaderViewWidth;
	private int mHeaderViewHeight;

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setPinnedHeaderView(View view) {
		mHeaderView = view;
		if (mHeaderView != null) {
			if (mHeaderView.getLayoutParams() == null) {
				// measureChild reads the child's layout params, so a header without them gets a
				// full-width, content-high size.
				mHeaderView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// For any other adapter mAdapter becomes null, and configureHeaderView then returns before
		// it changes the header's visibility.
		mAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			// The header is measured with the list's own specs so it can span the list's width.
			// Its size is kept for later layout and push-up offsets.
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
			mHeaderViewWidth = mHeaderView.getMeasuredWidth();
			mHeaderViewHeight = mHeaderView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mHeaderView != null) {
			mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
			// The header is first placed at the top. configureHeaderView may then move it up or
			// hide it, based on the row now first.
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	public void configureHeaderView(int position) {
		if (mHeaderView == null || mAdapter == null) {
			return;
		}
		switch (mAdapter.getPinnedHeaderState(position)) {
		case PinnedHeaderAdapter.PINNED_HEADER_GONE:
			mHeaderViewVisible = false;
			break;
		case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE:
			mAdapter.configurePinnedHeader(mHeaderView, position, MAX_ALPHA);
			if (mHeaderView.getTop() != 0) {
				mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
			}
			mHeaderViewVisible = true;
			break;
		case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP:
			View firstView = getChildAt(0);
			if (firstView == null) {
				break;
			}
			// The header slides up with the bottom of the last row of its section and fades out.
			int bottom = firstView.getBottom();
			int headerHeight = mHeaderView.getHeight();
			int y = 0;
			int alpha = MAX_ALPHA;
			// Example: header 40 high, first row bottom at 30 gives y = -10 and alpha 255*30/40 =
			// 191, so the header covers -10 to 30 and meets the row's bottom. A zero height,
			// before the header has been laid out, skips the division.
			if (headerHeight > 0 && bottom < headerHeight) {
				y = bottom - headerHeight;
				alpha = MAX_ALPHA * (headerHeight + y) / headerHeight;
			}
			mAdapter.configurePinnedHeader(mHeaderView, position, alpha);
			// The header is laid out again only when its offset changes; repeated calls at the
			// same offset leave it as it is.
			if (mHeaderView.getTop() != y) {
				mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
			}
			mHeaderViewVisible = true;
			break;
		}
		// Repaints so dispatchDraw picks up the new visibility and offset.
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderViewVisible) {
			// Drawn after the rows so it covers them. Its layout position, negative when pushed
			// up, decides how much of it shows.
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}
}
