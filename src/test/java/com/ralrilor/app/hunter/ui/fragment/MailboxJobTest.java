/*
 * Exercises the mailbox screen against mails planted straight into the stub server's State. Each
 * test signs in, adds mails while holding the state's monitor, then builds MailboxActivity, either
 * from the main screen's intent or on its own. The assertions then check the SwitchView pages (0
 * is the list, 1 a mail's details) and the mail's status on the server. The tests wait for that
 * status to move from read (2) to attachments taken (3) to deleted (4). The Account's coins and
 * exp show whether the attachments were paid out.
 */
package com.ralrilor.app.hunter.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import com.ralrilor.app.hunter.Backend;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.ui.activity.MailboxActivity;
import com.ralrilor.app.hunter.ui.activity.MainActivity;
import com.ralrilor.app.hunter.ui.view.SwitchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Account;
import stubserver.State;

/** The mailbox — list, a mail's details, reading it, taking its attachments, deleting it. */
@RunWith(RobolectricTestRunner.class)
public class MailboxJobTest {

    @Test
    public void readsAMailTakesItsAttachmentsAndDeletesIt() {
        State state = Backend.server().state();
        Account me = state.account(Backend.signIn("13950000601"));
        State.Mail gift;
        // The tests change State only while holding its monitor, so the server never sees a mail
        // half added.
        synchronized (state) {
            state.addMail(me, 1, "公告", "欢迎来到猎人世界", "系统", null, 0, 0);
            // The last two numbers are the gift's amounts, which the test later expects back as 12
            // more coins, 30 more exp and an attachment count of 2.
            gift = state.addMail(me, 1, "任务奖励已发放", "你的作品已通过审核", "雇主", null, 12, 30);
        }
        // Balances are taken before the screen opens, so the later checks measure only what the
        // attachments add.
        double coins = me.coins;
        long exp = me.exp;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // dtv_message on the main screen opens the mailbox, and the started intent builds it so
        // that it gets the app's own extras.
        main.findViewById(R.id.dtv_message).performClick();
        MailboxActivity activity = Robolectric.buildActivity(MailboxActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        SwitchView pages = activity.findViewById(R.id.sv_switch);
        View list = pages.getChildAt(0);
        View detail = pages.getChildAt(1);

        // the list; a tap reads the mail and shows it
        assertEquals(View.VISIBLE, Backend.row(list, "任务奖励已发放").findViewById(R.id.tv_mail_untaken).getVisibility());
        Backend.tapRow(list, "任务奖励已发放");
        // The tap reads the mail; status 2 on the server and page 1 on screen both follow from it.
        Backend.await(() -> gift.status == 2);
        assertEquals(1, pages.getDisplayedChild());
        assertEquals("任务奖励已发放", Backend.text(detail, R.id.tv_mail_title));
        assertEquals("你的作品已通过审核", Backend.text(detail, R.id.tv_mail_content));
        assertEquals("雇主", Backend.text(detail, R.id.tv_mail_send_user));
        assertEquals("2", Backend.text(detail, R.id.dtv_mail_extra_count));

        // taking the attachments
        detail.findViewById(R.id.bt_mail_extra_receive_all).performClick();
        // Taking the attachments sets status 3; coins are compared with a tolerance because the
        // balance is a double.
        Backend.await(() -> gift.status == 3);
        assertEquals(coins + 12, me.coins, 0.001);
        assertEquals(exp + 30, me.exp);
        assertEquals("已领取", Backend.text(detail, R.id.bt_mail_extra_receive_all));
        // The button stays disabled after the take, so the same attachments cannot be claimed
        // twice.
        assertFalse(detail.findViewById(R.id.bt_mail_extra_receive_all).isEnabled());

        // deleting it: back in the list, which no longer shows it
        detail.findViewById(R.id.ctb_titlebar).findViewById(R.id.tv_right).performClick();
        // Status 4 is the delete; idling afterwards lets the list redraw before it is checked.
        Backend.await(() -> gift.status == 4);
        Backend.idle();
        assertEquals(0, pages.getDisplayedChild());
        // A null here means no view in the list shows that title any more, while the other mail is
        // still there.
        assertNull(Backend.text(list, "任务奖励已发放"));
        assertNotNull(Backend.text(list, "公告"));
    }

    @Test
    public void deletingAnUntakenGiftAsksFirst() {
        State state = Backend.server().state();
        Account me = state.account(Backend.signIn("13950000602"));
        State.Mail gift;
        synchronized (state) {
            // Coins only, no exp; the gift is left untaken so that deleting it triggers the
            // question.
            gift = state.addMail(me, 1, "任务奖励已发放", "你的作品已通过审核", "雇主", null, 12, 0);
        }
        double coins = me.coins;
        SwitchView pages = Robolectric.buildActivity(MailboxActivity.class).setup().get().findViewById(R.id.sv_switch);
        View list = pages.getChildAt(0);

        // a long press selects the mail; deleting it asks, as its gift is not taken
        Backend.row(list, "任务奖励已发放").performLongClick();
        // Idles so that select mode, started by the long press, is in place before its delete
        // button is tapped.
        Backend.idle();
        list.findViewById(R.id.tv_delete).performClick();
        // The confirmation dialog's bt_delete is what carries out the delete.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.bt_delete).performClick();
        Backend.await(() -> gift.status == 4);
        Backend.idle();
        assertNull(Backend.text(list, "任务奖励已发放"));
        // Coins are unchanged, so deleting an untaken gift does not pay it.
        assertEquals(coins, me.coins, 0.001);
    }

    @Test
    public void readAllKeepsTakenGiftsAndSelectModeOpensWithNoneChecked() {
        Backend.notificationsOn();
        State state = Backend.server().state();
        Account me = state.account(Backend.signIn("13950000603"));
        State.Mail gift;
        synchronized (state) {
            gift = state.addMail(me, 1, "任务奖励已发放", "你的作品已通过审核", "雇主", null, 12, 0);
        }
        View list = ((SwitchView) Robolectric.buildActivity(MailboxActivity.class).setup().get()
                .findViewById(R.id.sv_switch)).getChildAt(0);
        // This row reference is kept so the wait below can watch its marker change in place.
        View row = Backend.row(list, "任务奖励已发放");

        // receive all, then read all: the gift stays taken
        list.findViewById(R.id.bt_all_receive).performClick();
        // Waits for both the server's status and the row's marker, because the row redraws after
        // the server answers.
        Backend.await(() -> gift.status == 3 && row.findViewById(R.id.tv_mail_untaken).getVisibility() != View.VISIBLE);
        Backend.tap(list.findViewById(R.id.bt_all_mark_read));
        Backend.await(() -> "已全部标为已读".equals(Backend.toast()));
        // Read all leaves the marker INVISIBLE, not back to VISIBLE, for a gift that was already
        // taken.
        assertEquals(View.INVISIBLE, Backend.row(list, "任务奖励已发放").findViewById(R.id.tv_mail_untaken).getVisibility());

        // the title's button opens select mode with no mail checked
        list.findViewById(R.id.ctb_titlebar).findViewById(R.id.tv_right).performClick();
        Backend.idle();
        // In select mode each row shows a check box, and none starts checked.
        assertFalse(((CheckBox) Backend.row(list, "任务奖励已发放").findViewById(R.id.cb_ischeck)).isChecked());
    }
}
