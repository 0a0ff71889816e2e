/*
 * Shows the weather for one city: a top panel (hfvgView) stretched to the scroll view's height,
 * plus a curve section drawn by WeatherCustomView inside mLlWeatherLayout. setCity loads cached
 * data from WeatherInfoHelper. refresh() or a pull-to-refresh then goes through onRefresh, which
 * sends a delayed request keyed by mCity.cid. onSuccess builds a new WeatherInfo, caches it, tells
 * the owner's OnRefreshListener and redraws through updateCityInfoView, and onFinish ends the pull
 * animation. Scrolling tints the root background, and sharing or becoming invisible resets the
 * scroll and the tint. setCity must run before any refresh, because the request reads mCity.
 */
package com.pelnotor.sunshine.weather.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.collection.ArrayMap;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.basic.library.utils.statusbar.StatusBarUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.pelnotor.sunshine.weather.R;
import com.pelnotor.sunshine.weather.curve.widget.weatherview.WeatherCustomView;
import com.pelnotor.sunshine.weather.model.City;
import com.pelnotor.sunshine.weather.model.WeatherInfo;
import com.pelnotor.sunshine.weather.model.WeatherInfoHelper;
import com.pelnotor.sunshine.weather.model.home.HomeFistData;
import com.pelnotor.sunshine.weather.model.home.HomeListData;
import com.pelnotor.sunshine.weather.model.home.HomeTabBean;
import com.pelnotor.sunshine.weather.model.home.HomeTabModel;
import com.pelnotor.sunshine.weather.network.ApiAddress;
import com.pelnotor.sunshine.weather.network.ResponseHandlerListener;
import com.pelnotor.sunshine.weather.network.SimpleRequest;
import com.pelnotor.sunshine.weather.utils.ClickUtils;
import com.pelnotor.sunshine.weather.utils.JsonParseUtil;
import com.pelnotor.sunshine.weather.widgets.HomeFistViewGroup;
import com.pelnotor.sunshine.weather.widgets.HomeRefresh;
import com.pelnotor.sunshine.weather.widgets.WeatherScrollView;

import java.util.List;

/**
 * Acts as its own network response handler, scroll listener and pull-to-refresh listener, so all
 * three flows end in methods of this class.
 */
public class CityFragment extends BaseFragment implements ResponseHandlerListener, WeatherScrollView.OnScrollChangedListener2, com.scwang.smartrefresh.layout.listener.OnRefreshListener {

    @BindView(R.id.hfvg_view)
    HomeFistViewGroup hfvgView;
    @BindView(R.id.ll_weather_layout)
    LinearLayout mLlWeatherLayout;
    @BindView(R.id.srRefresh)
    SmartRefreshLayout srRefresh;
    @BindView(R.id.scroll_view)
    WeatherScrollView scrollView;
    @BindView(R.id.weatherContent)
    LinearLayout weatherContent;

    /**
     * Created once, on the first inflation in initLayout; updateCityInfoView calls it
     * unconditionally, so it must exist before that method runs.
     */
    WeatherCustomView weatherSpan;
    City mCity;
    View mRootView;

    /**
     * Root height read lazily on the first scroll; 0 means it has not been measured yet.
     */
    int viewHeight = 0;

    /**
     * Data currently shown; null until a cache hit in setCity or a successful response.
     */
    WeatherInfo mCityInfo;

    /**
     * The city and its cached info are replaced only when the createCid values differ, so passing
     * the same city again keeps any fresher data from a response. city must be non-null.
     */
    public void setCity(City city) {
        if (mCity == null || !mCity.createCid().equals(city.createCid())) {
            mCity = city;
            mCityInfo = WeatherInfoHelper.getInstance().getWeatherInfo(city);
        }
    }

    /**
     * The listener is stored even when no reload happens, so later pull refreshes still report to
     * it.
     */
    public void refresh(OnRefreshListener listener) {
        this.listener = listener;
        // cached data older than five minutes is reloaded
        if (mCityInfo == null || Math.abs(System.currentTimeMillis() - mCityInfo.ttl) > 300000L) {
            onRefresh(null);
        }
    }

