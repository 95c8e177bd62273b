package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import org.yy.hangong.R;

/**
 * A titled dialog with one text field, shown filled with the current value. Confirm hands the
 * typed text (and the value it started from) to the callback, which decides whether to close it.
 */
public class EditDialog extends Dialog {

    public interface Callback {
        void onConfirm(String text, String initialText);
    }

    private final int titleRes;
    private final Callback callback;
    private final String initialText;
    private int messageRes;

    public EditDialog(Context context, int titleRes, Callback callback, String initialText) {
        super(context);
        this.titleRes = titleRes;
        this.callback = callback;
        this.initialText = initialText;
    }

    public void setMessage(int messageRes) {
        this.messageRes = messageRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit);
        ((TextView) findViewById(R.id.edit_title)).setText(titleRes);
        if (messageRes != 0) {
            ((TextView) findViewById(R.id.edit_message)).setText(messageRes);
        }
        final EditText input = findViewById(R.id.edit_input);
        input.setText(initialText);
        findViewById(R.id.edit_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.edit_confirm).setOnClickListener(
                v -> callback.onConfirm(input.getText().toString(), initialText));
    }
}
