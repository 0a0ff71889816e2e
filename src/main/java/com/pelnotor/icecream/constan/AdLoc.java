package com.pelnotor.icecream.constan;

/**
 * Values of the ad reports (NetAddress.newUploadingSignAd): the event, then its result.
 */
public class AdLoc {
    public static final String AD_REQUEST = "request";
    public static final String AD_SHOW = "show";
    public static final String AD_CLICK = "click";

    public static final String REQUEST_SUCCEED = "succeed";
    public static final String REQUEST_FAILED = "failed";
}
