/*
 * Runs a hunter's daily tasks end to end against the stub server. Three reading rewards are
 * credited first, so the reading mission is already done when the page loads. The test enters
 * through the main screen and waits for the fragment's sign-in, box and three missions to load. It
 * then signs in, opens the box, claims the reading reward and follows the unfinished task mission
 * to the task hall. After each step it checks the button text, the reward dialog and the server's
 * newest bill.
 */
package com.ralrilor.app.hunter.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralrilor.app.hunter.Backend;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.ui.activity.BaseActivity;
import com.ralrilor.app.hunter.ui.activity.DailyTaskActivity;
import com.ralrilor.app.hunter.ui.activity.MainActivity;
import com.ralrilor.app.hunter.ui.activity.TaskHallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Account;
import stubserver.State;

/** The daily tasks — sign-in, the lucky box, the day's missions and their rewards. */
@RunWith(RobolectricTestRunner.class)
public class DailyTaskJobTest {

    /**
     * Returns the status button of the task row at that adapter position; a holder exists only for
     * a row that is laid out.
     */
    private static TextView row(DailyTaskFragment f, int position) {
        return f.taskList.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.bt_task_status);
    }

    /**
     * Returns the coin text of the latest reward dialog.
     */
    private static String dialogCoins() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_add_count)).getText().toString();
    }

    @Test
    public void signsInOpensTheBoxAndTakesAMissionReward() {
        Backend.notificationsOn();
        String uid = Backend.signIn("13930000001");
        State state = Backend.server().state();
        Account account = state.account(uid);
        synchronized (state) {
            // the hunter read three articles today and got their reading rewards
            for (int i = 0; i < 3; i++) {
                // Three rewards of 2 coins each.
                state.changeCoins(account, 2, "阅读奖励");
            }
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.dtv_daily_task).performClick();
        DailyTaskActivity activity = Robolectric.buildActivity(DailyTaskActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        DailyTaskFragment f = (DailyTaskFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // The three parts arrive separately, so all are awaited; the idle after them lets the rows
        // bind.
        Backend.await(() -> f.signinMission != null && f.boxMission != null && f.taskAdapter.getItemCount() == 3);
        Backend.idle();
        assertEquals(View.VISIBLE, ((View) f.signList.getParent()).getVisibility());
        assertEquals(7, f.signAdapter.getItemCount());
        assertEquals("签到", f.signButton.getText().toString());
        assertEquals("每4小时可开启一次宝箱", f.boxHintView.getText().toString());
        assertEquals("开启宝箱", f.boxButton.getText().toString());
        // Row 1, the reading mission, offers 领取 because the reading is already done.
        assertEquals("领取", row(f, 1).getText().toString());

        // The balance is read before the click, so the sign-in reward is checked as a difference
        // of 5.
        double coins = account.coins;
        f.signButton.performClick();
        Backend.await(() -> !f.signButton.isEnabled());
        assertEquals("已签到，明日可领5金币", f.signButton.getText().toString());
        assertEquals("+5金币", dialogCoins());
        assertEquals(coins + 5, account.coins, 0.001);

        f.boxButton.performClick();
        Backend.await(() -> !f.boxButton.isEnabled());
        Backend.idle();
        // After opening, the button counts down to the next box as hh:mm:ss, beginning with 03 or
        // 04 within the 4-hour wait.
        assertTrue(f.boxButton.getText().toString().matches("0[34]:\\d\\d:\\d\\d"));
        // The newest bill, index 0, is the box's, and the dialog shows its amount whole.
        State.Bill box = state.bills(account, false).get(0);
        assertEquals("宝箱奖励", box.typeName);
        assertEquals("+" + (int) box.amount + "金币", dialogCoins());

        // the reading mission is done: its reward is taken
        row(f, 1).performClick();
        Backend.await(() -> "已完成".contentEquals(row(f, 1).getText()));
        Backend.idle();
        assertEquals("领取成功", Backend.toast());
        // The claimed reward is billed first, at 10 coins.
        assertEquals("日常任务奖励", state.bills(account, false).get(0).typeName);
        assertEquals(10, state.bills(account, false).get(0).amount, 0.001);

        // the task mission is not done yet: its button leads to the task hall
        row(f, 2).performClick();
        Intent hall = shadowOf(activity).getNextStartedActivity();
        assertEquals(TaskHallActivity.class.getName(), hall.getComponent().getClassName());
        // The hall is opened at mission type 1 through the fragment bundle extra.
        assertEquals(1, hall.getBundleExtra(BaseActivity.FRAGMENT_EXTRA_BUNDLE).getInt("mission_type"));
    }
}
