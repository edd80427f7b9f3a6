/*
 * Drives the app's start as a user meets it, through Robolectric: each test builds the launcher's
 * splash, lets the main looper run one second, and reads which activity the splash then started.
 * The @Before clears the static SPUtils preferences, so the first launch in a test counts as the
 * app's first. The @After resets GuideUtil's static guide so it does not reach the next test.
 * Backend supplies the stub server the screens talk to, and its await and idle calls stand between
 * each action and the assertion that reads its outcome. The last test checks the connectivity
 * receiver through EventBus rather than through a screen.
 */
package com.ralrilor.app.hunter.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.ralrilor.app.hunter.Backend;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.config.Constant;
import com.ralrilor.app.hunter.db.manager.ConfigMgr;
import com.ralrilor.app.hunter.event.NetEvent;
import com.ralrilor.app.hunter.utils.AppConfigUtil;
import com.ralrilor.app.hunter.utils.GuideUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.time.Duration;

import stubserver.State;

/**
 * The start: the app is launched from the manifest's launcher activity. The first launch
 * shows the intro, whose last page leads to login; a later launch goes to login, or to the main
 * screen once a phone has signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    @Before
    public void freshInstall() {
        // utilcode's SPUtils keeps its preferences in a static, past the application that a test
        // gets anew.
        SPUtils.getInstance().clear();
    }

    @After
    public void noGuide() {
        // The newbie guide that the main screen began, a static, ends with the test.
        GuideUtil.reset();
    }

    /** Launches the app as the launcher does: the splash, with its logo up. */
    private static SplashActivity splash() {
        // The launch intent comes from the package manager rather than being built by hand, so the
        // assertion below also proves that the manifest's launcher entry is SplashActivity.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        // setup() runs the activity through create, start and resume, so the logo's visibility is
        // read from a resumed splash.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.iv_logo).getVisibility());
        return splash;
    }

    /** Launches the app and answers the screen that the splash opens after its second. */
    private static Intent launch() {
        SplashActivity splash = splash();
        // The splash acts after one second, so the paused main looper is idled for exactly that
        // long; getNextStartedActivity then answers the screen it opened, or null if it opened
        // none.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstLaunchShowsTheIntroThenLaterLaunchesGoToLoginOrMain() {
        // The stub server is started before the first splash, which asks it for the settings.
        Backend.server();
        Intent intro = launch();
        assertEquals(LoopActivity.class.getName(), intro.getComponent().getClassName());
        LoopActivity loop = Robolectric.buildActivity(LoopActivity.class, intro).setup().get();
        ViewPager pages = loop.findViewById(R.id.vp_loop);
        // The intro has three pages, and the button is clicked only once the pager is on the last,
        // index 2.
        assertEquals(3, pages.getAdapter().getCount());
        pages.setCurrentItem(2);
        Backend.idle();
        loop.findViewById(R.id.tv_to_app).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(loop).getNextStartedActivity().getComponent().getClassName());

        // A second launch in the same test keeps the preferences of the first, so it skips the
        // intro and opens login.
        assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());

        // With a phone signed in on the stub server, the third launch opens the main screen
        // instead of login.
        Backend.signIn("13910000001");
        Intent main = launch();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        TextView name = home.findViewById(R.id.tv_user_name);
        // The user name arrives from the server later than setup, so it is awaited rather than
        // asserted; contentEquals compares the CharSequence as it stands.
        Backend.await(() -> "猎人0001".contentEquals(name.getText()));
    }

    @Test
    public void anAdThatTheSettingsSwitchOnIsShownUntilSkippedThenTheFlowGoesOn() {
        // The stub server's settings JSON is changed in place under the state's lock, the lock
        // that guards the server's state; the finally block puts back adsStatus 0 and an empty
        // image URL so later tests see no ad.
        State state = Backend.server().state();
        JsonObject ads = state.settings.getAsJsonObject("appConfig").getAsJsonObject("adsConfiguration");
        try {
            synchronized (state) {
                ads.addProperty("adsStatus", 1);
                ads.addProperty("adsImageUrl", Constant.Urls.BASE_URL + "/page/news_orange.png");
            }
            // The first launch keeps the settings that the second one reads.
            assertEquals(LoopActivity.class.getName(), launch().getComponent().getClassName());
            // The second splash reads the settings the first one fetched, so that fetch must have
            // reached AppConfigUtil before the second splash is built.
            Backend.await(() -> AppConfigUtil.get() != null);

            SplashActivity splash = splash();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // With ads switched on, after its second the splash has swapped the logo for the ad,
            // shows a countdown starting at 跳过 3, and has started nothing yet.
            assertEquals(View.GONE, splash.findViewById(R.id.iv_logo).getVisibility());
            assertEquals(View.VISIBLE, splash.findViewById(R.id.iv_ad).getVisibility());
            assertEquals("跳过 3", ((TextView) splash.findViewById(R.id.cv_timer)).getText().toString());
            assertNull(shadowOf(splash).getNextStartedActivity());
            // The countdown skips the rest of the ad.
            splash.findViewById(R.id.cv_timer).performClick();
            // After the skip, login opens, since this is no longer a first launch and nobody is
            // signed in.
            Backend.idle();
            assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        } finally {
            synchronized (state) {
                ads.addProperty("adsStatus", 0);
                ads.addProperty("adsImageUrl", "");
            }
        }
    }

    @Test
    public void aSplashFinishedWithinItsSecondOpensNothing() {
        Backend.server();
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT marks a splash brought back over a running task; starts
        // are read from the application's shadow, which sees them from any component, because this
        // splash is not kept.
        Intent front = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        Robolectric.buildActivity(SplashActivity.class, front).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // each splash asks for the settings: their answer is awaited, not left to the next test
        Backend.await(() -> AppConfigUtil.get() != null);
        // Storing null under app_config before the second splash means the final await waits for
        // that splash's own answer, not the one already kept.
        ConfigMgr.add("app_config", null);
        // the user leaves the splash before its second is up
        splash().onBackPressed();
        // The splash was finished by the back press before its second ran out, so idling past that
        // second must still start nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Backend.await(() -> AppConfigUtil.get() != null);
    }

    /** Keeps the last network change that the app's receiver posted. */
    public static class NetChanges {
        /**
         * Only the latest event is kept; it stays null until the receiver posts one.
         */
        NetEvent last;

        /**
         * With no thread mode given, EventBus delivers on the posting thread.
         */
        @Subscribe
        public void onNetEvent(NetEvent event) {
            last = event;
        }
    }

    @Test
    public void losingEveryNetworkIsPostedAsNoNetwork() {
        NetChanges changes = new NetChanges();
        EventBus.getDefault().register(changes);
        try {
            ShadowConnectivityManager networks = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class));
            // Both network types are cleared so that no active network is left when the broadcast
            // goes out.
            networks.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
            networks.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            Backend.idle();
            assertEquals(NetEvent.TYPE_NONE, changes.last.curType);
            // The second assertion pins that the no-network case is not reported as TYPE_ALL.
            assertNotEquals(NetEvent.TYPE_ALL, changes.last.curType);
        } finally {
            // The default bus is a static, so the subscriber is unregistered even when an
            // assertion fails, keeping it out of later tests.
            EventBus.getDefault().unregister(changes);
        }
    }
}
