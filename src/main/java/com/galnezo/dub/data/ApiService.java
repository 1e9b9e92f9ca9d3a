package com.galnezo.dub.data;

import com.galnezo.dub.data.bean.AdResultBean;
import com.galnezo.dub.data.bean.FeedbackResultBean;
import com.galnezo.dub.data.bean.SuggestionBean;
import com.galnezo.dub.data.bean.VideoDataBean;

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
    Call<VideoDataBean> fetchVideoList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/270/")
    Call<VideoDataBean> fetchVideoDetail(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/271/")
    Call<AdResultBean> fetchBrandAds(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/116/")
    Call<FeedbackResultBean> submitFeedback(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/450/")
    Call<AdResultBean> fetchFullAds(@FieldMap Map<String, String> params);

    @GET("http://sugg.search.yahoo.net/sg/?output=json&nresults=10")
    Call<SuggestionBean> searchSuggestions(@Query("command") String query);

}
