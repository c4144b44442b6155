package com.vellara.ying.mmying.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * Placeholder image standing in for the home banner: unless given an exact height, it takes the
 * banner's proportion, 13/32 of its width.
 */
public class SecondKillImageView extends ImageView {

	public SecondKillImageView(Context context) {
		super(context);
	}

	public SecondKillImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
				|| MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		int width = MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(width, View.resolveSize(width * 13 / 32, heightMeasureSpec));
	}
}
