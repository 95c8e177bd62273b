package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import org.yy.hangong.R;

/**
 * Shows how to reach the app's support, with a close button.
 */
public class ContactDialog extends Dialog {

    public ContactDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_contact);
        findViewById(R.id.contact_close).setOnClickListener(v -> dismiss());
    }
}
