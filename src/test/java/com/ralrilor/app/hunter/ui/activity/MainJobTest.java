/*
 * Builds MainActivity with Robolectric for a hunter signed in on the StubServer, and checks what
 * its home screen shows and where its controls lead by the intents, dialogs and popups they start.
 * Server state (experience, coins, the latest version) is set under the State lock before the
 * screen is built, and shared settings are put back in finally. The update test serves an APK from
 * the server and follows it to the install intent, then checks the failure toast for an
 * unreachable host and for a missing file. The guide test drives the newbie guide with raw
 * touches.
 */
package com.ralrilor.app.hunter.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.ralrilor.app.hunter.Backend;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.common.update.UpdateUtil;
import com.ralrilor.app.hunter.config.Constant;
import com.ralrilor.app.hunter.ui.fragment.TaskHallFragment;
import com.ralrilor.app.hunter.utils.AppConfigUtil;
import com.ralrilor.app.hunter.utils.GuideUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import stubserver.Account;
import stubserver.State;

/**
 * The main screen: the hunter's home info, the menu, the reward hints and the world task,
 * the newbie guide, and the update check with its download.
 */
@RunWith(RobolectricTestRunner.class)
public class MainJobTest {

    /**
     * Runs both before and after each test, so no test starts in, or leaves behind, a guide step.
     */
    @Before
    @After
    public void noGuide() {
        // The guide's step is a static, as in a process that starts anew.
        GuideUtil.reset();
    }

    /** The main screen for the signed-in hunter, with the settings that the splash fetched. */
    private static MainActivity mainScreen() {
        // AppConfigUtil.update fetches asynchronously, so the wait makes the settings present
        // before MainActivity is created, as they are after the splash.
        AppConfigUtil.update();
        Backend.await(() -> AppConfigUtil.get() != null);
        // setup() takes the activity through create, start and resume, and makes it visible.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static boolean shows(View screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String opened(MainActivity main) {
        // Pops the next started intent; when nothing was started, the call fails with a
        // NullPointerException.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void homeShowsTheHuntersInfoAndItsMenuOpensTheScreens() {
        State state = Backend.server().state();
        Account hunter = state.account(Backend.signIn("13910000041"));
        synchronized (state) {
            // 150 experience shows as level 1 with its level name; 12.5 coins show with two
            // decimals as 12.50.
            state.addExp(hunter, 150);
            state.changeCoins(hunter, 12.5, "测试");
        }
        MainActivity main = mainScreen();
        View screen = main.getWindow().getDecorView();
        Backend.await(() -> "初级猎人".equals(Backend.text(screen, R.id.dtv_user_level_name)));
        // The default nickname is "猎人" followed by the phone's last four digits, 0041 here.
        assertEquals("猎人0041", Backend.text(screen, R.id.tv_user_name));
        assertEquals("1", Backend.text(screen, R.id.tv_user_level));
        assertEquals("12.50", Backend.text(screen, R.id.dtv_user_coin));
        // The level card follows the hunter's bar on the screen.
        int[] card = new int[2];
        main.findViewById(R.id.fl_card).getLocationInWindow(card);
        assertTrue(card[1] < screen.getHeight() / 2);
        // The card starts on its back; the first tap turns it to the front.
        assertTrue(shows(screen, R.id.iv_card_bg));
        main.findViewById(R.id.fl_card).performClick();
        // A second of looper time lets the flip finish before the front is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shows(screen, R.id.cl_card));
        // The welcome mail is unread; the novice gifts and today's sign-in wait.
        assertEquals("1", Backend.text(screen, R.id.tv_message_hint));
        assertTrue(shows(screen, R.id.tv_message_hint));
        assertTrue(shows(screen, R.id.tv_sign_hint));
        assertTrue(shows(screen, R.id.tv_daily_hint));

        main.findViewById(R.id.dtv_myassets).performClick();
        assertEquals(AssetsActivity.class.getName(), opened(main));
        main.findViewById(R.id.dtv_task_other).performClick();
        Intent hall = shadowOf(main).getNextStartedActivity();
        assertEquals(TaskHallActivity.class.getName(), hall.getComponent().getClassName());
        assertEquals(TaskHallFragment.class.getName(), hall.getStringExtra(BaseActivity.FRAGMENT_CLASS_NAME));
        // The default of -1 makes a missing mission_type fail the check instead of passing as 0.
        assertEquals(0, hall.getBundleExtra(BaseActivity.FRAGMENT_EXTRA_BUNDLE).getInt("mission_type", -1));

        // Employer mode asks for the identity verification first.
        main.findViewById(R.id.dtv_user_mode).performClick();
        // The mode menu opens as a PopupWindow, found through the application's shadow.
        PopupWindow modes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(modes.isShowing());
        modes.getContentView().findViewById(R.id.dtv_employer_mode).performClick();
        Intent verification = shadowOf(main).getNextStartedActivity();
        assertEquals(VerificationActivity.class.getName(), verification.getComponent().getClassName());
        assertEquals(2, verification.getIntExtra("verification_from", 0));

        main.findViewById(R.id.dtv_world_task).performClick();
        Dialog world = ShadowDialog.getLatestDialog();
        assertTrue(world.isShowing());
        assertEquals(Constant.Urls.WORLD_TASK_URL + hunter.uid,
                shadowOf((WebView) world.findViewById(R.id.cwv_web)).getLastLoadedUrl());
    }

