package com.pelnotor.sunshine.weather.model.user;

import com.pelnotor.sunshine.weather.model.BaseModel;

/**
 * Reply of API_INDEX. getData() returns null when no payload was sent.
 */
public class UserInfoModel extends BaseModel {
    private UserInfoBean data;

    public UserInfoBean getData() {
        return data;
    }
}
