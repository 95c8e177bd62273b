/*
 * Runs the account screens against the backend and checks what a user would see: toasts, screens
 * finishing, the shared logged-in user and the saved token. Helpers wrap the repeated steps. start
 * keeps each controller for teardown, click idles the main looper, toast waits for a message,
 * captcha answers the code dialog, and logIn submits the login form. Codes that the app would send
 * by SMS or show as a picture are read from the backend's last issued ones.
 */
package org.yy.hangong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.yy.hangong.base.MAppliction;
import org.yy.hangong.exam.ExamFragment;
import org.yy.hangong.login.LoginActivity;
import org.yy.hangong.login.LoginDialog;
import org.yy.hangong.login.PwdResetActivity;
import org.yy.hangong.login.RegisterActivity;
import org.yy.hangong.login.UserInfoActivity;
import org.yy.hangong.login.api.bean.ModifyBody;
import org.yy.hangong.login.api.bean.User;
import org.yy.hangong.wxapi.WXEntryActivity;

import unnamed.PrefUtils;

/** Log in, WeChat log in, register, reset the password, user info. */
public class AccountTest extends AppTestCase {

    /**
     * Every controller opened through start, in order, so that destroy can take each one through
     * pause, stop and destroy.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    /** Screens left registered on EventBus would answer the next test's events. */
    @After
    public void destroy() {
        started.forEach(c -> c.pause().stop().destroy());
    }

    <T extends Activity> T start(Class<T> type) {
        ActivityController<T> c = Robolectric.buildActivity(type).setup();
        started.add(c);
        return c.get();
    }

    static void toast(Object text) {
        // An Integer is read as a string resource id; anything else must be a String, or the cast
        // throws.
        String s = text instanceof Integer ? RuntimeEnvironment.getApplication().getString((Integer) text) : (String) text;
        // Waits rather than asserting at once, because the toast may follow a server answer.
        waitFor(() -> s.equals(ShadowToast.getTextOfLatestToast()));
    }

    static void click(View v) {
        v.performClick();
        // Idling runs what the click posted to the main thread before the test goes on.
        shadowOf(v.getContext().getMainLooper()).idle();
    }

    static void confirm() {
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /** Types the captcha of the dialog that "send code" opened; answers the dialog. */
    static LoginDialog captcha(String code) {
        LoginDialog d = (LoginDialog) ShadowDialog.getLatestDialog();
        // The code is typed only once the dialog's progress view is gone.
        waitFor(() -> d.binding.progressView.getVisibility() == View.GONE);
        // null types the right answer, the backend's last captcha; any other string is typed as
        // given, a wrong one included.
        d.binding.phoneInput.setText(code == null ? backend.lastCaptcha() : code);
        click(d.binding.submitButton);
        return d;
    }

    LoginActivity logIn(String phone, String password) {
        LoginActivity a = start(LoginActivity.class);
        // The agreement box is ticked first, because an unticked box gives the protocol hint
        // instead of logging in.
        a.binding.agreeCheck.setChecked(true);
        a.binding.phone.setText(phone);
        a.binding.password.setText(password);
        click(a.binding.login);
        return a;
    }

    @Test
    public void registerWithCaptchaAndSmsCodeThenLogIn() {
        // A fresh number for each run: the remainder plus 10000000 fills eight digits, so a
        // remainder of 12345678 gives 13922345678.
        String phone = "139" + (10000000 + System.nanoTime() % 90000000);
        RegisterActivity a = start(RegisterActivity.class);
        a.binding.phone.setText(phone);
        click(a.binding.sendCode);
        LoginDialog d = captcha(null);
        toast(R.string.result_success);
        // A successful send closes the captcha dialog and starts the send button's countdown at
        // 59s.
        assertTrue(!d.isShowing() && "59s".equals(a.binding.sendCode.getText().toString()));
        a.binding.verifyCode.setText(backend.lastSmsCode(phone));
        a.binding.password.setText("pass1");
        a.binding.passwordConfirm.setText("pass1");
        a.binding.agreeCheck.setChecked(true);
        click(a.binding.register);
        waitFor(a::isFinishing);
        assertEquals(phone, MAppliction.user.phone);
        // Registering logs the user in and saves the token under user_token.
        assertEquals(MAppliction.user.token, PrefUtils.getString("user_token"));

        // Clearing the user turns the second half into a plain password log in with the new
        // account.
        MAppliction.user = null;
        waitFor(logIn(phone, "pass1")::isFinishing);
        toast(R.string.login_success);
        assertEquals(phone, MAppliction.user.phone);
    }

    @Test
    public void weChatLogin() {
        LoginActivity a = start(LoginActivity.class);
        a.binding.agreeCheck.setChecked(true);
        click(a.binding.wechatLogin);
        // The tap only toasts here; the login screen stays open for WeChat's answer below.
        toast(R.string.wechat_not_installed);

        // WeChat's answer to the request, as WeChat hands it to the entry activity.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx" + System.nanoTime();
        Bundle b = new Bundle();
        resp.toBundle(b);
        b.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = a.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        args.bundle = b;
        // send records an intent for WXEntryActivity on the login activity, and the entry activity
        // is then built from that intent.
        MMessageActV2.send(a, args);
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, shadowOf(a).getNextStartedActivity()).create().get();
        // The entry activity finishes at once, and the login screen then finishes with a user
        // carrying the WeChat nickname prefix.
        assertTrue(entry.isFinishing());
        waitFor(a::isFinishing);
        assertTrue(MAppliction.user.nickname.startsWith("微信用户"));
    }