    @Test
    public void aNewVersionIsOfferedAndItsDownloadHandedToTheInstaller() {
        // External storage is reported as mounted for the download.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        State state = Backend.server().state();
        Backend.signIn("13910000051");
        // latest is the live object in the server's settings, so edits change the next version
        // answer; upToDate is a deep copy kept for putting it back.
        JsonObject latest = state.settings.getAsJsonObject("latestVersion");
        JsonObject upToDate = latest.deepCopy();
        try {
            synchronized (state) {
                latest.addProperty("versionCode", 106);
                latest.addProperty("versionName", "1.0.6");
                latest.addProperty("updateContent", "新的任务大厅");
                // putFile serves 5000 zero bytes as an APK and returns their URL, which becomes
                // the offered download.
                latest.addProperty("downloadUrl", state.putFile(Constant.Urls.BASE_URL, "apk", "hunter.apk",
                        "application/vnd.android.package-archive", new byte[5000]));
            }
            MainActivity main = mainScreen();
            // The version check runs as the screen starts, and the offer dialog shows once its
            // answer arrives.
            Backend.await(() -> ShadowDialog.getLatestDialog() != null);
            Dialog offer = ShadowDialog.getLatestDialog();
            assertEquals("发现新版本 1.0.6\n新的任务大厅", Backend.text(offer.getWindow().getDecorView(), R.id.tv_msg));
            offer.findViewById(R.id.bt_confirm).performClick();
            // The download runs off the main thread, and the install intent starts when it
            // completes.
            Backend.await(() -> shadowOf(main).peekNextStartedActivity() != null);
            Intent install = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The length matches the 5000 bytes served, so the whole file was written.
            assertEquals(5000, new File(install.getData().getPath()).length());

            // A download that reaches no server, or finds no file there, is reported.
            Backend.notificationsOn();
            // Nothing listens on port 1 of localhost, so the first download cannot connect; the
            // second path names a file never put on the server.
            for (String url : new String[] {"http://127.0.0.1:1/hunter.apk", Constant.Urls.BASE_URL + "/files/apk/none.apk"}) {
                synchronized (state) {
                    latest.addProperty("downloadUrl", url);
                }
                // Kept so the wait below is for a different dialog, since the offer from the last
                // round is still the latest.
                Dialog shown = ShadowDialog.getLatestDialog();
                UpdateUtil.checkUpdate(main, true);
                Backend.await(() -> ShadowDialog.getLatestDialog() != shown);
                // Cleared so that toast() reads only what this round's download shows.
                ShadowToast.reset();
                ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm).performClick();
                Backend.await(() -> "下载未完成，请重试".equals(Backend.toast()));
            }
        } finally {
            synchronized (state) {
                // Puts back every key of the copy, undoing the version fields for later tests.
                for (String key : upToDate.keySet()) {
                    latest.add(key, upToDate.get(key));
                }
            }
        }
    }

    @Test
    public void aNewHuntersGuideLeadsFromTheMenuIntoTheTaskHall() {
        Backend.signIn("13910000061");
        MainActivity main = mainScreen();
        View decor = main.getWindow().getDecorView();
        Backend.await(() -> GuideUtil.currentStep == 1);
        String tip = main.getString(R.string.guide_tip_1);
        assertNotNull(Backend.text(decor, tip));

        // A tap on the lit "other tasks" menu goes through the guide to the menu. The tap goes to
        // the guide page itself: with Robolectric's tall default text the menus end a little
        // below its small default screen.
        ViewGroup window = (ViewGroup) decor;
        // The guide is the last child of the decor view, drawn over the screen.
        View guide = window.getChildAt(window.getChildCount() - 1);
        int[] at = new int[2];
        // The touch lands one pixel inside the menu's top-left corner in window coordinates, which
        // also hold for the guide because both sit in the same window.
        main.findViewById(R.id.dtv_task_other).getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        guide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 1, at[1] + 1, 0));
        guide.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0] + 1, at[1] + 1, 0));
        // Runs the click's follow-up work posted to the main looper.
        Backend.idle();
        assertNull(Backend.text(decor, tip));
        assertEquals(TaskHallActivity.class.getName(), opened(main));
    }
}
