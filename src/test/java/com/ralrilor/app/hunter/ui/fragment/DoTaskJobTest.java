/*
 * Follows a hunter through two of an employer's tasks on the stub server, then checks them from
 * the employer's side. The employer publishes a referral task, with two requirements, one link and
 * an accept limit of 2, and also a share task. The hunter, lifted past the first level, accepts
 * and submits works until the limit closes the task; a picture is uploaded and read back from the
 * server byte for byte. The hunter then copies the share link from both the hall row and the
 * detail panel, opens it three times as a browser would, and sees three clicks paid at 5 coins
 * each. Signing in as the employer shows those clicks against the task's budget.
 */
package com.ralrilor.app.hunter.ui.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrilor.app.hunter.Backend;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.network.NetworkManager;
import com.ralrilor.app.hunter.network.response.entity.AssetInfo;
import com.ralrilor.app.hunter.network.response.entity.BillInfo;
import com.ralrilor.app.hunter.network.response.entity.RetDate;
import com.ralrilor.app.hunter.network.response.entity.model.TaskDetail;
import com.ralrilor.app.hunter.ui.activity.MainActivity;
import com.ralrilor.app.hunter.ui.activity.TaskHallActivity;
import com.ralrilor.app.hunter.ui.fragment.pager.TaskHallMarketPager;
import com.ralrilor.app.hunter.utils.GuideUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import stubserver.Account;
import stubserver.State;

@RunWith(RobolectricTestRunner.class)
public class DoTaskJobTest {
    /**
     * The employer publishes both tasks and is signed in again at the end to read the share task.
     */
    private static final String EMPLOYER = "13920000011";

    /**
     * The picture submitted as a work is written in a temporary folder that JUnit removes after
     * the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The view of the hall's fragment of this class. */
    private static View screen(TaskHallActivity hall, Class<?> fragment) {
        // Returns the view of the first fragment of that class, failing the test when there is
        // none.
        for (Fragment f : hall.getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + fragment);
    }

