/*
 * Wraps an already inflated dialog_login view and finds its captcha image, phone field, cancel and
 * submit buttons, and progress view by id. Unlike the activity bindings it does not inflate
 * anything: bind takes the root from the caller, and getRoot gives it back.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import org.yy.hangong.R;

/**
 * Views of the layout dialog_login.
 */
public final class DialogLoginBinding {

    private final View root;
    public final ImageView captchaImage;
    public final EditText phoneInput;
    public final View cancelButton;
    public final View submitButton;
    public final View progressView;

    private DialogLoginBinding(View root) {
        this.root = root;
        captchaImage = root.findViewById(R.id.captcha_image);
        phoneInput = root.findViewById(R.id.phone_input);
        cancelButton = root.findViewById(R.id.cancel_button);
        submitButton = root.findViewById(R.id.submit_button);
        progressView = root.findViewById(R.id.progress_view);
    }

    public static DialogLoginBinding bind(View root) {
        return new DialogLoginBinding(root);
    }

    public View getRoot() {
        return root;
    }
}
