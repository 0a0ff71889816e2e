package com.pelnotor.sunshine.weather.model.user;

/**
 * The guest user and the app configuration of the API_INDEX reply.
 */
public class UserInfoBean {
    private UserInfo userInfo;
    private AppConfig config;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public AppConfig getConfig() {
        return config;
    }
}
