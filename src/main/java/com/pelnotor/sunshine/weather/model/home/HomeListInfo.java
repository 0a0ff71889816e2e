/*
 * Describes one item of a HomeListData list as a flat set of String fields plus an int posid, with
 * a getter and a setter for every field. The fields mix several groups: weather values (temp, wp,
 * wpcode, windir, windspd), paired variants ending in d and n (wpd/wpn, wpcoded/wpcoden,
 * windird/windirn, windspdd/windspdn), air-quality values (aqi, aqilv, lv), and the descriptive
 * type, title, icon and cate. Nothing requires any of them, so an item can leave many fields null.
 * toString lists every field, which makes it the quickest way to see which fields an item actually
 * carries.
 */
package com.pelnotor.sunshine.weather.model.home;

public class HomeListInfo {
    /**
     * Every String field starts null and posid starts at 0 until a setter or outside filling
     * assigns it. No setter validates its argument.
     */
    private String timedata;
    private String temp;
    private String wp;
    private String wpcode;
    private String wpcoded;
    private String wpcoden;
    private String windir;
    private String windspd;
    /**
     * Kept as a String like the rest, so aqi has to be parsed before any numeric comparison.
     */
    private String aqi;
    private String aqilv;
    private String week;
    /**
     * maxtemp and mintemp are independent Strings, and nothing ensures that maxtemp is at least
     * mintemp.
     */
    private String maxtemp;
    private String mintemp;
    private String wpd;
    private String wpn;
    private String windird;
    private String windirn;
    private String windspdd;
    private String windspdn;

    public String getTimedata() {
        return timedata;
    }

    public void setTimedata(String timedata) {
        this.timedata = timedata;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getWp() {
        return wp;
    }

    public void setWp(String wp) {
        this.wp = wp;
    }

    public String getWindir() {
        return windir;
    }

    public void setWindir(String windir) {
        this.windir = windir;
    }

    public String getWindspd() {
        return windspd;
    }

    public void setWindspd(String windspd) {
        this.windspd = windspd;
    }

    public String getAqi() {
        return aqi;
    }

    public void setAqi(String aqi) {
        this.aqi = aqi;
    }

    public String getAqilv() {
        return aqilv;
    }

    public void setAqilv(String aqilv) {
        this.aqilv = aqilv;
    }


    public String getMaxtemp() {
        return maxtemp;
    }

    public void setMaxtemp(String maxtemp) {
        this.maxtemp = maxtemp;
    }

    public String getMintemp() {
        return mintemp;
    }

    public void setMintemp(String mintemp) {
        this.mintemp = mintemp;
    }

    public String getWpd() {
        return wpd;
    }

    public void setWpd(String wpd) {
        this.wpd = wpd;
    }

    public String getWpn() {
        return wpn;
    }

    public void setWpn(String wpn) {
        this.wpn = wpn;
    }

    public String getWindird() {
        return windird;
    }

    /**
     * windir, windird and windirn are separate fields, so setting one never changes the others;
     * the same holds for the other d/n pairs.
     */
    public void setWindird(String windird) {
        this.windird = windird;
    }

    public String getWindirn() {
        return windirn;
    }

    public void setWindirn(String windirn) {
        this.windirn = windirn;
    }

    public String getWindspdd() {
        return windspdd;
    }

    public void setWindspdd(String windspdd) {
        this.windspdd = windspdd;
    }

    public String getWindspdn() {
        return windspdn;
    }

    public void setWindspdn(String windspdn) {
        this.windspdn = windspdn;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLv() {
        return lv;
    }

    public void setLv(String lv) {
        this.lv = lv;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWeek() {

        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCate() {
        return cate;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }

    public String getWpcode() {
        return wpcode;
    }

    public void setWpcode(String wpcode) {
        this.wpcode = wpcode;
    }

    public String getWpcoded() {
        return wpcoded;
    }

    public void setWpcoded(String wpcoded) {
        this.wpcoded = wpcoded;
    }

    public String getWpcoden() {
        return wpcoden;
    }

    public void setWpcoden(String wpcoden) {
        this.wpcoden = wpcoden;

    }


    public int getPosid() {
        return posid;
    }

    /**
     * posid is the only int field, so it reads 0 rather than null when never set, and an unset
     * posid looks the same as an explicit 0.
     */
    public void setPosid(int posid) {
        this.posid = posid;
    }

    /**
     * type, lv, title, icon and cate sit beside the weather fields, so whether an item uses them
     * is up to whatever code fills it.
     */
    private String type;
    private String lv;
    private String title;
    private String icon;
    private String cate;
    private int posid;

    @Override
    public String toString() {
        // Each String value is wrapped in single quotes while posid is not, so the output shows
        // where each value starts and ends, even when a value contains spaces or commas.
        return "HomeListInfo{" +
                "timedata='" + timedata + '\'' +
                ", temp='" + temp + '\'' +
                ", wp='" + wp + '\'' +
                ", wpcode='" + wpcode + '\'' +
                ", wpcoded='" + wpcoded + '\'' +
                ", wpcoden='" + wpcoden + '\'' +
                ", windir='" + windir + '\'' +
                ", windspd='" + windspd + '\'' +
                ", aqi='" + aqi + '\'' +
                ", aqilv='" + aqilv + '\'' +
                ", week='" + week + '\'' +
                ", maxtemp='" + maxtemp + '\'' +
                ", mintemp='" + mintemp + '\'' +
                ", wpd='" + wpd + '\'' +
                ", wpn='" + wpn + '\'' +
                ", windird='" + windird + '\'' +
                ", windirn='" + windirn + '\'' +
                ", windspdd='" + windspdd + '\'' +
                ", windspdn='" + windspdn + '\'' +
                ", type='" + type + '\'' +
                ", lv='" + lv + '\'' +
                ", title='" + title + '\'' +
                ", icon='" + icon + '\'' +
                ", cate='" + cate + '\'' +
                ", posid=" + posid +
                '}';
    }
}
