/*
 * Keeps a static queue of one-use access strings for signing requests. getAccessList asks
 * NetworkManager for a batch and appends it, and getAvailableAccess hands them out front first,
 * removing each. initAccess empties the queue before fetching. When the queue runs empty,
 * getAvailableAccess returns null until a fetch has succeeded; callers can use getAccessList's
 * listener to learn when it is filled.
 */
package com.ralrilor.app.hunter.utils;

import com.ralrilor.app.hunter.listener.OnFinishListener;
import com.ralrilor.app.hunter.network.BaseCallBack;
import com.ralrilor.app.hunter.network.NetworkManager;
import com.ralrilor.app.hunter.network.response.CommonResponse;
import com.ralrilor.app.hunter.network.response.entity.RetDate;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The access strings that the guarded calls sign with (NetworkBase.paramEncrypt). The server takes
 * each string once, so each is handed out once.
 */
public class AccessUtil {
    private static final List<String> accessList = new ArrayList<>();

    /**
     * Null when none is left.
     */
    public static String getAvailableAccess() {
        // remove(0) takes the oldest string and deletes it, so the same string is never returned
        // twice.
        return accessList.isEmpty() ? null : accessList.remove(0);
    }

    /**
     * Drops the strings held and fetches new ones.
     */
    public static void initAccess() {
        // Clearing first drops strings from an earlier batch, which are not handed out after a new
        // start.
        accessList.clear();
        getAccessList(null);
    }

    /**
     * Fetches more strings; listener (may be null) gets 0 once they are held, else -1.
     */
    public static void getAccessList(final OnFinishListener<Integer> listener) {
        NetworkManager.getAccessList(new BaseCallBack<RetDate<String>>() {
            @Override
            public void onSuccess(Call<CommonResponse<RetDate<String>>> call, Response<CommonResponse<RetDate<String>>> response, RetDate<String> data) {
                // A response without a list adds nothing but still counts as success, so the
                // listener gets 0 while the queue may still be empty.
                if (data != null && data.getList() != null) {
                    // Appending keeps strings already held ahead of the new ones.
                    accessList.addAll(data.getList());
                }
                if (listener != null) {
                    listener.onFinished(0);
                }
            }

            @Override
            public void onError(Call<CommonResponse<RetDate<String>>> call, Response<CommonResponse<RetDate<String>>> response, String errMsg) {
                if (listener != null) {
                    // On failure the queue is left as it was.
                    listener.onFinished(-1);
                }
            }
        });
    }
}
