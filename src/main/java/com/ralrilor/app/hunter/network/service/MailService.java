/*
 * Declares the Retrofit POST endpoints for the message inbox: a paged list, taking or reading one
 * message or all of them, and deleting. Single-message calls carry their identifiers in a params
 * map body. The "All" variants send no body.
 */
package com.ralrilor.app.hunter.network.service;

import com.ralrilor.app.hunter.db.entity.Message;
import com.ralrilor.app.hunter.network.response.CommonResponse;
import com.ralrilor.app.hunter.network.response.entity.RetDate;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MailService {
    /**
     * These are implicit public static final constants. They reach the server only if a caller
     * puts them into the params map.
     */
    int REQUEST_LATEST = 1;
    int REQUEST_HISTORY = 2;
    int PAGE_SIZE = 20;

    @POST("/message/v1/queryMessageList") Call<CommonResponse<RetDate<Message>>> queryMessageList(@Body HashMap<String,Object> params);

    @POST("/message/v1/takeMessage") Call<CommonResponse> takeMessage(@Body HashMap<String,Object> params);

    /**
     * This and readMessageAll take no arguments, so the server decides the scope without any
     * message id from the client.
     */
    @POST("/message/v1/takeMessageAll") Call<CommonResponse> takeMessageAll();

    @POST("/message/v1/readMessageAll") Call<CommonResponse> readMessageAll();

    @POST("/message/v1/readMessage") Call<CommonResponse> readMessage(@Body HashMap<String,Object> params);

    @POST("/message/v1/deleteMessage") Call<CommonResponse> deleteMessage(@Body HashMap<String,Object> params);
}
