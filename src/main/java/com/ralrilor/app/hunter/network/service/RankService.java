/*
 * Declares the Retrofit POST endpoints for the hunter coin and experience ranking lists. Both take
 * a params map body and return RankHunter entries wrapped in RetDate.
 */
package com.ralrilor.app.hunter.network.service;

import com.ralrilor.app.hunter.network.response.CommonResponse;
import com.ralrilor.app.hunter.network.response.entity.RankHunter;
import com.ralrilor.app.hunter.network.response.entity.RetDate;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RankService {
    /**
     * The constant is implicitly public static final and has an effect only if a caller places it
     * in the params map.
     */
    int PAGE_SIZE = 20;
    @POST("/rankingList/v1/viewHunterCoinRankingList") Call<CommonResponse<RetDate<RankHunter>>> getCoinRank(@Body HashMap<String,Object> params);
    @POST("/rankingList/v1/viewHunterExpRankingList") Call<CommonResponse<RetDate<RankHunter>>> getExpRank(@Body HashMap<String,Object> params);
}