    /**
     * Owner callback; it is set only through refresh, so pulls made before any refresh call notify
     * nobody.
     */
    OnRefreshListener listener;

    /**
     * Shows or hides the top panel and the curve section independently, each depending on whether
     * its part of mCityInfo is present.
     */
    public void updateCityInfoView() {
        if (mCityInfo == null) {
            hfvgView.setVisibility(View.INVISIBLE);
            weatherSpan.setVisibility(View.GONE);
            return;
        }
        if (mCityInfo.homeFistData != null) {
            // The height is fixed before the data is set, so the panel fills the visible scroll
            // area.
            setHfvgViewHeight();
            hfvgView.setData(mCityInfo.homeFistData, mCity);
            hfvgView.setVisibility(View.VISIBLE);
        } else {
            hfvgView.setVisibility(View.INVISIBLE);
        }

        // An empty list is handled the same way as a null one, and the whole curve section is
        // hidden.
        if (mCityInfo.homeListData != null && !mCityInfo.homeListData.isEmpty()) {
            weatherSpan.setData(mCityInfo.homeListData);
            mLlWeatherLayout.setVisibility(View.VISIBLE);
            weatherSpan.setVisibility(View.VISIBLE);
        } else {
            mLlWeatherLayout.setVisibility(View.GONE);
            weatherSpan.setVisibility(View.GONE);
        }
    }

