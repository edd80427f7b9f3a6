/*
 * Declares two Retrofit POST endpoints under /alipay: one creates a certification URL and returns
 * it as CertifyUrl, the other reports that certification has finished.
 */
package com.ralrilor.app.hunter.network.service;

import com.ralrilor.app.hunter.network.response.CommonResponse;
import com.ralrilor.app.hunter.network.response.entity.CertifyUrl;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ZmCertService {
    @POST("/alipay/v1/createZhiMaCertUrl") Call<CommonResponse<CertifyUrl>> generateCertifyUrl(@Body HashMap<String, Object> params);
    /**
     * This sends the finish notice and reads only the untyped CommonResponse envelope.
     */
    @POST("/alipay/v1/sendZhiMaCertFinish") Call<CommonResponse> queryCertification(@Body HashMap<String, Object> params);
}
