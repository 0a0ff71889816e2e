/*
 * Adds an AirQualityBean payload, read through getData, to what BaseModel holds.
 */
package com.pelnotor.sunshine.weather.model.aq;

import com.pelnotor.sunshine.weather.model.BaseModel;

public class AirQualityModel extends BaseModel {

    private AirQualityBean data;

    public AirQualityBean getData() {
        return data;
    }
}
