/*
 * Covers the my-tasks screen, whose ViewPager has three tabs: ongoing, completed and finished. The
 * tests first build server state through NetworkManager calls, signing out and in to act as
 * employer or hunter. They also raise the hunter's experience past the newcomers' guide. They then
 * open MyTaskActivity from the main screen's intent and tap tabs, rows and detail buttons. The
 * first test also listens on the EventBus for exceptions thrown by subscribers when a submitted
 * work's news reaches the tabs, and checks that the pagers leave the bus on destroy. The second
 * makes a work's file unreachable and checks that its download can be tried again.
 */
package com.ralrilor.app.hunter.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrilor.app.hunter.Backend;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.network.NetworkManager;
import com.ralrilor.app.hunter.network.response.entity.AcceptTaskResult;
import com.ralrilor.app.hunter.network.response.entity.UploadFile;
import com.ralrilor.app.hunter.ui.activity.MainActivity;
import com.ralrilor.app.hunter.ui.activity.MyTaskActivity;
import com.ralrilor.app.hunter.ui.fragment.pager.MyTaskCompletedPager;
import com.ralrilor.app.hunter.ui.fragment.pager.MyTaskOngoingPager;
import com.ralrilor.app.hunter.utils.GuideUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.Account;
import stubserver.State;

@RunWith(RobolectricTestRunner.class)
public class MyTasksJobTest {
    /**
     * One phone publishes and ends tasks, the other accepts them and sends in work.
     */
    private static final String EMPLOYER = "13920000021";
    private static final String HUNTER = "13920000022";

    /**
     * The row's tv_handle text is its status button label, which tells which state a task is in.
     */
    private static String button(View row) {
        return Backend.text(row, R.id.tv_handle);
    }

    /**
     * Idling after the click lets posted work and fragment changes finish before the next lookup.
     */
    private static void tap(View view) {
        view.performClick();
        Backend.idle();
    }

