package com.vellara.ying.mmying.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same grid as CustomGridView: shows every cell inside a scrolling parent.
 */
public class MyGridView extends CustomGridView {

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
