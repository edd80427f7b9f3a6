/*
 * Declares one Retrofit POST endpoint that lists the hunter's missions. Its params map is the body
 * and must be non-null.
 */
package com.ralrilor.app.hunter.network.service;

import com.ralrilor.app.hunter.network.response.CommonResponse;
import com.ralrilor.app.hunter.network.response.entity.RetDate;
import com.ralrilor.app.hunter.network.response.entity.model.ItemTask;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MyTaskService {
    /**
     * The constant is implicitly public static final and is not sent unless placed in the params
     * map.
     */
    int PAGE_SIZE = 20;
    @POST("/userMission/v1/queryHunterMissionList") Call<CommonResponse<RetDate<ItemTask>>> queryHunterMissionList(@Body HashMap<String,Object> params);
}
