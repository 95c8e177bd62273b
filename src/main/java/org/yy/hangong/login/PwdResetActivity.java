/*
 * Resets a password using a phone number and a verification code. sendResetCode validates the
 * phone, opens a LoginDialog and, when the dialog succeeds, starts a 59-step countdown on the send
 * button. submitReset sends the phone and code to the presenter and, on success, replaces the
 * input group with a message built from the returned data. The countdown runs on a Handler that
 * reposts itself once a second and shares the countdown field. Once the result is shown, the next
 * button closes the screen instead of submitting again.
 */
package org.yy.hangong.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import org.yy.hangong.R;
import org.yy.hangong.base.BaseActivity;

import unnamed.PwdResetBinding;
import unnamed.AppUtils;
import unnamed.RateCallback;
import unnamed.Validators;
import unnamed.LoginPresenter;

public class PwdResetActivity extends BaseActivity {

    public PwdResetBinding binding;

    public LoginPresenter presenter;

    /**
     * Seconds left before the send button is re-enabled; set to 59 by the dialog's success
     * callback and decremented once per handler message.
     */
    public int countdown;

    public final Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Trace from 59: the first tick shows "58s", and the tick that takes the count from 1
            // to 0 restores the label and enables the button, about 59 seconds after sending. The
            // next tick is scheduled only while the count is positive, so one message is pending
            // at a time.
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
        binding = PwdResetBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        presenter = new LoginPresenter();

        // 返回按钮
        binding.back.setOnClickListener(this::onBackClick);
        // 发送验证码
        binding.sendCode.setOnClickListener(this::onSendCodeClick);
        // 下一步
        binding.next.setOnClickListener(this::onNextClick);
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void onSendCodeClick(View v) {
        sendResetCode();
    }

    private void onNextClick(View v) {
        // The visibility of resultHint is the only record that a reset succeeded; once it is
        // shown, the same button closes the screen.
        if (binding.resultHint.getVisibility() == View.VISIBLE) {
            finish();
        } else {
            submitReset();
        }
    }

    public final void scheduleCountdownTick() {
        countdownHandler.sendMessageDelayed(countdownHandler.obtainMessage(1), 1000);
    }

    public final void submitReset() {
        String phone = binding.phone.getText().toString();
        if (!validatePhone(phone)) {
            return;
        }

        String verifyCode = binding.verifyCode.getText().toString();
        if (TextUtils.isEmpty(verifyCode)) {
            AppUtils.showToast(R.string.verify_code_cannot_be_empty);
            return;
        }

        hideKeyboard();
        showLoading();

        // Both callbacks clear the loading state. On error the message from the presenter is
        // toasted unchanged and the inputs stay visible for another try.
        presenter.resetPassword(phone, verifyCode, new RateCallback<String>() {
            @Override
            public void onError(String msg) {
                dismissLoading();
                AppUtils.showToast(msg);
            }

            @Override
            public void onSuccess(String data) {
                dismissLoading();
                AppUtils.showToast(R.string.reset_success);
                binding.inputGroup.setVisibility(View.GONE);
                // The string returned on success is formatted into reset_pwd_hint and shown in
                // place of the inputs.
                binding.resultHint.setText(getString(R.string.reset_pwd_hint, data));
                binding.resultHint.setVisibility(View.VISIBLE);
            }
        });
    }

    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(binding.phone.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        imm.hideSoftInputFromWindow(binding.verifyCode.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public final void sendResetCode() {
        String phone = binding.phone.getText().toString();
        if (!validatePhone(phone)) {
            return;
        }
        // The button is disabled before the dialog opens so a second tap cannot start another
        // request; only onCancel or the end of the countdown enables it again.
        binding.sendCode.setEnabled(false);
        binding.sendCode.setText(R.string.get_verify_code);
        // Passes "resetPwd" as an extra argument that the registration screen's LoginDialog call
        // omits.
        LoginDialog dialog = new LoginDialog(this, phone, "resetPwd", new LoginDialog.LoginCallback() {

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

    public final boolean validatePhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            AppUtils.showToast(R.string.p_phone_cannot_be_empty);
            return false;
        }
        if (!Validators.PHONE_PATTERN.matcher(phone).find()) {
            AppUtils.showToast(R.string.p_phone_error);
            return false;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping pending messages stops the self-reposting countdown from touching the binding
        // after the activity is destroyed.
        countdownHandler.removeCallbacksAndMessages(null);
        presenter.detach();
    }
}
