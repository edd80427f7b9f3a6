/*
 * Drives the employer's publishing flow end to end against the stub server. The first test
 * switches to employer mode, passes identity verification by fetching the certify URL as a device
 * would, publishes an "other" task through the form and checks the result, the detail and the
 * payment mail. The second checks that a price above the budget is refused while an equal price is
 * accepted. The third checks that a large budget and a fractional price reach the server in whole
 * cents, and that every link added on a recommend form is sent.
 */
package com.ralrilor.app.hunter.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrilor.app.hunter.Backend;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.config.Constant;
import com.ralrilor.app.hunter.network.NetworkManager;
import com.ralrilor.app.hunter.network.response.entity.model.TaskDetail;
import com.ralrilor.app.hunter.ui.activity.EmployerActivity;
import com.ralrilor.app.hunter.ui.activity.MailboxActivity;
import com.ralrilor.app.hunter.ui.activity.MainActivity;
import com.ralrilor.app.hunter.ui.activity.PublishTaskActivity;
import com.ralrilor.app.hunter.ui.activity.PublishTaskDetailActivity;
import com.ralrilor.app.hunter.ui.activity.VerificationActivity;
import com.ralrilor.app.hunter.ui.fragment.pager.BasePager;
import com.ralrilor.app.hunter.ui.fragment.pager.SubmitShareTaskPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

import stubserver.Account;

/** Publishing a task — identity verification first, then the form with its picture, the result, the payment. */
@RunWith(RobolectricTestRunner.class)
public class PublishTaskJobTest {
    /**
     * Holds the picture files that pickPicture hands to the forms; the folder is removed after
     * each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Builds and resumes the activity, then lets Backend.idle run before any view is read.
     */
    private static <T extends FragmentActivity> T open(Class<T> activity, Intent intent) {
        T opened = Robolectric.buildActivity(activity, intent).setup().get();
        Backend.idle();
        return opened;
    }

