package com.vellara.ying.mmying.ui;

import android.widget.SectionIndexer;

import java.util.Arrays;

/**
 * Sections given by name and row count, in list order: section i starts at the sum of the counts
 * before it. Unknown sections and rows give -1.
 */
public class MySectionIndexer implements SectionIndexer {
	private final String[] mSections;
	private final int[] mPositions;
	private final int mCount;

	public MySectionIndexer(String[] sections, int[] counts) {
		mSections = sections;
		mPositions = new int[counts.length];
		int position = 0;
		for (int i = 0; i < counts.length; i++) {
			mPositions[i] = position;
			position += counts[i];
		}
		mCount = position;
	}

	@Override
	public Object[] getSections() {
		return mSections;
	}

	@Override
	public int getPositionForSection(int section) {
		if (section < 0 || section >= mPositions.length) {
			return -1;
		}
		return mPositions[section];
	}

	@Override
	public int getSectionForPosition(int position) {
		if (position < 0 || position >= mCount) {
			return -1;
		}
		int index = Arrays.binarySearch(mPositions, position);
		// Between two starts: the section that starts before the row. Empty sections share a start;
		// the last of them holds the row.
		if (index < 0) {
			return -index - 2;
		}
		while (index + 1 < mPositions.length && mPositions[index + 1] == position) {
			index++;
		}
		return index;
	}
}
