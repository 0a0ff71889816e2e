/*
 * Shows air-quality details for one city: the city code from the launching intent is posted to the
 * AQI endpoint, the JSON reply is parsed, and the result fills the index gauge, six pollutant
 * rows, up to six daily rows and a scrollable 24-hour column chart. setData2View and the chart's
 * scroll listener share mHour24DataList, maxValue, mBackground and mChartHintLp, so the floating
 * hint over the chart is first placed from the data and then moved as the chart scrolls. Both
 * placements turn an AQI into a vertical offset with getMarginTop. The request callbacks show and
 * hide the loading view. While the screen is resumed, a screenshot callback is registered that
 * opens sharing for the captured image.
 */
package com.pelnotor.sunshine.weather.activity;

import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.basic.library.utils.Px2DpUtil;
import com.basic.library.utils.statusbar.StatusBarUtil;
import com.pelnotor.sunshine.weather.R;
import com.pelnotor.sunshine.weather.model.aq.AirQualityBean;
import com.pelnotor.sunshine.weather.model.aq.AirQualityModel;
import com.pelnotor.sunshine.weather.network.ApiAddress;
import com.pelnotor.sunshine.weather.network.ResponseHandlerListener;
import com.pelnotor.sunshine.weather.network.SimpleRequest;
import com.pelnotor.sunshine.weather.utils.AirQualityUtil;
import com.pelnotor.sunshine.weather.utils.ClickUtils;
import com.pelnotor.sunshine.weather.utils.JsonParseUtil;
import com.pelnotor.sunshine.weather.utils.LogUtil;
import com.pelnotor.sunshine.weather.utils.ScreenShootHelper;
import com.pelnotor.sunshine.weather.utils.ShareUtils;
import com.pelnotor.sunshine.weather.widgets.AirQualityView;
import com.pelnotor.sunshine.weather.widgets.MyColumnChartView;

import java.util.List;

/**
 * 空气质量详情
 */
