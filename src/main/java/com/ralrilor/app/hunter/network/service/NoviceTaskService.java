/*
 * Declares the Retrofit POST endpoints for novice missions: reading their status, receiving awards
 * and sharing a freshman mission. The status query sends no body. The other two post a params map.
 */
package com.ralrilor.app.hunter.network.service;

import com.ralrilor.app.hunter.network.response.CommonResponse;
import com.ralrilor.app.hunter.network.response.entity.NoviceTask;
import com.ralrilor.app.hunter.network.response.entity.RetDate;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface NoviceTaskService {
    /**
     * The uid in the path name is not passed as an argument, so the user must be identified by the
     * shared client's request setup.
     */
    @POST("/mission/v1/getMissionStatusByUid") Call<CommonResponse<RetDate<NoviceTask>>> getMissionStatusByUid();
    @POST("/mission/v1.1/receiveAwards") Call<CommonResponse> receiveAwards(@Body HashMap<String,Object> params);
    @POST("/mission/v1/shareFreshmanMission") Call<CommonResponse> shareFreshmanMission(@Body HashMap<String,Object> params);
}
