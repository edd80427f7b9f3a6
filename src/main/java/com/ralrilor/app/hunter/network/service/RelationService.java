/*
 * Declares the Retrofit POST endpoints for a hunter's relations: historical employers and family
 * members. Each posts a params map body and returns its entries wrapped in RetDate, with a
 * separate entity type per list.
 */
package com.ralrilor.app.hunter.network.service;

import com.ralrilor.app.hunter.network.response.CommonResponse;
import com.ralrilor.app.hunter.network.response.entity.RelationEmployer;
import com.ralrilor.app.hunter.network.response.entity.RelationFamily;
import com.ralrilor.app.hunter.network.response.entity.RetDate;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RelationService {
    /**
     * This is a compile-time constant shared with callers. Nothing here sends it automatically.
     */
    int PAGE_SIZE = 20;
    @POST("/relation/v1/viewHistoryEmployer") Call<CommonResponse<RetDate<RelationEmployer>>> getHistoryEmployer(@Body HashMap<String,Object> params);
    @POST("/relation/v1/viewFamilyMember") Call<CommonResponse<RetDate<RelationFamily>>> getFamily(@Body HashMap<String,Object> params);
}
