/*
 * Declares the Retrofit POST endpoints for news reading: a paged news list, the list of news
 * types, a single news detail and reading rewards. The list and detail share the News entity, so a
 * detail response fills the same type that list items use.
 */
package com.ralrilor.app.hunter.network.service;

import com.ralrilor.app.hunter.network.response.CommonResponse;
import com.ralrilor.app.hunter.network.response.entity.News;
import com.ralrilor.app.hunter.network.response.entity.NewsChannel;
import com.ralrilor.app.hunter.network.response.entity.NewsReward;
import com.ralrilor.app.hunter.network.response.entity.RetDate;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface NewsService {
    @POST("/hunterReading/v1.1/queryNewsList") Call<CommonResponse<RetDate<News>>> queryNewsList(@Body HashMap<String,Object> params);
    /**
     * There are no parameters, so the full type list comes back with no filtering sent from the
     * client.
     */
    @POST("/hunterReading/v1/queryNewsTypeList") Call<CommonResponse<RetDate<NewsChannel>>> queryNewsTypeList();
    /**
     * This uses the v1.2 path while the other news calls use v1 or v1.1. The version segment must
     * match the server.
     */
    @POST("/hunterReading/v1.2/gainReadingRewards") Call<CommonResponse<NewsReward>> gainReadingRewards(@Body HashMap<String,Object> params);
    @POST("/hunterReading/v1/queryNewsDetail") Call<CommonResponse<News>> queryNewsDetail(@Body HashMap<String,Object> params);
}