    /**
     * Returns the fragment in the shared container, cast to whatever type the caller assigns; a
     * wrong type fails only at that assignment.
     */
    private static <T> T shown(FragmentActivity activity) {
        return (T) activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    /** Fills the "other" form: a budget of 50, a price of 2.50 and a picture picked in the gallery. */
    private void fillOtherTask(PublishTaskActivity publish) throws Exception {
        // Choosing the "other" kind makes the fragment's submitListener the pager whose rootView
        // holds this form.
        publish.findViewById(R.id.publish_task_other).performClick();
        PublishTaskFragment fragment = shown(publish);
        View form = ((BasePager) fragment.submitListener).rootView;
        ((EditText) form.findViewById(R.id.et_task_title)).setText("拍一张街景");
        ((EditText) form.findViewById(R.id.et_task_desc)).setText("在街头拍一张照片");
        ((EditText) form.findViewById(R.id.et_task_require)).setText("照片清晰");
        ((EditText) form.findViewById(R.id.et_task_sum)).setText("50");
        ((EditText) form.findViewById(R.id.et_task_price)).setText("2.5");
        // The icon tap starts the picture request; the idle lets it be started before the pick is
        // answered.
        form.findViewById(R.id.iv_upload_icon).performClick();
        Backend.idle();
        Backend.pickPicture(publish, folder, "icon.png");
        // uploaded: the form is complete
        Backend.await(() -> fragment.submitListener.checkParamFullFilled(false));
    }

    @Test
    public void verifiesThenPublishesAndPays() throws Exception {
        // Signs in with a fresh phone, so the account is neither verified nor an employer yet.
        Account account = Backend.server().state().account(Backend.signIn("13940000010"));
        MainActivity main = open(MainActivity.class, null);
        // The mode switch opens a popup window, and its employer item is picked from the
        // application's latest popup.
        main.findViewById(R.id.dtv_user_mode).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.dtv_employer_mode).performClick();

        // not verified yet: the verification screen comes first
        ActivityController<VerificationActivity> controller = Robolectric.buildActivity(VerificationActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        // The controller is kept so the page can later be paused and resumed as on a return from
        // another app.
        VerificationActivity verification = controller.get();
        ((EditText) verification.findViewById(R.id.tv_name)).setText("张三");
        ((EditText) verification.findViewById(R.id.tv_id_no)).setText("440304199401044114");
        verification.findViewById(R.id.btn_next).performClick();
        // Alipay is absent: the app offers to install it
        Backend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("是否下载并安装支付宝完成认证?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // the person certifies in Alipay (a device), at the URL the certification was given, and comes back
        String bizNo = ((VerificationFragment) shown(verification)).bizNo;
        // Fetching this URL with the page's bizNo stands in for the person finishing certification
        // outside the app; the body is read to the end so the request completes.
        try (InputStream in = new URL(Constant.Urls.BASE_URL + "/zhima/certify?bizNo=" + bizNo).openStream()) {
            in.readAllBytes();
        }
        // Resuming the page is what makes it look at the certification again; the wait below holds
        // until it has started the next activity.
        controller.pause().resume();
        Backend.await(() -> shadowOf(verification).peekNextStartedActivity() != null);
        // Server-held account fields are read and written under the state's monitor, in every test
        // here.
        synchronized (Backend.server().state()) {
            assertEquals(1, account.isRealnameAuth);
            assertEquals(1, account.isEmployer);
        }

        // The activity the verification page started is the employer's home, built from that same
        // intent.
        EmployerActivity home = open(EmployerActivity.class, shadowOf(verification).getNextStartedActivity());
        home.findViewById(R.id.btn_publish).performClick();
        PublishTaskActivity publish = open(PublishTaskActivity.class, shadowOf(home).getNextStartedActivity());
        fillOtherTask(publish);
        // The commit can only go through once fillOtherTask's wait has seen the form complete.
        publish.findViewById(R.id.btn_commit).performClick();

        // the result, and from it the task's detail and description
        Backend.await(() -> publish.findViewById(R.id.btn_scan_task_detail) != null);
        publish.findViewById(R.id.btn_scan_task_detail).performClick();
        // The detail page is opened from the intent the result's button started.
        PublishTaskDetailActivity detail = open(PublishTaskDetailActivity.class, shadowOf(publish).getNextStartedActivity());
        View screen = detail.getWindow().getDecorView();
        Backend.await(() -> Backend.text(screen, "拍一张街景") != null);
        // The form took 50 and 2.5; the detail shows both with two decimals, 50.00 and 2.50.
        assertEquals("50.00", ((TextView) detail.findViewById(R.id.tv_amount)).getText().toString());
        assertEquals("2.50", ((TextView) detail.findViewById(R.id.tv_price)).getText().toString());
        assertTrue(((PublishTaskDetailFragment) shown(detail)).taskDetail.getMissionIcon().endsWith(".png"));
        // The full description and requirement are read only after the more link is tapped and the
        // main looper is idle.
        detail.findViewById(R.id.tv_more).performClick();
        Backend.idle();
        assertEquals("在街头拍一张照片", ((TextView) detail.findViewById(R.id.tv_task_desc)).getText().toString());
        assertEquals("照片清晰", ((TextView) detail.findViewById(R.id.tv_task_require)).getText().toString());

        // the mail about the payment links to the payment screen
        main.findViewById(R.id.dtv_message).performClick();
        // The message button on the main screen opens the mailbox.
        MailboxActivity mailbox = open(MailboxActivity.class, shadowOf(main).getNextStartedActivity());
        Backend.tapRow(mailbox.getWindow().getDecorView(), "任务待支付");
        // After the mail row is tapped, the second pager holds the mail's body, whose first
        // clickable span is the link to the payment screen.
        TextView body = ((MailboxFragment) shown(mailbox)).pagers.get(1).rootView.findViewById(R.id.tv_mail_content);
        ((Spanned) body.getText()).getSpans(0, body.length(), ClickableSpan.class)[0].onClick(body);
        PublishTaskDetailActivity pay = open(PublishTaskDetailActivity.class, shadowOf(mailbox).getNextStartedActivity());
        TextView tip = pay.findViewById(R.id.tv_pay_tip);
        // The tip carries the budget of 50 as ¥50.00 once the payment details arrive.
        Backend.await(() -> tip.getText().toString().contains("¥50.00"));
        assertEquals("pay@hunter-platform.example（猎人平台）", ((TextView) pay.findViewById(R.id.tv_alipay)).getText().toString());
        pay.findViewById(R.id.btn_pay_finished).performClick();
        // Tapping the finished button ends the payment page.
        assertTrue(pay.isFinishing());
    }

    @Test
    public void refusesAPriceAboveTheBudget() throws Exception {
        // Making the account an employer directly skips the verification flow of the first test.
        Account account = Backend.server().state().account(Backend.signIn("13940000011"));
        synchronized (Backend.server().state()) {
            account.isEmployer = 1;
        }
        PublishTaskActivity publish = open(PublishTaskActivity.class, null);
        fillOtherTask(publish);
        EditText price = ((BasePager) ((PublishTaskFragment) shown(publish)).submitListener).rootView.findViewById(R.id.et_task_price);
        // The budget stays 50 from fillOtherTask, so 60 is above it.
        price.setText("60");
        publish.findViewById(R.id.btn_commit).performClick();
        assertEquals("任务单价不能大于任务总预算", Backend.toast());
        // a price equal to the budget goes
        price.setText("50");
        // 50 equals the budget, and the commit reaches the result page.
        publish.findViewById(R.id.btn_commit).performClick();
        Backend.await(() -> publish.findViewById(R.id.btn_scan_task_detail) != null);
        synchronized (Backend.server().state()) {
            // Exactly one type 3 mail is counted, so the commit refused at 60 left no mail of that
            // kind.
            assertEquals(1, Backend.server().state().mails(account).stream().filter(m -> m.messageType == 3).count());
        }
    }

    /** A tap on the icon at the right of a link field: adds a field below the first, removes any other. */
    private static void tapIcon(EditText link) {
        // Advancing the main looper a second before each tap keeps taps a second apart on the
        // clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        long t = SystemClock.uptimeMillis();
        // A single ACTION_UP with down and event time both now, x one pixel left of where the
        // right padding begins and y at 1.
        link.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, link.getWidth() - link.getPaddingRight() - 1, 1, 0));
    }

