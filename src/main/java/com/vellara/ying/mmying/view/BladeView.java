/*
 * Draws a column of 27 index labels, each in an equal-height cell, and maps touches back to labels
 * with the same cell split. Any event other than up or cancel finds the cell under the finger, and
 * the listener is called only when that cell differs from mChoose, so a slide reports each letter
 * once. mChoose both colours the chosen label in onDraw and blocks repeats. Up or cancel clears
 * the choice and the tinted background.
 */
package com.vellara.ying.mmying.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical letter bar A-Z and #. Touching or sliding over a letter hands that letter to the listener.
 */
public class BladeView extends View {
	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	private OnItemClickListener mOnItemClickListener;
	private int mChoose = -1;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public interface OnItemClickListener {
		void onItemClick(String s);
	}

	public BladeView(Context context) {
		this(context, null);
	}

	public BladeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each label gets an equal share of the height: a 540-pixel bar gives 20-pixel cells, text
		// of at most 16 pixels, and baselines 16 pixels into each cell.
		float cell = getHeight() / (float) LETTERS.length;
		mPaint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
		for (int i = 0; i < LETTERS.length; i++) {
			mPaint.setColor(i == mChoose ? Color.rgb(0x33, 0x99, 0xff) : Color.DKGRAY);
			canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell * 0.8f, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			mChoose = -1;
			setBackgroundColor(Color.TRANSPARENT);
			invalidate();
			return true;
		}
		// With no laid-out height, the division below yields no usable cell, so the touch is
		// declined.
		if (getHeight() <= 0) {
			return false;
		}
		if (action == MotionEvent.ACTION_DOWN) {
			setBackgroundColor(0x22000000);
		}
		// Truncation picks the cell: with height 540, y=100 gives 100/540*27 = 5, the label "F". A
		// finger dragged below the bar gives 27 or more and is ignored by the range check.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		if (index >= 0 && index < LETTERS.length && index != mChoose) {
			mChoose = index;
			if (mOnItemClickListener != null) {
				mOnItemClickListener.onItemClick(LETTERS[index]);
			}
			invalidate();
		}
		return true;
	}
}
