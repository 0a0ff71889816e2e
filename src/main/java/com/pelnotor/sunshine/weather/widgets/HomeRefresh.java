/*
 * Supplies a pull-to-refresh header for SmartRefreshLayout: a centered single-line white label
 * whose text follows the layout's refresh state. It never shows a spinner. On reaching Refreshing
 * it calls finishRefresh() at once, so the pull ends without waiting on any loading work. Drag,
 * release and animation callbacks are left empty, and onFinish returns 0.
 */
package com.pelnotor.sunshine.weather.widgets;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.pelnotor.sunshine.weather.R;

/**
 * 刷新效果
 */
public class HomeRefresh {

    /**
     * Has only a Context constructor, so it must be created in code rather than inflated from XML.
     */
    public static class Header extends LinearLayout implements RefreshHeader {

        TextView tvText;

        public Header(Context context) {
            super(context);
            initView();
        }


        private void initView() {
            setGravity(Gravity.CENTER);

            tvText = new TextView(getContext());
            tvText.setTextSize(12);
            tvText.setTextColor(getResources().getColor(R.color.color_ffffff));
            tvText.setSingleLine();
            // With no fixed height, the 5dp top and bottom padding plus the text line set the
            // header's height.
            tvText.setPadding(0, getResources().getDimensionPixelSize(R.dimen.dp_5), 0, getResources().getDimensionPixelSize(R.dimen.dp_5));
            addView(tvText);
        }


        /**
         * Theme colours passed by the refresh layout are ignored; the text colour stays white.
         */
        @Override
        public void setPrimaryColors(int... colors) {
        }

        @Override
        public View getView() {
            return this;
        }

        @Override
        public boolean isSupportHorizontalDrag() {
            return false;
        }

        @Override
        public SpinnerStyle getSpinnerStyle() {
            // Translate makes the header move down together with the pulled content.
            return SpinnerStyle.Translate;
        }

        @Override
        public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {

        }

        @Override
        public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

        }

        @Override
        public void onReleased(RefreshLayout layout, int height, int maxDragHeight) {

        }

        @Override
        public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight) {

        }

        @Override
        public int onFinish(RefreshLayout layout, boolean success) {
            // Returns 0, so no extra time is requested after finishing.
            return 0;
        }

        @Override
        public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

        }

        @Override
        public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
            // States not listed here, such as the finishing states, leave the previous text in
            // place.
            switch (newState) {
                case None:
                case PullDownToRefresh:
                    tvText.setText("下拉刷新...");
                    break;
                case Refreshing:
                    // Ending the refresh as soon as it starts means the Refreshing state is only
                    // passed through, and nothing loads behind the header.
                    refreshLayout.finishRefresh();
                    break;
                case ReleaseToRefresh:
                    tvText.setText("释放开始刷新");
                    break;
            }
        }
    }
}
