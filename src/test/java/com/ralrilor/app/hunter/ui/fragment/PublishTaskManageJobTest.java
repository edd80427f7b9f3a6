/*
 * Follows a published mission through the employer's screens: the home counts, the review list,
 * payment, the ongoing list, paying out and refusing works, and ending the task. Missions and
 * works are created through Backend and the app's own network calls, each under a different phone,
 * with signIn and signOut switching the current user between them. Server settings and account
 * fields are changed under the state's monitor, and the review delay is reset after every test.
 * Further tests cover recycled rows binding a new item's state, a refusal tapped before a work's
 * details arrive, and loading older pages after a refresh.
 */
package com.ralrilor.app.hunter.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ralrilor.app.hunter.Backend;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.network.NetworkManager;
import com.ralrilor.app.hunter.network.response.entity.AcceptTaskResult;
import com.ralrilor.app.hunter.network.response.entity.RetDate;
import com.ralrilor.app.hunter.network.response.entity.model.ItemTask;
import com.ralrilor.app.hunter.network.response.entity.model.TaskDetail;
import com.ralrilor.app.hunter.utils.UserUtil;
import com.ralrilor.app.hunter.ui.activity.EmployerActivity;
import com.ralrilor.app.hunter.ui.activity.MainActivity;
import com.ralrilor.app.hunter.ui.activity.PublishTaskDetailActivity;
import com.ralrilor.app.hunter.ui.activity.PublishTaskManagerActivity;
import com.ralrilor.app.hunter.ui.fragment.pager.PublishTaskAll;
import com.ralrilor.app.hunter.ui.fragment.pager.PublishTaskAudite;
import com.ralrilor.app.hunter.ui.fragment.pager.PublishTaskOngoing;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.Account;
import stubserver.State;

/** The employer's home, the published tasks' list under review and under way, the detail, the works paid out or refused, the end. */
@RunWith(RobolectricTestRunner.class)
// a tall screen: the task detail lists the works below its header
@Config(qualifiers = "h1000dp")
public class PublishTaskManageJobTest {
    /**
     * The employer's phone, shared by the steps of the first test.
     */
    private static final String EMPLOYER = "13940000020";

    /** A hunter takes the mission and commits a work, through the app's own calls. */
    private static Account work(String phone, long missionId, String comments) {
        // Signing in as the hunter makes the two calls below act as that user.
        Account hunter = Backend.server().state().account(Backend.signIn(phone));
        AcceptTaskResult taken = Backend.call(cb -> NetworkManager.acceptEmployerMission(missionId, 0, cb));
        // The participation id returned by accepting is what the commit refers to.
        Backend.call(cb -> NetworkManager.commitFinishedEmployerMissionInfo(taken.getParticipationId(), 0, comments, null, cb));
        // Signing out leaves the caller to sign the next user in.
        Backend.signOut();
        return hunter;
    }

    /** Opens the work of the hunter from the task detail's list, and confirms the button given (the first tap asks). */
    private static View review(PublishTaskDetailActivity detail, Account hunter, String comments, int button) {
        // The work opens from the tv_scan of the row showing the hunter's nickname; the wait below
        // holds until its comments are on screen.
        Backend.row(detail.findViewById(R.id.rv_list), hunter.nickname).findViewById(R.id.tv_scan).performClick();
        Backend.idle();
        Backend.await(() -> Backend.text(detail.getWindow().getDecorView(), comments) != null);
        View confirm = detail.findViewById(button);
        // Two taps: the first asks for confirmation and the second confirms.
        for (int tap = 0; tap < 2; tap++) {
            // a user's pause, through the confirming animation
            Backend.tap(confirm);
        }
        // The button is disabled once the decision is taken, and it is returned so the caller can
        // check its text.
        Backend.await(() -> !confirm.isEnabled());
        return confirm;
    }

