/*
 * ListView that asks for enough height to show every row, so it can sit inside a scrolling parent
 * without its own scrolling. mIsOnMeasure is true from each onMeasure until the next onLayout.
 */
package com.basic.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ListViewForScrollView extends ListView {
	
	private boolean mIsOnMeasure = false;

	public ListViewForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
    public ListViewForScrollView(Context context) {
        super(context);
    }

    public ListViewForScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		mIsOnMeasure = true;
		// MeasureSpec keeps the mode in the top two bits, so the size must fit in 30 bits. 2^31-1
		// shifted right by 2 gives 536870911, a large bound that still fits.
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		mIsOnMeasure = false;
		super.onLayout(changed, l, t, r, b);
	}

	public boolean isOnMeasure() {
		return mIsOnMeasure;
	}

}
