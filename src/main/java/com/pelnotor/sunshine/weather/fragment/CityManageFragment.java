/*
 * Manages the user's saved cities. A list header shows the located city and a search entry, and an
 * edit mode lets rows be reordered by dragging a handle. initLayout starts a city info sync and
 * registers a CityHelper listener, which onDestroyView removes. When the sync completes, the list
 * and header are rebuilt on the UI thread. Choosing or adding a city goes through CityHelper, and
 * its callbacks pop this fragment. Leaving edit mode saves the list order back to CityHelper.
 */
package com.pelnotor.sunshine.weather.fragment;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.basic.library.utils.statusbar.StatusBarUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.pelnotor.sunshine.weather.R;
import com.pelnotor.sunshine.weather.adapter.UserCityAdapter;
import com.pelnotor.sunshine.weather.curve.widget.weatherview.WeatherUtils;
import com.pelnotor.sunshine.weather.model.City;
import com.pelnotor.sunshine.weather.model.CityHelper;
import com.pelnotor.sunshine.weather.utils.ClickUtils;
import com.pelnotor.sunshine.weather.utils.ViewUtil;
import com.pelnotor.sunshine.weather.widgets.DragListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are clicked through onItemClick, while the header and buttons use onClick.
 */
public class CityManageFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    @BindView(R.id.tv_city_edit)
    TextView tvEditCity;
    @BindView(R.id.userCityList)
    DragListView userCityListView;
    @BindView(R.id.iv_back)
    View iv_back;
    @BindView(R.id.smartRefresh)
    SmartRefreshLayout refreshLayout;

    UserCityAdapter mAdapter;
    /**
     * Each City is wrapped with an edit flag. The adapter is given this same list, so refilling it
     * and calling notifyDataSetChanged updates the rows.
     */
    List<EditableCity> userCityList = new ArrayList<>();

    //编辑状态
    boolean editModeOn = false;
    /**
     * Removed from the list while in edit mode and added back when it ends.
     */
    View headerView;

    //当前定位信息，可能为空
    City locateCity;

    TextView tvLocateCName;
    TextView tvLocateCTemp;
    ImageView ivLocateCTempType;

    /**
     * Adds the page over rootContainer with a back-stack entry, so back() or the back key removes
     * it. commitAllowingStateLoss does not throw if state is already saved.
     */
    public static void show(FragmentManager fragmentManager) {
        CityManageFragment fragment = new CityManageFragment();
        fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_left_in, 0, 0, R.anim.slide_left_out)
                .add(R.id.rootContainer, fragment, CityManageFragment.class.getName())
                .addToBackStack(null)
                .commitAllowingStateLoss();

    }

    @Override
    public void beforeViewData() {

    }

    @Override
    public View initLayout(LayoutInflater inflate, ViewGroup container, Bundle savedInstanceState) {
        View view = inflate.inflate(R.layout.fragment_city_manager, null);
        view.setPadding(0, StatusBarUtil.getStatusBarHeight(getContext()), 0, 0);
        ButterKnife.bind(this, view);
        locateCity = CityHelper.getInstance().getLocateCity();
        // A location refresh is asked for only when a located city exists but has no temperature
        // yet.
        boolean needLocate = locateCity != null && TextUtils.isEmpty(locateCity.temperature);
        CityHelper.getInstance().syncUserCityInfo(needLocate);
        userCityList.clear();
        for (City city : CityHelper.getInstance().getUserCityList()) {
            EditableCity ec = new EditableCity();
            ec.city = city;
            userCityList.add(ec);
        }
        // Registered here and removed in onDestroyView, so callbacks reach only a live view.
        CityHelper.getInstance().addOnCityInfoChangeListener(mOnCityInfoChangeListener);
        return view;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        setStatusBarLight();
        // Refresh is turned off, so the layout only gives overscroll bounce and drag.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableOverScrollBounce(true);
        refreshLayout.setEnableOverScrollDrag(true);
        iv_back.setOnClickListener(this);
        tvEditCity.setOnClickListener(this);
        userCityListView.setDragItemListener(new DragListView.SimpleAnimationDragItemListener() {

            private boolean mIsSelected;
            private Rect mFrame = new Rect();

            @Override
            public boolean canExchange(int from, int to) {
                // Whether two rows may swap is decided by the adapter.
                return mAdapter.onItemExchange(from, to);
            }

            @Override
            public boolean canDrag(View view, int touchX, int touchY) {
                View drager = view.findViewById(R.id.city_drager);
                if (drager != null && drager.getVisibility() == View.VISIBLE) {
                    float x = touchX - ViewUtil.getX(view);
                    float y = touchY - ViewUtil.getY(view);
                    drager.getHitRect(mFrame);
                    if (mFrame.contains((int) x, (int) y)) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void beforeDrawingCache(View view) {
                // The row's selected state is saved and forced on, so the drag snapshot looks
                // selected; afterDrawingCache restores it.
                mIsSelected = view.isSelected();
                View drager = view.findViewById(R.id.city_drager);
                view.setSelected(true);
                if (drager != null) {
                    drager.setSelected(true);
                }
            }

            @Override
            public Bitmap afterDrawingCache(View view, Bitmap viewBmp) {
                view.setSelected(mIsSelected);
                View drager = view.findViewById(R.id.city_drager);
                if (drager != null) {
                    drager.setSelected(false);
                }
                return viewBmp;
            }

        });
        userCityListView.setOnItemClickListener(this);
        initHeader();
        mAdapter = new UserCityAdapter(getContext(), userCityList);
        userCityListView.setAdapter(mAdapter);
    }

    private void initHeader() {
        // The header is built before the adapter is set, and its texts are filled before it is
        // added to the list.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_citymanager, null);
        headerView.findViewById(R.id.locateCitySpan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (locateCity != null) {//已存在定位信息，点击选中后退出
                    onCitySelect(locateCity);
                } else {//不存在定位信息，启动城市添加页面
                    CityAddFragment.show(getFragmentManager(), true, true);
                }
            }
        });
        headerView.findViewById(R.id.etSearch).setOnClickListener(this);
        tvLocateCName = headerView.findViewById(R.id.cityName);
        tvLocateCTemp = headerView.findViewById(R.id.tv_temperature);
        ivLocateCTempType = headerView.findViewById(R.id.iv_temp_type);
        updateLocateCityView();

        userCityListView.addHeaderView(headerView);
    }

    /**
     * Does nothing until the header exists. The name shows district and street, and the
     * temperature and icon show only when there is a located city with a non-empty temperature.
     */
    public void updateLocateCityView() {
        if (headerView != null) {
            if (locateCity != null) {
                tvLocateCName.setText(locateCity.district + " " + locateCity.street);
                if (!TextUtils.isEmpty(locateCity.temperature)) {
                    tvLocateCTemp.setVisibility(View.VISIBLE);
                    ivLocateCTempType.setVisibility(View.VISIBLE);
                    tvLocateCTemp.setText(locateCity.temperature);
                    ivLocateCTempType.setImageResource(WeatherUtils.getWeatherIcon(locateCity.temperatureType));
                } else {
                    tvLocateCTemp.setVisibility(View.GONE);
                    ivLocateCTempType.setVisibility(View.GONE);
                }
            } else {
                tvLocateCTemp.setVisibility(View.GONE);
                ivLocateCTempType.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        // Handles the edit toggle, the back button and the header's search field.
        switch (v.getId()) {
            case R.id.tv_city_edit:
                toggleEditState();
                break;
            case R.id.iv_back:
                back();
                break;
            case R.id.etSearch:
                showAddCityFragment();
                break;
        }
    }

    /**
     * 切换编辑状态
     */
    private void toggleEditState() {
        // Edit mode is refused, with a toast, when there are no saved cities.
        if (!editModeOn) {
            if (userCityList.isEmpty()) {
                Toast.makeText(getActivity(), "没有可编辑的城市，点击输入框进行搜索添加", Toast.LENGTH_SHORT).show();
                return;
            }
            editModeOn = true;
            tvEditCity.setText("完成");
            refreshLayout.setEnableOverScrollBounce(false);
            refreshLayout.setEnableOverScrollDrag(false);
            // With the header removed, list positions match userCityList indexes while editing.
            userCityListView.removeHeaderView(headerView);

            //更新每个城市的编辑状态
            for (EditableCity city : userCityList) {
                city.editModeOn = true;
            }
            mAdapter.notifyDataSetChanged();
        } else {
            editModeOn = false;
            tvEditCity.setText("编辑");
            refreshLayout.setEnableOverScrollBounce(true);
            refreshLayout.setEnableOverScrollDrag(true);
            userCityListView.addHeaderView(headerView);
            //保存更改后的数据
            List<City> list = new ArrayList<>();
            for (EditableCity city : userCityList) {
                city.editModeOn = false;
                list.add(city.city);
            }
            mAdapter.notifyDataSetChanged();
            // The page closes when neither a located city nor any saved city is left; the list is
            // still saved on the next line.
            if (locateCity == null && list.isEmpty()) {//定位和用户城市列表为空，退出页面
                back();
            }
            // Saves the cities in the current userCityList order.
            CityHelper.getInstance().updateUserCityList(list);
        }
    }

    private void showAddCityFragment() {
        CityAddFragment.show(getFragmentManager(), false, true);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (editModeOn || position <= 0) {//编辑状态下及点击头部时不处理
            return;
        }
        // Outside edit mode, position 0 is the header, so list position maps to userCityList
        // index position - 1.
        onCitySelect(userCityList.get(position - 1).city);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the setStatusBarLight call made in initView.
        setStatusBarDark();
        CityHelper.getInstance().removeCityInfoChangeListener(mOnCityInfoChangeListener);
    }

    private void onCitySelect(City city) {
        // Selection goes through CityHelper; this page closes when the listener's onCitySelect
        // callback calls back().
        CityHelper.getInstance().selectCity(city);
    }

    private void back() {
        // Pops the top back-stack entry, which is this page when it was opened through show.
        getFragmentManager().popBackStack();
    }

    private CityHelper.OnCityInfoChangeListener mOnCityInfoChangeListener = new CityHelper.OnCityInfoChangeListener() {
        @Override
        public void onLocateCityChanged(City city, boolean changed) {

        }

        @Override
        public void onCitySelect(City city) {
            back();
        }

        @Override
        public void onCityAdd(City city) {
            back();
        }

        @Override
        public void onCityListUpdate(List<City> list) {

        }

        @Override
        public void onCitySyncComplete(List<City> list) {
            // Posted to the list view's queue so the rebuild runs on the UI thread; it refills the
            // list in the same way initLayout does.
            userCityListView.post(new Runnable() {
                @Override
                public void run() {
                    locateCity = CityHelper.getInstance().getLocateCity();
                    userCityList.clear();
                    for (City city : CityHelper.getInstance().getUserCityList()) {
                        EditableCity ec = new EditableCity();
                        ec.city = city;
                        userCityList.add(ec);
                    }
                    // The adapter is still null if the sync completes before initView has run.
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    updateLocateCityView();
                }
            });
        }
    };

    /**
     * List row model: the city plus whether its row is drawn in edit mode.
     */
    public static class EditableCity {
        public boolean editModeOn;
        public City city;
    }
}
