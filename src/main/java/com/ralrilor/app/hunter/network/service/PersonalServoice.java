/*
 * Declares two Retrofit POST endpoints: one sets privacy options from a params map, the other
 * reads the hunter's privacy info.
 */
package com.ralrilor.app.hunter.network.service;

import com.ralrilor.app.hunter.network.response.CommonResponse;
import com.ralrilor.app.hunter.network.response.entity.PrivacyInfo;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PersonalServoice {
    @POST("privacy/v1.1/set") Call<CommonResponse> set(@Body HashMap<String, Object> params);

    /**
     * There are no parameters, so the query relies on the shared client to identify the hunter.
     */
    @POST("/privacy/v1/getHunterPrivacyInfo") Call<CommonResponse<PrivacyInfo>> getHunterPrivacyInfo();
}
