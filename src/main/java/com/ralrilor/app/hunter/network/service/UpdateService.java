/*
 * Declares one Retrofit POST endpoint that checks for the latest version. It posts a params map
 * and returns a NewVersion inside CommonResponse.
 */
package com.ralrilor.app.hunter.network.service;

import com.ralrilor.app.hunter.network.response.CommonResponse;
import com.ralrilor.app.hunter.network.response.entity.NewVersion;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UpdateService {
    @POST("/hunterApk/v1/checkLatestVersion") Call<CommonResponse<NewVersion>> checkUpdate(@Body HashMap<String, Object> params);
}
