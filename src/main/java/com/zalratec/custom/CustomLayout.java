/*
 * Arranges its children in a grid of equal cells whose size is set by setChild. Each child is
 * measured to at most the cell size and centered in its cell, with a 10dp gap below every row.
 * onMeasure derives the column count from the available width and stores it in columns. onLayout
 * then uses that count to wrap rows, so setChild has to be called before measuring.
 */
package com.zalratec.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

public class CustomLayout extends ViewGroup {

	/**
	 * Stays -1 until setChild is called, and onMeasure divides the available width by it.
	 */
	private int childWidth = -1;
	private int childHeight;
	private int columns;

	public CustomLayout(Context context) {
		super(context);
	}

	public CustomLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setChild(int width, int height) {
		this.childWidth = width;
		this.childHeight = height;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int cWidth = childWidth;
		int cHeight = childHeight;
		// A cell width of -1 makes onMeasure store a negative count; this check falls back to one
		// column in that case.
		if (columns < 0) {
			columns = 1;
		}
		int childrenMW = 0;
		int childrenMH = 0;
		int column = 0;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			int width = view.getMeasuredWidth();
			int height = view.getMeasuredHeight();
			// Centers the child in its cell. For example, a 200 px child in a 300 px cell at the
			// row start gets left = 0 + (300 - 200) / 2 = 50.
			int childL = childrenMW
					+ (cWidth - width) / 2;
			int childT = childrenMH
					+ (cHeight - height) / 2;
			view.layout(childL, childT, childL + width, childT + height);
			// After the last column, the next child starts at the left of a new row, one cell
			// height plus the 10dp gap lower.
			if (column >= columns - 1) {
				column = 0;
				childrenMW = 0;
				childrenMH += cHeight + switchDipToPix(10);
			} else {
				column++;
				childrenMW += cWidth;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int cMeasuredWidth = MeasureSpec.makeMeasureSpec(childWidth,
				MeasureSpec.AT_MOST);
		int cMeasureHeight = MeasureSpec.makeMeasureSpec(childHeight,
				MeasureSpec.AT_MOST);
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			view.measure(cMeasuredWidth, cMeasureHeight);
		}
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		columns = widthSize / childWidth;
		int line = 0;
		if (columns != 0) {
			// Rounds up to whole rows. For example, a width of 1000 px with 300 px cells gives 3
			// columns, so 7 children need 7 / 3 = 2 full rows plus 1 partial row, 3 rows in all.
			line = (count / columns)
					+ ((count % columns == 0) ? 0 : 1);
		}
		int heightSize = line * (childHeight + switchDipToPix(10));
		setMeasuredDimension(widthSize, heightSize);
	}
	
	/**
	 * dp转像素
	 * @param dip
	 * @return
	 */
	private int switchDipToPix(int dip) {
		return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, this.getResources().getDisplayMetrics());
	}
}
