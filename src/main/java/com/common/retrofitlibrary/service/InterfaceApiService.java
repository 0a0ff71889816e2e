/*
 * Retrofit endpoint definitions in which every method takes its URL at call time through @Url, so
 * one service serves any endpoint. Text calls return the body as a String, and downloads return
 * the raw body.
 */
package com.common.retrofitlibrary.service;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface InterfaceApiService {

    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String url);

    @Multipart
    @POST
    Call<String> uploadFile(@Url String url, @Part ArrayList<MultipartBody.Part> partArrayList);

    /**
     * Form-encoded POST: each map entry becomes a body field; the PUT below works the same way.
     */
    @FormUrlEncoded
    @POST
    Call<String> postRequest(@Url String url, @FieldMap Map<String, String> paramsMap);

    @FormUrlEncoded
    @PUT
    Call<String> putRequest(@Url String url, @FieldMap Map<String, String> paramsMap);

    /**
     * The map entries are sent as URL query parameters.
     */
    @GET
    Call<String> getRequest(@Url String url, @QueryMap Map<String, String> paramsMap);

}
