/*
 * Inflates activity_about and looks up its views once by id into final fields. Callers use
 * inflate(), pass getRoot() to setContentView and reach the buttons through the fields.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.yy.hangong.R;

/**
 * View binding of activity_about.
 */
public final class ActivityAboutBinding {

    private final LinearLayout rootView;
    public final View backButton;
    public final TextView versionText;
    public final View privacyButton;
    public final View disclaimerButton;
    public final View contactButton;
    public final TextView updateButton;

    /**
     * Private, so only inflate() builds a binding.
     */
    private ActivityAboutBinding(LinearLayout rootView) {
        this.rootView = rootView;
        backButton = rootView.findViewById(R.id.back_button);
        versionText = rootView.findViewById(R.id.version_text);
        privacyButton = rootView.findViewById(R.id.privacy_button);
        disclaimerButton = rootView.findViewById(R.id.disclaimer_button);
        contactButton = rootView.findViewById(R.id.contact_button);
        updateButton = rootView.findViewById(R.id.update_button);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityAboutBinding inflate(LayoutInflater inflater) {
        // Inflating with no parent and attachToRoot false returns the layout's root, which the
        // cast requires to be a LinearLayout; any other root type throws ClassCastException.
        return new ActivityAboutBinding((LinearLayout) inflater.inflate(R.layout.activity_about, null, false));
    }
}
