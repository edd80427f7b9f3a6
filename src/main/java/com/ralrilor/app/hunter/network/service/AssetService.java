/*
 * Declares the Retrofit endpoints for the hunter's assets: overall asset info, paged cash and coin
 * bill details, withdrawal records, cash withdrawal, coin selling and the latest coin unit price.
 * Retrofit builds the implementation. Each method returns an unstarted Call that the caller must
 * execute or enqueue, and every request is a POST answered inside a CommonResponse envelope.
 */
package com.ralrilor.app.hunter.network.service;

import com.ralrilor.app.hunter.network.response.CommonResponse;
import com.ralrilor.app.hunter.network.response.entity.AssetInfo;
import com.ralrilor.app.hunter.network.response.entity.BillInfo;
import com.ralrilor.app.hunter.network.response.entity.CoinInfo;
import com.ralrilor.app.hunter.network.response.entity.RetDate;
import com.ralrilor.app.hunter.network.response.entity.WithdrawRecord;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AssetService {
    /**
     * Interface fields are implicitly public static final. No annotation here sends these values,
     * so a request that needs them must carry them in its params map.
     */
    int REQUEST_LATEST = 1;
    int REQUEST_HISTORY = 2;
    int PAGE_SIZE = 20;
    /**
     * This takes no parameters, so the POST goes out with no body.
     */
    @POST("/hunterAsset/v1/assetInfo") Call<CommonResponse<AssetInfo>> assetInfo();

    /**
     * 余额明细
     */
    @POST("/hunterAsset/v1/cashBillDetailInfo") Call<CommonResponse<RetDate<BillInfo>>> cashBillDetailInfo(@Body HashMap<String,Object> params);

    /**
     * 金币明细
     */
    @POST("/hunterAsset/v1/coinBillDetailInfo") Call<CommonResponse<RetDate<BillInfo>>> coinBillDetailInfo(@Body HashMap<String,Object> params);
    @POST("/hunterAsset/v1/withdrawRecordDetailInfo") Call<CommonResponse<RetDate<WithdrawRecord>>> withdrawRecordDetailInfo(@Body HashMap<String,Object> params);
    /**
     * The raw CommonResponse leaves the payload untyped, so only the envelope fields are read. The
     * same holds for sellCoin below.
     */
    @POST("/hunterAsset/v1.1/withdrawCash") Call<CommonResponse> withDrawCash(@Body HashMap<String,Object> params);
    @POST("/hunterAsset/v1.1/sellHunterCoin") Call<CommonResponse> sellCoin(@Body HashMap<String,Object> params);
    @POST("/hunterAsset/v1/queryLatestHunterCoinUnitPrice") Call<CommonResponse<CoinInfo>> getCoinInfo();
}
