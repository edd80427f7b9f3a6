/*
 * Drives BaseCallBack through the app's NetworkManager calls against the StubServer, and records
 * with a Probe which callback method each answer reached. The tests cover code 0 against a
 * refusal, with and without the toast. They also cover an access token that has run out and is
 * refreshed before the answer is handled, and a token the server does not know, which sends the
 * app back to the login screen.
 */
package com.ralrilor.app.hunter.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonElement;
import com.ralrilor.app.hunter.Backend;
import com.ralrilor.app.hunter.db.entity.User;
import com.ralrilor.app.hunter.db.manager.ConfigMgr;
import com.ralrilor.app.hunter.network.response.CommonResponse;
import com.ralrilor.app.hunter.ui.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;
import stubserver.State;

/**
 * BaseCallBack against the stand-in server: its answers' codes reach the callback's methods.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseCallBackTest {

    /** Notes which method the answer reached: "success:<uid>", "error:<message>" or "fail:<code>". */
    static class Probe extends BaseCallBack<User> {
        /**
         * Stays null until an answer arrives; answer() polls it through Backend.await, and
         * volatile keeps a write from another thread visible to that loop.
         */
        volatile String got;

        @Override
        public void onSuccess(Call<CommonResponse<User>> call, Response<CommonResponse<User>> response, User user) {
            got = "success:" + (user == null ? null : user.getUid());
        }

        @Override
        public void onError(Call<CommonResponse<User>> call, Response<CommonResponse<User>> response, String errMsg) {
            got = "error:" + errMsg;
        }

        @Override
        public void onFail(int errCode, String errMsg) {
            got = "fail:" + errCode;
        }
    }

    private static String answer(Probe probe) {
        Backend.await(() -> probe.got != null);
        return probe.got;
    }

    @Test
    public void codeZeroReachesOnSuccessAndOtherCodesOnErrorOrOnFail() {
        String uid = Backend.signIn("13800000301");
        Probe info = new Probe();
        // An empty id still yields the signed-in hunter, so the success carries the uid that
        // signIn returned.
        NetworkManager.queryHunterInfo("", info);
        assertEquals("success:" + uid, answer(info));

        // Nothing to change: the server refuses with code 1.
        Probe toasted = new Probe();
        NetworkManager.updateHunterInfo(new HashMap<>(), toasted);
        assertEquals("error:没有可修改的资料", answer(toasted));
        Probe quiet = new Probe();
        // With the toast off, the same refusal goes to onFail with its code instead of to onError
        // with its message.
        quiet.setShowToast(false);
        NetworkManager.updateHunterInfo(new HashMap<>(), quiet);
        assertEquals("fail:1", answer(quiet));
    }

    @Test
    public void expiredTokenIsRefreshedThenTheFirstAnswerHandled() throws InterruptedException {
        // Tokens handed out during the sign-in live 2 s.
        State state = Backend.server().state();
        JsonElement seconds;
        synchronized (state) {
            seconds = state.settings.get("accessTokenSeconds");
            // The lifetime is set before signIn so that the tokens of this login are the
            // short-lived ones; the finally below puts it back right after, so only those tokens
            // are affected.
            state.settings.addProperty("accessTokenSeconds", 2);
        }
        String uid;
        try {
            uid = Backend.signIn("13800000302");
        } finally {
            synchronized (state) {
                state.settings.add("accessTokenSeconds", seconds);
            }
        }
        // 2,100 ms is 100 ms past the 2 s lifetime, so the token has run out by the next request.
        Thread.sleep(2100);
        Probe expired = new Probe();
        NetworkManager.queryHunterInfo("", expired);
        assertEquals("error:登录已过期", answer(expired));
        // The refresh before that answer renewed the token.
        Probe info = new Probe();
        NetworkManager.queryHunterInfo("", info);
        assertEquals("success:" + uid, answer(info));
    }

    @Test
    public void unknownTokenLogsInAgain() {
        Backend.signIn("13800000303");
        // Replaces the stored token with one for a uid the server does not have.
        ConfigMgr.add("accesstoken_vo", "{\"uid\":\"nobody\",\"accessToken\":\"0\"}");
        Probe info = new Probe();
        NetworkManager.queryHunterInfo("", info);
        // The wait is on a started activity, the sign of the app's re-login, not on the probe,
        // which never hears back.
        Backend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        assertNull(ConfigMgr.getString("accesstoken_vo"));
        assertNull(ConfigMgr.getString("login_uid"));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(info.got);
    }
}
