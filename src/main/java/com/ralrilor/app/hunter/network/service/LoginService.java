/*
 * Declares the Retrofit endpoints for login and account setup. These cover access and request
 * tokens, the random access string, hunter info query and update, avatar update, WeChat binding,
 * invitation codes and app configs. Some calls pass the atVo value as a request header instead of
 * in a body, and one sends both a header and a body. Each method returns a Call to be executed or
 * enqueued.
 */
package com.ralrilor.app.hunter.network.service;

import com.ralrilor.app.hunter.db.entity.User;
import com.ralrilor.app.hunter.network.response.CommonResponse;
import com.ralrilor.app.hunter.network.response.entity.AppConfig;
import com.ralrilor.app.hunter.network.response.entity.BindWechat;
import com.ralrilor.app.hunter.network.response.entity.LoginInit;
import com.ralrilor.app.hunter.network.response.entity.RefreshToken;
import com.ralrilor.app.hunter.network.response.entity.RequestToken;
import com.ralrilor.app.hunter.network.response.entity.RetDate;
import com.ralrilor.app.hunter.network.response.entity.UpdateAvatar;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface LoginService {
    /**
     * There is no body or header parameter, so any token this refresh needs must come from the
     * shared client setup.
     */
    @POST("/login/v1/refreshAccessToken") Call<CommonResponse<RefreshToken>> refreshAccessToken();
    @POST("/login/v1/createRequestToken") Call<CommonResponse<RequestToken>> createRequestToken();
    @POST("/hunter/v1/queryHunterInfo") Call<CommonResponse<User>> queryHunterInfo(@Body HashMap<String,Object> params);
    @POST("/interfaceAccess/v1/getInterfaceAccessRandomString") Call<CommonResponse<RetDate<String>>> getAccessRandomString();
    @POST("/hunter/v1/loginInit") Call<CommonResponse<LoginInit>> loginInit(@Header("atVo") String atVo);
    @POST("/hunter/v1/updateHunterInfo") Call<CommonResponse> updateHunterInfo(@Body HashMap<String,Object> params);
    @POST("/hunter/v1/submitEmployerInfo") Call<CommonResponse> submitEmployerInfo(@Header("atVo") String atVo);
    @POST("/hunter/v1/updateHunterAvatar") Call<CommonResponse<UpdateAvatar>> updateHunterAvatar(@Body HashMap<String,Object> params);
    @POST("/wechat/v1/bindingWechat") Call<CommonResponse<BindWechat>> bindingWechat(@Body HashMap<String,Object> params);
    /**
     * The atVo header and the JSON body travel in the same POST. The null-header omission and the
     * non-null body rule both apply.
     */
    @POST("/invite/v1/useInvitationCode") Call<CommonResponse> useInvitationCode(@Header("atVo") String atVo, @Body HashMap<String,Object> params);
    @POST("/common/v1/queryAppConfigs") Call<CommonResponse<AppConfig>> queryAppConfigs();
}
