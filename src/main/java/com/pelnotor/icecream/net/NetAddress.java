package com.pelnotor.icecream.net;

import androidx.collection.ArrayMap;

import com.common.retrofitlibrary.client.DefaultRetrofitClient;

/**
 * 广告上报地址
 */
public class NetAddress {
    /**
     * The report server; the system property sunshine.api.url points it elsewhere.
     */
    private static final String BASE_URL = "http://da-api.example/";
    private static final String DA_REPORT = "da/report";
    private static final int TASK_REPORT = 2001;

    /**
     * Reports one ad event (AdLoc.AD_REQUEST / AD_SHOW / AD_CLICK with its AdLoc result) of code
     * mIndex of slot index, as a POST to da/report; the reply is not read.
     */
    public static void newUploadingSignAd(int index, int mIndex, String type, String result) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("index", String.valueOf(index));
        params.put("mIndex", String.valueOf(mIndex));
        params.put("type", type);
        params.put("result", result);
        DefaultRetrofitClient.defaultPost(null, System.getProperty("sunshine.api.url", BASE_URL),
                DA_REPORT, null, params, TASK_REPORT, null);
    }
}
