/*
 * Constants only, with a private constructor so no instance is made; each path has no leading
 * slash and is joined to a base URL that SimpleRequest makes end in one.
 */
package com.pelnotor.sunshine.weather.network;

/**
 * 接口地址，相对于服务器根地址
 */
public class ApiAddress {

    private ApiAddress() {
    }

    /**
     * 启动：游客信息和配置
     */
    public static final String API_INDEX = "api/index";
    /**
     * 用户城市同步
     */
    public static final String USER_SYN = "user/syn";
    /**
     * 全部城市列表
     */
    public static final String API_CITYALL = "api/cityall";
    /**
     * 城市天气
     */
    public static final String API_CITYINFO = "api/cityinfo";
    /**
     * 空气质量详情
     */
    public static final String API_AQIDETAIL = "api/aqidetail";
}
