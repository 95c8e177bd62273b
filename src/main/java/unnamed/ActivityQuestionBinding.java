/*
 * Inflates activity_question and resolves its seventeen views once into final fields. The pager is
 * typed ViewPager, the three text labels TextView, and the rest plain View. Callers build the
 * binding through inflate(), use getRoot() as content and reach the controls through the fields.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.yy.hangong.R;

/**
 * View binding of activity_question.
 */
public final class ActivityQuestionBinding {

    private final LinearLayout rootView;
    public final View backButton;
    public final View answerCardButton;
    public final View collectButton;
    public final View choicesButton;
    public final View prevButton;
    public final View nextButton;
    public final View firstModeTab;
    public final View secondModeTab;
    /**
     * Typed ViewPager so that its adapter and current item can be set directly.
     */
    public final ViewPager viewPager;
    /**
     * The three labels are TextViews so their text can be set, while collectIcon and titleLoading
     * stay plain Views.
     */
    public final TextView titleText;
    public final View titleLoading;
    public final TextView progressText;
    public final View collectIcon;
    public final TextView collectText;
    public final View bottomBar;
    public final View emptyView;
    public final View headerPanel;

    /**
     * Each lookup's generic type is inferred from its field, so a view of the wrong class in the
     * layout throws ClassCastException here, while a missing id leaves null.
     */
    private ActivityQuestionBinding(LinearLayout rootView) {
        this.rootView = rootView;
        backButton = rootView.findViewById(R.id.back_button);
        answerCardButton = rootView.findViewById(R.id.answer_card_button);
        collectButton = rootView.findViewById(R.id.collect_button);
        choicesButton = rootView.findViewById(R.id.choices_button);
        prevButton = rootView.findViewById(R.id.prev_button);
        nextButton = rootView.findViewById(R.id.next_button);
        firstModeTab = rootView.findViewById(R.id.first_mode_tab);
        secondModeTab = rootView.findViewById(R.id.second_mode_tab);
        viewPager = rootView.findViewById(R.id.view_pager);
        titleText = rootView.findViewById(R.id.title_text);
        titleLoading = rootView.findViewById(R.id.title_loading);
        progressText = rootView.findViewById(R.id.progress_text);
        collectIcon = rootView.findViewById(R.id.collect_icon);
        collectText = rootView.findViewById(R.id.collect_text);
        bottomBar = rootView.findViewById(R.id.bottom_bar);
        emptyView = rootView.findViewById(R.id.empty_view);
        headerPanel = rootView.findViewById(R.id.header_panel);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityQuestionBinding inflate(LayoutInflater inflater) {
        // Inflated without a parent, and the root must be a LinearLayout for the cast.
        return new ActivityQuestionBinding((LinearLayout) inflater.inflate(R.layout.activity_question, null, false));
    }
}
