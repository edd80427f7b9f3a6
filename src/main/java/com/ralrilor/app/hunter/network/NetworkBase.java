/*
 * Shared Retrofit setup and request helpers. A static block builds the main Retrofit over a client
 * that stamps atVo and clientVo headers on each request, plus a separate upload client whose
 * Retrofit is made lazily on first use. Subclasses get service proxies through the two create
 * methods. A static tag-keyed pool lets callers cancel a stored call by tag, and paramEncrypt adds
 * a timestamp, an optional token and a signature to a parameter map.
 */
package com.ralrilor.app.hunter.network;

import android.text.TextUtils;

import com.ralrilor.app.hunter.config.Constant;
import com.ralrilor.app.hunter.db.manager.ConfigMgr;
import com.ralrilor.app.hunter.utils.SecurityUtil;
import com.ralrilor.app.hunter.utils.SystemUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkBase {
    private static final String baseUrl = Constant.Urls.BASE_URL;

    private static Retrofit retrofit = null;
    private static Retrofit uploadRetrofit = null;

    private static final OkHttpClient uploadClient;
    /*
    接口请求池，存储现在正在请求的接口，处理各种时间的请求取消机制
     */
    private static Map<String, Call> callPool = new HashMap<>();

    static {
        // Added after HeaderInterceptor, so it would see the added headers; at level NONE it logs
        // nothing.
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(new HeaderInterceptor())
                .addInterceptor(interceptor)
                .build();
        retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(baseUrl)
                .client(httpClient)
                .build();

        // Zero read and write timeouts mean no limit in OkHttp, so only connecting is capped, at 6
        // seconds. This client has no HeaderInterceptor, so atVo and clientVo are not added to
        // upload requests.
        uploadClient = new OkHttpClient.Builder()
                .connectTimeout(6, TimeUnit.SECONDS)
                .writeTimeout(0, TimeUnit.SECONDS)
                .readTimeout(0, TimeUnit.SECONDS)
                .build();
    }

    protected static <T> T createService(Class<T> serviceClass) {
        if (serviceClass == null) {
            throw new RuntimeException("serviceClass can not be null");
        }
        return retrofit.create(serviceClass);
    }

    protected static <T> T createUploadService(Class<T> serviceClass) {
        if (serviceClass == null) {
            throw new RuntimeException("serviceClass can not be null");
        }
        // Any exception while building Retrofit or creating the proxy is swallowed and null is
        // returned, so callers must check the result.
        T service = null;
        try {
            // Built on the first call and reused for every later upload service.
            if (uploadRetrofit == null) {
                uploadRetrofit = new Retrofit.Builder()
                        .addConverterFactory(GsonConverterFactory.create())
                        .baseUrl(baseUrl)
                        .client(uploadClient)
                        .build();
            }
            service = uploadRetrofit.create(serviceClass);
        } catch (Exception ignored) {
        }
        return service;
    }

    /**
     * Cancels and drops the call stored under tag; an unknown tag does nothing.
     */
    public static void removeFromCallPool(String tag) {
        if (callPool.get(tag) != null) {
            callPool.get(tag).cancel();
            callPool.remove(tag);
        }
    }

    public static void addToCallPool(String tag, Call call) {
        // Cancelling first keeps at most one stored call per tag: adding a second request under
        // the same tag aborts the earlier one.
        removeFromCallPool(tag);
        callPool.put(tag, call);
    }

    /**
     * Mutates params in place; sign is computed last so it covers requestTime and the token entry
     * too.
     */
    public static void paramEncrypt(Map params, String accessToken) {
        params.put("requestTime", System.currentTimeMillis() / 1000);
        if (!TextUtils.isEmpty(accessToken)) {
            params.put("interfaceAccessToken", SecurityUtil.getToken(ConfigMgr.getString("login_uid") + accessToken));
        }
        params.put("sign", SecurityUtil.getSign(buildSignSource(params)));
    }

    // 按参数名排序后拼接参数值，用于生成签名
    private static String buildSignSource(Map params) {
        // Example: with uid U and params {b=2, a=1}, requestTime T is added, keys sort as a, b,
        // requestTime, and the source is U12T; only values are joined, with no keys or separators.
        StringBuilder signBuilder = new StringBuilder(ConfigMgr.getString("login_uid"));
        List<Map.Entry<String, Object>> entries = new ArrayList<>(params.entrySet());
        // String.compareTo orders by character code, so uppercase keys sort before lowercase ones;
        // every key must be a String or compare fails with a cast error.
        Collections.sort(entries, new Comparator<Map.Entry<String, Object>>() {
            @Override
            public int compare(Map.Entry<String, Object> o1, Map.Entry<String, Object> o2) {
                return o1.getKey().compareTo(o2.getKey());
            }
        });
        for (Map.Entry<String, Object> entry : entries) {
            signBuilder.append(String.valueOf(entry.getValue()));
        }
        return signBuilder.toString();
    }

    final static class HeaderInterceptor implements Interceptor {

        @Override
        public final Response intercept(Chain chain) throws IOException {
            Request originRequest = chain.request();
            Request.Builder newBuilder = originRequest.newBuilder();
            // A non-empty atVo already on the request is kept; otherwise the stored token, or an
            // empty string, is used.
            if (TextUtils.isEmpty(originRequest.header("atVo"))) {
                String accessToken = ConfigMgr.getString("accesstoken_vo");
                newBuilder.header("atVo", accessToken == null ? "" : accessToken);
            }
            // header() replaces any existing clientVo, so this value always wins.
            newBuilder.header("clientVo", SystemUtil.getClientVo());
            Request newRequest = newBuilder.build();
            return chain.proceed(newRequest);
        }
    }
}