    @Test
    public void acceptsSubmitsWorksUpToTheLimitAndEarnsByShareClicks() throws Exception {
        // as in a fresh app process: no guide left running by an earlier test
        GuideUtil.reset();
        HashMap<String, Object> rules = new HashMap<>();
        // Requirements and links are given as JSON arrays inside strings.
        rules.put("missionRequirements", "[\"邀请两位好友\",\"好友完成注册\"]");
        rules.put("missionLink", "[\"https://example.com/register\"]");
        rules.put("acceptLimit", 2);
        // The referral task is mission type 2 and the share task type 1; both ids are kept to read
        // the tasks back later.
        long recommend = Backend.publish(EMPLOYER, 2, "推荐好友注册", rules);
        long shareTask = Backend.publish(EMPLOYER, 1, "分享应用");
        State state = Backend.server().state();
        Account hunter = state.account(Backend.signIn("13920000012"));
        synchronized (state) {
            // past the first level, where the newcomers' guide runs
            state.addExp(hunter, 100);
        }
        Backend.notificationsOn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.dtv_task_recomn).performClick();
        TaskHallActivity hall = Robolectric.buildActivity(TaskHallActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View window = hall.getWindow().getDecorView();

        Backend.tapRow(window, "推荐好友注册");
        View detail = screen(hall, TaskOtherDetailFragment.class);
        TextView handle = detail.findViewById(R.id.tv_handle);
        Backend.await(() -> "领取任务".contentEquals(handle.getText()));
        // The same button first accepts the task and then offers submission; each label is awaited
        // because it changes on a server answer.
        handle.performClick();
        Backend.await(() -> "提交作品".contentEquals(handle.getText()));
        handle.performClick();
        Backend.idle();
        detail.findViewById(R.id.tv_add).performClick();
        Backend.idle();
        // Choosing the gallery starts the picker, which pickPicture answers with a file written in
        // the folder.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_from_gallery).performClick();
        Backend.idle();
        Backend.pickPicture(hall, folder, "work.png");
        assertEquals("work.png", Backend.text(detail, R.id.tv_file_name));
        ((EditText) detail.findViewById(R.id.et_info)).setText("已邀请两位好友");
        detail.findViewById(R.id.bt_submit).performClick();
        Backend.await(() -> "提交成功，请等待雇主审核".equals(Backend.toast()));
        // With one of the two accepts used, the task can be taken again, and the upload area is
        // gone.
        Backend.await(() -> "再次领取".contentEquals(handle.getText()));
        assertEquals(View.GONE, detail.findViewById(R.id.fl_upload).getVisibility());
        // Reads the hunter's submitted work back from the server: its comment and the uploaded
        // file's address.
        Map<?, ?> work = Backend.call(cb -> NetworkManager.taskDetailForHunter(recommend, 2, 1, 0, cb));
        assertEquals("已邀请两位好友", work.get("additionalComments"));
        String file = (String) work.get("fileDownloadAddr");
        assertTrue(file, file.contains("/employerMission/recruit/"));
        try (InputStream in = new URL(file).openStream()) {
            // The downloaded file must equal the picked picture byte for byte.
            assertArrayEquals(Backend.PICTURE, in.readAllBytes());
        }
        // the second work, the last one allowed: the open detail follows the server, rows not doubled
        handle.performClick();
        Backend.await(() -> "提交作品".contentEquals(handle.getText()));
        handle.performClick();
        Backend.idle();
        ((EditText) detail.findViewById(R.id.et_info)).setText("又邀请了一位好友");
        detail.findViewById(R.id.bt_submit).performClick();
        // The second submission reaches the accept limit of 2, so the button ends at 已完成 and is
        // disabled.
        Backend.await(() -> "已完成".contentEquals(handle.getText()));
        assertFalse(handle.isEnabled());
        assertEquals(3, ((ViewGroup) detail.findViewById(R.id.ll_requires)).getChildCount());
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.ll_links)).getChildCount());

        hall.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Backend.idle();
        // Switches the hall to the tab where the share task is listed.
        hall.findViewById(R.id.tv_type_two).performClick();
        // the hall row's 转发赚金币 and the detail's button copy the hunter's promotion link
        View shareRow = Backend.row(window, "分享应用");
        shareRow.findViewById(R.id.tv_handle_info).performClick();
        Backend.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.share_copy_link) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.share_copy_link).performClick();
        ClipboardManager clipboard = (ClipboardManager) hall.getSystemService(Context.CLIPBOARD_SERVICE);
        String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The link carries the hunter's uid as its hunter parameter, and the detail's copy button
        // must give the same link.
        assertTrue(link, link.endsWith("?hunter=" + hunter.uid));
        ShadowDialog.getLatestDialog().findViewById(R.id.share_cancel).performClick();
        Backend.tap(shareRow);
        TextView share = screen(hall, TaskShareDetailFragment.class).findViewById(R.id.tv_handle);
        // The label carries the reward for each click, 5.00 coins.
        Backend.await(() -> "转发赚5.00金币".contentEquals(share.getText()));
        share.performClick();
        Backend.idle();
        Dialog panel = ShadowDialog.getLatestDialog();
        panel.findViewById(R.id.share_copy_link).performClick();
        Backend.idle();
        assertEquals("链接已复制到剪贴板", Backend.toast());
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        panel.findViewById(R.id.share_weixin_session).performClick();
        Backend.idle();
        // With no app there to take it, the share_weixin_session choice is refused with a toast.
        assertEquals("您还没有安装微信，请先安装微信", Backend.toast());

        // three openings of the link, as a browser makes them: three paid clicks
        for (int i = 0; i < 3; i++) {
            // Each opening serves the page naming the task, and each counts as one click.
            try (InputStream in = new URL(link).openStream()) {
                assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h3>分享应用</h3>"));
            }
        }
        hall.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Backend.idle();
        View sharePage = shareRow;
        // Climbs from the row up to the page view tagged with its TaskHallMarketPager.
        while (!(sharePage.getTag() instanceof TaskHallMarketPager)) {
            sharePage = (View) sharePage.getParent();
        }
        // "进行中" reloads the list
        sharePage.findViewById(R.id.tv_right).performClick();
        // 3 clicks × 5.00 = 15.00 coins, together with 30 experience.
        Backend.tapRow(sharePage, "已获得3次点击");
        View shareDetail = screen(hall, TaskShareDetailFragment.class);
        Backend.await(() -> "已获得3次有效点击，赚取15.00金币、30经验".equals(Backend.text(shareDetail, R.id.tv_reward_hint)));
        // The server's own totals agree: 15 coins, billed as three bills of 5.
        AssetInfo assets = Backend.call(NetworkManager::getAssetInfo);
        assertEquals(15.0, assets.getCoinModule().getTotalCoinAmount(), 0.001);
        RetDate<BillInfo> bills = Backend.call(cb -> NetworkManager.coinBillDetailInfo(0L, 1, cb));
        assertEquals(3, bills.getList().stream().filter(b -> b.getAmount() == 5.0).count());

        // the employer's task detail: the budget used and the hunter's clicks
        Backend.signOut();
        Backend.signIn(EMPLOYER);
        TaskDetail data = Backend.call(cb -> NetworkManager.getTaskDetail(0, shareTask, 1, 1, 20, cb));
        // The employer sees 1500 as the budget used and 3 as the hunter's clicks in the first
        // click entry.
        assertEquals(1500, data.getConsumeMoney());
        assertEquals(3, data.getClickSituationList().get(0).getTimes());
    }
}