    @Override
    public View initLayout(LayoutInflater inflate, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across view recreation, so binding, listeners and the header are
        // set up only once.
        if (mRootView == null) {
            mRootView = inflate.inflate(R.layout.fragment_weathercity_layout, container, false);
            ButterKnife.bind(this, mRootView);
            // Top padding is the status bar height plus the dp_70 dimension.
            int statusHeight = StatusBarUtil.getStatusBarHeight(getContext()) + getResources().getDimensionPixelSize(R.dimen.dp_70);
            mRootView.setPadding(0, statusHeight, 0, 0);
            setHfvgViewHeight();
            weatherSpan = new WeatherCustomView(getActivity(), mLlWeatherLayout);
            scrollView.setOnScrollChangedListener2(this);
            srRefresh.setOnRefreshListener(this);
            srRefresh.setRefreshHeader(new HomeRefresh.Header(getContext()));
            updateCityInfoView();
        } else {//如果父view不为空 先从父view中移除
            // A View can have only one parent, so the cached root must be detached before the
            // fragment returns it to a new container.
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }

    /**
     * Runs only while hfvgView has no height yet. It then waits for the next pre-draw and copies
     * the scroll view's height into the panel's layout params.
     */
    private void setHfvgViewHeight() {
        if (hfvgView.getHeight() == 0) {
            hfvgView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    ViewGroup.LayoutParams layoutParams = hfvgView.getLayoutParams();
                    layoutParams.height = scrollView.getHeight();
                    hfvgView.setLayoutParams(layoutParams);
                    // The listener removes itself so it runs once. Returning false cancels that
                    // frame so it is redrawn with the new height.
                    hfvgView.getViewTreeObserver().removeOnPreDrawListener(this);
                    return false;
                }
            });
        }
    }


    @Override
    public void beforeViewData() {

    }

    @Override
    public void initView(View contentView, Bundle savedInstanceState) {

        // On the first inflation initLayout has already done this update; on later view creations
        // it repaints from mCityInfo.
        updateCityInfoView();
    }

    /**
     * Posts the cid with tag 1001; the result returns through onSuccess/onFinish on this fragment,
     * and onSuccess does not check the tag.
     */
    private void getCityWeather(String code) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("cid", code);
        SimpleRequest.defaultPost(ApiAddress.API_CITYINFO, params, 1001, this);
    }

    @Override
    public void onClick(View v) {

        if (ClickUtils.isFastClick()) {
            return;
        }

    }

    @Override
    public void onSuccess(String result, int tag) {
        Log.w("foox", mCity.cid + ":result---->>>> " + result);

        HomeTabModel homeTabModel = JsonParseUtil.parseJson(result, HomeTabModel.class);
        HomeTabBean tabBean = homeTabModel.getData();

        HomeFistData homeFistData = tabBean.getHome();
        List<HomeListData> homeListDataList = tabBean.getList();

        // A fresh WeatherInfo replaces the old one. The same timestamp goes on both info and bean,
        // so refresh's five-minute check counts from this response.
        mCityInfo = new WeatherInfo();
        mCityInfo.city = mCity;
        mCityInfo.homeListData = homeListDataList;
        mCityInfo.homeFistData = homeFistData;
        mCityInfo.ttl = System.currentTimeMillis();
        tabBean.setTtl(mCityInfo.ttl);
        mCityInfo.bean = tabBean;
        // Cached per city so that a later setCity with this city gets the new data.
        WeatherInfoHelper.getInstance().putWeatherInfo(mCity, mCityInfo);
        if (listener != null) {
            listener.onRefreshComplete(mCityInfo);
        }

        updateCityInfoView();
    }

    @Override
    public void onFailure(int statusCode, String errorResponse, int tag) {

    }

    @Override
    public void onFinish(int tag) {
        // Ends the pull animation and notifies the owner for every finished request, whether or
        // not it succeeded.
        srRefresh.finishRefresh();
        if (listener != null) {
            listener.onFinish();
        }
    }

    @Override
    public void onStart(int tag) {

    }

    @Override
    public void onSuccessEmpty(int statusCode, String message, int tag) {

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The owner hears onRefresh at once, before the delayed request is sent.
        if (listener != null) {
            listener.onRefresh();
        }
        // The request goes out 800 ms after the pull starts. mCity must already be set by setCity
        // when it fires.
        srRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                getCityWeather(mCity.cid);
            }
        }, 800);
    }

    @Override
    public void onScroll(int l, int t, int oldl, int oldt) {
        // Measured lazily because the root has no size until layout is done.
        if (viewHeight == 0) {
            viewHeight = mRootView.getMeasuredHeight();
        }
        if (t > 0) {
            // Background alpha ramps over the first half of the root height and caps at 255 * 0.9,
            // so 229. Example: viewHeight 2000 and t 500 give fraction 0.5 and alpha 114. At t 0
            // the previous tint is kept.
            float fraction = t / (viewHeight * 0.5f);
            fraction = fraction > 1 ? 1 : fraction;
            mRootView.setBackgroundColor(Color.argb((int) (fraction * 255 * 0.9f), 11, 38, 78));
        }
    }

    /**
     * Scrolls to the top and clears the tint before the weather view's own share handling.
     */
    public void onShareStart() {
        scrollView.scrollTo(0, 0);
        mRootView.setBackground(null);
        weatherSpan.onShareStart();
    }

    /**
     * Returns the curve section's height, not the root's.
     */
    public int getViewHeight() {
        return mLlWeatherLayout.getHeight();
    }

    public void onShareEnd() {
        weatherSpan.onShareEnd();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Resets only once the view exists; hiding the page returns it to the top with no tint.
        if (mRootView != null && !isVisibleToUser) {
            scrollView.scrollTo(0, 0);
            mRootView.setBackground(null);
            weatherSpan.resetScroll();
        }
    }

    /**
     * Callbacks run in this order: onRefresh when a pull starts, onRefreshComplete only after a
     * parsed success, then onFinish when the request ends. index and refreshSuccess are not
     * touched in this class.
     */
    public static abstract class OnRefreshListener {
        public int index = 0;
        public boolean refreshSuccess = false;

        public abstract void onRefreshComplete(WeatherInfo info);

        public abstract void onFinish();

        public abstract void onRefresh();
    }
}
