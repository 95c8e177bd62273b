/*
 * Shows the app's update notice in the shared ask-dialog layout, cut down to a single button that
 * closes it.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import org.yy.hangong.R;

/**
 * Tells that new versions download by themselves and then ask to be installed.
 */
public class UpdateTipDialog extends Dialog {

    public UpdateTipDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_ask);
        ((TextView) findViewById(R.id.ask_message)).setText(R.string.update_tip_message);
        // Hiding cancel leaves confirm as the one button, and it only dismisses.
        findViewById(R.id.ask_cancel).setVisibility(View.GONE);
        findViewById(R.id.ask_confirm).setOnClickListener(v -> dismiss());
    }
}
