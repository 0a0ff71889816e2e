/*
 * Fragment for finding and adding a city, either by typing text that is matched against a
 * preloaded city list or by automatic location. beforeViewData copies every known city into
 * cityList. Each edit of the search field refilters resultList, sorts it by numeric cid and
 * refreshes the adapter, and tapping a result hands that city to CityHelper. When built with
 * needLocate, initView runs autoLocate, which checks the location provider and then the
 * permission; its dialogs send the user to system settings, and onActivityResult or onStart
 * retries on return. mFromCityManage decides whether failures close the page and whether the
 * status bar is darkened on destroy.
 */
package com.pelnotor.sunshine.weather.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.basic.library.utils.statusbar.StatusBarUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.pelnotor.sunshine.weather.R;
import com.pelnotor.sunshine.weather.adapter.CitySearchResultAdapter;
import com.pelnotor.sunshine.weather.model.City;
import com.pelnotor.sunshine.weather.model.CityHelper;
import com.pelnotor.sunshine.weather.thrid.LocationHelper;
import com.pelnotor.sunshine.weather.utils.ClickUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 搜索添加城市页面
 */

public class CityAddFragment extends BaseFragment implements CitySearchResultAdapter.OnItemClickListener {
    /**
     * Matched in onActivityResult to run autoLocate again after the location settings screen
     * returns, whatever its result code.
     */
    private static final int REQUEST_CODE_LOCATION_SERVICE = 200;
    @BindView(R.id.etSearch)
    EditText etSearch;
    @BindView(R.id.searchResultList)
    RecyclerView rvSearchResultView;
    @BindView(R.id.progSpan)
    View progSpan;
    @BindView(R.id.progress_bar)
    View progBar;
    @BindView(R.id.prog_tip)
    TextView progTip;
    @BindView(R.id.iv_back)
    View backView;
    @BindView(R.id.edit_clear)
    View clearView;
    @BindView(R.id.touchView)
    View touchView;
    @BindView(R.id.empty_tip_span)
    View emptyTipView;
    @BindView(R.id.smartRefresh)
    SmartRefreshLayout refreshLayout;
    /**
     * cityList holds the full set loaded once in beforeViewData; resultList is the same instance
     * given to the adapter, so it is cleared and refilled in place rather than replaced.
     */
    List<City> cityList = new ArrayList<>();
    List<City> resultList = new ArrayList<>();
    CitySearchResultAdapter mAdapter;
    private boolean mFromCityManage;
    private boolean mNeedLocate;

    /**
     * Used when the system restores the page, e.g. after a rotation; it then does not locate.
     */
    public CityAddFragment() {
    }

    /**
     * Only this constructor can turn locating on; a fragment the system recreates goes through the
     * empty constructor, so mNeedLocate and mFromCityManage (set only by the setter) both fall
     * back to false.
     */
    public CityAddFragment(boolean needLocate) {
        mNeedLocate = needLocate;
    }

    public void setFromCityManage(boolean fromCityManage) {
        this.mFromCityManage = fromCityManage;
    }

    @Override
    public void beforeViewData() {
        cityList.addAll(CityHelper.getInstance().getAllCityList());
        if (cityList.isEmpty()) {
        }
    }

