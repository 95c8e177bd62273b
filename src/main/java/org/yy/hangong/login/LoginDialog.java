/*
 * Collects a captcha answer for phone and verifies it through AuthManager in the given mode, which
 * is "register" unless another mode is passed. onCreate builds the views, creates the AuthManager
 * and loads the first captcha. submit and loadCaptcha show the progress overlay while their
 * request runs. A successful verify dismisses the dialog and calls LoginCallback.onSuccess, the
 * cancel button dismisses and calls onCancel, and a failed verify fetches a new captcha.
 */
package org.yy.hangong.login;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.yy.hangong.R;

import unnamed.AppUtils;
import unnamed.AuthManager;
import unnamed.ImageLoader;
import unnamed.DialogLoginBinding;
import unnamed.RateCallback;

public class LoginDialog extends Dialog {
    public AuthManager authManager;
    public String phone;
    public String mode;
    public LoginCallback callback;

    public DialogLoginBinding binding;

    /**
     * onSuccess follows a successful verify and onCancel follows the cancel button; a dismiss from
     * anywhere else calls neither.
     */
    public interface LoginCallback {
        void onSuccess();

        void onCancel();
    }

    public LoginDialog(Context context, String phone, LoginCallback callback) {
        this(context, phone, "register", callback);
    }

    public LoginDialog(Context context, String phone, String mode, LoginCallback callback) {
        super(context);

        this.phone = phone;
        this.mode = mode;
        this.callback = callback;
    }

    private void onCancelClick(View view) {
        dismiss();

        callback.onCancel();
    }

    private void onSubmitClick(View view) {
        submit();
    }

    /**
     * Tapping the image calls cancel on AuthManager before requesting a new captcha, the same
     * order submit uses.
     */
    private void onCaptchaClick(View view) {
        authManager.cancel();

        loadCaptcha();
    }

    @Override
    public void dismiss() {
        authManager.cancel();

        super.dismiss();
    }

    // Swallows clicks on the progress overlay.
    public static void onNoOpClick(View view) {

    }

    /**
     * An empty answer only shows a toast and sends nothing. Otherwise cancel runs before verify;
     * on error the overlay is hidden, the message is toasted and a new captcha is loaded for the
     * next try.
     */
    public final void submit() {
        String code = binding.phoneInput.getText().toString();
        if (code.isEmpty()) {
            AppUtils.showToast(R.string.input_captcha);

            return;
        }

        binding.progressView.setVisibility(View.VISIBLE);

        authManager.cancel();
        authManager.verify(phone, code, mode, new RateCallback() {
            @Override
            public void onSuccess(Object obj) {
                binding.progressView.setVisibility(View.GONE);

                dismiss();

                callback.onSuccess();

                AppUtils.showToast(R.string.result_success);
            }

            @Override
            public void onError(String errorMessage) {
                binding.progressView.setVisibility(View.GONE);

                AppUtils.showToast(errorMessage);

                loadCaptcha();
            }
        });
    }

    /**
     * On success ImageLoader draws the returned URL into captchaImage; on error the message is
     * toasted and the bundled bg_captcha image is shown. The overlay is hidden either way.
     */
    public final void loadCaptcha() {
        binding.progressView.setVisibility(View.VISIBLE);

        authManager.fetchCaptcha(new RateCallback<String>() {
            @Override
            public void onSuccess(String captchaUrl) {
                binding.progressView.setVisibility(View.GONE);

                ImageLoader.load(binding.captchaImage, captchaUrl);
            }

            @Override
            public void onError(String errorMessage) {
                AppUtils.showToast(errorMessage);

                binding.progressView.setVisibility(View.GONE);

                binding.captchaImage.setImageResource(R.mipmap.bg_captcha);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_login);
        binding = DialogLoginBinding.bind(findViewById(R.id.login_layout));

        // Back presses and outside taps do not close the dialog, so it closes only through
        // dismiss, which the cancel button and a successful verify call.
        setCancelable(false);

        binding.cancelButton.setOnClickListener(this::onCancelClick);

        binding.submitButton.setOnClickListener(this::onSubmitClick);

        // Any editor action submits, whatever its actionId, and returning true consumes it.
        binding.phoneInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                submit();

                return true;
            }
        });
        binding.phoneInput.requestFocus();

        binding.captchaImage.setOnClickListener(this::onCaptchaClick);

        // The overlay takes taps itself, so buttons beneath it can't be pressed while it is
        // visible.
        binding.progressView.setOnClickListener(LoginDialog::onNoOpClick);
        binding.progressView.setVisibility(View.GONE);

        // dismiss, submit and loadCaptcha all use this instance, so it is created before
        // loadCaptcha runs.
        authManager = new AuthManager();

        loadCaptcha();
    }
}
