/*
 * Inflates the login layout without a parent and looks up its views once. Callers then reach the
 * phone and password fields, the agreement checkbox and the action buttons as fields, instead of
 * calling findViewById each time.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import org.yy.hangong.R;

/**
 * Views of the layout login.
 */
public final class LoginBinding {

    private final View root;
    public final View back;
    public final EditText phone;
    public final EditText password;
    public final CheckBox agreeCheck;
    public final View userProtocol;
    public final View privacyPolicy;
    public final View login;
    public final View register;
    public final View forgetPwd;
    public final View wechatLogin;

    private LoginBinding(View root) {
        this.root = root;
        back = root.findViewById(R.id.back);
        phone = root.findViewById(R.id.phone);
        password = root.findViewById(R.id.password);
        agreeCheck = root.findViewById(R.id.agree_check);
        userProtocol = root.findViewById(R.id.user_protocol);
        privacyPolicy = root.findViewById(R.id.privacy_policy);
        login = root.findViewById(R.id.login);
        register = root.findViewById(R.id.register);
        forgetPwd = root.findViewById(R.id.forget_pwd);
        wechatLogin = root.findViewById(R.id.wechat_login);
    }

    public static LoginBinding inflate(LayoutInflater inflater) {
        // With a null parent the root is attached to nothing and its own layout attributes are not
        // applied. The caller must place getRoot() on screen itself, for example with
        // setContentView.
        return new LoginBinding(inflater.inflate(R.layout.login, null, false));
    }

    public View getRoot() {
        return root;
    }
}
