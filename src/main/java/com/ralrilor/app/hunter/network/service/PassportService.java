/*
 * Declares the Retrofit GET endpoints for SMS sending and SMS login on a separate passport host.
 * The full URL is passed on each call. Responses use PassportResponse rather than the
 * CommonResponse envelope of the other services.
 */
package com.ralrilor.app.hunter.network.service;

import com.ralrilor.app.hunter.config.Constant;
import com.ralrilor.app.hunter.network.response.PassportResponse;
import com.ralrilor.app.hunter.network.response.entity.SendSms;
import com.ralrilor.app.hunter.network.response.entity.SmsLogin;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface PassportService {
    String SEND_SMS = Constant.Urls.PASSPORT_URL + "/sso/o2/sms";
    String SMS_LOGIN = Constant.Urls.PASSPORT_URL + "/sso/o2/accesstoken_v3";

    @GET Call<PassportResponse<SmsLogin>> mobileSmsLogin(@Url String url, @QueryMap HashMap<String,Object> params);
    @GET Call<PassportResponse<SendSms>> sendMobileLoginSms(@Url String url, @QueryMap HashMap<String,Object> params);
}
