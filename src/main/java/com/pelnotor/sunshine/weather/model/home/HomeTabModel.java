/*
 * Adds a HomeTabBean payload, read through getData, to what BaseModel holds.
 */
package com.pelnotor.sunshine.weather.model.home;

import com.pelnotor.sunshine.weather.model.BaseModel;

public class HomeTabModel extends BaseModel {

    private HomeTabBean data;

    public HomeTabBean getData() {
        return data;
    }
}
