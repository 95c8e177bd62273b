package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.yy.hangong.R;

/**
 * Asks to submit the exam; the submit button calls the listener, cancel closes the dialog.
 */
public class ChoiceDialog extends Dialog {

    public ChoiceDialog(Context context, int answerCount, View.OnClickListener listener) {
        super(context);
        setContentView(R.layout.choice_dialog);
        ((TextView) findViewById(R.id.message_text)).setText(context.getString(R.string.q_submit_hint, answerCount));
        findViewById(R.id.cancel_button).setOnClickListener(v -> dismiss());
        findViewById(R.id.submit_button).setOnClickListener(listener);
    }
}
