/*
 * Inflates the pwd_reset layout without a parent and looks up its views once. These are the phone
 * and code inputs, the send-code and result texts, the input group, and the back and next buttons.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.yy.hangong.R;

/**
 * Views of the layout pwd_reset.
 */
public final class PwdResetBinding {

    private final View root;
    public final View back;
    public final View inputGroup;
    public final EditText phone;
    public final EditText verifyCode;
    public final TextView sendCode;
    public final TextView resultHint;
    public final View next;

    private PwdResetBinding(View root) {
        this.root = root;
        back = root.findViewById(R.id.back);
        inputGroup = root.findViewById(R.id.input_group);
        phone = root.findViewById(R.id.phone);
        verifyCode = root.findViewById(R.id.verify_code);
        sendCode = root.findViewById(R.id.send_code);
        resultHint = root.findViewById(R.id.result_hint);
        next = root.findViewById(R.id.next);
    }

    public static PwdResetBinding inflate(LayoutInflater inflater) {
        // The root is attached to nothing; the caller shows getRoot() itself.
        return new PwdResetBinding(inflater.inflate(R.layout.pwd_reset, null, false));
    }

    public View getRoot() {
        return root;
    }
}
