/*
 * Runs one StubServer for the whole test JVM on the port of Constant.Urls.BASE_URL, so the app's
 * own NetworkManager calls reach it unchanged, and gives tests helpers that drive those calls and
 * the UI. Network answers are handed to the main looper, so every helper that waits does it
 * through await, which idles Robolectric's main looper until a condition holds or 10 seconds pass.
 * signIn chains the app's login calls, each waiting for the one before, and leaves the token and
 * uid in ConfigMgr. publish and publishMany build on it so that an employer account creates
 * missions, and signOut undoes the login. The view helpers walk or poke the view tree as a user
 * would.
 */
package com.ralrilor.app.hunter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.ralrilor.app.hunter.config.Constant;
import com.ralrilor.app.hunter.db.manager.ConfigMgr;
import com.ralrilor.app.hunter.network.BaseCallBack;
import com.ralrilor.app.hunter.network.NetworkManager;
import com.ralrilor.app.hunter.network.response.CommonResponse;
import com.ralrilor.app.hunter.network.response.PassportResponse;
import com.ralrilor.app.hunter.network.response.entity.RefreshToken;
import com.ralrilor.app.hunter.network.response.entity.RequestToken;
import com.ralrilor.app.hunter.network.response.entity.SendSms;
import com.ralrilor.app.hunter.network.response.entity.SmsLogin;
import com.ralrilor.app.hunter.network.response.entity.model.HunterTask;
import com.ralrilor.app.hunter.utils.ComnUtil;
import com.ralrilor.app.hunter.utils.TokenUtil;
import com.ralrilor.app.hunter.utils.UserUtil;

import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URI;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Predicate;

import cn.qqtheme.framework.widget.WheelView;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import stubserver.State;
import stubserver.StubServer;

/**
 * The stand-in server for the tests, on the address that the build gives the app (hunter.server),
 * and the waits, the sign-in and the user's steps that the job tests share.
 */
public final class Backend {
    /** A 1x1 PNG. */
    public static final byte[] PICTURE = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    /**
     * Created on the first server() call and kept for every later test in the same JVM, so
     * accounts and settings carry over between tests unless a test puts them back.
     */
    private static StubServer server;

    private Backend() {
    }

    /**
     * Synchronized so that concurrent first calls start only one server on the port.
     */
    public static synchronized StubServer server() {
        if (server == null) {
            // The port is read from BASE_URL so that requests the app builds from that URL land on
            // this server.
            server = StubServer.start(URI.create(Constant.Urls.BASE_URL).getPort());
            // published missions pass the platform's review at once, unless a test sets a time
            server.state().settings.addProperty("missionReviewSeconds", 0);
        }
        return server;
    }

