/*
 * Describes one city, either user-chosen or located, with optional address parts and the last
 * known temperature.
 */
package com.pelnotor.sunshine.weather.model;

import android.text.TextUtils;

public class City {

    public String cid;
    public String cname;
    public String province; //省
    public String district; //地市
    public boolean isLocate; //是否 是定位城市
    public String temperature = "";
    public String temperatureType = "";
    public String street; //街道
    public String adCode;

    public String createCid() {
        // Marks located cities, so cid "101" gives "101" for a user city and "101-l" for a located
        // one.
        return cid + (isLocate ? "-l" : "");
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof City)) return false;
        // A city with an empty or null cid never equals anything, not even itself; otherwise both
        // cid and isLocate must match.
        return !TextUtils.isEmpty(cid) && cid.equals(((City) obj).cid) && isLocate == ((City) obj).isLocate;
    }

    @Override
    public int hashCode() {
        // Built from the same cid and isLocate that equals compares.
        return createCid().hashCode();
    }
}
