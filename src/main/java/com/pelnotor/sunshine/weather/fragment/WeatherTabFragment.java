/*
 * Hosts the weather tab: a ViewPager with one CityFragment per city, a top bar with the current
 * city's name and a date flipper, and a share button. Selecting a page, a five-minute timer and
 * CityHelper city events each run refreshCityFragment. That method updates the top bar and asks
 * the page's fragment to reload, and the reload callbacks switch the flipper between date,
 * refreshing and result views. initLayout loads cityList and registers the CityHelper listener
 * before initView builds the adapter on that same list, which later events update in place.
 * Screenshots are offered for sharing only while the tab is resumed, and the share button captures
 * the whole page.
 */
package com.pelnotor.sunshine.weather.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.basic.library.utils.statusbar.StatusBarUtil;
import com.pelnotor.sunshine.weather.R;
import com.pelnotor.sunshine.weather.adapter.WeatherCityAdapter;
import com.pelnotor.sunshine.weather.model.City;
import com.pelnotor.sunshine.weather.model.CityHelper;
import com.pelnotor.sunshine.weather.model.WeatherInfo;
import com.pelnotor.sunshine.weather.model.WeatherInfoHelper;
import com.pelnotor.sunshine.weather.model.home.HomeFistData;
import com.pelnotor.sunshine.weather.thrid.LocationHelper;
import com.pelnotor.sunshine.weather.utils.ClickUtils;
import com.pelnotor.sunshine.weather.utils.DayOrNightHelper;
import com.pelnotor.sunshine.weather.utils.ScreenShootHelper;
import com.pelnotor.sunshine.weather.utils.ShareUtils;
import com.pelnotor.sunshine.weather.widgets.WeatherPagerIndicator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WeatherTabFragment extends BaseFragment implements ViewPager.OnPageChangeListener, CityHelper.OnCityInfoChangeListener, ScreenShootHelper.OnScreenShotCallback {
    @BindView(R.id.rl_top_title)
    RelativeLayout rlTopTitle;
    @BindView(R.id.iv_select_city)
    View ivSelectCity;
    @BindView(R.id.iv_location)
    ImageView ivLocation;

    @BindView(R.id.bgSwitcher)
    ViewSwitcher bgSwitcher;
    @BindView(R.id.cityPager)
    ViewPager cityPager;
    @BindView(R.id.ll_dot)
    WeatherPagerIndicator llDot;
    @BindView(R.id.iv_share)

    View ivShare;
    View mRootView;
    boolean isFirstLocateUpdate;

    /**
     * Refresh period in milliseconds: 1000 x 60 x 5 = 300000, which is five minutes.
     */
    private static final int WEATHERINFO_REFRESH_PERIOD = 1000 * 60 * 5;
    /**
     * Message code, checked only in handleMessage.
     */
    private static final int WHAT_REFRESH_WEATHER_INFO = 10086;

    @BindView(R.id.cityInfoSpan)
    View cityInfoSpan;
    @BindView(R.id.tv_location_address)
    TextView tvLocationAddress;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.dateFlipper)
    ViewFlipper dateFlipper;
    @BindView(R.id.tv_result)
    TextView tvResult;
    @BindView(R.id.weatherContainer)
    FrameLayout weatherContainer;

    WeatherCityAdapter weatherCityAdapter;
    List<City> cityList;

    /**
     * Refresh listeners keyed by page index, looked up in refreshCityFragment.
     */
    SparseArray<CityFragment.OnRefreshListener> listenerSparseArray = new SparseArray<>();

    /**
     * Main-thread handler for the 800 ms flipper reverts; setFlipperDate clears it.
     */
    Handler cityInfoViewHandler = new Handler(Looper.getMainLooper());
    /**
     * Bound to the looper of the thread that creates the fragment. Each refresh message schedules
     * the next one, so the timer keeps running until its messages are removed.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WHAT_REFRESH_WEATHER_INFO) {
                // Posting to the pager lets pending layout finish first; the count check skips the
                // refresh when there are no cities, where get would fail.
                cityPager.post(new Runnable() {
                    @Override
                    public void run() {
                        if (weatherCityAdapter.getCount() > 0) {
                            refreshCityFragment(cityPager.getCurrentItem());
                        }
                    }
                });
                mHandler.sendEmptyMessageDelayed(WHAT_REFRESH_WEATHER_INFO, WEATHERINFO_REFRESH_PERIOD);
            }
        }
    };

    @Override
    public void beforeViewData() {
        // Clearing first keeps repeated calls from running more than one timer.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendEmptyMessageDelayed(WHAT_REFRESH_WEATHER_INFO, WEATHERINFO_REFRESH_PERIOD);
        LocationHelper.startLocationBackGround();
    }

    @Override
    public View initLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_weathertab_layout, container, false);
        ButterKnife.bind(this, mRootView);
        // This is the same list object handed to the adapter in initView; the handlers below
        // change it with clear and addAll and never reassign it.
        cityList = CityHelper.getInstance().getWeatherCityList();
        CityHelper.getInstance().addOnCityInfoChangeListener(this);
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Screenshot callbacks are received only between onResume and onPause.
        ScreenShootHelper.getInstance().addScreenShotCallback(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        ScreenShootHelper.getInstance().removeScreenShotCallback(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Also removed when state is saved, so a screenshot after that point does not start a
        // share transaction.
        ScreenShootHelper.getInstance().removeScreenShotCallback(this);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(getContext());
        ((ViewGroup.MarginLayoutParams) (rlTopTitle.getLayoutParams())).topMargin = statusBarHeight;
        bgSwitcher.setDisplayedChild(DayOrNightHelper.getDayOrNight());
        weatherCityAdapter = new WeatherCityAdapter(getFragmentManager(), cityList);
        cityPager.setAdapter(weatherCityAdapter);
        cityPager.addOnPageChangeListener(this);
        ivSelectCity.setOnClickListener(this);
        ivShare.setOnClickListener(this);

        // The indicator is attached after the adapter is set.
        llDot.setViewPager(cityPager);

        if (cityList.isEmpty()) {
            setCityInfoView(null);
        } else {
            setCityInfoView(cityList.get(0));
            // Posted so the first refresh runs after the pager has laid out its pages.
            cityPager.post(new Runnable() {
                @Override
                public void run() {
                    refreshCityFragment(0);
                }
            });
        }
    }

    /**
     * City shown in the top bar; list updates use it to stay on the same page.
     */
    City mCurrentCity;

    /**
     * Shows the city's label, the location icon for the located city and its cached date. A null
     * city instead opens the add-city page and leaves mCurrentCity unchanged.
     */
    private void setCityInfoView(City city) {
        if (city != null) {
            cityInfoSpan.setVisibility(View.VISIBLE);
            mCurrentCity = city;
            String locationInfo = city.cname;
            // A located city shows its district and street; for example, district "D" and street
            // "S" give "D S". With no district it falls back to cname.
            if (city.isLocate) {
                if (!TextUtils.isEmpty(city.district)) {
                    locationInfo = city.district;
                    if (!TextUtils.isEmpty(city.street)) {
                        locationInfo += " " + city.street;
                    }
                } else {
                    locationInfo = city.cname;
                }
            }
            tvLocationAddress.setText(locationInfo);
            ivLocation.setVisibility(city.isLocate ? View.VISIBLE : View.INVISIBLE);
            WeatherInfo weatherInfo = WeatherInfoHelper.getInstance().getWeatherInfo(city);
            setFlipperDate(weatherInfo);
        } else {
            CityAddFragment.show(getFragmentManager(), true);
        }
    }

    /**
     * Uses the same label rule as setCityInfoView but changes only the text, not the icon, the
     * date or mCurrentCity.
     */
    private void updateCityNameInfo(City city) {
        if (city != null) {
            String locationInfo = city.cname;
            if (city.isLocate) {
                if (!TextUtils.isEmpty(city.district)) {
                    locationInfo = city.district;
                    if (!TextUtils.isEmpty(city.street)) {
                        locationInfo += " " + city.street;
                    }
                } else {
                    locationInfo = city.cname;
                }
            }
            tvLocationAddress.setText(locationInfo);
        }
    }

    /**
     * Shows date, week and chdate joined by spaces, or an empty date when there is no info or no
     * date; either way the flipper returns to child 0.
     */
    private void setFlipperDate(WeatherInfo weatherInfo) {
        // Cancels pending 800 ms reverts so an earlier page's result cannot overwrite the page
        // shown now.
        cityInfoViewHandler.removeCallbacksAndMessages(null);
        if (weatherInfo != null) {
            HomeFistData homeFistData = weatherInfo.homeFistData;
            HomeFistData.DateData dt = homeFistData.getDate();
            if (dt != null) {
                tvDate.setText(dt.getDate() + " " + dt.getWeek() + " " + dt.getChdate());
                if (dateFlipper.getDisplayedChild() != 0) {
                    dateFlipper.setDisplayedChild(0);
                }
                return;
            }
        }
        tvDate.setText("");
        if (dateFlipper.getDisplayedChild() != 0) {
            dateFlipper.setDisplayedChild(0);
        }
    }

    @Override
    public void onClick(View v) {
        // Fast repeated clicks are dropped.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_select_city:
                CityManageFragment.show(getFragmentManager());
                break;
            case R.id.iv_share:
                readyToShare();
                break;
        }
    }

    private void readyToShare() {
        final CityFragment cityFragment = weatherCityAdapter.mFragments.get(cityPager.getCurrentItem());
        cityFragment.onShareStart();
        // The first post waits for the layout after onShareStart. The container is then grown by
        // the page's view height; for example, 1600 + 900 gives h = 2500.
        weatherContainer.post(new Runnable() {
            @Override
            public void run() {
                int cityFragmentHeight = cityFragment.getViewHeight();
                final int h = weatherContainer.getHeight() + cityFragmentHeight;
                Log.w("foox", "h=" + h);
                final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(weatherContainer.getLayoutParams());
                lp.height = h;
                weatherContainer.setLayoutParams(lp);
                // The second post waits for the grown layout before ShareUtils captures mRootView
                // at height h. The height is then restored to MATCH_PARENT and the page is told
                // the share has ended.
                weatherContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        ShareUtils.share(mRootView, h, getFragmentManager());
                        lp.height = FrameLayout.LayoutParams.MATCH_PARENT;
                        weatherContainer.setLayoutParams(lp);
                        cityFragment.onShareEnd();
                    }
                });
            }
        });
    }


    @Override
    public void onScreenShot(String path) {
        // Offered only when the back stack is empty and the tab is visible, so no share page opens
        // over another back-stack page or a hidden tab.
        if (getFragmentManager().getBackStackEntryCount() <= 0 && !isHidden()) {
            ShareUtils.share(path, getFragmentManager());
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Every page change reloads that city and updates the top bar.
        refreshCityFragment(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Callers must pass an index inside cityList, since get throws otherwise. When no listener is
     * found for the index, a new one is built that captures index and city. Each callback checks
     * the index against the current page, so a page no longer shown leaves the top bar alone.
     */
    private void refreshCityFragment(final int index) {
        final City city = cityList.get(index);
        setCityInfoView(city);
        CityFragment.OnRefreshListener onRefreshListener = listenerSparseArray.get(index);
        if (onRefreshListener == null) {
            onRefreshListener = new CityFragment.OnRefreshListener() {
                // Shows flipper child 1 while this page loads and clears refreshSuccess, which
                // onFinish reads to detect a failure.
                @Override
                public void onRefresh() {
                    refreshSuccess = false;
                    if (index == cityPager.getCurrentItem()) {
                        if (dateFlipper.getDisplayedChild() != 1) {
                            dateFlipper.setDisplayedChild(1);
                        }
                    }
                }

                // Shows the info's ttl as the publish time in MM-dd HH:mm on child 2 and caches
                // the info for this city; after 800 ms the date view returns using the new info.
                @Override
                public void onRefreshComplete(final WeatherInfo cityInfo) {
                    refreshSuccess = true;
                    if (index == cityPager.getCurrentItem()) {
                        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
                        tvResult.setText("刷新成功 " + format.format(new Date(cityInfo.ttl)) + "发布");
                        if (dateFlipper.getDisplayedChild() != 2) {
                            dateFlipper.setDisplayedChild(2);
                        }
                        WeatherInfoHelper.getInstance().putWeatherInfo(city, cityInfo);
                        cityInfoViewHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setFlipperDate(cityInfo);
                            }
                        }, 800);
                    }
                }

                // Without a success, shows the failure text on child 2 for 800 ms, then the date
                // from the cached info.
                @Override
                public void onFinish() {
                    if (index == cityPager.getCurrentItem()) {
                        if (!refreshSuccess) {
                            tvResult.setText("刷新失败");
                            dateFlipper.setDisplayedChild(2);
                            cityInfoViewHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    setFlipperDate(WeatherInfoHelper.getInstance().getWeatherInfo(city));
                                }
                            }, 800);
                        }
                    }
                }
            };
            onRefreshListener.index = index;
        }
        weatherCityAdapter.mFragments.get(index).refresh(onRefreshListener);
    }

    /**
     * Reloads the list; the code treats index 0 as the located city's page.
     */
    @Override
    public void onLocateCityChanged(City city, boolean changed) {
        cityList.clear();
        List<City> list = CityHelper.getInstance().getWeatherCityList();
        cityList.addAll(list);
        weatherCityAdapter.notifyDataSetChanged();

        if (cityPager.getCurrentItem() == 0) {
            //当前页面为第一个页面时：changed 为 true 则刷新天气数据，否则只更新城市名称
            if (changed) {
                refreshCityFragment(0);
            } else {
                updateCityNameInfo(cityList.get(0));
            }
        } else {
            // When the pager is on another page, it jumps to page 0 only on the first such update.
            if (!isFirstLocateUpdate) {
                isFirstLocateUpdate = true;
                cityPager.setCurrentItem(0);
            }
        }
    }

    @Override
    public void onCitySelect(City city) {
        //选择某个城市
        int newIndex = cityList.indexOf(city);
        if (newIndex != -1) {
            cityPager.setCurrentItem(newIndex);
        }
    }

    @Override
    public void onCityAdd(City city) {
        // If the list was empty, page 0 is refreshed. Otherwise the target is index 0, or index 1
        // when a located city exists.
        boolean empty = cityList.isEmpty();
        cityList.clear();
        cityList.addAll(CityHelper.getInstance().getWeatherCityList());
        weatherCityAdapter.notifyDataSetChanged();
        int newIndex = 0;
        if (empty) {
            refreshCityFragment(newIndex);
        } else {
            City locateCity = CityHelper.getInstance().getLocateCity();
            if (locateCity != null) {
                newIndex = 1;
            }
            // setCurrentItem on the page already shown does not call onPageSelected, so that case
            // refreshes directly.
            if (cityPager.getCurrentItem() == newIndex) {
                refreshCityFragment(newIndex);
            } else {
                cityPager.setCurrentItem(newIndex);
            }
        }
    }

    @Override
    public void onCityListUpdate(List<City> cityList) {
        // Rebuilds from CityHelper rather than from the argument. It then keeps the current city's
        // page if that city is still listed, otherwise goes to page 0; an empty list opens the
        // add-city page.
        this.cityList.clear();
        this.cityList.addAll(CityHelper.getInstance().getWeatherCityList());
        weatherCityAdapter.notifyDataSetChanged();

        if (!this.cityList.isEmpty()) {
            int newIndex = this.cityList.indexOf(mCurrentCity);
            if (newIndex == -1) {
                newIndex = 0;
            }
            if (newIndex == cityPager.getCurrentItem()) {
                refreshCityFragment(newIndex);
            } else {
                cityPager.setCurrentItem(newIndex);
            }
        } else {
            setCityInfoView(null);
        }
    }

    @Override
    public void onCitySyncComplete(final List<City> cityList) {
        // The work is posted to the pager's queue, and the list's emptiness is read before the
        // list is rebuilt.
        cityPager.post(new Runnable() {
            @Override
            public void run() {
                boolean empty = WeatherTabFragment.this.cityList.isEmpty();
                WeatherTabFragment.this.cityList.clear();
                WeatherTabFragment.this.cityList.addAll(CityHelper.getInstance().getWeatherCityList());
                weatherCityAdapter.notifyDataSetChanged();

                // 同步后城市列表仍为空时不做处理
                if (!WeatherTabFragment.this.cityList.isEmpty()) {
                    if (empty) {
                        //列表此前为空：先刷新天气数据，且指示器必须设置为0
                        refreshCityFragment(0);
                        llDot.setSelectIndicator(0);
                    } else {
                        // Uses the same keep-or-zero choice as onCityListUpdate.
                        int newIndex = WeatherTabFragment.this.cityList.indexOf(mCurrentCity);
                        if (newIndex == -1) {
                            newIndex = 0;
                        }
                        if (newIndex == cityPager.getCurrentItem()) {
                            refreshCityFragment(newIndex);
                        } else {
                            cityPager.setCurrentItem(newIndex);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the refresh timer and removes the CityHelper listener added in initLayout.
        mHandler.removeCallbacksAndMessages(null);
        CityHelper.getInstance().removeCityInfoChangeListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus registration here is paired with the unregister in onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeBg(DayOrNightHelper.ChangeBgEvent event) {
    }

}
