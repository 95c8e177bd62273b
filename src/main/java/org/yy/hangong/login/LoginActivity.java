/*
 * Collects a phone number and password, or starts a WeChat authorization, and passes the request
 * to a LoginPresenter. The outcome comes back later as EventBus events, not as return values. Both
 * login paths first require the agreement checkbox and then call showLoading(); afterwards only
 * the event handlers call dismissLoading(). The subscription lasts from onCreate to onDestroy, so
 * events are handled even while another screen, such as registration, sits on top.
 */
package org.yy.hangong.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.yy.hangong.R;
import org.yy.hangong.base.BaseActivity;
import org.yy.hangong.base.MAppliction;
import org.yy.hangong.web.WebActivity;

import unnamed.LoginBinding;
import org.greenrobot.eventbus.EventBus;
import unnamed.AppUtils;
import unnamed.Logger;
import unnamed.LoginEvent;
import unnamed.LoginPresenter;
import org.greenrobot.eventbus.Subscribe;
import unnamed.Validators;
import unnamed.WeChatLoginEvent;
import unnamed.WxApiHolder;

/**
 * Login screen for phone-and-password or WeChat sign-in; it listens on EventBus for login
 * results and closes itself once a user is present.
 */
public class LoginActivity extends BaseActivity {

    /**
     * Assigned in onCreate before any listener is attached, so every handler can read it without a
     * null check.
     */
    public LoginBinding binding;

    /**
     * Created in onCreate and detached in onDestroy; both the password login and the WeChat code
     * exchange go through it.
     */
    public LoginPresenter presenter;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = LoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        presenter = new LoginPresenter();

        // 用户协议
        binding.userProtocol.setOnClickListener(this::showUserProtocol);
        // 隐私政策
        binding.privacyPolicy.setOnClickListener(this::showPrivacyPolicy);
        binding.back.setOnClickListener(this::onBackClick);
        // 注册
        binding.register.setOnClickListener(this::openRegister);
        // 忘记密码
        binding.forgetPwd.setOnClickListener(this::openPwdReset);
        // 微信登录
        binding.wechatLogin.setOnClickListener(this::onWeChatClick);
        // 登录
        binding.password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Runs for every editor action ID and returns true to consume it, so any IME
                // action on the password field submits the same way as the login button.
                login();
                return true;
            }
        });
        binding.login.setOnClickListener(this::onLoginClick);

        // Registering last means handleLogin and handleWXLoginEvent can only run once binding and
        // presenter exist.
        EventBus.getDefault().register(this);



    }

    private void showUserProtocol(View v) {
        WebActivity.openUrl(LoginActivity.this, "https://app.example/public/user_protocol.html");
    }

    private void showPrivacyPolicy(View v) {
        WebActivity.openUrl(LoginActivity.this, "https://app.example/public/v2/privacy.html");
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void openRegister(View v) {
        startActivity(new Intent(this, RegisterActivity.class));
    }

    private void openPwdReset(View v) {
        startActivity(new Intent(this, PwdResetActivity.class));
    }

    private void onWeChatClick(View v) {
        loginWithWeChat();
    }

    private void onLoginClick(View v) {
        login();
    }

    /**
     * The keyboard is hidden for both fields because it may belong to either one; HIDE_NOT_ALWAYS
     * leaves a keyboard the user opened explicitly.
     */
    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(binding.password.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        imm.hideSoftInputFromWindow(binding.phone.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Subscribe
    public void handleLogin(LoginEvent event) {
        Logger.error("handleLogin " + event.status);
        // Status 0 finishes the screen, while statuses 2 and 3 only toast and clear the spinner so
        // the user can retry. Any other status, such as the 1 that UserInfoActivity posts on
        // logout, is ignored and leaves the loading state as it was.
        switch (event.status) {
            case 0:
                AppUtils.showToast(R.string.login_success);
                dismissLoading();
                finish();
                break;

            case 2:
            case 3:
                AppUtils.showToast(R.string.p_login_failed);
                dismissLoading();
                break;
        }
    }

    @Subscribe
    public void handleWXLoginEvent(WeChatLoginEvent event) {
        Logger.error("handleWXLoginEvent " + event.getCode());
        // On success the authorization code goes to the presenter, and the loading state set by
        // loginWithWeChat stays up until handleLogin reacts; on failure it is cleared here with no
        // toast.
        if (event.isSuccess()) {
            presenter.wechatLogin(event.getCode());
        } else {
            dismissLoading();
        }
    }

    public final void login() {

        // Each check toasts and returns on failure, so only one message shows at a time; for
        // example, an unchecked agreement box hides a bad phone number.
        if (!binding.agreeCheck.isChecked()) {
            AppUtils.showToast(R.string.user_protocol_hint);
            return;
        }

        String phone = binding.phone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            AppUtils.showToast(R.string.p_phone_cannot_be_empty);
            return;
        }
        // find() accepts a match anywhere in the text, so whether extra characters pass depends on
        // whether PHONE_PATTERN is anchored.
        if (!Validators.PHONE_PATTERN.matcher(phone).find()) {
            AppUtils.showToast(R.string.p_phone_error);
            return;
        }

        String password = binding.password.getText().toString();
        if (TextUtils.isEmpty(password)) {
            AppUtils.showToast(R.string.p_pwd_cannot_be_empty);
            return;
        }
        hideKeyboard();
        showLoading();
        presenter.login(phone, password);
    }

    public final void loginWithWeChat() {
        if (!binding.agreeCheck.isChecked()) {
            AppUtils.showToast(R.string.user_protocol_hint);
            return;
        }
        IWXAPI wechatApi = WxApiHolder.getApi();
        // A null API is treated the same as a missing app, so the request is never built without a
        // usable IWXAPI.
        if (wechatApi == null || !wechatApi.isWXAppInstalled()) {
            AppUtils.showToast(R.string.wechat_not_installed);
            return;
        }

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state is the decimal string of the current time in milliseconds, so each request
        // carries a different value.
        req.state = System.currentTimeMillis() + "";
        wechatApi.sendReq(req);
        // showLoading() is called only after the request has been sent; the early returns above
        // never enter the progress state.
        showLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        presenter.detach();
    }

    /**
     * Returning here after a login finished elsewhere, for example through RegisterActivity, finds
     * MAppliction.user set and closes this screen.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (MAppliction.user != null) {
            finish();
        }
    }
}
