/*
 * Checks the task hall against the stub server. The first test publishes two tasks, lets the
 * hunter take one, lifts him past the first level and fetches the app settings. It then opens the
 * hall from the main screen and checks the market tab, its in-progress filter and the news tab.
 * Finally it opens an article and advances the main looper through one reading round, checking the
 * coin and experience reward on screen and on the server. The second test opens the hall directly,
 * lets a page load fail after the login expires, and loads it with a later swipe to the end.
 */
package com.ralrilor.app.hunter.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralrilor.app.hunter.Backend;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.network.NetworkManager;
import com.ralrilor.app.hunter.ui.activity.BaseActivity;
import com.ralrilor.app.hunter.ui.activity.MainActivity;
import com.ralrilor.app.hunter.ui.activity.TaskHallActivity;
import com.ralrilor.app.hunter.ui.fragment.pager.TaskHallMarketPager;
import com.ralrilor.app.hunter.ui.fragment.pager.TaskHallNewsPager;
import com.ralrilor.app.hunter.utils.AppConfigUtil;
import com.ralrilor.app.hunter.utils.CountDownUtil;
import com.ralrilor.app.hunter.utils.GuideUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubserver.Account;
import stubserver.State;

@RunWith(RobolectricTestRunner.class)
public class TaskHallJobTest {
    /**
     * The one employer that publishes the tasks in both tests; the hunters sign in with other
     * numbers.
     */
    private static final String EMPLOYER = "13920000001";

    @Test
    public void listsTasksByTabAndRewardsNewsReading() {
        // as in a fresh app process: no guide (or reading countdown) left running by an earlier test
        GuideUtil.reset();
        CountDownUtil.clear();
        Backend.publish(EMPLOYER, 0, "问卷调查");
        long taken = Backend.publish(EMPLOYER, 0, "拍摄门店");
        State state = Backend.server().state();
        Account hunter = state.account(Backend.signIn("13920000002"));
        Backend.call(cb -> NetworkManager.acceptEmployerMission(taken, 0, cb));
        synchronized (state) {
            // past the first level, where the newcomers' guide runs
            state.addExp(hunter, 100);
        }
        // the settings, as the splash screen fetches them
        AppConfigUtil.update();
        // The round time read further down comes from these settings, so they must be present
        // before the hall opens.
        Backend.await(() -> AppConfigUtil.get() != null);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.dtv_task_other).performClick();
        TaskHallActivity hall = Robolectric.buildActivity(TaskHallActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ViewPager pages = hall.findViewById(R.id.vp_tasks);
        View market = Backend.page(pages, TaskHallMarketPager.class);
        Backend.row(market, "问卷调查");
        Backend.row(market, "拍摄门店");
        // "进行中": only the task taken
        market.findViewById(R.id.tv_right).performClick();
        // After the filter, the taken task must be shown and the other one gone; both conditions
        // are awaited together.
        Backend.await(() -> Backend.text(market, "拍摄门店") != null && Backend.text(market, "问卷调查") == null);

        hall.findViewById(R.id.tv_type_three).performClick();
        View news = Backend.page(pages, TaskHallNewsPager.class);
        Backend.await(() -> Backend.text(news, "科技") != null && Backend.text(news, "财经") != null);
        Backend.tapRow(news, "手机电池怎样用得更久");
        WebView web = hall.findViewById(R.id.wv_detail);
        String url = shadowOf(web).getLastLoadedUrl();
        // Only the end of the URL is checked; the assertion message carries the whole URL if it
        // fails.
        assertTrue(url, url.endsWith("/n1001.html"));

        // The page loads (the WebView's own work); the hunter reads on, scrolling now and then:
        // each stretch of reading runs a fifth of the reward ring, so a round's time closes it.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        // The round time is taken in seconds: with a round of 30, each of the five stretches below
        // idles the looper for 6 seconds.
        long round = AppConfigUtil.get().getReadingMissionRewardsCondition().getAroundTime();
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(round).dividedBy(5));
            web.scrollBy(0, 100);
        }
        View reward = hall.findViewById(R.id.viewreward);
        TextView coins = reward.findViewById(R.id.tv_coin);
        // One full round pays +2.00 coins and +5 experience, and the server's account matches: 2.0
        // coins and 100 + 5 = 105 experience.
        Backend.await(() -> "+2.00".contentEquals(coins.getText()));
        assertEquals("+5", Backend.text(reward, R.id.tv_exp));
        synchronized (state) {
            assertEquals(2.0, hunter.coins, 0.001);
            assertEquals(105, hunter.exp);
        }
    }

    /** A user's swipe on the list: up (dy above 0) to its end, or down (below 0) from it. */
    private static void swipe(RecyclerView list, int dy) {
        // smoothScrollBy moves the list over several frames on the main looper; idling it for two
        // seconds lets the scroll run to its end.
        list.smoothScrollBy(0, dy);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void aPageThatFailsToLoadLoadsOnTheNextTry() {
        GuideUtil.reset();
        // a page of 20 tasks, and one older
        Backend.publishMany(EMPLOYER, 0, "大厅", 21);
        State state = Backend.server().state();
        Account hunter = state.account(Backend.signIn("13920000003"));
        synchronized (state) {
            state.addExp(hunter, 100);
        }
        AppConfigUtil.update();
        Backend.await(() -> AppConfigUtil.get() != null);
        Bundle other = new Bundle();
        other.putInt("mission_type", 0);
        // Here the hall is started with its own intent and bundle, not through MainActivity, with
        // mission_type 0.
        TaskHallActivity hall = Robolectric.buildActivity(TaskHallActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                TaskHallActivity.class).putExtra(BaseActivity.FRAGMENT_EXTRA_BUNDLE, other)).setup().get();
        View market = Backend.page(hall.findViewById(R.id.vp_tasks), TaskHallMarketPager.class);
        RecyclerView list = market.findViewById(R.id.rv_tasks);
        // The newest task heads the first page of 20, and 大厅1, the oldest, is left for the next
        // one.
        Backend.row(market, "大厅21");

        // the login expires: the next page fails, and the next swipe to the end loads it
        Backend.expireLogin();
        swipe(list, 100000);
        // This footer only reports the failure; unlike a tap-to-retry footer, it is the next swipe
        // that tries again.
        Backend.await(() -> Backend.text(list, "加载失败，请稍后重试") != null);
        // Swiping back off the end and then to it again is what asks for the page a second time.
        swipe(list, -300);
        swipe(list, 100000);
        Backend.row(market, "大厅1");
    }
}
