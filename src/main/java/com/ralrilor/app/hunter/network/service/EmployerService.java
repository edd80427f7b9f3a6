/*
 * Declares the Retrofit endpoints an employer uses to manage missions: end, view detail, view
 * commits, refuse or pay out coins, release new missions and list published ones. It also covers
 * the employer archive and the platform's receivable account types. Every method POSTs a params
 * map as its body and gets a Call wrapping a CommonResponse.
 */
package com.ralrilor.app.hunter.network.service;

import com.ralrilor.app.hunter.network.response.CommonResponse;
import com.ralrilor.app.hunter.network.response.entity.EmployerArchive;
import com.ralrilor.app.hunter.network.response.entity.PaymentList;
import com.ralrilor.app.hunter.network.response.entity.RetDate;
import com.ralrilor.app.hunter.network.response.entity.WorksDetail;
import com.ralrilor.app.hunter.network.response.entity.model.HunterTask;
import com.ralrilor.app.hunter.network.response.entity.model.ItemTask;
import com.ralrilor.app.hunter.network.response.entity.model.TaskDetail;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface EmployerService {
    /**
     * This is a compile-time constant shared with callers. A paged request such as
     * getPublishedMissions only honours it if the caller puts it into the params map.
     */
    int PAGE_SIZE = 20;
    @POST("/userMission/v1/endMission") Call<CommonResponse> endMission(@Body HashMap<String,Object> params);
    /**
     * Paths mix version segments (v1, v1.1, v1.2) per endpoint, so each path string must be kept
     * exactly as the server expects.
     */
    @POST("/userMission/v1.2/queryEmployerMissionDetailForEmployer") Call<CommonResponse<TaskDetail>> getTaskDetail(@Body HashMap<String,Object> params);
    @POST("/userMission/v1/employerArchive") Call<CommonResponse<EmployerArchive>> employerArchive(@Body HashMap<String,Object> params);
    @POST("/userMission/v1.2/queryEmployerMissionCommitDetail") Call<CommonResponse<WorksDetail>> worksDetail(@Body HashMap<String,Object> params);
    @POST("/userMission/v1/refuseHunterCommitMission") Call<CommonResponse> refuseWorks(@Body HashMap<String,Object> params);
    @POST("/userMission/v1.1/employerMissionHandOutCoin") Call<CommonResponse> handOutCoin(@Body HashMap<String,Object> params);
    /**
     * Unlike the other methods, this path sits under dictionaryParam rather than userMission. It
     * still resolves against the same base URL, because the leading slash anchors it at the host
     * root.
     */
    @POST("/dictionaryParam/v1/platformReceivableAccountType/queryAllType") Call<CommonResponse<PaymentList>> payInfo(@Body HashMap<String,Object> params);
    /**
     * A successful release returns the created mission as a HunterTask inside the envelope.
     */
    @POST("/userMission/v1.2/releaseEmployerMission") Call<CommonResponse<HunterTask>> submitRelease(@Body HashMap<String,Object> params);
    @POST("/userMission/v1/queryEmployerSubmitMissionList") Call<CommonResponse<RetDate<ItemTask>>> getPublishedMissions(@Body HashMap<String,Object> params);
}
