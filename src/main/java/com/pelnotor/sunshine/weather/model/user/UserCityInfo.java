/*
 * Mutable row object for a user's saved city: a database id, the city code and the city name, each
 * with a getter and a setter.
 */
package com.pelnotor.sunshine.weather.model.user;

/**
 * 用户城市：USER_CITY_INFO 表的一行，id 由数据库在插入时分配。
 */
public class UserCityInfo {

    /**
     * A boxed Long, so a row not yet inserted can carry null here.
     */
    private Long id;
    private String citycode;
    private String cityname;

    public UserCityInfo(Long id, String citycode, String cityname) {
        this.id = id;
        this.citycode = citycode;
        this.cityname = cityname;
    }

    /**
     * Leaves all three fields null until the setters fill them.
     */
    public UserCityInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCitycode() {
        return this.citycode;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public String getCityname() {
        return this.cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }
}
