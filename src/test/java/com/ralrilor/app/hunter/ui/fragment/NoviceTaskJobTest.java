/*
 * Tests the novice tasks screen, whose fragment lists nine tasks below a header, with a progress
 * line and a button for the final gift. open() follows the user's path from the main screen and
 * waits until all nine statuses have loaded. button() scrolls a task's row into view before
 * reading it. Task states are set through the UI, through NetworkManager calls, or straight on the
 * stub server's Account and mails. WeChat's answers are delivered by calling
 * WXEntryActivity.onResp directly.
 */
package com.ralrilor.app.hunter.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ralrilor.app.hunter.Backend;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.network.NetworkManager;
import com.ralrilor.app.hunter.ui.activity.BaseActivity;
import com.ralrilor.app.hunter.ui.activity.DailyTaskActivity;
import com.ralrilor.app.hunter.ui.activity.MainActivity;
import com.ralrilor.app.hunter.ui.activity.NoviceTaskActivity;
import com.ralrilor.app.hunter.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.Account;
import stubserver.State;

/** The novice tasks — their status, their awards and the share. */
@RunWith(RobolectricTestRunner.class)
public class NoviceTaskJobTest {

    /** Opens the novice tasks from the main screen, as the user does, and waits for their status. */
    private static NoviceTaskFragment open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.dtv_sign).performClick();
        NoviceTaskActivity activity = Robolectric.buildActivity(NoviceTaskActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        NoviceTaskFragment f = (NoviceTaskFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // Nine entries means the statuses have loaded; idling then lets the RecyclerView lay out
        // the rows.
        Backend.await(() -> f.tasks.size() == 9);
        Backend.idle();
        return f;
    }

    /** The status button of the task's row, scrolled into sight (the header is row 0). */
    private static TextView button(NoviceTaskFragment f, int task) {
        RecyclerView list = f.getView().findViewById(R.id.rv_novice_tasks);
        // Task n sits at adapter position n + 1 because of the header: task 4 is position 5.
        // Scrolling first is needed because findViewHolderForAdapterPosition gives null for a
        // position with no bound row.
        list.scrollToPosition(task + 1);
        Backend.idle();
        return list.findViewHolderForAdapterPosition(task + 1).itemView.findViewById(R.id.bt_task_status);
    }

    @Test
    public void showsStatusTakesAnAwardAndShares() {
        Backend.notificationsOn();
        String uid = Backend.signIn("13930000002");
        State state = Backend.server().state();
        Account account = state.account(uid);
        NoviceTaskFragment f = open();
        // The registration task already counts as done for a freshly signed-in account, so
        // progress starts at 1 of 9.
        assertEquals("新手任务进度：1/9", f.progressText.getText().toString());
        assertEquals("完成全部新手任务即可领取新手礼包，礼包通过邮件发放(1/9）", f.hintText.getText().toString());
        // The gift button stays disabled until all nine are done.
        assertFalse(f.receiveButton.isEnabled());
        assertEquals("领取", button(f, 0).getText().toString());
        assertEquals("去完成", button(f, 4).getText().toString());

        // the registration is done: its award is taken
        Backend.tap(button(f, 0));
        Backend.await(() -> "已完成".contentEquals(button(f, 0).getText()));
        synchronized (state) {
            // After the award, the first bill listed is the novice-task award and the balance is
            // 5.
            assertEquals("新手任务奖励", state.bills(account, false).get(0).typeName);
            assertEquals(5, account.coins, 0.001);
        }

        // the share opens the share panel; WeChat is not on this machine
        Backend.tap(button(f, 4));
        // share_weixin_session is the WeChat chat target in the share panel; with WeChat absent,
        // tapping it shows the install toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_weixin_session).performClick();
        Backend.idle();
        assertEquals("您还没有安装微信，请先安装微信", Backend.toast());
        // the share counts on WeChat's word that it went out, not before
        assertEquals("新手任务进度：1/9", open().progressText.getText().toString());
        SendMessageToWX.Resp sent = new SendMessageToWX.Resp();
        // errCode 0 is the SDK's success code, so this answer reports a share that went out.
        sent.errCode = 0;
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(sent);
        // Each open() builds a fresh screen, so the progress read here reflects the server after
        // the answer.
        Backend.await(() -> "新手任务进度：2/9".equals(open().progressText.getText().toString()));

        // the sign-in task leads to the daily tasks
        Backend.tap(button(f, 2));
        Intent daily = shadowOf(f.getActivity()).getNextStartedActivity();
        assertEquals(DailyTaskActivity.class.getName(), daily.getComponent().getClassName());
        assertEquals(DailyTaskFragment.class.getName(), daily.getStringExtra(BaseActivity.FRAGMENT_CLASS_NAME));
    }

    @Test
    public void theGiftComesByMailOnceEveryTaskIsDone() {
        // The invited account is made first and linked to the inviter further down by setting its
        // inviterUid.
        String invited = Backend.signIn("13930000004");
        Backend.signOut();
        String uid = Backend.signIn("13930000003");
        State state = Backend.server().state();
        Account account = state.account(uid);
        // what the other jobs do: the sign-in, the box and WeChat's word that a share went out
        Backend.call(cb -> NetworkManager.submitSigninMission(cb));
        Backend.call(cb -> NetworkManager.finishBoxMission(cb));
        Backend.call(cb -> NetworkManager.shareFreshmanMission(2005L, cb));
        // and, as the server keeps them: a profile, a mail's attachments taken, a privacy level set,
        // a task completed, a friend invited
        synchronized (state) {
            account.ps = "猎人";
            state.mails(account).get(0).status = 3;
            account.baseInfoPrivacy = 2;
            account.missionAmount = 1;
            state.account(invited).inviterUid = uid;
        }
        NoviceTaskFragment f = open();
        // With every condition met, all nine count and the gift button is enabled.
        assertEquals("新手任务进度：9/9", f.progressText.getText().toString());
        assertTrue(f.receiveButton.isEnabled());

        Backend.tap(f.receiveButton);
        // The button turning disabled marks the server's answer; a dialog then shows and the gift
        // is the newest mail.
        Backend.await(() -> !f.receiveButton.isEnabled());
        assertEquals("已领取", f.receiveButton.getText().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        synchronized (state) {
            State.Mail gift = state.mails(account).get(0);
            assertEquals("新手礼包", gift.messageTitle);
            // The gift mail's first attachment has an amount of 100.
            assertEquals(100, gift.messageAttachList.get(0).num, 0.001);
        }
    }

    @Test
    public void aFailedReloadLeavesNoRowsOfTheLastOne() {
        Backend.notificationsOn();
        Backend.signIn("13930000008");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.dtv_sign).performClick();
        ActivityController<NoviceTaskActivity> novice = Robolectric.buildActivity(NoviceTaskActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        NoviceTaskFragment f = (NoviceTaskFragment) novice.get().getSupportFragmentManager().getFragments().get(0);
        Backend.await(() -> f.tasks.size() == 9);
        RecyclerView list = f.getView().findViewById(R.id.rv_novice_tasks);
        Backend.idle();
        // More than one child means task rows are present below the header.
        assertTrue(list.getChildCount() > 1);

        // the hunter comes back once the login has run out: the statuses fail to reload
        novice.pause().stop();
        Backend.expireLogin();
        novice.start().resume();
        Backend.await(() -> "登录已过期".equals(Backend.toast()));
        // A second of main-looper time lets the failed reload finish updating the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // only the header is left
        assertEquals(1, list.getChildCount());
    }
}
