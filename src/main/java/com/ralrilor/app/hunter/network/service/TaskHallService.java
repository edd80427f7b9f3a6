/*
 * Declares the Retrofit POST endpoints a hunter uses with employer missions: browsing the mission
 * hall, accepting a mission, viewing its detail and committing finished work. Every call posts a
 * params map and returns a Call to be executed or enqueued.
 */
package com.ralrilor.app.hunter.network.service;

import com.ralrilor.app.hunter.network.response.CommonResponse;
import com.ralrilor.app.hunter.network.response.entity.AcceptTaskResult;
import com.ralrilor.app.hunter.network.response.entity.RetDate;
import com.ralrilor.app.hunter.network.response.entity.model.ItemTask;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface TaskHallService {
    @POST("/userMission/v1/employerMissionHall") Call<CommonResponse<RetDate<ItemTask>>> employerMissionHall(@Body HashMap<String,Object> params);
    @POST("/userMission/v1/acceptEmployerMission") Call<CommonResponse<AcceptTaskResult>> acceptEmployerMission(@Body HashMap<String,Object> params);
    /**
     * The raw CommonResponse leaves the detail payload untyped, unlike the TaskDetail type used
     * for the employer-side detail call.
     */
    @POST("/userMission/v1.2/queryEmployerMissionDetailForHunter") Call<CommonResponse> taskShareDetailForHunter(@Body HashMap<String,Object> params);
    @POST("/userMission/v1.2/commitFinishedEmployerMissionInfo") Call<CommonResponse> commitFinishedEmployerMissionInfo(@Body HashMap<String,Object> params);
}
