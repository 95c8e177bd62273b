/*
 * Inflates fragment_setting, whose root must be a LinearLayout, and finds the cert, feedback,
 * subject choice, rate, share, clear cache, about and update buttons and the version text by id.
 * The public fields let the caller set listeners and text.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.yy.hangong.R;

/**
 * View binding of fragment_setting.
 */
public final class FragmentSettingBinding {

    /**
     * The root is typed as LinearLayout, so getRoot returns it without a cast on the caller's
     * side.
     */
    private final LinearLayout rootView;
    public final View certButton;
    public final View feedbackButton;
    public final View chooseSubjectButton;
    public final View rateButton;
    public final View shareButton;
    public final View clearCacheButton;
    public final View aboutButton;
    public final View updateButton;
    public final TextView versionText;

    private FragmentSettingBinding(LinearLayout rootView) {
        this.rootView = rootView;
        certButton = rootView.findViewById(R.id.cert_button);
        feedbackButton = rootView.findViewById(R.id.feedback_button);
        chooseSubjectButton = rootView.findViewById(R.id.choose_subject_button);
        rateButton = rootView.findViewById(R.id.rate_button);
        shareButton = rootView.findViewById(R.id.share_button);
        clearCacheButton = rootView.findViewById(R.id.clear_cache_button);
        aboutButton = rootView.findViewById(R.id.about_button);
        updateButton = rootView.findViewById(R.id.update_button);
        versionText = rootView.findViewById(R.id.version_text);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentSettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // This cast throws ClassCastException if the layout's root ever changes from a
        // LinearLayout. The parent only supplies layout params; attachToParent decides whether the
        // root is added to it.
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.fragment_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentSettingBinding(root);
    }
}