public class AirQualityActivity extends BaseActivity implements ResponseHandlerListener,
        ScreenShootHelper.OnScreenShotCallback {

    @BindView(R.id.iv_page_back)
    ImageView ivPageBack;
    @BindView(R.id.iv_page_right_btn)
    ImageView ivPageRightBtn;
    @BindView(R.id.aqv_view)
    AirQualityView aqvView;
    @BindView(R.id.tv_aq_num)
    TextView tvAqNum;
    @BindView(R.id.tv_aq_text)
    TextView tvAqText;
    @BindView(R.id.iv_pm25_lv)
    ImageView ivPm25Lv;
    @BindView(R.id.tv_pm25_num)
    TextView tvPm25Num;
    @BindView(R.id.iv_pm10_lv)
    ImageView ivPm10Lv;
    @BindView(R.id.tv_pm10_num)
    TextView tvPm10Num;
    @BindView(R.id.iv_so2_lv)
    ImageView ivSo2Lv;
    @BindView(R.id.tv_so2_num)
    TextView tvSo2Num;
    @BindView(R.id.iv_no2_lv)
    ImageView ivNo2Lv;
    @BindView(R.id.tv_no2_num)
    TextView tvNo2Num;
    @BindView(R.id.iv_o3_lv)
    ImageView ivO3Lv;
    @BindView(R.id.tv_o3_num)
    TextView tvO3Num;
    @BindView(R.id.iv_co_lv)
    ImageView ivCoLv;
    @BindView(R.id.tv_co_num)
    TextView tvCoNum;
    @BindView(R.id.tv_week1)
    TextView tvWeek1;
    @BindView(R.id.tv_day1)
    TextView tvDay1;
    @BindView(R.id.tv_lv1)
    TextView tvLv1;
    @BindView(R.id.tv_week2)
    TextView tvWeek2;
    @BindView(R.id.tv_day2)
    TextView tvDay2;
    @BindView(R.id.tv_lv2)
    TextView tvLv2;
    @BindView(R.id.tv_week3)
    TextView tvWeek3;
    @BindView(R.id.tv_day3)
    TextView tvDay3;
    @BindView(R.id.tv_lv3)
    TextView tvLv3;
    @BindView(R.id.tv_week4)
    TextView tvWeek4;
    @BindView(R.id.tv_day4)
    TextView tvDay4;
    @BindView(R.id.tv_lv4)
    TextView tvLv4;
    @BindView(R.id.tv_week5)
    TextView tvWeek5;
    @BindView(R.id.tv_day5)
    TextView tvDay5;
    @BindView(R.id.tv_lv5)
    TextView tvLv5;
    @BindView(R.id.tv_week6)
    TextView tvWeek6;
    @BindView(R.id.tv_day6)
    TextView tvDay6;
    @BindView(R.id.tv_lv6)
    TextView tvLv6;
    @BindView(R.id.mccv_view)
    MyColumnChartView mccvView;
    @BindView(R.id.tv_page_title)
    TextView tvPageTitle;
    @BindView(R.id.iv_title_icon)
    ImageView ivTitleIcon;
    @BindView(R.id.rootContainer)
    View rootView;
    @BindView(R.id.contentSpan)
    View contentSpan;
    @BindView(R.id.titleSpan)
    View titleSpanView;
    @BindView(R.id.tv_chart_hint)
    TextView tvChartHint;
    @BindView(R.id.tv_aq_max)
    TextView tvAqMax;
    @BindView(R.id.tv_aq_middle)
    TextView tvAqMiddle;
    @BindView(R.id.tv_aq_min)
    TextView tvAqMin;
    @BindView(R.id.nsv_layout)
    NestedScrollView nsvLayout;
    @BindView(R.id.tv_aq_title)
    TextView tvAqTitle;
    @BindView(R.id.tv_aq_index)
    TextView tvAqIndex;
    /**
     * Pixel height of the plot area (120dp), used to turn an AQI value into the hint's vertical
     * offset.
     */
    private int maxHeight;
    /**
     * 5dp in pixels; getMarginTop subtracts eight of these, which is 40dp.
     */
    private int dimen5dp;
    /**
     * One drawable instance, recoloured for each level and set again as the hint's background each
     * time it changes.
     */
    private GradientDrawable mBackground;
    /**
     * Layout params of the hint, changed in place and then reapplied with setLayoutParams.
     */
    private RelativeLayout.LayoutParams mChartHintLp;
    /**
     * Hourly data from the last successful response; it is null until then, so the scroll listener
     * checks it before use.
     */
    private List<AirQualityBean.Hour24Data> mHour24DataList;
    /**
     * Top of the chart scale, 300 or 500, chosen from the largest hourly AQI; getMarginTop divides
     * by it.
     */
    private int maxValue = 300;

    @Override
    public void beforeViewData() {
        dimen5dp = Px2DpUtil.dp2px(getApplicationContext(), 5);
        maxHeight = Px2DpUtil.dp2px(getApplicationContext(), 120);
    }

    @Override
    public void initLayoutView() {
        setContentView(R.layout.activity_air_quality_layout);
        ButterKnife.bind(this);

        // Pushes the title bar below the status bar, because setStatusBar makes the bar
        // transparent and content is drawn beneath it.
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleSpanView.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;

        // If the extra is missing or empty, the title keeps the text it has in the layout.
        String mCityName = getIntent().getStringExtra("cityName");
        boolean isLocate = getIntent().getBooleanExtra("islocate", false);
        if (!TextUtils.isEmpty(mCityName)) {
            tvPageTitle.setText(getIntent().getStringExtra("cityName"));
        }

        // The icon shows only when the "islocate" extra is true; it defaults to false when absent.
        if (isLocate) {
            ivTitleIcon.setVisibility(View.VISIBLE);
        } else {
            ivTitleIcon.setVisibility(View.GONE);
        }

        // Both buttons route to onClick, which dispatches on the view id.
        ivPageBack.setOnClickListener(this);
        ivPageRightBtn.setOnClickListener(this);

        // The cast requires the resource to be a shape (GradientDrawable); any other drawable type
        // throws ClassCastException.
        mBackground = (GradientDrawable) getResources().getDrawable(R.drawable.aq_radius_7dp_bg);
        mChartHintLp = (RelativeLayout.LayoutParams) tvChartHint.getLayoutParams();

        // View.setOnScrollChangeListener needs API 23. The hint setup in setData2View has the same
        // guard, so below that level the hint is never filled in or moved.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //设置监听
            onChartScroll();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The callback is registered only while the screen is in the foreground, so screenshots
        // taken elsewhere do not start a share from here.
        ScreenShootHelper.getInstance().addScreenShotCallback(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ScreenShootHelper.getInstance().removeScreenShotCallback(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Also drops the callback once state is saved, so no share is started through this
        // fragment manager after that point.
        ScreenShootHelper.getInstance().removeScreenShotCallback(this);
    }

    @Override
    public void requestNetData() {
        // The code is passed through unchanged as "cid", even when it is null.
        String cityCode = getIntent().getStringExtra("cityCode");
        getCityAQ(cityCode);
    }

    private void onChartScroll() {
        // Read once, when the listener is attached, and reused on every scroll event.
        final int histogramPaddingEnd = mccvView.getHistogramPaddingEnd();
        mccvView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // Maps the horizontal scroll to an hour index. Example: chartWidth 2400, view
                // width 1000, 24 entries gives scrollPerEntry = 1400/24 = 58 (integer division).
                // scrollX 30 gives 0.52, which is below 1, so index 0. scrollX 300 gives 5.17,
                // ceil 6.
                int layoutMeasuredWidth = mccvView.getWidth();
                int chartWidth = mccvView.getChartWidth();
                if (mHour24DataList != null && mHour24DataList.size() > 0) {
                    int size = mHour24DataList.size();
                    int scrollPerEntry = (chartWidth - layoutMeasuredWidth) / size;
                    float scrolledEntries = (float) scrollX / scrollPerEntry;
                    int index = (scrolledEntries < 1) ? 0 : (int) Math.ceil(scrolledEntries);
                    // Clamps the index at the end of the scroll so get() stays within the list.
                    if (index >= size) {
                        index = size - 1;
                    }
                    LogUtil.debug("index---->>>>> " + index);
                    AirQualityBean.Hour24Data hour24Data = mHour24DataList.get(index);
                    mBackground.setColor(AirQualityUtil.getAqColor(hour24Data.getLv()));
                    String aqi = hour24Data.getAqi();
                    tvChartHint.setText(aqi + hour24Data.getAqilv());
                    tvChartHint.setBackground(mBackground);
                    int topMargin = getMarginTop(aqi, maxValue);
                    // Spreads the hint across the visible width minus the end padding. Example:
                    // index 6, width 1000, padding 40 gives 6*960/24 = 240. Multiplying before
                    // dividing keeps the precision that integer division would lose.
                    int leftMargin = index * (layoutMeasuredWidth - histogramPaddingEnd) / size;
                    mChartHintLp.setMargins(leftMargin, topMargin, 0, 0);
                    tvChartHint.setLayoutParams(mChartHintLp);
                }
            }
        });
    }

    private int getMarginTop(String aqi, int amplitude) {
        int marginTop;
        if (!TextUtils.isEmpty(aqi)) {
            // Converts the AQI to a height on the scale and measures from the top, less 40dp for
            // the hint itself. Example: maxHeight 360px, dimen5dp 15px, aqi "150", amplitude 300
            // gives 150*360/300 = 180, then 360-180-120 = 60. Non-numeric text throws
            // NumberFormatException.
            marginTop = (int) (Float.parseFloat(aqi) * maxHeight / amplitude);
            marginTop = maxHeight - marginTop - dimen5dp * 8;//5dp*8=40dp
        } else {
            // With no value, the hint sits halfway down the plot area.
            marginTop = maxHeight / 2;
        }
        return marginTop;
    }

    private void getCityAQ(String cityCode) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("cid", cityCode);
        // Request code 1004 is passed back to every callback; the callbacks here ignore it.
        SimpleRequest.defaultPost(ApiAddress.API_AQIDETAIL, params, 1004, this);
    }

    @Override
    public void onClick(View v) {

        // A tap inside the debounce window that ClickUtils applies is ignored.
        if (ClickUtils.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.iv_page_back:
                finish();
                break;
            case R.id.iv_page_right_btn:
                readyToShare();
                break;
            default:
                break;
        }
    }

    private void readyToShare() {
        // Shares the content area at its full measured height, not just the visible part.
        ShareUtils.share(contentSpan, contentSpan.getHeight(), getSupportFragmentManager());
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.transparencyBar(this);
    }

    @Override
    public void onStart(int requestCode) {
        // Loading is shown here and dismissed in onFinish.
        showLoadingView();
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        LogUtil.debug("result-->>>> " + result);
        // Assumes parseJson returns an object. getData may still be null, and setData2View checks
        // for that.
        AirQualityBean aqBean = JsonParseUtil.parseJson(result, AirQualityModel.class).getData();
        setData2View(aqBean);

    }

    /**
     * Failure shows nothing; the screen keeps its layout defaults.
     */
    @Override
    public void onFailure(int errNo, String msg, int requestCode) {

    }

    @Override
    public void onFinish(int requestCode) {
        dismissLoadingView();
    }

    @Override
    public void onSuccessEmpty(int apiErrNo, String apiErrMsg, int requestCode) {

    }

    private void setData2View(AirQualityBean aqBean) {
        if (aqBean != null) {
            //空气质量指数、等级
            AirQualityBean.AqiData aqi = aqBean.getAqi();
            // Reused later as a scratch variable in the hourly loop.
            String aqiValue;
            if (aqi != null) {
                aqiValue = aqi.getAqi();
                if (!TextUtils.isEmpty(aqiValue)) {
                    // The gauge needs an integer string; a decimal such as "75.5" would throw,
                    // while the hourly values are parsed as floats.
                    aqvView.setProgressLevel(Integer.parseInt(aqiValue), aqi.getLv());
                    tvAqNum.setText(aqiValue);
                }
                tvAqText.setText(aqi.getAqilv());
            }
            //PM2.5/PM10.....
            List<AirQualityBean.OtherData> otherDataList = aqBean.getOther();
            if (otherDataList != null && otherDataList.size() > 0) {
                // Matches on the exact, case-sensitive type string. Unknown types are skipped, and
                // a repeated type overwrites the earlier entry.
                for (AirQualityBean.OtherData od : otherDataList) {
                    if ("pm25".equals(od.getType())) {
                        tvPm25Num.setText(od.getVal());
                        AirQualityUtil.setAqImageBgIcon(ivPm25Lv, od.getLv());
                    } else if ("pm10".equals(od.getType())) {
                        tvPm10Num.setText(od.getVal());
                        AirQualityUtil.setAqImageBgIcon(ivPm10Lv, od.getLv());
                    } else if ("so2".equals(od.getType())) {
                        tvSo2Num.setText(od.getVal());
                        AirQualityUtil.setAqImageBgIcon(ivSo2Lv, od.getLv());
                    } else if ("no2".equals(od.getType())) {
                        tvNo2Num.setText(od.getVal());
                        AirQualityUtil.setAqImageBgIcon(ivNo2Lv, od.getLv());
                    } else if ("o3".equals(od.getType())) {
                        tvO3Num.setText(od.getVal());
                        AirQualityUtil.setAqImageBgIcon(ivO3Lv, od.getLv());
                    } else if ("co".equals(od.getType())) {
                        tvCoNum.setText(od.getVal());
                        AirQualityUtil.setAqImageBgIcon(ivCoLv, od.getLv());
                    }
                }
            }
            //未来几天趋势
            List<AirQualityBean.Day5Data> day5DataList = aqBean.getDay5();
            if (day5DataList != null && day5DataList.size() > 0) {
                // Fills up to six rows by position. Entries after the sixth are ignored, and with
                // fewer entries the remaining rows keep their previous text.
                for (int i = 0; i < day5DataList.size(); i++) {
                    AirQualityBean.Day5Data day5Data = day5DataList.get(i);
                    if (i == 0) {
                        tvWeek1.setText(day5Data.getWeek());
                        tvDay1.setText(day5Data.getDate());
                        AirQualityUtil.setAqBgColor(tvLv1, day5Data.getLv());
                        tvLv1.setText(day5Data.getAqilv());
                    } else if (i == 1) {
                        tvWeek2.setText(day5Data.getWeek());
                        tvDay2.setText(day5Data.getDate());
                        AirQualityUtil.setAqBgColor(tvLv2, day5Data.getLv());
                        tvLv2.setText(day5Data.getAqilv());
                    } else if (i == 2) {
                        tvWeek3.setText(day5Data.getWeek());
                        tvDay3.setText(day5Data.getDate());
                        AirQualityUtil.setAqBgColor(tvLv3, day5Data.getLv());
                        tvLv3.setText(day5Data.getAqilv());
                    } else if (i == 3) {
                        tvWeek4.setText(day5Data.getWeek());
                        tvDay4.setText(day5Data.getDate());
                        AirQualityUtil.setAqBgColor(tvLv4, day5Data.getLv());
                        tvLv4.setText(day5Data.getAqilv());
                    } else if (i == 4) {
                        tvWeek5.setText(day5Data.getWeek());
                        tvDay5.setText(day5Data.getDate());
                        AirQualityUtil.setAqBgColor(tvLv5, day5Data.getLv());
                        tvLv5.setText(day5Data.getAqilv());
                    } else if (i == 5) {
                        tvWeek6.setText(day5Data.getWeek());
                        tvDay6.setText(day5Data.getDate());
                        AirQualityUtil.setAqBgColor(tvLv6, day5Data.getLv());
                        tvLv6.setText(day5Data.getAqilv());
                    }
                }
            }
            //24小时空气质量指数
            mHour24DataList = aqBean.getHour24();
            if (mHour24DataList != null && mHour24DataList.size() > 0) {
                // Finds the largest hourly AQI; empty values are skipped, and non-numeric ones
                // throw.
                float maxAqi = 0;
                for (AirQualityBean.Hour24Data hd : mHour24DataList) {
                    if (aqBean != null) {
                        aqiValue = hd.getAqi();
                        if (!TextUtils.isEmpty(aqiValue)) {
                            if (Float.parseFloat(aqiValue) > maxAqi) {
                                maxAqi = Float.parseFloat(aqiValue);
                            }
                        }
                    }
                }
                tvAqMin.setText("0");
                // Picks the scale. For example, a maximum of 320 gives labels 0/250/500 and
                // maxValue 500, while 299 keeps 0/150/300 and maxValue 300.
                if (maxAqi >= 300) {
                    tvAqMax.setText("500");
                    tvAqMiddle.setText("250");//温馨提示：默认是0-300，固定写500的按照500计算
                    maxValue = 500;
                } else {
                    tvAqMax.setText("300");
                    tvAqMiddle.setText("150");
                    maxValue = 300;
                }
                // Installs a new touch listener on each successful response, replacing the
                // previous one.
                solveScrollConflict(mccvView, nsvLayout);
                mccvView.setDataList(mHour24DataList);

                // Places the hint over the first hour at the left edge, using the same colour,
                // text and height rules as the scroll listener.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    AirQualityBean.Hour24Data hour24Data = mHour24DataList.get(0);
                    mBackground.setColor(AirQualityUtil.getAqColor(hour24Data.getLv()));
                    tvChartHint.setBackground(mBackground);
                    String hourAqi = hour24Data.getAqi();
                    tvChartHint.setText(hourAqi + hour24Data.getAqilv());
                    int topMargin = getMarginTop(hourAqi, maxValue);
                    mChartHintLp.setMargins(0, topMargin, 0, 0);
                    tvChartHint.setLayoutParams(mChartHintLp);
                }
            }
        }
    }

    private void solveScrollConflict(View view, NestedScrollView mNestedScrollView) {
        // The listener's fields hold the last touch position, updated on every move, so each
        // comparison is between consecutive events.
        view.setOnTouchListener(new View.OnTouchListener() {
            float x0 = 0;
            float y0 = 0;
            float ratio = 1.2f;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        x0 = event.getX();
                        y0 = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float x1 = event.getX();
                        float y1 = event.getY();
                        float dx = Math.abs(x1 - x0);
                        float dy = Math.abs(y1 - y0);
                        x0 = event.getX();
                        y0 = event.getY();
                        boolean intercept;
                        // Mostly horizontal moves stop the scroll view from taking the gesture.
                        // Example: dx 10, dy 11 gives 12 > 11, horizontal. dx 5, dy 10 gives 6 <
                        // 10, so the parent may scroll vertically.
                        if (dx * ratio > dy) {//认为是横向滑动，请求父容器不要截获事件
                            intercept = true;
                        } else {
                            intercept = false;
                        }
                        mNestedScrollView.requestDisallowInterceptTouchEvent(intercept);
                        break;
                }
                // Returning false lets the chart still handle the touch and scroll itself.
                return false;
            }
        });
    }

    @Override
    public void onScreenShot(String imgPath) {
        // Any entry on the back stack blocks sharing the screenshot.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            return;
        }
        ShareUtils.share(imgPath, getSupportFragmentManager());
    }
}
