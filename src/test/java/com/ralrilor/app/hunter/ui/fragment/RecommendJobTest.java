/*
 * Walks the invitation screen end to end. A mission is published that pays on commit, and an
 * invitee is linked to the inviter. The invitee takes and commits the mission, so the inviter
 * earns a share, which is checked both in his coin bill and on the server. The inviter then opens
 * RecommendActivity from the main screen, whose pager shows the open code first and the used code
 * second. The bottom button acts on the current page: it shares the open code and opens the
 * details of the used code's hunter.
 */
package com.ralrilor.app.hunter.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralrilor.app.hunter.Backend;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.config.Constant;
import com.ralrilor.app.hunter.network.NetworkManager;
import com.ralrilor.app.hunter.network.response.entity.AcceptTaskResult;
import com.ralrilor.app.hunter.network.response.entity.BillInfo;
import com.ralrilor.app.hunter.network.response.entity.RetDate;
import com.ralrilor.app.hunter.ui.activity.BaseActivity;
import com.ralrilor.app.hunter.ui.activity.MainActivity;
import com.ralrilor.app.hunter.ui.activity.RecommendActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import stubserver.Account;
import stubserver.State;

/** The invitation list with the open code's QR code, sharing it, and the hunters invited. */
@RunWith(RobolectricTestRunner.class)
public class RecommendJobTest {

    @Test
    public void showsTheCodesSharesTheOpenOneAndOpensAnInviteeWithHisShare() {
        Backend.notificationsOn();
        State state = Backend.server().state();
        HashMap<String, Object> paidAtOnce = new HashMap<>();
        // isAudit 0 publishes the mission without an employer's check, so the invitee's commit
        // below is paid out at once; the bill check depends on that.
        paidAtOnce.put("isAudit", 0);
        long missionId = Backend.publish("13950000503", 0, "填写问卷", paidAtOnce);
        Account me = state.account(Backend.signIn("13950000502"));
        Backend.signOut();
        // Signed in last, the invitee is the one who accepts and commits the mission.
        Account invitee = state.account(Backend.signIn("13950000501"));
        synchronized (state) {
            // Linking the invitee to this account is what gives it the share of the invitee's pay.
            invitee.inviterUid = me.uid;
        }
        // the invitee's work is paid out (5 coins): the inviter gets his share
        AcceptTaskResult taken = Backend.call(cb -> NetworkManager.acceptEmployerMission(missionId, 0, cb));
        Backend.call(cb -> NetworkManager.commitFinishedEmployerMissionInfo(taken.getParticipationId(), 0, "已填写", null, cb));
        Backend.signOut();
        Backend.signIn("13950000502");
        RetDate<BillInfo> bills = Backend.call(cb -> NetworkManager.coinBillDetailInfo(0L, 1, cb));
        assertEquals("好友分成", bills.getList().get(0).getTypeName());
        // The share is a tenth of the invitee's pay: 5 coins × 0.1 = 0.5, expected as the first
        // bill entry.
        assertEquals(0.5, bills.getList().get(0).getAmount(), 0.001);
        synchronized (state) {
            assertEquals(0.5, me.coins, 0.001);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.dtv_recommend).performClick();
        RecommendActivity activity = Robolectric.buildActivity(RecommendActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ViewPager codes = activity.findViewById(R.id.vp_recomn_codes);
        Button bottom = activity.findViewById(R.id.bt_bottom);
        // Two pages are awaited, the open code and the used one, before either is read.
        Backend.await(() -> codes.getAdapter() != null && codes.getChildCount() == 2);

        // the open code: its four characters and its QR code
        View open = codes.getChildAt(0);
        // Each of the four text views holds one character, so joined in order they must spell the
        // whole code.
        assertEquals(me.invitationCode, Backend.text(open, R.id.tv_code_one) + Backend.text(open, R.id.tv_code_two)
                + Backend.text(open, R.id.tv_code_three) + Backend.text(open, R.id.tv_code_four));
        TextView qr = open.findViewById(R.id.dtv_unused);
        // Index 1 of getCompoundDrawables is the top drawable, where the QR code is set. It is
        // awaited because it appears later than the code text.
        Backend.await(() -> qr.getCompoundDrawables()[1] != null);
        assertEquals("发送邀请", bottom.getText().toString());

        // sharing it: WeChat is missing; the link is copied
        bottom.performClick();
        View sendDialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The share dialog's WeChat button opens a second dialog. That one is now the latest, and
        // its session button is clicked next.
        sendDialog.findViewById(R.id.bt_weixin_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_weixin_session).performClick();
        Backend.idle();
        assertEquals("您还没有安装微信，请先安装微信", Backend.toast());
        // The button reopens the share dialog, this time for the copy-link path.
        bottom.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_copy_link).performClick();
        Backend.idle();
        assertEquals("链接已复制到剪贴板", Backend.toast());
        ClipboardManager clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
        assertEquals(Constant.Urls.BASE_URL + "/page/invite.html?code=" + me.invitationCode,
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // the used code: the invitee, whose details open
        codes.setCurrentItem(1);
        Backend.idle();
        View used = codes.getChildAt(1);
        assertEquals("猎人0501", Backend.text(used, R.id.tv_user_name));
        assertEquals("ID：" + invitee.hunterId, Backend.text(used, R.id.tv_user_id));
        assertEquals("已使用", Backend.text(used, R.id.tv_used_copy));
        // The earnings show with two decimals: the 0.5 share becomes 0.50.
        assertEquals("已为你带来0.50金币", Backend.text(used, R.id.tv_earn));
        assertEquals("查看猎人详情", bottom.getText().toString());
        bottom.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertNotNull(details);
        // The details screen receives the invitee's uid under family_uid, inside the bundle stored
        // at FRAGMENT_EXTRA_BUNDLE.
        assertEquals(invitee.uid, details.getBundleExtra(BaseActivity.FRAGMENT_EXTRA_BUNDLE).getString("family_uid"));
    }
}
