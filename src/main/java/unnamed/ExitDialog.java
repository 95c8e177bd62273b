/*
 * Shows a title-less dialog on the shared dialog_ask layout with the exit question. Cancel only
 * dismisses it, while confirm calls the listener with null and leaves dismissing to the listener.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import org.yy.hangong.R;

/**
 * Asks before the app closes; confirm goes to the listener.
 */
public class ExitDialog extends Dialog {

    public ExitDialog(Context context, OnConfirmListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_ask);
        ((TextView) findViewById(R.id.ask_message)).setText(R.string.exit_hint);
        findViewById(R.id.ask_cancel).setOnClickListener(v -> dismiss());
        // Null is the only argument the listener receives; no data travels with the confirm.
        findViewById(R.id.ask_confirm).setOnClickListener(v -> listener.onConfirm(null));
    }
}
