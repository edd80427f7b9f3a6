/*
 * Walks the personal centre, a PersonalActivity that swaps fragments for the info, privacy,
 * settings, FAQ, about and edit pages. shown() idles and returns the visible fragment of a given
 * class, failing otherwise, so each step asserts which page is on top. tapLeft and tapRight press
 * the title bar's back and action buttons. Results are checked both on screen and on the stub
 * server's Account, in fields such as the privacy level, nickname, WeChat nickname and profile.
 * The shorter tests cover recreation, a failed picture on the FAQ page, an answer after the screen
 * closed, certificate updates without a User, and a double tap on save.
 */
package com.ralrilor.app.hunter.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrilor.app.hunter.Backend;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.config.Constant;
import com.ralrilor.app.hunter.db.entity.User;
import com.ralrilor.app.hunter.network.NetworkManager;
import com.ralrilor.app.hunter.ui.activity.BaseActivity;
import com.ralrilor.app.hunter.ui.activity.MainActivity;
import com.ralrilor.app.hunter.ui.activity.PersonalActivity;
import com.ralrilor.app.hunter.ui.fragment.pager.BasePager;
import com.ralrilor.app.hunter.ui.view.ComnPersonalItem;
import com.ralrilor.app.hunter.utils.UpdateHunterHelper;
import com.ralrilor.app.hunter.utils.UserUtil;
import com.ralrilor.app.hunter.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;

import cn.qqtheme.framework.widget.WheelView;
import stubserver.Account;
import stubserver.State;

