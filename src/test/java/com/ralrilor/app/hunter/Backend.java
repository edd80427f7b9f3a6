package com.ralrilor.app.hunter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrilor.app.hunter.config.Constant;
import com.ralrilor.app.hunter.db.manager.ConfigMgr;
import com.ralrilor.app.hunter.network.BaseCallBack;
import com.ralrilor.app.hunter.network.NetworkManager;
import com.ralrilor.app.hunter.network.response.CommonResponse;
import com.ralrilor.app.hunter.network.response.PassportResponse;
import com.ralrilor.app.hunter.network.response.entity.RequestToken;
import com.ralrilor.app.hunter.network.response.entity.SendSms;
import com.ralrilor.app.hunter.network.response.entity.SmsLogin;
import com.ralrilor.app.hunter.network.response.entity.model.HunterTask;
import com.ralrilor.app.hunter.utils.ComnUtil;
import com.ralrilor.app.hunter.utils.TokenUtil;
import com.ralrilor.app.hunter.utils.UserUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.net.URI;
import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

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

    /**
     * Makes a request through the app's own NetworkManager call and waits for its data; fails with
     * the server's message when it refuses.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> T call(Consumer<BaseCallBack> request) {
        final Object[] out = new Object[2];
        request.accept(new BaseCallBack<T>() {
            @Override
            public void onSuccess(Call<CommonResponse<T>> call, Response<CommonResponse<T>> response, T data) {
                out[0] = data;
                out[1] = "";
            }

            @Override
            public void onError(Call<CommonResponse<T>> call, Response<CommonResponse<T>> response, String errMsg) {
                out[1] = "refused: " + errMsg;
            }
        });
        await(() -> out[1] != null);
        assertEquals("", out[1]);
        return (T) out[0];
    }

    /**
     * Test set-up for the hunters' jobs: the phone, made an employer on the server, publishes a
     * mission (3 days, budget 100, price 5, reviewed) through the app's own call, and signs out.
     * Returns the mission id.
     */
    public static long publish(String employerPhone, int missionType, String title) {
        String uid = signIn(employerPhone);
        synchronized (server.state()) {
            server.state().account(uid).isEmployer = 1;
        }
        HashMap<String, Object> mission = new HashMap<>();
        mission.put("missionType", missionType);
        mission.put(missionType == 1 ? "appName" : "missionTitle", title);
        mission.put("missionDescription", title);
        mission.put("totalBudget", 10000);
        mission.put("unitPrice", 500.0);
        mission.put("endTime", System.currentTimeMillis() + 3 * 86400000L);
        mission.put("isAudit", 1);
        HunterTask task = call(cb -> NetworkManager.employerPublish(mission, cb));
        signOut();
        return task.getMissionId();
    }

    /** Clears the login as the app's reLogin does, and takes away the login screen that it opens. */
    public static void signOut() {
        ComnUtil.reLogin();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The TextView under root that shows text; null when none. */
    public static TextView text(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for the row of a list (RecyclerView) under root that shows text. */
    public static View row(View root, String text) {
        await(() -> text(root, text) != null);
        View row = text(root, text);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Waits for the row under root that shows text, and taps it. */
    public static void tapRow(View root, String text) {
        View row = row(root, text);
        // a user's pause: ClickUtil takes taps on one view id within 500 ms as a double tap
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The text of the latest toast, null when none: utilcode's ToastUtils puts it in the message
     * view of a plain toast, which it shows while notifications are on.
     */
    public static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(android.R.id.message)).getText().toString();
    }
}