    /** The mission that the form just published, as the server keeps it. */
    private static TaskDetail published(PublishTaskActivity publish) {
        Backend.await(() -> publish.findViewById(R.id.btn_scan_task_detail) != null);
        // The result fragment is found by its class name as tag, and its arguments carry the new
        // mission's id under mytask_missionid.
        long missionId = publish.getSupportFragmentManager().findFragmentByTag(PublishTaskResultFragment.class.getName())
                .getArguments().getLong("mytask_missionid");
        // The mission is read back through the app's own network call, so the check covers what
        // the server stored.
        return Backend.call(cb -> NetworkManager.getTaskDetail(0, missionId, 0, 0, 20, cb));
    }

    @Test
    public void sendsLargeBudgetsWholeCentsAndEveryLink() throws Exception {
        Account account = Backend.server().state().account(Backend.signIn("13940000012"));
        synchronized (Backend.server().state()) {
            account.isEmployer = 1;
        }

        // a share task of 30 million at 0.29 a click
        PublishTaskActivity publish = open(PublishTaskActivity.class, null);
        // The share kind swaps the form, and its pager is a SubmitShareTaskPager.
        publish.findViewById(R.id.publish_task_share).performClick();
        SubmitShareTaskPager share = (SubmitShareTaskPager) ((PublishTaskFragment) shown(publish)).submitListener;
        ((EditText) share.rootView.findViewById(R.id.et_app_title)).setText("记账本");
        ((EditText) share.rootView.findViewById(R.id.et_task_sum)).setText("30000000");
        ((EditText) share.rootView.findViewById(R.id.et_task_price)).setText("0.29");
        // A price of 0.29 goes out as 29 cents exactly; 0.29 * 100 in double arithmetic is
        // 28.999999999999996, so the zero delta requires the rounded whole cent.
        assertEquals(29.0, (double) share.getParamers().get("unitPrice"), 0);
        publish.findViewById(R.id.btn_commit).performClick();
        // 30000000 times 100 cents is 3000000000, above the largest int of 2147483647, so the
        // total is compared as a long.
        assertEquals(3000000000L, published(publish).getTotalBudget());

        // a recommend task: two more links, the first of them taken away, and one more
        publish = open(PublishTaskActivity.class, null);
        publish.findViewById(R.id.publish_task_recomn).performClick();
        View form = ((BasePager) ((PublishTaskFragment) shown(publish)).submitListener).rootView;
        ((EditText) form.findViewById(R.id.et_task_title)).setText("推荐同学");
        ((EditText) form.findViewById(R.id.et_task_desc)).setText("推荐同学注册");
        ((EditText) form.findViewById(R.id.et_task_require)).setText("注册成功");
        ((EditText) form.findViewById(R.id.et_task_sum)).setText("50");
        ((EditText) form.findViewById(R.id.et_task_price)).setText("2.5");
        form.findViewById(R.id.iv_upload_icon).performClick();
        Backend.idle();
        Backend.pickPicture(publish, folder, "recommend.png");
        // The form starts with one link field inside ll_link; the added fields follow it as
        // children of that group.
        EditText first = form.findViewById(R.id.et_link_1);
        ViewGroup links = form.findViewById(R.id.ll_link);
        first.setText("http://a.example/1");
        // Taps on the first field add a field below it each time: after these two there are three
        // fields.
        tapIcon(first);
        tapIcon(first);
        // The second-to-last child is the first field added, and tapping it removes it, leaving
        // two fields.
        tapIcon((EditText) links.getChildAt(links.getChildCount() - 2));
        // One more field is added, so the last two children are the fields filled below.
        tapIcon(first);
        ((EditText) links.getChildAt(links.getChildCount() - 2)).setText("http://a.example/2");
        ((EditText) links.getChildAt(links.getChildCount() - 1)).setText("http://a.example/3");
        // The form counts as complete only after the picked picture is uploaded.
        PublishTaskFragment fragment = shown(publish);
        Backend.await(() -> fragment.submitListener.checkParamFullFilled(false));
        publish.findViewById(R.id.btn_commit).performClick();
        // Sets are compared, so the order in which the server lists the links does not matter.
        assertEquals(new HashSet<>(Arrays.asList("http://a.example/1", "http://a.example/2", "http://a.example/3")),
                new HashSet<>(published(publish).getMissionLinkList()));
    }
}
