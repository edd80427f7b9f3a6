package com.ralrilor.app.hunter;

import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.ralrilor.app.hunter.config.Constant;
import com.ralrilor.app.hunter.db.manager.ConfigMgr;
import com.ralrilor.app.hunter.network.BaseCallBack;
import com.ralrilor.app.hunter.network.NetworkManager;
import com.ralrilor.app.hunter.network.response.PassportResponse;
import com.ralrilor.app.hunter.network.response.entity.RequestToken;
import com.ralrilor.app.hunter.network.response.entity.SendSms;
import com.ralrilor.app.hunter.network.response.entity.SmsLogin;
import com.ralrilor.app.hunter.utils.TokenUtil;
import com.ralrilor.app.hunter.utils.UserUtil;

import org.robolectric.Shadows;

import java.net.URI;
import java.util.function.BooleanSupplier;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import stubserver.StubServer;

/**
 * The stand-in server for the tests, on the address that the build gives the app (hunter.server),
 * and the waits and the sign-in that the job tests share.
 */
public final class Backend {
    private static StubServer server;

    private Backend() {
    }

    public static synchronized StubServer server() {
        if (server == null) {
            server = StubServer.start(URI.create(Constant.Urls.BASE_URL).getPort());
        }
        return server;
    }

    /**
     * Runs the main looper until done holds: the app's answers come from OkHttp's threads and are
     * handed to the main looper.
     */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Signs the phone in through the app's own calls, in the order the login pagers make them, and
     * keeps the token and the user as they do. Returns the uid.
     */
    public static String signIn(String phone) {
        server();
        final boolean[] step = new boolean[4];
        final SmsLogin[] login = new SmsLogin[1];
        NetworkManager.createRequestToken(new BaseCallBack<RequestToken>() {
            @Override
            public void onSuccess(Call call, Response response, RequestToken token) {
                ConfigMgr.add("request_token", token.getRequest_token());
                step[0] = true;
            }

            @Override
            public void onError(Call call, Response response, String errMsg) {
            }
        });
        await(() -> step[0]);
        NetworkManager.sendMobileLoginSms(phone, new Callback<PassportResponse<SendSms>>() {
            @Override
            public void onResponse(Call<PassportResponse<SendSms>> call, Response<PassportResponse<SendSms>> response) {
                step[1] = true;
            }

            @Override
            public void onFailure(Call<PassportResponse<SendSms>> call, Throwable t) {
            }
        });
        await(() -> step[1]);
        NetworkManager.mobileSmsLogin(phone, server.state().smsCode(phone), new Callback<PassportResponse<SmsLogin>>() {
            @Override
            public void onResponse(Call<PassportResponse<SmsLogin>> call, Response<PassportResponse<SmsLogin>> response) {
                login[0] = response.body().getTransdata();
                TokenUtil.save(login[0]);
                step[2] = true;
            }

            @Override
            public void onFailure(Call<PassportResponse<SmsLogin>> call, Throwable t) {
            }
        });
        await(() -> step[2]);
        NetworkManager.loginInit(TokenUtil.getForInit(login[0]), new BaseCallBack() {
            @Override
            public void onSuccess(Call call, Response response, Object init) {
                step[3] = true;
            }

            @Override
            public void onError(Call call, Response response, String errMsg) {
            }
        });
        await(() -> step[3]);
        UserUtil.getUserInfo();
        await(() -> ConfigMgr.getString("login_uid") != null);
        return ConfigMgr.getString("login_uid");
    }
}