/** The personal centre — info, edit, privacy, settings, FAQ, about, WeChat binding. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreJobTest {

    /** The view of the fragment of this class that the activity shows now. */
    private static View shown(PersonalActivity activity, Class<?> fragment) {
        // Idling first commits pending fragment transactions, so the list reflects the page just
        // opened.
        Backend.idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Class equality, not instanceof, so that subclasses do not match; isVisible picks the
            // page on top among the fragments kept in the back stack.
            if (f.getClass() == fragment && f.isVisible()) {
                return f.getView();
            }
        }
        throw new AssertionError(fragment.getSimpleName() + " is not shown");
    }

    private static void tapRight(View titled) {
        titled.findViewById(R.id.ctb_titlebar).findViewById(R.id.tv_right).performClick();
        Backend.idle();
    }

    private static void tapLeft(View titled) {
        titled.findViewById(R.id.ctb_titlebar).findViewById(R.id.tv_left).performClick();
        Backend.idle();
    }

    @Test
    public void showsEditsAndSetsUpTheProfile() {
        Backend.notificationsOn();
        // as in a new process: the edit pages keep the user they read in a static field
        BasePager.mUser = null;
        Account account = Backend.server().state().account(Backend.signIn("13950000001"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.cl_user_info).performClick();
        PersonalActivity activity = Robolectric.buildActivity(PersonalActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        View info = shown(activity, PersonalFragment.class);
        TextView nick = info.findViewById(R.id.tv_user_nick);
        // The nickname comes from the phone's last four digits: 13950000001 gives 猎人0001.
        Backend.await(() -> "猎人0001".equals(nick.getText().toString()));
        assertEquals("ID：" + account.hunterId, Backend.text(info, R.id.tv_user_id));

        // privacy: base info for the family only
        info.findViewById(R.id.cpi_hunter_private_setting).performClick();
        View privacy = shown(activity, PersonalPrivateSettingFragment.class);
        ComnPersonalItem details = privacy.findViewById(R.id.cpi_setting_user_details);
        assertEquals("所有人可见", details.getRightText());
        details.performClick();
        // The picker is a dialog; its decor view is searched for the WheelView.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Backend.idle();
        // One row up moves the choice from everyone to family members only, which the server
        // stores as 2.
        Backend.dragUpOneRow((WheelView) Backend.find(picker, v -> v instanceof WheelView).get(0));
        // The OK button is found by its string resource text, so the test does not depend on its
        // id.
        Backend.text(picker, activity.getString(R.string.personal_picker_title_ok)).performClick();
        Backend.await(() -> "仅家族成员可见".equals(details.getRightText()));
        assertEquals(2, account.baseInfoPrivacy);
        tapLeft(privacy);

        // settings: the FAQ and the about page with the protocol
        shown(activity, PersonalFragment.class).findViewById(R.id.cpi_hunter_setting).performClick();
        View settings = shown(activity, PersonalSettingFragment.class);
        settings.findViewById(R.id.cpi_setting_faq).performClick();
        View faq = shown(activity, FAQFragment.class);
        // FAQ loads the common FAQ url into its WebView.
        assertEquals(Constant.Urls.FAQ_COMMON_URL, shadowOf((WebView) faq.findViewById(R.id.wv_problems)).getLastLoadedUrl());
        tapLeft(faq);
        shown(activity, PersonalSettingFragment.class).findViewById(R.id.cpi_setting_about).performClick();
        View about = shown(activity, AboutFragment.class);
        // Only the version prefix is checked, so the test does not depend on the build's version.
        assertTrue(Backend.text(about, R.id.tv_version).startsWith("当前版本 V"));
        about.findViewById(R.id.tv_protocol).performClick();
        // The protocol page reuses FAQFragment with a different url.
        View protocol = shown(activity, FAQFragment.class);
        assertEquals(Constant.Urls.PROTOCOL_URL, shadowOf((WebView) protocol.findViewById(R.id.wv_problems)).getLastLoadedUrl());
        // Each back press pops one page: protocol, about, settings, back to info.
        tapLeft(protocol);
        tapLeft(shown(activity, AboutFragment.class));
        tapLeft(shown(activity, PersonalSettingFragment.class));

        // edit: the nickname
        tapRight(shown(activity, PersonalFragment.class));
        View edit = shown(activity, PersonalEditFragment.class);
        ComnPersonalItem nickItem = edit.findViewById(R.id.cpi_user_nick);
        nickItem.performClick();
        Backend.idle();
        EditText input = edit.findViewById(R.id.et_edit_user_info);
        assertEquals("猎人0001", input.getText().toString());
        input.setText("新昵称");
        // Climbs from the input to the first ancestor holding a title bar, which is the modify
        // page whose right button saves.
        View modify = (View) input.getParent();
        while (modify.findViewById(R.id.ctb_titlebar) == null) {
            modify = (View) modify.getParent();
        }
        tapRight(modify);
        Backend.await(() -> "新昵称".equals(nickItem.getRightText()));
        assertEquals("新昵称", account.nickname);

        // WeChat binding: the app is missing; its answer, once given, binds the account
        edit.findViewById(R.id.cpi_user_contact_way_info).performClick();
        Backend.idle();
        ComnPersonalItem wechat = edit.findViewById(R.id.cpi_user_weixin);
        wechat.performClick();
        Backend.idle();
        assertEquals("您还没有安装微信，请先安装微信", Backend.toast());
        // errCode 0 with a code is a successful authorization; onResp is called directly as WeChat
        // would call it.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "wx-code-1";
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        // Binding is done once the server has a WeChat nickname and the item shows the same text.
        Backend.await(() -> account.wechatNickname != null && account.wechatNickname.equals(wechat.getRightText()));
        assertEquals("微信绑定成功", Backend.toast());
    }

    @Test
    public void aTurnOfTheScreenKeepsOnePersonalPage() {
        Backend.signIn("13950000011");
        ActivityController<PersonalActivity> controller = Robolectric.buildActivity(PersonalActivity.class).setup();
        // the activity is made anew and shows its page again: the one the fragments kept
        controller.recreate();
        Backend.idle();
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PersonalFragment).count());
    }

    @Test
    public void aPictureThatFailsLeavesTheFaqPageShown() {
        Backend.signIn("13950000002");
        // The extras pick FAQFragment and pass its url in a bundle under faq_url.
        Bundle faqUrl = new Bundle();
        faqUrl.putString("faq_url", Constant.Urls.FAQ_COMMON_URL);
        PersonalActivity activity = Robolectric.buildActivity(PersonalActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonalActivity.class)
                        .putExtra(BaseActivity.FRAGMENT_CLASS_NAME, FAQFragment.class.getName())
                        .putExtra(BaseActivity.FRAGMENT_EXTRA_BUNDLE, faqUrl)).setup().get();
        View faq = shown(activity, FAQFragment.class);
        WebView web = faq.findViewById(R.id.wv_problems);
        // The page loads and one picture on it fails (the WebView's own work).
        shadowOf(web).getWebViewClient().onPageFinished(web, Constant.Urls.FAQ_COMMON_URL);
        // The proxy answers false to isForMainFrame and a png url under the FAQ page to getUrl,
        // and null to everything else, so the error below reads as a picture failing rather than
        // the page.
        WebResourceRequest picture = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> "isForMainFrame".equals(method.getName())
                        ? false : "getUrl".equals(method.getName()) ? Uri.parse(Constant.Urls.FAQ_COMMON_URL + ".png") : null);
        shadowOf(web).getWebViewClient().onReceivedError(web, picture, null);
        // A picture's error leaves the refresh bar's container GONE.
        assertEquals(View.GONE, ((View) faq.findViewById(R.id.btn_refresh).getParent()).getVisibility());
    }

    @Test
    public void theInfoThatComesAfterTheProfileClosedIsLeft() {
        Backend.signIn("13950000003");
        State state = Backend.server().state();
        // The profile is built and destroyed while the test holds the state's monitor, so the
        // screen is gone before its info query can be answered.
        synchronized (state) {
            // the hunter leaves the profile before its info comes
            ActivityController<PersonalActivity> profile = Robolectric.buildActivity(PersonalActivity.class).setup();
            profile.pause().stop().destroy();
        }
        // a later answer to the same question: the first one has come too
        Backend.call(cb -> NetworkManager.queryHunterInfo("", cb));
    }

    /**
     * Backend.call runs UpdateHunterHelper's update and waits for its callback.
     */
    private static void update(String value, int item, User user) {
        Backend.call(cb -> new UpdateHunterHelper(value, item, user).updateHunterInfo(cb));
    }

    @Test
    public void certificateNumbersGoWithTheTypeLastSetOrAloneWithoutAUser() {
        Account account = Backend.server().state().account(Backend.signIn("13950000004"));
        User user = UserUtil.getUserFromDb();
        // the first certificate becomes a passport, then its number is edited
        update("2", R.id.cpi_user_cirtify_type, user);
        update("E1234567", R.id.cpi_user_cirtify_num, user);
        // Editing the number after setting the type keeps credentialType1 at 2.
        assertEquals(2, account.profile.get("credentialType1").getAsInt());

        // With no User, each number goes to its own field, type1Number and type2Number, and the
        // type already stored stays 2.
        update("E7654321", R.id.cpi_user_cirtify_num, null);
        update("G7654321", R.id.cpi_user_cirtify_num_two, null);
        assertEquals("E7654321", account.profile.get("type1Number").getAsString());
        assertEquals("G7654321", account.profile.get("type2Number").getAsString());
        assertEquals(2, account.profile.get("credentialType1").getAsInt());
    }

    @Test
    public void aSecondTapOnSaveSendsNoSecondUpdate() {
        // as in a new process: the edit pages keep the user they read in a static field
        BasePager.mUser = null;
        Account account = Backend.server().state().account(Backend.signIn("13950000005"));
        // Opens the edit page directly, without going through the info page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalActivity.class)
                .putExtra(BaseActivity.FRAGMENT_CLASS_NAME, PersonalEditFragment.class.getName());
        PersonalActivity activity = Robolectric.buildActivity(PersonalActivity.class, intent).setup().get();
        View edit = shown(activity, PersonalEditFragment.class);
        ComnPersonalItem nickItem = edit.findViewById(R.id.cpi_user_nick);
        nickItem.performClick();
        Backend.idle();
        EditText input = edit.findViewById(R.id.et_edit_user_info);
        input.setText("慢网昵称");
        // Save is the title bar's right button two levels up from the input.
        View save = ((View) input.getParent().getParent()).findViewById(R.id.ctb_titlebar).findViewById(R.id.tv_right);

        // the server is slow: the user taps save again while the update is on its way
        synchronized (Backend.server().state()) {
            Backend.tap(save);
            Backend.tap(save);
        }
        Backend.await(() -> "慢网昵称".equals(nickItem.getRightText()));
        // Another half second lets a second update, if one was sent, arrive and act.
        long settled = System.currentTimeMillis() + 500;
        Backend.await(() -> System.currentTimeMillis() > settled);
        // one answer, one step back: the edit page stays open
        assertEquals("慢网昵称", account.nickname);
        // One successful save steps back once, to the edit page; a second step back would have
        // finished the activity.
        assertFalse(activity.isFinishing());
    }
}
