/*
 * Pairs a type String with a list of HomeListInfo items and a posid, which is the only field with
 * a setter. posid reads 0 until set, and toString prints the list through each HomeListInfo's own
 * toString.
 */
package com.pelnotor.sunshine.weather.model.home;

import java.util.List;

public class HomeListData {

    private String type;

    private List<HomeListInfo> data;

    private int posid;

    public String getType() {
        return type;
    }

    public List<HomeListInfo> getData() {
        return data;
    }

    public int getPosid() {
        return posid;
    }

    public void setPosid(int posid) {
        this.posid = posid;
    }

    @Override
    public String toString() {
        return "HomeListData{" +
                "type='" + type + '\'' +
                ", data=" + data +
                ", posid=" + posid +
                '}';
    }
}
