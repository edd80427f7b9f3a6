/*
 * Drives the ranking screen against the stub server. Two hunters get crossed totals, one ahead in
 * coins and the other in experience. The main screen's ranking button then starts RankActivity,
 * whose pager holds a coins page and an experience page. Each page's list is read through row and
 * its bottom bar through own, but only once both lists have bound their second row.
 */
package com.ralrilor.app.hunter.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralrilor.app.hunter.Backend;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.ui.activity.MainActivity;
import com.ralrilor.app.hunter.ui.activity.RankActivity;
import com.ralrilor.app.hunter.ui.fragment.pager.RankCoinPager;
import com.ralrilor.app.hunter.ui.fragment.pager.RankExpPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Account;
import stubserver.State;

/** The rankings by coins and by experience, with the hunter's own place. */
@RunWith(RobolectricTestRunner.class)
public class RankJobTest {

    /**
     * Reads from the bar under the list, which holds the signed-in hunter's own place, not from a
     * list row.
     */
    private static String own(View page, int id) {
        return Backend.text(page.findViewById(R.id.cl_rank_bottom), id);
    }

    /**
     * Gives a view's text from the row bound at that adapter position.
     * findViewHolderForAdapterPosition returns null for a row not laid out yet, so the caller must
     * wait for the rows first.
     */
    private static String row(View page, int position, int id) {
        RecyclerView list = page.findViewById(R.id.rv_rank);
        return Backend.text(list.findViewHolderForAdapterPosition(position).itemView, id);
    }

    @Test
    public void listsTheHuntersByCoinsAndByExperience() {
        State state = Backend.server().state();
        Account wise = state.account(Backend.signIn("13950000302"));
        Backend.signOut();
        // Signed in last, 0301 is the hunter whose place the bar shows: first by coins (900000
        // against 800000) and second by experience (88888888 against 99999999).
        Account rich = state.account(Backend.signIn("13950000301"));
        // The accounts are changed under the state's monitor, as every access to the server's
        // state in these tests is.
        synchronized (state) {
            rich.coins = 900000;
            rich.exp = 88888888;
            wise.coins = 800000;
            wise.exp = 99999999;
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.dtv_rank).performClick();
        RankActivity activity = Robolectric.buildActivity(RankActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_rank);
        View coins = Backend.page(pager, RankCoinPager.class);
        View exp = Backend.page(pager, RankExpPager.class);
        Backend.await(() -> ((RecyclerView) coins.findViewById(R.id.rv_rank)).findViewHolderForAdapterPosition(1) != null
                && ((RecyclerView) exp.findViewById(R.id.rv_rank)).findViewHolderForAdapterPosition(1) != null);

        // first by coins, second by experience; the bar at the bottom shows the hunter's own place
        assertEquals("猎人0301", row(coins, 0, R.id.tv_name));
        // Coins show with two decimals in a row and with the 金币 suffix in the bar, while
        // experience shows as a whole number.
        assertEquals("900000.00", row(coins, 0, R.id.tv_amount));
        assertEquals("猎人0302", row(coins, 1, R.id.tv_name));
        assertEquals("1", own(coins, R.id.order_number));
        assertEquals("900000.00金币", own(coins, R.id.tv_amount));
        assertEquals("猎人0302", row(exp, 0, R.id.tv_name));
        assertEquals("99999999", row(exp, 0, R.id.tv_amount));
        assertEquals("猎人0301", row(exp, 1, R.id.tv_name));
        assertEquals("猎人0301", own(exp, R.id.tv_name));
        assertEquals("88888888经验", own(exp, R.id.tv_amount));
        assertEquals("2", own(exp, R.id.order_number));
    }
}
