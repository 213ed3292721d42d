/*
 * Flow layout that places visible children left to right and starts a new row when the next child
 * does not fit the width left. Each row is as tall as its tallest child. onMeasure measures every
 * child first, because both the height calculation and onLayout read those measured sizes.
 */
package com.sellevik.p2psbase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class AutoLinefeedLayout extends ViewGroup {

	public AutoLinefeedLayout(Context context) {
		this(context, null);
	}

	public AutoLinefeedLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AutoLinefeedLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		layoutHorizontal();
	}

	private void layoutHorizontal() {
		int childCount = getChildCount();
		// This is the width left in the current row, reset to the full inner width on each wrap.
		int shengyu = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
		int paddingTop = getPaddingTop();
		int paddingLeft = getPaddingLeft();
		int maxCollum = 0;
		for (int i = 0; i < childCount; ++i) {
			View childView = getChildAt(i);

			if (childView == null || childView.getVisibility() == GONE) {
				continue;
			}

			int w = childView.getMeasuredWidth();
			int h = childView.getMeasuredHeight();

			// A child wider than a whole row still starts a row of its own. The wrap adds the
			// previous row's height, which is zero for an empty row, and the child then overflows
			// the right edge.
			if (shengyu < w) {
				paddingTop += maxCollum;
				paddingLeft = getPaddingLeft();
				shengyu = getMeasuredWidth() - getPaddingLeft()
						- getPaddingRight();
				maxCollum = 0;
			}
			setChildFrame(childView, paddingLeft, paddingTop, w, h);
			paddingLeft += w;
			shengyu -= w;
			maxCollum = Math.max(maxCollum, h);
		}
	}

	private void setChildFrame(View child, int left, int top, int width,
							   int height) {
		child.layout(left, top, left + width, top + height);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int measureCount = getChildCount();
		for (int i = 0; i < measureCount; i++) {
			View child = getChildAt(i);
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
		}
		// For wrap_content or unconstrained height, the height is computed from the width size and
		// passed on as EXACTLY. A height fixed by the parent is used unchanged.
		if(heightMode == MeasureSpec.AT_MOST||heightMode == MeasureSpec.UNSPECIFIED){
			super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getDesiredHeight(MeasureSpec.getSize(widthMeasureSpec)), MeasureSpec.EXACTLY));
		}else{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	private int getDesiredHeight(int widthMeasureSpec) {
		int childCount = getChildCount();
		int height = 0;
		int current = 0;
		// Example: inner width 300 and children of 120x40, 120x50 and 120x30. The first two leave
		// 60, so the third wraps, and the height is the padding plus 50 plus 30.
		int shengyu = widthMeasureSpec;
		shengyu = shengyu - getPaddingLeft() - getPaddingRight();
		height += (getPaddingTop() + getPaddingBottom());
		for (int i = 0; i < childCount; ++i) {
			View childView = getChildAt(i);

			// GONE children are skipped during layout, so they take no space here either
			if (childView.getVisibility() == GONE) {
				continue;
			}

			int w = childView.getMeasuredWidth();
			int h = childView.getMeasuredHeight();

			if (shengyu < w) {
				height += current;
				shengyu = widthMeasureSpec;
				shengyu = shengyu - getPaddingLeft() - getPaddingRight();
				current = 0;
			}
			shengyu -= w;
			current = Math.max(h, current);
		}
		height += current;
		return height;
	}
}