    @Test
    public void listsOngoingCompletedAndFinishedTasks() {
        // as in a fresh app process: no guide left running by an earlier test
        GuideUtil.reset();
        // The number passed here is passed again to acceptEmployerMission and
        // commitFinishedEmployerMissionInfo for the same task, so each task keeps one value
        // through all three calls.
        long sheet = Backend.publish(EMPLOYER, 0, "整理表格");
        long friends = Backend.publish(EMPLOYER, 2, "推荐同学");
        long cards = Backend.publish(EMPLOYER, 0, "录入名片");
        State state = Backend.server().state();
        Account hunter = state.account(Backend.signIn(HUNTER));
        Backend.call(cb -> NetworkManager.acceptEmployerMission(sheet, 0, cb));
        AcceptTaskResult work = Backend.call(cb -> NetworkManager.acceptEmployerMission(friends, 2, cb));
        Backend.call(cb -> NetworkManager.acceptEmployerMission(cards, 0, cb));
        // Sending in the work moves the friends task to completed; the sheet stays ongoing.
        Backend.call(cb -> NetworkManager.commitFinishedEmployerMissionInfo(work.getParticipationId(), 2, "已推荐两位同学", null, cb));
        Backend.signOut();
        // Only the publisher ends a task, so the test signs in as the employer to end the cards
        // task and then returns to the hunter.
        Backend.signIn(EMPLOYER);
        Backend.call(cb -> NetworkManager.endMission(cards, cb));
        Backend.signOut();
        Backend.signIn(HUNTER);
        synchronized (state) {
            // past the first level, where the newcomers' guide runs
            state.addExp(hunter, 100);
        }

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.dtv_mytask));
        ActivityController<MyTaskActivity> controller = Robolectric.buildActivity(MyTaskActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        MyTaskActivity screen = controller.get();
        ViewPager pages = screen.findViewById(R.id.vp_tasks);
        ViewGroup tabs = screen.findViewById(R.id.indicator);
        // At first the ongoing tab's list holds only the sheet task; the other two titles are not
        // found.
        assertEquals("去完成", button(Backend.row(pages, "整理表格")));
        assertNull(Backend.text(pages, "推荐同学"));
        assertNull(Backend.text(pages, "录入名片"));
        tap(tabs.getChildAt(1));
        assertEquals("已完成", button(Backend.row(pages, "推荐同学")));
        tap(tabs.getChildAt(2));
        assertEquals("已结束", button(Backend.row(pages, "录入名片")));

        // completed, filtered by reward: the work is not paid yet
        tap(tabs.getChildAt(1));
        View done = Backend.page(pages, MyTaskCompletedPager.class);
        // stv_middle opens the reward filter; choosing the already-paid option hides the friends
        // task, whose work has not been paid.
        tap(done.findViewById(R.id.stv_middle));
        tap(Backend.text(done, "已领取奖励"));
        // Waits until tv_receive_task is shown so that the missing row reflects the filtered list
        // and not a list still loading.
        Backend.await(() -> done.findViewById(R.id.tv_receive_task) != null && done.findViewById(R.id.tv_receive_task).isShown());
        assertNull(Backend.text(done, "推荐同学"));
        tap(done.findViewById(R.id.stv_middle));
        // Switching back to the unpaid option brings the friends row back.
        tap(Backend.text(done, "未领取"));
        Backend.row(done, "推荐同学");

        // an ongoing task opens its detail, ready for the work
        tap(tabs.getChildAt(0));
        Backend.tapRow(pages, "整理表格");
        // The detail that the row opened is taken as the activity's second fragment.
        Fragment detail = screen.getSupportFragmentManager().getFragments().get(1);
        TextView handle = detail.getView().findViewById(R.id.tv_handle);
        // The button reads the submit-work label only once the task's detail has arrived.
        Backend.await(() -> "提交作品".contentEquals(handle.getText()));

        // the work sent in: the tabs whose lists do not hold that task let its news pass
        Thrown bus = new Thrown();
        // Registered just around the submission, so the count covers only the news that this one
        // send produces.
        EventBus.getDefault().register(bus);
        // The handle opens the submission form, whose et_info takes the text and bt_submit sends
        // it.
        handle.performClick();
        ((EditText) detail.getView().findViewById(R.id.et_info)).setText("表格已整理");
        detail.getView().findViewById(R.id.bt_submit).performClick();
        // The label leaving submit-work marks the submission as handled.
        Backend.await(() -> !"提交作品".contentEquals(handle.getText()));
        EventBus.getDefault().unregister(bus);
        // Zero means no tab's subscriber threw while handling news about a task it does not list.
        assertEquals(0, bus.thrown.size());

        // closed, the screen's tabs leave the event bus
        Object ongoing = Backend.page(pages, MyTaskOngoingPager.class).getTag();
        controller.destroy();
        assertFalse(EventBus.getDefault().isRegistered(ongoing));
    }

    /** Keeps what the event bus's subscribers threw. */
    public static class Thrown {
        final List<Throwable> thrown = new ArrayList<>();

        @Subscribe
        public void onThrown(SubscriberExceptionEvent event) {
            thrown.add(event.throwable);
        }
    }

    @Test
    public void theWorksFileThatCouldNotBeFetchedCanBeTriedAgain() throws Exception {
        GuideUtil.reset();
        // Storage is marked as mounted so that only the refused connection, not the storage state,
        // can make the fetch fail.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        long photo = Backend.publish("13920000023", 0, "拍摄门头");
        State state = Backend.server().state();
        Account hunter = state.account(Backend.signIn("13920000024"));
        AcceptTaskResult work = Backend.call(cb -> NetworkManager.acceptEmployerMission(photo, 0, cb));
        // the work's file lies where no one answers now
        UploadFile file = new UploadFile();
        file.setFileName("门头.png");
        file.setFileSize(68);
        // Port 0 picks a free port; once the try closes the socket, nothing listens there and
        // connections are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            file.setFileDownloadAddr("http://127.0.0.1:" + closed.getLocalPort() + "/files/门头.png");
        }
        Backend.call(cb -> NetworkManager.commitFinishedEmployerMissionInfo(work.getParticipationId(), 0, "已拍摄",
                Collections.singletonList(file), cb));
        synchronized (state) {
            // past the first level, where the newcomers' guide runs
            state.addExp(hunter, 100);
        }

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.dtv_mytask));
        MyTaskActivity screen = Robolectric.buildActivity(MyTaskActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ViewPager pages = screen.findViewById(R.id.vp_tasks);
        // Tab 1 is completed, where the task with sent-in work is listed.
        tap(((ViewGroup) screen.findViewById(R.id.indicator)).getChildAt(1));
        Backend.tapRow(pages, "拍摄门头");
        View detail = screen.getSupportFragmentManager().getFragments().get(1).getView();
        // shown, and tappable once the task's detail has come
        Backend.await(() -> detail.findViewById(R.id.tv_scan_file).isShown() && detail.findViewById(R.id.tv_scan_file).hasOnClickListeners());
        tap(detail.findViewById(R.id.tv_scan_file));
        TextView scan = ShadowDialog.getLatestDialog().findViewById(R.id.bt_submit);
        // The fetch fails; the button then returns to its view-file label and is enabled, so it
        // can be tapped again.
        tap(scan);
        Backend.await(() -> "查看文件".contentEquals(scan.getText()));
        assertTrue(scan.isEnabled());
    }
}
