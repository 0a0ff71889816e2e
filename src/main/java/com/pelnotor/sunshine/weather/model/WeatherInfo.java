/*
 * Bundles the weather data held for one city: first-screen data, list data, a tab bean and a ttl
 * value, together with the city itself.
 */
package com.pelnotor.sunshine.weather.model;

import com.pelnotor.sunshine.weather.model.home.HomeFistData;
import com.pelnotor.sunshine.weather.model.home.HomeListData;
import com.pelnotor.sunshine.weather.model.home.HomeTabBean;

import java.util.List;

/**
 * 城市天气信息
 */

public class WeatherInfo {
    public HomeFistData homeFistData;
    public List<HomeListData> homeListData;
    public long ttl;
    public HomeTabBean bean;
    public City city;

    @Override
    public String toString() {
        // Builds the text from each field's own toString, so nested objects print however their
        // classes define it.
        return "WeatherInfo{" +
                "city=" + city +
                ", homeListData=" + homeListData +
                ", ttl=" + ttl +
                ", homeFistData=" + homeFistData +
                ", bean=" + bean +
                '}';
    }
}