    @Test
    public void resetPasswordThenLogInWithTheNewOne() {
        User u = signUp();
        PwdResetActivity a = start(PwdResetActivity.class);
        a.binding.phone.setText(u.phone);
        click(a.binding.sendCode);
        captcha(null);
        toast(R.string.result_success);
        a.binding.verifyCode.setText(backend.lastSmsCode(u.phone));
        click(a.binding.next);
        // The first next checks the code; success hides the inputs and shows the result hint, and
        // the second next closes the screen.
        waitFor(() -> a.binding.resultHint.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.binding.inputGroup.getVisibility());
        String hint = a.binding.resultHint.getText().toString();
        click(a.binding.next);
        assertTrue(a.isFinishing());

        // The password set at sign-up no longer works after the reset.
        logIn(u.phone, "secret1");
        toast(R.string.p_login_failed);
        // The new password follows the full-width colon in the hint: a hint ending in "：abc123"
        // yields abc123.
        waitFor(logIn(u.phone, hint.substring(hint.indexOf('：') + 1))::isFinishing);
        assertEquals(u.userId, MAppliction.user.userId);
    }

    @Test
    public void userInfoNicknameCopyIdLogOutDelete() {
        User u = signIn(signUp());
        // The main screen's first fragment shows the nickname in its header, which must follow the
        // change made on the info screen.
        ExamFragment header = (ExamFragment) start(MainActivity.class).getSupportFragmentManager().getFragments().get(0);
        UserInfoActivity a = start(UserInfoActivity.class);
        click(a.findViewById(R.id.nknm_ctnr));
        Dialog d = ShadowDialog.getLatestDialog();
        TextView input = d.findViewById(R.id.edit_input);
        assertEquals(u.nickname, input.getText().toString());
        input.setText("");
        click(d.findViewById(R.id.edit_confirm));
        toast(R.string.nickname_cannot_be_empty);
        input.setText("电工小王");
        click(d.findViewById(R.id.edit_confirm));
        toast(R.string.modify_succeed);
        assertTrue(!d.isShowing() && "电工小王".equals(a.nicknameView.getText().toString()));
        assertEquals("电工小王", header.binding.nicknameView.getText().toString());
        assertEquals("电工小王", MAppliction.user.nickname);

        // The server's refusals, as the screen shows them.
        ModifyBody body = new ModifyBody();
        body.nickName = "123456789012345678901";
        // Calling the presenter directly skips the dialog's own check, so these toasts come from
        // the server: 21 characters is too long, and empty is refused.
        a.presenter.modifyUserInfo(body);
        toast(R.string.nickname_too_long);
        body.nickName = "";
        a.presenter.modifyUserInfo(body);
        toast(R.string.nickname_empty_refused);

        click(a.userIdView);
        ClipboardManager clip = a.getSystemService(ClipboardManager.class);
        assertEquals(u.userId, clip.getPrimaryClip().getItemAt(0).getText().toString());
        toast(R.string.user_id_copied);

        click(a.findViewById(R.id.logout));
        confirm();
        assertTrue(a.isFinishing());
        // Logging out clears the user, the token in memory and the saved token, and the header
        // falls back to its log-in prompt.
        assertTrue(MAppliction.user == null && MAppliction.userToken == null);
        assertEquals("", PrefUtils.getString("user_token"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.user_to_login), header.binding.nicknameView.getText().toString());

        User v = signIn(signUp());
        UserInfoActivity b = start(UserInfoActivity.class);
        click(b.findViewById(R.id.delete));
        confirm();
        waitFor(b::isFinishing);
        assertNull(MAppliction.user);
        // After deletion, that account's phone and password no longer log in.
        logIn(v.phone, "secret1");
        toast(R.string.p_login_failed);
    }

    @Test
    public void wrongPhoneEmptyFieldAndWrongCodeEachGiveTheirMessage() {
        // With an empty phone, this message comes first even though the password is filled.
        LoginActivity a = logIn("", "x");
        toast(R.string.p_phone_cannot_be_empty);
        // Each breaks the 11-digit form that starts with 1 and then 3 to 9: a second digit of 2,
        // only ten digits, and a trailing letter.
        for (String phone : new String[]{"12800138000", "1380013800", "1380013800a"}) {
            a.binding.phone.setText(phone);
            click(a.binding.login);
            toast(R.string.p_phone_error);
        }
        a.binding.phone.setText("13800138000");
        a.binding.password.setText("");
        click(a.binding.login);
        toast(R.string.p_pwd_cannot_be_empty);
        // With phone and password valid, the unticked agreement is what is left to catch.
        a.binding.agreeCheck.setChecked(false);
        click(a.binding.login);
        toast(R.string.user_protocol_hint);

        User u = signUp();
        PwdResetActivity r = start(PwdResetActivity.class);
        r.binding.phone.setText(u.phone);
        click(r.binding.next);
        toast(R.string.verify_code_cannot_be_empty);
        click(r.binding.sendCode);
        LoginDialog d = captcha("wrong");
        toast("图形验证码错误");
        // A wrong captcha keeps the dialog open for another try, which the next line answers
        // correctly.
        assertTrue(d.isShowing());
        captcha(null);
        toast(R.string.result_success);
        r.binding.verifyCode.setText("x");
        click(r.binding.next);
        toast("验证码错误或手机号未注册");

        RegisterActivity g = start(RegisterActivity.class);
        g.binding.agreeCheck.setChecked(true);
        g.binding.phone.setText(u.phone);
        g.binding.verifyCode.setText("x");
        g.binding.password.setText("a");
        g.binding.passwordConfirm.setText("b");
        click(g.binding.register);
        // Mismatched passwords are caught first; once they match, the wrong code makes
        // registration fail with the log-in failure message.
        toast(R.string.p_pwd_not_same);
        g.binding.passwordConfirm.setText("a");
        click(g.binding.register);
        toast(R.string.p_login_failed);
    }
}
