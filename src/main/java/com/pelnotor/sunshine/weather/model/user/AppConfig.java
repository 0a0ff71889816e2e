package com.pelnotor.sunshine.weather.model.user;

/**
 * The field names follow the reply's keys.
 */
public class AppConfig {
    private int city_list_version;
    private AppAgreement agreement;

    public int getCity_list_version() {
        return city_list_version;
    }

    public AppAgreement getAgreement() {
        return agreement;
    }
}
