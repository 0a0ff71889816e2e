/*
 * Row of dot views with one dot per ViewPager page, where the selected state marks the current
 * page. setViewPager sizes the row from the adapter count and selects the first dot. It then
 * registers a data observer that resizes the row when the adapter changes, and adds this view as a
 * page listener that moves the selection. The pager must already have an adapter.
 */
package com.pelnotor.sunshine.weather.widgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.pelnotor.sunshine.weather.R;

public class WeatherPagerIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
    public WeatherPagerIndicator(Context context) {
        super(context);
    }

    public WeatherPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeatherPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each call registers one more observer and listener; nothing here removes them.
     */
    public void setViewPager(final ViewPager pager) {
        // 更新indicator个数
        updateIndicatorCount(pager.getAdapter().getCount());

        setSelectIndicator(0);
        // 通过DataSetObserver来监听数据源改变
        pager.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                //再次更新indicator
                updateIndicatorCount(pager.getAdapter().getCount());
            }
        });

        // 添加ViewPager.OnPageChangeListener 监听器
        pager.addOnPageChangeListener(this);
    }


    /**
     * 更新indicator的显示个数
     */
    private void updateIndicatorCount(int count) {
        if (getChildCount() < count) {
            // New dots are added from the current child count up to count. Only the very first dot
            // has no left margin, and later ones are spaced by one dot size.
            for (int i = getChildCount(); i < count; i++) {
                //添加小圆点的indicator
                View indicator = new View(getContext());
                indicator.setBackgroundResource(R.drawable.indicator_selector);
                int indicatorSize = getResources().getDimensionPixelSize(R.dimen.dp_5);
                LayoutParams params = new LayoutParams(indicatorSize, indicatorSize);
                if (getChildCount() > 0) {
                    // 给indicator之间第一个距离
                    params.leftMargin = indicatorSize;
                }
                addView(indicator, params);
            }
        } else if (getChildCount() > count) {
            // Extra dots are removed from the end; 5 children and a count of 3 means two removals.
            for (int i = getChildCount() - count; i > 0; i--) {
                removeViewAt(getChildCount() - 1);
            }
        }

        // 当adapter中的viewpager count == 1时，不滚动，默认第一个。
        if (count == 1) {
            setSelectIndicator(0);
        }
    }

    /**
     * 更新当前选中页的indicator
     */
    public void setSelectIndicator(int position) {
        // A position outside the child range leaves every dot unselected.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (i == position) {
                child.setSelected(true);
            } else {
                child.setSelected(false);
            }
        }
    }

    /**
     * Only page selection matters here; the two other interface callbacks are left empty.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // 页面滑动时，修改选中position的indicator
        setSelectIndicator(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
