/*
 * Declares the Retrofit endpoints for the invitation list, home page info, multipart file upload
 * and streamed file download. The download method alone uses GET with a caller-supplied URL
 * instead of a fixed path.
 */
package com.ralrilor.app.hunter.network.service;

import com.ralrilor.app.hunter.network.response.CommonResponse;
import com.ralrilor.app.hunter.network.response.entity.HomePage;
import com.ralrilor.app.hunter.network.response.entity.Invitation;
import com.ralrilor.app.hunter.network.response.entity.RetDate;
import com.ralrilor.app.hunter.network.response.entity.UpLoadFileResult;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface PageService {
    @POST("/invite/v1/list") Call<CommonResponse<RetDate<Invitation>>> getInvitation();

    @POST("/home/v1/info") Call<CommonResponse<HomePage>> homeInfo();
    @POST("/resource/v1/upload") @Multipart Call<CommonResponse<UpLoadFileResult>> upload(@Part("prefix") RequestBody prefix, @Part MultipartBody.Part file);
    @Streaming @GET Call<ResponseBody> downloadFile(@Url String url);
}
