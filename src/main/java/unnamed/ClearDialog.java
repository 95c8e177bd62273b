package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import org.yy.hangong.R;

/**
 * Asks before the current subject's exam results and error book are deleted; confirm goes to the
 * listener, which does the deleting.
 */
public class ClearDialog extends Dialog {

    public ClearDialog(Context context, View.OnClickListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_ask);
        ((TextView) findViewById(R.id.ask_message)).setText(R.string.clear_hint);
        findViewById(R.id.ask_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.ask_confirm).setOnClickListener(listener);
    }
}
