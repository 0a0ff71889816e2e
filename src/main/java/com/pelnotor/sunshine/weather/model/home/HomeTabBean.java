/*
 * Holds one city's home data in two groups of fields. The five-argument constructor sets only id,
 * cityId, homeStr, listStr and ttl, while home and list are set only by setHome and setList.
 * WeatherInfoHelper reads home, list and ttl from instances that HomeDataDB returns, so an
 * instance built only by that constructor gives it null for home and list.
 */
package com.pelnotor.sunshine.weather.model.home;

import java.util.List;

public class HomeTabBean {

    /**
     * These fields are package-private, so other classes in this package can read and write them
     * directly without the setters. id is a boxed Long and may be null, while ttl is a primitive
     * that defaults to 0.
     */
    Long id;
    String cityId;
    String homeStr;
    String listStr;
    long ttl;

    public HomeTabBean(Long id, String cityId, String homeStr, String listStr,
                       long ttl) {
        this.id = id;
        this.cityId = cityId;
        this.homeStr = homeStr;
        this.listStr = listStr;
        this.ttl = ttl;
    }

    public HomeTabBean() {
    }

    public Long getId() {
        return this.id;
    }

    public String getHomeStr() {
        return this.homeStr;
    }

    public String getListStr() {
        return this.listStr;
    }

    private HomeFistData home;
    private List<HomeListData> list;

    public HomeFistData getHome() {
        return home;
    }

    public String getCityId() {
        return this.cityId;
    }

    public long getTtl() {
        return this.ttl;
    }

    public List<HomeListData> getList() {
        return list;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setTtl(long ttl) {
        this.ttl = ttl;
    }

    public void setHome(HomeFistData home) {
        this.home = home;
    }

    public void setList(List<HomeListData> list) {
        this.list = list;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setHomeStr(String homeStr) {
        this.homeStr = homeStr;
    }

    public void setListStr(String listStr) {
        this.listStr = listStr;
    }
}
