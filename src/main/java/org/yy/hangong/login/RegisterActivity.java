/*
 * Registers an account from a phone number, a verification code and a password typed twice. It
 * uses the same code-sending dialog and 59-step button countdown as the password-reset screen.
 * register() checks the fields in order and passes them to the presenter, and the result comes
 * back as a LoginEvent: status 0 toasts success and finishes the screen, while statuses 2 and 3
 * toast failure. The EventBus subscription is tied to onStart and onStop, so events posted while
 * this screen is hidden are not received here. onDestroy clears the countdown Handler and detaches
 * the presenter.
 */
package org.yy.hangong.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import org.yy.hangong.R;
import org.yy.hangong.base.BaseActivity;
import org.yy.hangong.web.WebActivity;

import org.greenrobot.eventbus.EventBus;
import unnamed.AppUtils;
import unnamed.RegisterBinding;
import unnamed.Logger;
import unnamed.LoginEvent;
import org.greenrobot.eventbus.Subscribe;
import unnamed.Validators;
import unnamed.LoginPresenter;

public class RegisterActivity extends BaseActivity {

    public RegisterBinding binding;
    public LoginPresenter presenter;
    /**
     * Tracks whether this activity is currently registered on EventBus so onStop never
     * unregisters twice.
     */
    public boolean registered;

    /**
     * Seconds left on the send button; 0 means no countdown is running.
     */
    public int countdown = 0;

    public Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The same self-rescheduling tick as the reset screen: starting from 59, the labels
            // run from 58s down to 1s, and the tick that reaches 0 restores the text and
            // re-enables the button.
            countdown--;
            if (countdown > 0) {
                scheduleCountdownTick();
                binding.sendCode.setText(countdown + "s");
                binding.sendCode.setEnabled(false);
            } else {
                binding.sendCode.setText(R.string.obtain_verify_code);
                binding.sendCode.setEnabled(true);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = RegisterBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        presenter = new LoginPresenter();

        // 用户协议
        binding.userProtocol.setOnClickListener(this::showUserProtocol);
        // 隐私政策
        binding.privacyPolicy.setOnClickListener(this::showPrivacyPolicy);
        binding.back.setOnClickListener(this::onBackClick);
        // 发送验证码
        binding.sendCode.setOnClickListener(this::onSendCodeClick);
        // 注册
        binding.passwordConfirm.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires for any editor action on the confirm field, so the IME action key submits
                // the form like the register button.
                register();
                return true;
            }
        });
        binding.register.setOnClickListener(this::onRegisterClick);
    }

    private void showUserProtocol(View v) {
        WebActivity.openUrl(RegisterActivity.this, "https://app.example/public/user_protocol.html");
    }

    private void showPrivacyPolicy(View v) {
        WebActivity.openUrl(RegisterActivity.this, "https://app.example/public/v2/privacy.html");
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void onSendCodeClick(View v) {
        sendCode();
    }

    private void onRegisterClick(View v) {
        register();
    }

    public final void scheduleCountdownTick() {
        countdownHandler.sendMessageDelayed(countdownHandler.obtainMessage(1), 1000);
    }

    @Subscribe
    public void handleLogin(LoginEvent event) {
        Logger.error("handleLogin " + event.status);
        // When this screen was opened from LoginActivity, that activity stays subscribed
        // underneath and handles the same event, so a status 0 closes both screens.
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

    public final void register() {

        // The checks run in this order and stop at the first failure: agreement, empty phone,
        // phone pattern, verification code, password, then confirmation.
        if (!binding.agreeCheck.isChecked()) {
            AppUtils.showToast(R.string.user_protocol_hint);
            return;
        }

        String phone = binding.phone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            AppUtils.showToast(R.string.p_phone_cannot_be_empty);
            return;
        }
        if (!Validators.PHONE_PATTERN.matcher(phone).find()) {
            AppUtils.showToast(R.string.p_phone_error);
            return;
        }
        String verifyCode = binding.verifyCode.getText().toString();
        if (TextUtils.isEmpty(verifyCode)) {
            AppUtils.showToast(R.string.verify_code_cannot_be_empty);
            return;
        }

        String password = binding.password.getText().toString();
        if (TextUtils.isEmpty(password)) {
            AppUtils.showToast(R.string.p_pwd_cannot_be_empty);
            return;
        }

        String password2 = binding.passwordConfirm.getText().toString();
        // Only equality with the first entry is checked; an empty confirmation after a non-empty
        // password fails here with p_pwd_not_same.
        if (!password.equals(password2)) {
            AppUtils.showToast(R.string.p_pwd_not_same);
            return;
        }

        hideKeyboard();
        showLoading();
        // The presenter takes the code last, unlike the on-screen order, so the argument order
        // matters when this call is changed.
        presenter.register(phone, password, verifyCode);
    }

    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // All four input fields are covered because focus may be on any of them when submission
        // starts.
        imm.hideSoftInputFromWindow(binding.password.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        imm.hideSoftInputFromWindow(binding.phone.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        imm.hideSoftInputFromWindow(binding.passwordConfirm.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        imm.hideSoftInputFromWindow(binding.verifyCode.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        countdownHandler.removeCallbacksAndMessages(null);
        presenter.detach();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        // Set together with registration so that onStop only unregisters what onStart registered.
        registered = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (registered) {
            EventBus.getDefault().unregister(this);
            registered = false;
        }
    }

    public final void sendCode() {
        String phone = binding.phone.getText().toString();
        // These are the same phone checks as in register(); the reset screen keeps them in a
        // shared validatePhone method instead.
        if (TextUtils.isEmpty(phone)) {
            AppUtils.showToast(R.string.p_phone_cannot_be_empty);
            return;
        }
        if (!Validators.PHONE_PATTERN.matcher(phone).find()) {
            AppUtils.showToast(R.string.p_phone_error);
            return;
        }
        binding.sendCode.setEnabled(false);
        binding.sendCode.setText(R.string.get_verify_code);
        // Unlike the reset screen, no purpose string is passed to LoginDialog here.
        LoginDialog dialog = new LoginDialog(this, phone, new LoginDialog.LoginCallback() {

            @Override
            public void onSuccess() {
                countdown = 59;
                binding.sendCode.setText(countdown + "s");
                scheduleCountdownTick();
            }

            @Override
            public void onCancel() {
                binding.sendCode.setEnabled(true);
                binding.sendCode.setText(R.string.obtain_verify_code);
            }
        });
        dialog.show();
    }
}
