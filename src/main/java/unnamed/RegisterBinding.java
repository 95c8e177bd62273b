/*
 * Inflates the register layout without a parent and looks up its views once. These are the phone,
 * verification code, password and confirmation inputs, the send-code text, the agreement checkbox
 * with its two links, and the back and register buttons.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.yy.hangong.R;

/**
 * Views of the layout register.
 */
public final class RegisterBinding {

    private final View root;
    public final View back;
    public final EditText phone;
    public final EditText verifyCode;
    public final TextView sendCode;
    public final EditText password;
    public final EditText passwordConfirm;
    public final CheckBox agreeCheck;
    public final View userProtocol;
    public final View privacyPolicy;
    public final View register;

    private RegisterBinding(View root) {
        this.root = root;
        back = root.findViewById(R.id.back);
        phone = root.findViewById(R.id.phone);
        verifyCode = root.findViewById(R.id.verify_code);
        sendCode = root.findViewById(R.id.send_code);
        password = root.findViewById(R.id.password);
        passwordConfirm = root.findViewById(R.id.password_confirm);
        agreeCheck = root.findViewById(R.id.agree_check);
        userProtocol = root.findViewById(R.id.user_protocol);
        privacyPolicy = root.findViewById(R.id.privacy_policy);
        register = root.findViewById(R.id.register);
    }

    public static RegisterBinding inflate(LayoutInflater inflater) {
        // With a null parent nothing is attached and the root's own layout attributes have no
        // parent to apply to. The caller places getRoot() on screen.
        return new RegisterBinding(inflater.inflate(R.layout.register, null, false));
    }

    public View getRoot() {
        return root;
    }
}
