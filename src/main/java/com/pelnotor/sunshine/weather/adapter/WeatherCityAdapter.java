/*
 * Pages one CityFragment per City in the given list. getItem only creates a blank fragment.
 * instantiateItem reuses a fragment the FragmentManager already holds or otherwise calls getItem,
 * then sets its city and records it in mFragments by position.
 */
package com.pelnotor.sunshine.weather.adapter;

import android.util.Log;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.pelnotor.sunshine.weather.fragment.CityFragment;
import com.pelnotor.sunshine.weather.model.City;

import java.util.List;

public class WeatherCityAdapter extends FragmentPagerAdapter {

    private List<City> mCityList;
    public SparseArray<CityFragment> mFragments;

    public WeatherCityAdapter(FragmentManager manager, List<City> list) {
        super(manager);
        mFragments = new SparseArray<>();
        mCityList = list;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Log.i("foox", "instantiateItem:" + position);
        CityFragment fragment = (CityFragment) super.instantiateItem(container, position);
        fragment.setCity(mCityList.get(position));
        mFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public Fragment getItem(int position) {
        Log.i("foox", "getItem:" + position);
        return new CityFragment();
    }

    @Override
    public int getCount() {
        return mCityList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
