/*
 * Declares the server calls as a Retrofit interface. The five POST methods send their parameter
 * map as form fields, which the ApiClient interceptor turns into one encrypted field.
 * searchSuggestions is a GET with an absolute URL, so Retrofit ignores the base URL for it and
 * appends the command parameter after the fixed query string.
 */
package com.galnezo.dub.data;

import com.galnezo.dub.data.bean.ServerConfigBean;
import com.galnezo.dub.data.bean.FeedbackResultBean;
import com.galnezo.dub.data.bean.GossipResponseBean;
import com.galnezo.dub.data.bean.DetailResponseBean;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.Map;

public interface ApiService {

    @FormUrlEncoded
    @POST("/449/")
    Call<DetailResponseBean> fetchVideoList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/270/")
    Call<DetailResponseBean> fetchVideoDetail(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/271/")
    Call<ServerConfigBean> fetchBrandAds(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/116/")
    Call<FeedbackResultBean> submitFeedback(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/450/")
    Call<ServerConfigBean> fetchFullAds(@FieldMap Map<String, String> params);

    @GET("http://sugg.search.yahoo.net/sg/?output=json&nresults=10")
    Call<GossipResponseBean> searchSuggestions(@Query("command") String query);

}
