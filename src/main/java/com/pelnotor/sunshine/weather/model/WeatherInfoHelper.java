/*
 * Caches WeatherInfo objects in memory, keyed by each city's createCid() value, and mirrors them
 * to HomeDataDB rows stored under the city's cid. initWeatherInfo loads stored rows into the
 * cache, getWeatherInfo reads it, and putWeatherInfo writes to both. All callers share the single
 * instance from getInstance.
 */
package com.pelnotor.sunshine.weather.model;

import android.content.Context;

import com.pelnotor.sunshine.weather.SunshineTinkerApplicationLike;
import com.pelnotor.sunshine.weather.db.HomeDataDB;
import com.pelnotor.sunshine.weather.model.home.HomeTabBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeatherInfoHelper {
    private static WeatherInfoHelper helper;

    private WeatherInfoHelper(Context c) {

        mContext = c;
    }

    private Context mContext;
    //<cid,WeatherInfo>
    private Map<String, WeatherInfo> cityInfoMap = new HashMap<>();

    /**
     * Synchronized so that racing first calls build only one helper, which holds the application
     * context rather than any caller's context.
     */
    public static synchronized WeatherInfoHelper getInstance() {
        if (helper == null) {
            helper = new WeatherInfoHelper(SunshineTinkerApplicationLike.mApp);
        }
        return helper;
    }

    public void initWeatherInfo(List<City> localCity) {
        for (City city : localCity) {
            HomeTabBean homeTabBean = HomeDataDB.queryHomeData(city.cid);
            // A city with no stored row gets no entry, so getWeatherInfo later returns null for
            // it.
            if (homeTabBean != null) {
                WeatherInfo weatherInfo = new WeatherInfo();
                weatherInfo.bean = homeTabBean;
                weatherInfo.homeFistData = homeTabBean.getHome();
                weatherInfo.homeListData = homeTabBean.getList();
                weatherInfo.city = city;
                weatherInfo.ttl = homeTabBean.getTtl();
                cityInfoMap.put(city.createCid(), weatherInfo);
            }
        }
        //清理无用的天气缓存数据
        HomeDataDB.cleanUnusedInfo(localCity);

    }

    public WeatherInfo getWeatherInfo(City city) {
        // Returns null for any city that was neither loaded by initWeatherInfo nor added by
        // putWeatherInfo.
        return cityInfoMap.get(city.createCid());
    }

    public void putWeatherInfo(City city, WeatherInfo weatherInfo) {
        cityInfoMap.put(city.createCid(), weatherInfo);
        HomeDataDB.insertHomeData(weatherInfo.bean, city.cid);
    }


}