    private static void back(PublishTaskDetailActivity detail) {
        // The back key is sent to the activity itself, and the looper is then run a second so the
        // work's view is left and the detail's list shows again.
        detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @After
    public void reviewAtOnce() {
        synchronized (Backend.server().state()) {
            Backend.server().state().settings.addProperty("missionReviewSeconds", 0);
        }
    }

    @Test
    public void reviewsPaysOutRefusesAndEnds() {
        // One state object is kept and locked for every settings change in this test.
        State state = Backend.server().state();
        synchronized (state) {
            // the platform receives the budget and reviews the mission within the hour
            state.settings.addProperty("missionReviewSeconds", 3600);
        }
        // With a delay of 3600 seconds the new mission stays under review.
        long missionId = Backend.publish(EMPLOYER, 0, "整理名片");
        Backend.signIn("13940000021");
        // A hunter's hall must not list a mission still under review.
        RetDate<ItemTask> hall = Backend.call(cb -> NetworkManager.employerMissionHall(0, 0, 1, 20, cb));
        assertTrue(hall.getList().stream().noneMatch(task -> task.getMissionId() == missionId));
        Backend.signOut();
        Account employer = state.account(Backend.signIn(EMPLOYER));
        // Marking the employer verified on the server is not enough: the app's stored user is
        // refreshed and awaited before the mode switch.
        synchronized (state) {
            employer.isRealnameAuth = 1;
        }
        UserUtil.getUserInfo();
        Backend.await(() -> UserUtil.getUserFromDb().getIsRealnameAuth() == 1);

        // the main screen's mode switch opens the employer's home
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.dtv_user_mode).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.dtv_employer_mode).performClick();
        // The home is built from the intent the mode switch started.
        EmployerActivity home = Robolectric.buildActivity(EmployerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View counts = home.getWindow().getDecorView();
        // Waiting for the mission's row means the counts below are from the loaded data: one under
        // review, one to pay, none under way.
        Backend.row(home.findViewById(R.id.rv_task_dynamic), "整理名片");
        assertEquals("1", Backend.text(counts, R.id.tv_audite_amount));
        assertEquals("1", Backend.text(counts, R.id.tv_pay_amount));
        assertEquals("0", Backend.text(counts, R.id.tv_ongoing_amount));
        home.findViewById(R.id.tv_audite).performClick();
        PublishTaskManagerActivity checkingList = Robolectric.buildActivity(PublishTaskManagerActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // The review list is one page of the pager; the row for this mission shows the status of
        // under review and unpaid, with the urge-review button.
        View checking = Backend.row(Backend.page(checkingList.findViewById(R.id.vp_pager), PublishTaskAudite.class), "整理名片");
        assertEquals("审核中·未支付·未开票", Backend.text(checking, R.id.tv_status));
        assertEquals("催审", Backend.text(checking, R.id.btn_done));
        // The pay button opens the detail activity, here as the payment page, whose tip shows the
        // budget of ¥100.00.
        checking.findViewById(R.id.btn_pay).performClick();
        PublishTaskDetailActivity pay = Robolectric.buildActivity(PublishTaskDetailActivity.class,
                shadowOf(checkingList).getNextStartedActivity()).setup().get();
        TextView tip = pay.findViewById(R.id.tv_pay_tip);
        Backend.await(() -> tip.getText().toString().contains("¥100.00"));

        // the review time passes: the mission is under way, its budget received
        reviewAtOnce();
        Backend.signOut();
        // Two hunters each take the mission and commit a work; the first will be paid out and the
        // second refused.
        Account paid = work("13940000021", missionId, "已整理一百张");
        Account refused = work("13940000022", missionId, "只整理了一半");
        Backend.signIn(EMPLOYER);
        home.findViewById(R.id.tv_ongoing).performClick();
        PublishTaskManagerActivity manage = Robolectric.buildActivity(PublishTaskManagerActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ViewPager list = manage.findViewById(R.id.vp_pager);
        // Now past review and paid, the mission appears in the ongoing page with the end-task
        // button.
        View row = Backend.row(Backend.page(list, PublishTaskOngoing.class), "整理名片");
        assertEquals("进行中·已支付·未开票", Backend.text(row, R.id.tv_status));
        assertEquals("结束任务", Backend.text(row, R.id.btn_done));
        // Tapping the row opens the task detail listing the works.
        Backend.tap(row);
        PublishTaskDetailActivity detail = Robolectric.buildActivity(PublishTaskDetailActivity.class,
                shadowOf(manage).getNextStartedActivity()).setup().get();

        assertEquals("已发放", ((TextView) review(detail, paid, "已整理一百张", R.id.tv_handle)).getText().toString());
        synchronized (Backend.server().state()) {
            // The paid hunter's coins rise by the price of 5.00.
            assertEquals(5.0, paid.coins, 0.001);
        }
        back(detail);
        // the paid price counts as consumed, on the detail and in the list
        assertEquals("5.00", Backend.text(detail.getWindow().getDecorView(), R.id.tv_consume_count));
        // The list row shown earlier updates to the same 5.00 without being reopened.
        assertEquals("¥5.00", Backend.text(row, R.id.tv_total_fee_amount));
        // a payout leaves what the platform received as it was
        RetDate<ItemTask> ongoing = Backend.call(cb -> NetworkManager.getPublishedMissions(0L, 2, -1, 1, cb));
        assertEquals(2, ongoing.getList().get(0).getMissionAmountReceivedStatus());

        // The refused hunter gets no coins, and the newest mail of that hunter has the title for a
        // work that did not pass review.
        assertEquals("已拒绝", ((TextView) review(detail, refused, "只整理了一半", R.id.tv_refuse)).getText().toString());
        synchronized (Backend.server().state()) {
            assertEquals(0.0, refused.coins, 0.001);
            assertEquals("作品未通过审核", Backend.server().state().mails(refused).get(0).messageTitle);
        }
        back(detail);

        // Ending asks for confirmation in a dialog; once the server ends the task the button's
        // text turns to republish.
        TextView end = detail.findViewById(R.id.tv_op);
        end.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm).performClick();
        Backend.await(() -> "重新发布".contentEquals(end.getText()));
        // Status 3 is what the server returns for the task after it is ended.
        TaskDetail ended = Backend.call(cb -> NetworkManager.getTaskDetail(0, missionId, 0, 1, 20, cb));
        assertEquals(3, ended.getMissionStatus());

        // once ended, only the work paid out can still be opened
        Backend.tapRow(list, "整理名片");
        // The ongoing list's row is tapped again, and a new detail opens for the ended task.
        PublishTaskDetailActivity again = Robolectric.buildActivity(PublishTaskDetailActivity.class,
                shadowOf(manage).getNextStartedActivity()).setup().get();
        // On the ended task the scan button is enabled for the paid work and disabled for the
        // refused one.
        assertTrue(Backend.row(again.findViewById(R.id.rv_list), paid.nickname).findViewById(R.id.tv_scan).isEnabled());
        assertFalse(Backend.row(again.findViewById(R.id.rv_list), refused.nickname).findViewById(R.id.tv_scan).isEnabled());
        // rows that the list recycles for another item: the refused work's row for the paid one
        assertTrue(rebind(again.findViewById(R.id.rv_list), refused.nickname, paid.nickname).findViewById(R.id.tv_scan).isEnabled());
        // and the ended task's row for a task under review, not paid yet
        synchronized (state) {
            // Back to a review delay so the second mission is published still under review and
            // unpaid.
            state.settings.addProperty("missionReviewSeconds", 3600);
        }
        Backend.publish(EMPLOYER, 0, "核对名单");
        Backend.signIn(EMPLOYER);
        home.findViewById(R.id.tv_audite).performClick();
        PublishTaskManagerActivity lists = Robolectric.buildActivity(PublishTaskManagerActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // The all page lists both missions; waiting for the ended one's row loads the list before
        // the rebind.
        View all = Backend.page(lists.findViewById(R.id.vp_pager), PublishTaskAll.class);
        Backend.row(all, "整理名片");
        // The ended task's row, bound to the unpaid mission, must enable its pay button and not
        // keep the ended state.
        assertTrue(rebind(all.findViewById(R.id.rv_list), "整理名片", "核对名单").findViewById(R.id.btn_pay).isEnabled());
    }

    /** Binds the row that shows from to the item of the row that shows to, as the list does when it recycles a row; returns it. */
    private static View rebind(RecyclerView list, String from, String to) {
        // Both rows must be on screen: the holder comes from the from row, and the position from
        // the to row.
        RecyclerView.ViewHolder row = list.getChildViewHolder(Backend.row(list, from));
        // bindViewHolder rewrites the from row in place with the other item's data, and its
        // itemView is what the caller checks.
        list.getAdapter().bindViewHolder(row, list.getChildViewHolder(Backend.row(list, to)).getAdapterPosition());
        return row.itemView;
    }

    @Test
    public void aWorkTappedBeforeItsDetailsCameIsRefusedOnceTheyCome() {
        // No review delay is set, so the mission goes straight to under way and the hunter can
        // take it.
        long missionId = Backend.publish("13940000023", 0, "录入表格");
        Account hunter = work("13940000024", missionId, "已录入二十行");
        Backend.signIn("13940000023");
        // The detail is opened directly with the extras that name the mission, a mission type of 0
        // and a detail type of 4.
        PublishTaskDetailActivity detail = Robolectric.buildActivity(PublishTaskDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PublishTaskDetailActivity.class)
                        .putExtra("publish_task_manage_for_detail", missionId)
                        .putExtra("mission_type", 0)
                        .putExtra("publish_task_detail_type", 4)).setup().get();
        View scan = Backend.row(detail.findViewById(R.id.rv_list), hunter.nickname).findViewById(R.id.tv_scan);
        // While the test holds the state's monitor the stub server cannot use that state, so the
        // work's details cannot arrive before the taps and the back key.
        synchronized (Backend.server().state()) {
            // before the work's details come: refuse and its confirming tap, then the employer leaves
            scan.performClick();
            // The idle lets the work's page open before its refuse button is tapped.
            Backend.idle();
            Backend.tap(detail.findViewById(R.id.tv_refuse));
            Backend.tap(detail.findViewById(R.id.tv_refuse));
            // Leaving the work's page while its request is still out is the case under test.
            back(detail);
        }
        // opened again, after the first details came to the closed page
        assertEquals("已拒绝", ((TextView) review(detail, hunter, "已录入二十行", R.id.tv_refuse)).getText().toString());
    }

    @Test
    public void aRefreshLeavesTheOlderPagesToLoad() {
        // a page of 20 missions, and one older
        Backend.publishMany("13940000030", 0, "任务", 21);
        // The manager activity is built without an intent and still shows the pager with the all
        // page.
        PublishTaskManagerActivity manage = Robolectric.buildActivity(PublishTaskManagerActivity.class).setup().get();
        View all = Backend.page(manage.findViewById(R.id.vp_pager), PublishTaskAll.class);
        // Of 21 missions, the first page of 20 holds the newest, up to 任务21, and only 任务1 is left
        // for the next page.
        Backend.row(all, "任务21");
        // a refresh finds no newer mission; the older one still loads at the list's end
        Backend.pull(all.findViewById(R.id.swipeLayout));
        // The refresh is over once the swipe layout no longer shows it refreshing.
        Backend.await(() -> !((SwipeRefreshLayout) all.findViewById(R.id.swipeLayout)).isRefreshing());
        RecyclerView list = all.findViewById(R.id.rv_list);
        // Scrolling to the last item is what asks for the older page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // The oldest mission must load after the refresh, so a refresh that found nothing newer
        // did not stop further loading.
        Backend.row(all, "任务1");
    }
}
