/*
 * Tests the relations screen against the stub server's state. The first test links an invitee and
 * records one paid cooperation with an employer. It then checks the family tab, the employers tab
 * with its count and cooperation date, and a family member's details, where the member's privacy
 * settings mask the task count and basic information. The second test seeds 21 employers so that
 * their list spans two pages, expires the login, and checks that the footer's retry loads the
 * second page. byPhone finds a seeded account by its phone number.
 */
package com.ralrilor.app.hunter.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralrilor.app.hunter.Backend;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.ui.activity.MainActivity;
import com.ralrilor.app.hunter.ui.activity.PersonalActivity;
import com.ralrilor.app.hunter.ui.activity.RelationActivity;
import com.ralrilor.app.hunter.ui.view.ComnPersonalItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import stubserver.Account;
import stubserver.State;

/** The relations — the family and the history employers, and a family member's details. */
@RunWith(RobolectricTestRunner.class)
public class RelationJobTest {

    @Test
    public void listsTheFamilyAndTheEmployersAndOpensAMember() {
        State state = Backend.server().state();
        Account employer = state.account(Backend.signIn("13950000401"));
        Backend.signOut();
        Account invitee = state.account(Backend.signIn("13950000402"));
        Backend.signOut();
        // Signed in last, this hunter is the one whose relations the screen shows.
        Account me = state.account(Backend.signIn("13950000403"));
        long paid = System.currentTimeMillis();
        synchronized (state) {
            invitee.inviterUid = me.uid;
            // Both privacy settings are set to 3, and the details page is expected to show the
            // count as ***个 and the basic information as 已加密 and not clickable. The 7 itself must
            // therefore never show.
            invitee.missionAmount = 7;
            invitee.missionInfoPrivacy = 3;
            invitee.baseInfoPrivacy = 3;
            // cooperations maps a hunter's uid to a map of employer uid to time of work.
            // computeIfAbsent creates that inner map the first time a hunter gets an entry.
            state.cooperations.computeIfAbsent(me.uid, k -> new HashMap<>()).put(employer.uid, paid);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.dtv_myrelation).performClick();
        RelationActivity activity = Robolectric.buildActivity(RelationActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        View root = activity.findViewById(R.id.vp_relation).getRootView();

        // the family: the hunter and the one who used its code; the tabs count both lists
        assertNotNull(Backend.row(root, "猎人0403"));
        assertNotNull(Backend.row(root, "猎人0402"));
        // The family rows are found first, but the employers count is awaited separately before
        // the family count is read.
        Backend.await(() -> "历史雇主(1)".equals(Backend.text(root, R.id.tv_history_employer)));
        assertEquals("猎人家族(2)", Backend.text(root, R.id.tv_family_hunter));

        // the history employers
        root.findViewById(R.id.tv_history_employer).performClick();
        // The date is formatted from the same stored time with the same pattern and the default
        // time zone, so the check holds even when the test runs around midnight.
        assertEquals("合作时间：" + new SimpleDateFormat("yyyy.MM.dd").format(new Date(paid)),
                Backend.text(Backend.row(root, "猎人0401"), R.id.tv_user_cooperate_date));

        // a family member's details: what it keeps to itself is masked
        root.findViewById(R.id.tv_family_hunter).performClick();
        Backend.tapRow(root, "猎人0402");
        PersonalActivity member = Robolectric.buildActivity(PersonalActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        View info = member.findViewById(R.id.tv_user_nick).getRootView();
        Backend.await(() -> "猎人0402".equals(Backend.text(info, R.id.tv_user_nick)));
        assertEquals("ID：" + invitee.hunterId, Backend.text(info, R.id.tv_user_id));
        // The title bar's right-hand view is hidden when the page shows another hunter.
        assertEquals(View.INVISIBLE, info.findViewById(R.id.ctb_titlebar).findViewById(R.id.tv_right).getVisibility());
        assertEquals("***个", Backend.text(info, R.id.tv_task_value));
        ComnPersonalItem baseInfo = info.findViewById(R.id.cpi_hunter_recom_code);
        assertEquals("基本信息", baseInfo.getLeftText());
        assertEquals("已加密", baseInfo.getRightText());
        assertFalse(baseInfo.isClickable());
    }

    /** The account of the phone on the server. */
    private static Account byPhone(State state, String phone) {
        // Takes the first account with that phone. Optional.get throws NoSuchElementException when
        // there is none.
        return state.accounts().stream().filter(a -> a.phone.equals(phone)).findFirst().get();
    }

    @Test
    public void anEmployersPageThatFailsToLoadOffersARetry() {
        State state = Backend.server().state();
        // 21 employers: a page of 20, and the one of the oldest work (0430) on the next
        for (int i = 10; i <= 30; i++) {
            Backend.signIn("139500004" + i);
        }
        // Signed in last, 0404 owns the relations listed.
        Backend.signIn("13950000404");
        long paid = System.currentTimeMillis();
        synchronized (state) {
            Map<String, Long> mine = state.cooperations.computeIfAbsent(byPhone(state, "13950000404").uid, k -> new HashMap<>());
            for (int i = 10; i <= 30; i++) {
                // A larger i gives an older time: 0410 is at paid − 10 and is the newest, 0430 at
                // paid − 30 is the oldest, so 0430 is the one left for the second page.
                mine.put(byPhone(state, "139500004" + i).uid, paid - i);
            }
        }
        RelationActivity activity = Robolectric.buildActivity(RelationActivity.class).setup().get();
        View root = activity.findViewById(R.id.vp_relation).getRootView();
        root.findViewById(R.id.tv_history_employer).performClick();
        // Finding 0410's row shows that the first page has loaded before the login expires.
        Backend.row(root, "猎人0410");

        // the login expires: the next page fails, and the footer's retry loads it
        Backend.expireLogin();
        RecyclerView list = root.findViewById(R.id.rv_history_employers);
        // Scrolling to the last item reaches the list's end, which asks for the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Backend.await(() -> Backend.text(list, "加载失败，点击重试") != null);
        Backend.tap(Backend.text(list, "加载失败，点击重试"));
        // Finding the oldest employer shows the retry brought in the second page.
        Backend.row(root, "猎人0430");
    }
}
