/*
 * Declares generic Retrofit endpoints: each call takes its path at call time and returns the raw
 * response body, leaving parsing to the caller.
 */
package com.renrelix.flashshare.network;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ApiService {
    @retrofit2.http.GET
    retrofit2.Call<ResponseBody> getQuery(
            @Url String path,
            @QueryMap() Map<String, Object> query);
    @POST
    retrofit2.Call<ResponseBody> postFields(
            @Url String path,
            @HeaderMap() Map<String, Object> header,
            @Body() RequestBody body);

    @POST
    @Multipart
    retrofit2.Call<ResponseBody> uploadParts(
            @Url String path,
            @Part MultipartBody.Part parts);

    /**
     * Wrapping in Response means HTTP error statuses arrive as items rather than stream errors.
     */
    @POST
    io.reactivex.Observable<Response<ResponseBody>> postRx(
            @Url String path,
            @HeaderMap() Map<String, Object> header,
            @Body() RequestBody body);
}