    @Override
    public View initLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the top padding equal to the status bar height keeps the
        // content below the status bar.
        View view = inflater.inflate(R.layout.fragment_city_add, null);
        ButterKnife.bind(this, view);
        view.setPadding(0, StatusBarUtil.getStatusBarHeight(getContext()),0,0);
        return view;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        setStatusBarLight();
        // The keyboard opens at once only for manual search; when locating, it is opened later
        // only if locating fails or is declined and the page stays open.
        if (!mNeedLocate){
            showSoftInputDelay();
        }
        clearView.setOnClickListener(this);
        backView.setOnClickListener(this);
        // Registering a listener makes the overlay clickable, so taps on it are consumed there
        // instead of reaching views below; onClick has no case for it.
        progSpan.setOnClickListener(this);
        // Pull-to-refresh is off, so the layout only supplies elastic over-scroll.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableOverScrollBounce(true);
        refreshLayout.setEnableOverScrollDrag(true);
        touchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInput();
                // Returning false leaves the touch unconsumed, so it still reaches normal handling
                // after the keyboard is hidden.
                return false;
            }
        });
        initSearchView();
        if (mNeedLocate){
            autoLocate();
        }
    }

    private void showSoftInputDelay() {
        // Focus, click and keyboard request are deferred by 200 ms through the field's message
        // queue rather than run during initView.
        etSearch.postDelayed(new Runnable() {
            @Override
            public void run() {
                etSearch.requestFocus();
                etSearch.performClick();
                showSoftInput();
            }
        }, 200);
    }

    private void showSoftInput(){
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(etSearch, InputMethodManager.SHOW_FORCED);
    }

    private void hideSoftInput(){
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(etSearch.getWindowToken(), 0);

    }

    /**
     * Order matters: without an enabled provider it asks for the location service and stops; only
     * with both provider and permission does it show the progress overlay and request a location.
     */
    private void autoLocate() {
        if (!LocationHelper.checkProvider(getContext())) {
            showLocationServiceTip();
            return;
        }
        if (LocationHelper.checkPermission(getContext())) {
            showProgress("正在定位");
            locate();
        } else {
            showLocationPermissionTip();
        }
    }

    private void locate() {
        // On success, after the one-second message, the city is stored as the located city and
        // this page is popped; when opened from city management a second back-stack entry is
        // popped as well.
        LocationHelper.requestLocation(getContext(), new LocationHelper.LocationListener() {
            @Override
            public void onLocationChanged(final City city) {
                showToast("定位成功", new Runnable() {
                    @Override
                    public void run() {
                        CityHelper.getInstance().updateLocateCity(city);
                        back();
                        if (mFromCityManage){
                            getFragmentManager().popBackStack();
                        }
                        Log.w("foox", "定位成功:" + city.cname);
                    }
                });
            }

            @Override
            public void onLocationError() {
                // From city management a failure closes the page after the message; otherwise the
                // page stays and the keyboard opens for manual search.
                if (mFromCityManage){
                    showToast("定位失败", new Runnable() {
                        @Override
                        public void run() {
                            getFragmentManager().popBackStack();
                        }
                    });
                }else {
                    showToast("定位失败\n请手动搜索选择您需要的城市", new Runnable() {
                        @Override
                        public void run() {
                            showSoftInput();
                            }
                        });
                }
                Log.w("foox", "onLocationError");
            }
        }, 2);
    }

    private void showProgress(String msg) {
        progSpan.setVisibility(View.VISIBLE);
        progBar.setVisibility(View.VISIBLE);
        progTip.setText(msg);
    }

    /**
     * Reuses the progress overlay as a timed message: the spinner is hidden, the text shown, and
     * after 1000 ms the overlay hides and the action, if not null, runs. With null it only
     * disappears.
     */
    private void showToast(String msg, final Runnable action) {
        progBar.setVisibility(View.GONE);
        progSpan.setVisibility(View.VISIBLE);
        progTip.setText(msg);
        progSpan.postDelayed(new Runnable() {
            @Override
            public void run() {
                progSpan.setVisibility(View.GONE);
                if (action != null) {
                    action.run();
                }
            }
        }, 1000);
    }

    private void showLocationServiceTip() {
        // The dialog cannot be dismissed by back or outside touch, so the user must choose a
        // button; a click rejected by ClickUtils.isFastClick is ignored and leaves the dialog
        // open.
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle("开启定位服务")
                .setMessage("便于我们根据您的具体位置提供精准天气服务")
                .setPositiveButton("开启定位", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (ClickUtils.isFastClick()) {
                            return;
                        }
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, REQUEST_CODE_LOCATION_SERVICE);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (ClickUtils.isFastClick()) {
                            return;
                        }
                        dialog.dismiss();
                        // Declining mirrors onLocationError: from city management the page closes,
                        // otherwise the user is pointed to manual search.
                        if (mFromCityManage){
                            showToast("定位失败", new Runnable() {
                                @Override
                                public void run() {
                                    getFragmentManager().popBackStack();
                                }
                            });
                        }else {
                            showToast("定位服务未开启\n请手动搜索选择您需要的城市", new Runnable() {
                                @Override
                                public void run() {
                                    showSoftInput();
                                }
                            });
                        }
                    }
                }).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Set only when the user is sent to the app details settings screen; onStart reads and clears
     * it so autoLocate runs once when the user comes back.
     */
    private boolean hasStartPermission;

    private void showLocationPermissionTip() {
        // Cleared first so an earlier unanswered dialog cannot trigger a retry.
        hasStartPermission = false;
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle("开启定位权限")
                .setMessage("便于我们根据您的具体位置提供精准天气服务，请在设置-应用-天气预报-权限管理开启定位权限")
                .setPositiveButton("开启权限", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (ClickUtils.isFastClick()) {
                            return;
                        }
                        Intent intent = new Intent();
                        // Started from the activity in a new task, so no result comes back; the
                        // retry relies on onStart instead.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                        getActivity().startActivity(intent);
                        hasStartPermission = true;
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (ClickUtils.isFastClick()) {
                            return;
                        }
                        dialog.dismiss();
                        if (mFromCityManage) {
                            showToast("定位失败", new Runnable() {
                                @Override
                                public void run() {
                                    getFragmentManager().popBackStack();
                                }
                            });
                        }else {
                            showToast("定位权限未打开\n请手动搜索选择您需要的城市", new Runnable() {
                                @Override
                                public void run() {
                                    showSoftInput();
                                }
                            });
                        }
                    }
                }).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_LOCATION_SERVICE) {
            autoLocate();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart also runs on first display, but the flag is false then, so locating is not
        // started twice.
        if (hasStartPermission) {
            hasStartPermission = false;
            autoLocate();
        }
    }

    private void initSearchView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rvSearchResultView.setLayoutManager(linearLayoutManager);
        mAdapter = new CitySearchResultAdapter(getContext(), resultList, this);
        rvSearchResultView.setAdapter(mAdapter);
        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing first means an empty key leaves no results, no clear button and no
                // empty tip.
                String key = s.toString();
                resultList.clear();
                if (TextUtils.isEmpty(key)) {
                    mAdapter.notifyDataSetChanged();
                    clearView.setVisibility(View.GONE);
                    emptyTipView.setVisibility(View.GONE);
                    return;
                }
                clearView.setVisibility(View.VISIBLE);
                // A city matches when its cname, district or province contains the key as a
                // case-sensitive substring; null or empty fields are skipped. For key "a", a city
                // with cname "Xa" matches even if district and province are empty.
                for (City city : cityList) {
                    if ((!TextUtils.isEmpty(city.cname) && city.cname.contains(key))
                            || (!TextUtils.isEmpty(city.district) && city.district.contains(key))
                            || (!TextUtils.isEmpty(city.province) && city.province.contains(key))) {
                        resultList.add(city);
                    }
                }
                // Results are ordered by cid read as an integer; unparsable ids count as 0. For
                // cids "101", "x", "5" the order becomes "x", "5", "101".
                Collections.sort(resultList, new Comparator<City>() {
                    @Override
                    public int compare(City o1, City o2) {
                        return intValueOf(o1.cid)-intValueOf(o2.cid);
                    }
                });
                // The adapter receives the current key along with the refilled list before
                // redrawing.
                mAdapter.setKey(key);
                mAdapter.notifyDataSetChanged();
                // The empty tip is shown only when a non-empty key matched nothing.
                if (resultList.isEmpty()){
                    emptyTipView.setVisibility(View.VISIBLE);
                }else {
                    emptyTipView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Any parse failure, including a null value, yields 0 instead of throwing, so the sort never
     * fails on a bad cid.
     */
    private int intValueOf(String value){
        try {
            return Integer.valueOf(value);
        }catch (Exception e){

        }
        return 0;
    }

    @Override
    public void onClick(View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.edit_clear:
                // Setting empty text fires afterTextChanged, which empties the results and hides
                // the clear button and empty tip.
                etSearch.setText("");
                break;
            case R.id.iv_back:
                back();
                break;
        }
    }

    @Override
    public void onItemClick(City city) {
        // At the city limit the page stays open with a message; otherwise it closes before the
        // city is passed to CityHelper.addCity.
        if(CityHelper.getInstance().isMaxCityCount()){
            showToast("添加失败\n超过最大支持城市数",null);
        }else {
            back();
        }
        CityHelper.getInstance().addCity(city);
    }

    private void back() {
        // The keyboard is hidden before popping so it does not stay open over the page underneath.
        hideSoftInput();
        getFragmentManager().popBackStack();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The status bar is darkened only when this page was not opened from city management.
        if (!mFromCityManage) {
            setStatusBarDark();
        }
    }

    /**
     * Adds the page over rootContainer, tagged with its class name, and puts it on the back stack
     * so back() and popBackStack remove it. A fade-out on pop is used only when not opened from
     * city management. commitAllowingStateLoss commits even after state is saved, at the risk of
     * the transaction being lost on restore.
     */
    public static void show(FragmentManager fragmentManager,boolean needLocate,boolean fromCityManage){
        CityAddFragment cityAddFragment = new CityAddFragment(needLocate);
        cityAddFragment.setFromCityManage(fromCityManage);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (!fromCityManage) {
            fragmentTransaction.setCustomAnimations(0, 0, 0, R.anim.fade_out);
        }
        fragmentTransaction.add(R.id.rootContainer,cityAddFragment,CityAddFragment.class.getName());
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commitAllowingStateLoss();
    }

    public static void show(FragmentManager fragmentManager,boolean needLocate){
        show(fragmentManager, needLocate,false);
    }
}
