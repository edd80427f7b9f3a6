/*
 * Retrofit callback base that unwraps CommonResponse envelopes and routes them to subclass hooks.
 * When a body is present, onResponse first intercepts two codes: 100000 triggers a relogin and
 * stops there, while 100204 refreshes the access token and then hands the same response to
 * handleResponse. Every other response goes straight to handleResponse, which sends code 0 to
 * onSuccess and other outcomes to onError or onFail. When an owner was given, handleResponse and
 * onFailure call no hook once the weakly held owner has been collected.
 */
package com.ralrilor.app.hunter.network;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.network.response.CommonResponse;
import com.ralrilor.app.hunter.network.response.entity.RefreshToken;
import com.ralrilor.app.hunter.utils.ComnUtil;
import com.ralrilor.app.hunter.utils.TokenUtil;

import java.lang.ref.WeakReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 网络接口回调封装类，继承类请在生命周期结束处理UI
 * <p>
 * 此类仅处理接口成功失败，错误码处理等网络回调，Ui处理不在此处处理
 */
public abstract class BaseCallBack<T> implements Callback<CommonResponse<T>> {
    static boolean loginPrompted = false;

    /**
     * Null when built with the no-arg constructor, which makes the owner check always pass.
     */
    private WeakReference<Object> ownerRef;
    /**
     * Besides toasts, this flag picks the hook for nonzero codes: true gives onError, false gives
     * onFail with no toast.
     */
    private boolean showToast = true;

    public BaseCallBack() {
    }

    public BaseCallBack(Object owner) {
        ownerRef = new WeakReference<Object>(owner);
    }

    public void setShowToast(boolean showToast) {
        this.showToast = showToast;
    }

    @Override
    public void onResponse(Call<CommonResponse<T>> call, Response<CommonResponse<T>> response) {
        boolean handleError = false;
        if (response != null && response.body() != null) {
            switch (response.body().getC()) {
                case 100000:
                    ComnUtil.reLogin();
                    handleError = true;
                    break;
                case 100204:
                    // 刷新令牌后再处理原请求的响应
                    NetworkManager.refreshAccessToken(new BaseCallBack() {
                        @Override
                        public void onSuccess(Call refreshCall, Response refreshResponse, Object data) {
                            TokenUtil.update((RefreshToken) data);
                            BaseCallBack.this.handleResponse(call, response);
                        }

                        @Override
                        public void onError(Call refreshCall, Response refreshResponse, String errMsg) {
                            BaseCallBack.this.handleResponse(call, response);
                        }
                    });
                    handleError = true;
                    break;
            }
        }
        if (!handleError) {
            handleResponse(call, response);
        }
    }

    final void handleResponse(Call<CommonResponse<T>> call, Response<CommonResponse<T>> response) {
        // Example: code 0 calls onSuccess with d; code 5 with an empty m and toasts on shows the
        // fallback string and calls onError with an empty message.
        if (ownerRef == null || (ownerRef != null && ownerRef.get() != null)) {
            if (response == null || response.body() == null) {
                if (showToast)
                    ToastUtils.showShort(R.string.network_tip_get_data_failed);
                onError(call, response, "");
            } else if (response.body().getC() != 0) {
                if (showToast) {
                    String msg = response.body().getM();

                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtils.showShort(msg);
                    } else {
                        ToastUtils.showShort(R.string.network_tip_get_data_failed);
                    }
                    onError(call, response, response.body().getM());
                } else {
                    onFail(response.body().getC(), response.body().getM());
                }
            } else {
                onSuccess(call, response, response.body().getD());
            }
        }
    }

    @Override
    public void onFailure(Call<CommonResponse<T>> call, Throwable t) {
        if (ownerRef == null || (ownerRef != null && ownerRef.get() != null)) {
            // errMsg is empty only when t is null; a throwable without a message still yields
            // null.
            onError(call, null, t != null ? t.getMessage() : "");
        }
    }

    public abstract void onSuccess(Call<CommonResponse<T>> call, Response<CommonResponse<T>> response, T data);

    public abstract void onError(Call<CommonResponse<T>> call, Response<CommonResponse<T>> response, String errMsg);

    /**
     * Default does nothing, so a subclass that disables toasts without overriding this gets no
     * signal for server error codes.
     */
    public void onFail(int errCode, String errMsg) {
    }
}
