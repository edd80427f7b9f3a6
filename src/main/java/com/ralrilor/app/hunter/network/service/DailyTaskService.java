/*
 * Declares the Retrofit POST endpoints for missions: sign-in, daily and box missions. The three
 * query methods take no arguments. The four action methods (reward, submit sign-in, commit, finish
 * box) post a params map as the JSON body. Each returns a Call that does nothing until executed or
 * enqueued.
 */
package com.ralrilor.app.hunter.network.service;

import com.ralrilor.app.hunter.network.response.CommonResponse;
import com.ralrilor.app.hunter.network.response.entity.BoxMissionData;
import com.ralrilor.app.hunter.network.response.entity.DailyMissionPick;
import com.ralrilor.app.hunter.network.response.entity.DailyTask;
import com.ralrilor.app.hunter.network.response.entity.FinishBoxMission;
import com.ralrilor.app.hunter.network.response.entity.QuerySigninMission;
import com.ralrilor.app.hunter.network.response.entity.RetDate;
import com.ralrilor.app.hunter.network.response.entity.SignResult;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface DailyTaskService {
    /**
     * These three queries send no body and rely on whatever headers the shared client adds.
     */
    @POST("/mission/v1/querySigninMission") Call<CommonResponse<QuerySigninMission>> querySigninMission();
    @POST("/mission/v1/queryDailyMission") Call<CommonResponse<RetDate<DailyTask>>> queryDailyMission();
    @POST("/mission/v1/queryBoxMission") Call<CommonResponse<BoxMissionData>> queryBoxMission();
    @POST("/mission/v1.1/rewardDailyMission") Call<CommonResponse<DailyMissionPick>> rewardDailyMission(@Body HashMap<String,Object> params);
    @POST("/mission/v1.1/submitSigninMission") Call<CommonResponse<SignResult>> submitSigninMission(@Body HashMap<String,Object> params);
    @POST("/mission/v1.1/commitDailyMission") Call<CommonResponse> commitDailyMission(@Body HashMap<String,Object> params);
    @POST("/mission/v1.1/finishBoxMission") Call<CommonResponse<FinishBoxMission>> finishBoxMission(@Body HashMap<String,Object> params);
}
