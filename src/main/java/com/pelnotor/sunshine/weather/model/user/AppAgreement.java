package com.pelnotor.sunshine.weather.model.user;

/**
 * Addresses of the service agreement and the privacy policy pages.
 */
public class AppAgreement {
    private String agreement;
    private String privacy;

    public String getAgreement() {
        return agreement;
    }

    public String getPrivacy() {
        return privacy;
    }
}
