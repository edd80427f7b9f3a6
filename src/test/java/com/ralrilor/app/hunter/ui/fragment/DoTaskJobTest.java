package com.ralrilor.app.hunter.ui.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrilor.app.hunter.Backend;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.network.NetworkManager;
import com.ralrilor.app.hunter.ui.activity.MainActivity;
import com.ralrilor.app.hunter.ui.activity.TaskHallActivity;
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
import java.util.Map;

import stubserver.Account;
import stubserver.State;

@RunWith(RobolectricTestRunner.class)
public class DoTaskJobTest {
    private static final String EMPLOYER = "13920000011";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The view of the hall's fragment of this class. */
    private static View screen(TaskHallActivity hall, Class<?> fragment) {
        for (Fragment f : hall.getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + fragment);
    }

    @Test
    public void acceptsSubmitsWorkWithAPictureAndShares() throws Exception {
        // as in a fresh app process: no guide left running by an earlier test
        GuideUtil.reset();
        long recommend = Backend.publish(EMPLOYER, 2, "推荐好友注册");
        Backend.publish(EMPLOYER, 1, "分享应用");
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
        handle.performClick();
        Backend.await(() -> "提交作品".contentEquals(handle.getText()));
        handle.performClick();
        Backend.idle();
        detail.findViewById(R.id.tv_add).performClick();
        Backend.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_from_gallery).performClick();
        Backend.idle();
        Backend.pickPicture(hall, folder, "work.png");
        assertEquals("work.png", Backend.text(detail, R.id.tv_file_name));
        ((EditText) detail.findViewById(R.id.et_info)).setText("已邀请两位好友");
        detail.findViewById(R.id.bt_submit).performClick();
        Backend.await(() -> "提交成功，请等待雇主审核".equals(Backend.toast()));
        Backend.await(() -> "再次领取".contentEquals(handle.getText()));
        assertEquals(View.GONE, detail.findViewById(R.id.fl_upload).getVisibility());

        Map<?, ?> work = Backend.call(cb -> NetworkManager.taskDetailForHunter(recommend, 2, 1, 0, cb));
        assertEquals("已邀请两位好友", work.get("additionalComments"));
        String file = (String) work.get("fileDownloadAddr");
        assertTrue(file, file.contains("/employerMission/recruit/"));
        try (InputStream in = new URL(file).openStream()) {
            assertArrayEquals(Backend.PICTURE, in.readAllBytes());
        }

        hall.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Backend.idle();
        hall.findViewById(R.id.tv_type_two).performClick();
        Backend.tapRow(window, "分享应用");
        TextView share = screen(hall, TaskShareDetailFragment.class).findViewById(R.id.tv_handle);
        Backend.await(() -> "转发赚5.00金币".contentEquals(share.getText()));
        share.performClick();
        Backend.idle();
        Dialog panel = ShadowDialog.getLatestDialog();
        panel.findViewById(R.id.share_copy_link).performClick();
        Backend.idle();
        assertEquals("链接已复制到剪贴板", Backend.toast());
        ClipboardManager clipboard = (ClipboardManager) hall.getSystemService(Context.CLIPBOARD_SERVICE);
        String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(link, link.endsWith("?hunter=" + hunter.uid));
        try (InputStream in = new URL(link).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h3>分享应用</h3>"));
        }
        panel.findViewById(R.id.share_weixin_session).performClick();
        Backend.idle();
        assertEquals("您还没有安装微信，请先安装微信", Backend.toast());
    }
}
