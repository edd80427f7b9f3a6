/*
 * Drives the login screen against the stub server, from the phone number through the SMS code to
 * the main screen. loginScreen forces the logged-out state and builds LoginActivity from the
 * intent the app itself started. askCode fills in the phone, ticks the agreement box, requests the
 * code and reads back what the server stored. type enters a code on one page of the SwitchView and
 * runs the main looper. A brand-new phone also passes through the invitation page (page 2), while
 * an account that already exists goes straight from the code to the main screen.
 */
package com.ralrilor.app.hunter.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrilor.app.hunter.Backend;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.db.manager.ConfigMgr;
import com.ralrilor.app.hunter.ui.activity.LoginActivity;
import com.ralrilor.app.hunter.ui.activity.MainActivity;
import com.ralrilor.app.hunter.ui.view.SwitchView;
import com.ralrilor.app.hunter.utils.ComnUtil;
import com.ralrilor.app.hunter.utils.GuideUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubserver.Account;
import stubserver.StubServer;

/**
 * Login: the phone number, the SMS code that the server "sends", the invitation code for a
 * new hunter; the token is kept and the main screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    /**
     * Runs before each test, ahead of any activity being built, since both tests read the server's
     * messages through Backend.toast().
     */
    @Before
    public void notificationsOn() {
        Backend.notificationsOn();
    }

    @After
    public void noGuide() {
        // The newbie guide that the main screen began, a static, ends with the test.
        GuideUtil.reset();
    }

    /** The login screen as the app opens it when no one is logged in (reLogin clears any login first). */
    private static LoginActivity loginScreen() {
        // reLogin starts the login activity, and the next line takes that exact intent so the
        // screen gets whatever extras the app itself passes.
        ComnUtil.reLogin();
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(LoginActivity.class, login).setup().get();
    }

    /** Types the phone, agrees and asks for the code; answers the code that the server sent. */
    private static String askCode(LoginActivity login, String phone) {
        StubServer server = Backend.server();
        ((EditText) login.findViewById(R.id.et_phone_number)).setText(phone);
        // The agreement box must be ticked first; the assertion below checks that the send button
        // is enabled once it is.
        login.findViewById(R.id.cb_check).performClick();
        assertTrue(login.findViewById(R.id.tv_send_sms_code).isEnabled());
        login.findViewById(R.id.tv_send_sms_code).performClick();
        SwitchView pages = login.findViewById(R.id.sv_switch);
        // Page 1 is the code entry page, and the switch to it happens only after the server has
        // answered the request, so the code exists before it is read back.
        Backend.await(() -> pages.getDisplayedChild() == 1);
        // The code is read from the server's state rather than from the UI, standing in for the
        // SMS a real phone would receive.
        return server.state().smsCode(phone);
    }

    /** Clears the page's code field and types the text; the field tells its listener once its pop-in animation ends. */
    private static void type(LoginActivity login, int page, String text) {
        SwitchView pages = login.findViewById(R.id.sv_switch);
        EditText field = pages.getChildAt(page).findViewById(R.id.code);
        // Clearing first makes each call a fresh entry rather than text added to, or equal to,
        // what the field already holds.
        field.setText("");
        field.setText(text);
        // A second of main-looper time lets the pop-in animation end, which is when the field
        // passes the text on to its listener.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void newHunterLogsInWithTheSmsCodeAndAnInvitationCode() {
        StubServer server = Backend.server();
        // Signing in this phone creates an account whose invitation code the new hunter types
        // later.
        Account inviter = server.state().account(Backend.signIn("13910000021"));

        LoginActivity login = loginScreen();
        // This phone has no account, so a correct code moves the screen on to page 2, the
        // invitation page, and not to the main screen.
        String code = askCode(login, "13910000022");
        type(login, 1, code);
        SwitchView pages = login.findViewById(R.id.sv_switch);
        Backend.await(() -> pages.getDisplayedChild() == 2);

        View open = pages.getChildAt(2).findViewById(R.id.tv_open_hunter);
        // The server makes no code with an O.
        type(login, 2, "OOOO");
        open.performClick();
        Backend.await(() -> Backend.toast() != null);
        // An unknown code leaves the screen on the invitation page with the server's refusal shown
        // as a toast.
        assertEquals("邀请码不存在", Backend.toast());
        assertEquals(2, pages.getDisplayedChild());

        // The inviter's code is typed in lower case, so the open button must accept it regardless
        // of case.
        type(login, 2, inviter.invitationCode.toLowerCase());
        assertTrue(open.isEnabled());
        open.performClick();
        // The login screen finishing is the sign that the account was made and the token stored.
        Backend.await(() -> login.isFinishing());

        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        Account hunter = server.state().accounts().stream().filter(a -> a.phone.equals("13910000022")).findFirst().get();
        assertEquals(inviter.uid, hunter.inviterUid);
        // The saved token must name the new account's uid, which shows that the token belongs to
        // the new hunter.
        assertTrue(ConfigMgr.getString("accesstoken_vo").contains(hunter.uid));
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        TextView name = home.findViewById(R.id.tv_user_name);
        // The default nickname comes from the phone's last four digits: 13910000022 gives 猎人0022.
        Backend.await(() -> "猎人0022".contentEquals(name.getText()));
    }

    @Test
    public void aWrongSmsCodeShowsTheServersWordAndAReturningHunterSkipsTheInvitation() {
        // Signing this phone in first makes it a returning hunter, so the right code logs in with
        // no invitation step.
        Backend.signIn("13910000031");
        LoginActivity login = loginScreen();
        String code = askCode(login, "13910000031");
        SwitchView pages = login.findViewById(R.id.sv_switch);

        // Picks a code that surely differs from the real one: 1111 if the server sent 0000,
        // otherwise 0000.
        type(login, 1, code.equals("0000") ? "1111" : "0000");
        Backend.await(() -> Backend.toast() != null);
        assertEquals("验证码错误或已过期", Backend.toast());
        assertEquals(1, pages.getDisplayedChild());
        // A rejected code must leave no token stored.
        assertNull(ConfigMgr.getString("accesstoken_vo"));

        type(login, 1, code);
        Backend.await(() -> login.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