    /** Runs what the main looper has due now. */
    public static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until done holds: the app's answers come from OkHttp's threads and are
     * handed to the main looper.
     */
    public static void await(BooleanSupplier done) {
        // The deadline uses wall-clock time, not the looper's clock, because the answers come from
        // real OkHttp threads; a condition that never holds fails the test after 10,000 ms with
        // "timed out".
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            try {
                // Sleeping 10 ms between looper runs gives the network threads time to post their
                // results.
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
        // One flag per login call; the arrays let the anonymous callbacks write results that the
        // waits below read.
        final boolean[] step = new boolean[4];
        final SmsLogin[] login = new SmsLogin[1];
        NetworkManager.createRequestToken(new BaseCallBack<RequestToken>() {
            @Override
            public void onSuccess(Call call, Response response, RequestToken token) {
                // Stored before the flag is set, so the SMS request below is made only once the
                // request token is in ConfigMgr.
                ConfigMgr.add("request_token", token.getRequest_token());
                step[0] = true;
            }

            // An error leaves step[0] false, so the await below fails with "timed out" rather than
            // with the server's message; the later steps behave the same way.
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
        // No SMS reaches the test, so the code that the SMS call made the server record is read
        // back from the server's state.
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
        // getUserInfo answers asynchronously; login_uid appears in ConfigMgr only once the user
        // info is saved, and that is what the wait below watches.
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
        // out[1] is null while the call is pending, "" after success, and "refused: " plus the
        // server's message after an error; out[0] holds the data only on success.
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
        // Comparing with "" puts the server's refusal into the assertion message, e.g. expected ""
        // but was "refused: <message>".
        assertEquals("", out[1]);
        return (T) out[0];
    }

    /**
     * Test set-up for the hunters' jobs: the phone, made an employer on the server, publishes a
     * mission (3 days, budget 100, price 5, reviewed) through the app's own call, and signs out.
     * Returns the mission id.
     */
    public static long publish(String employerPhone, int missionType, String title) {
        // A fresh map, because release writes its fields into the map it is given.
        return publish(employerPhone, missionType, title, new HashMap<>());
    }

    /** As publish above, with the form's other fields that mission holds (requirements, links, limit; isAudit 0: works paid out at once). */
    public static long publish(String employerPhone, int missionType, String title, HashMap<String, Object> mission) {
        // Order matters: release needs a signed-in employer, and the sign-out afterwards leaves
        // the app logged out for the hunter that the test signs in next.
        signInEmployer(employerPhone);
        long missionId = release(missionType, title, mission);
        signOut();
        return missionId;
    }

    /**
     * The employer, signed in and made an employer on the server, publishes count missions of the
     * type as publish does, titled title1 to title{count}: the last the newest.
     */
    public static void publishMany(String employerPhone, int missionType, String title, int count) {
        // Unlike publish, this leaves the employer signed in afterwards.
        signInEmployer(employerPhone);
        for (int i = 1; i <= count; i++) {
            release(missionType, title + i, new HashMap<>());
        }
    }

    private static void signInEmployer(String phone) {
        String uid = signIn(phone);
        // The server's threads read and change State while answering, so changes made from tests
        // lock on it.
        synchronized (server.state()) {
            server.state().account(uid).isEmployer = 1;
        }
    }

    /** The signed-in employer publishes the mission (3 days, budget 100, price 5) through the app's own call; returns its id. */
    private static long release(int missionType, String title, HashMap<String, Object> mission) {
        // These puts overwrite any of the same keys that the caller set; only isAudit keeps the
        // caller's value.
        mission.put("missionType", missionType);
        // Type 1 missions carry their title as appName and every other type as missionTitle;
        // missionDescription repeats the title either way.
        mission.put(missionType == 1 ? "appName" : "missionTitle", title);
        mission.put("missionDescription", title);
        // 10000 and 500.0 are the budget 100 and price 5 of the comments above, counted in
        // hundredths.
        mission.put("totalBudget", 10000);
        mission.put("unitPrice", 500.0);
        // 3 × 86,400,000 ms = 259,200,000 ms, so the mission ends three days from now.
        mission.put("endTime", System.currentTimeMillis() + 3 * 86400000L);
        // putIfAbsent keeps isAudit 0 when the caller asked for it; otherwise works are audited
        // (1).
        mission.putIfAbsent("isAudit", 1);
        HunterTask task = call(cb -> NetworkManager.employerPublish(mission, cb));
        return task.getMissionId();
    }

    /** Clears the login as the app's reLogin does, and takes away the login screen that it opens. */
    public static void signOut() {
        ComnUtil.reLogin();
        // Consumes the login screen's start intent so that a later getNextStartedActivity sees the
        // activity that its own test starts.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The login's access token has run out, as it does after its hours: the app's next request is
     * answered 登录已过期, and the refresh that BaseCallBack makes first renews the token.
     */
    public static void expireLogin() {
        State state = server().state();
        JsonElement seconds;
        synchronized (state) {
            seconds = state.settings.get("accessTokenSeconds");
            // At -1 seconds every token the server hands out is already expired, including the one
            // that the refresh below brings back and TokenUtil.update stores.
            state.settings.addProperty("accessTokenSeconds", -1);
        }
        try {
            TokenUtil.update(Backend.<RefreshToken>call(NetworkManager::refreshAccessToken));
        } finally {
            // Runs in finally so that a failed refresh still puts back the usual lifetime for
            // later tests.
            synchronized (state) {
                state.settings.add("accessTokenSeconds", seconds);
            }
        }
    }

    /** The views under root, root included, that match, in the order of the view tree. */
    public static List<View> find(View root, Predicate<View> match) {
        // Depth-first, parent before children, so the list follows the order of the view tree.
        List<View> found = new ArrayList<>();
        if (match.test(root)) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), match));
            }
        }
        return found;
    }

    /** The TextView under root that shows text; null when none. */
    public static TextView text(View root, String text) {
        // Compares whole texts exactly; when several views match, the first in tree order wins.
        List<View> found = find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
        return found.isEmpty() ? null : (TextView) found.get(0);
    }

    /** The text that the TextView of this id under root shows. */
    public static String text(View root, int id) {
        // Expects a TextView with this id under root; a view of another type throws
        // ClassCastException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The page of the pager that a pager object of this class shows (each pager tags its view with itself). */
    public static View page(ViewPager pages, Class<?> pager) {
        for (int i = 0; i < pages.getChildCount(); i++) {
            // Pages are told apart by their tag, not their position, so the order of the pager's
            // children does not matter.
            if (pager.isInstance(pages.getChildAt(i).getTag())) {
                return pages.getChildAt(i);
            }
        }
        throw new AssertionError(pager.getSimpleName() + " is not shown");
    }

    /** Waits for the row of a list (RecyclerView) under root that shows text. */
    public static View row(View root, String text) {
        await(() -> text(root, text) != null);
        // Looked up again because the wait's lambda cannot hand back the view it found.
        View row = text(root, text);
        // Climbs from the TextView to the ancestor that is a direct child of the RecyclerView,
        // which is the row's item view, so a tap reaches the row's click listener.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** A user's tap, after a pause: ClickUtil takes taps on one view id within 500 ms as a double tap. */
    public static void tap(View v) {
        // Advances the looper's clock by 1 s, past ClickUtil's 500 ms window, so two taps in a row
        // both count.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.performClick();
        idle();
    }

    /** Waits for the row under root that shows text, and taps it. */
    public static void tapRow(View root, String text) {
        tap(row(root, text));
    }

    /**
     * A user's pull down on the list under the layout: it spins and asks its listener for a
     * refresh (the layout's own animation that would ask it needs the screen's drawing).
     */
    public static void pull(SwipeRefreshLayout layout) {
        try {
            // mListener is a private field of the support library's SwipeRefreshLayout; if the
            // lookup finds no such field, it ends as an AssertionError below.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            // The spinner is set first so that the layout's state matches a real pull when the
            // listener runs.
            layout.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        idle();
    }

    /** The wheel shows five rows; dragging it up by one row's height moves it to the next option. */
    public static void dragUpOneRow(WheelView wheel) {
        // Starting from the middle of the wheel, the drag moves half a row at 50 ms and a full row
        // at 100 ms; for example, a 500 px high wheel has 100 px rows and the finger goes from y
        // 250 to 200 to 150.
        float x = wheel.getWidth() / 2F;
        float y = wheel.getHeight() / 2F;
        float row = wheel.getHeight() / 5F;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y - row / 2, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y - row, 0));
    }

    /**
     * The gallery (a device) hands the activity that asked for a picture the PICTURE, kept in
     * folder under name. Returns the intent that asked.
     */
    public static Intent pickPicture(Activity activity, TemporaryFolder folder, String name) throws IOException {
        // The activity must already have called startActivityForResult; this pops that intent so
        // the result can be matched to it.
        Intent pick = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        File picture = folder.newFile(name);
        // The picked file gets the PICTURE bytes, so it holds PNG content.
        Files.write(picture.toPath(), PICTURE);
        Shadows.shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        idle();
        return pick;
    }

    /** utilcode's ToastUtils shows a plain toast only while notifications are on. */
    public static void notificationsOn() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class))
                .setNotificationsEnabled(true);
    }

    /**
     * The text of the latest toast, null when none: utilcode's ToastUtils puts it in the message
     * view of a plain toast, which it shows while notifications are on.
     */
    public static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        // Takes the message view by android.R.id.message, so this works only for the plain toast
        // layout.
        return t == null ? null : ((TextView) t.getView().findViewById(android.R.id.message)).getText().toString();
    }
}
