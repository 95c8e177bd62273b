/*
 * Inflates question_fragment and looks up its views once. These are the question text as an
 * HtmlTextView, the type and result texts, the choices list, the answer area, and the comment list
 * inside a SmartRefreshLayout with its input and buttons.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.yy.hangong.R;

/**
 * View binding of question_fragment.
 */
public final class QuestionFragmentBinding {

    /**
     * The layout's root must be a LinearLayout. inflate casts it, so any other root type throws
     * ClassCastException.
     */
    private final LinearLayout rootView;
    public final View feedbackButton;
    public final View commentButton;
    public final SmartRefreshLayout refreshLayout;
    public final RecyclerView commentList;
    public final HtmlTextView titleText;
    public final EditText commentInput;
    public final TextView resultText;
    public final TextView typeText;
    public final RecyclerView selectionList;
    public final View answerLayout;

    /**
     * Each lookup searches the whole view tree. An id missing from the layout leaves that field
     * null.
     */
    private QuestionFragmentBinding(LinearLayout rootView) {
        this.rootView = rootView;
        feedbackButton = rootView.findViewById(R.id.feedback_button);
        commentButton = rootView.findViewById(R.id.comment_button);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        commentList = rootView.findViewById(R.id.comment_list);
        titleText = rootView.findViewById(R.id.title_text);
        commentInput = rootView.findViewById(R.id.comment_input);
        resultText = rootView.findViewById(R.id.result_text);
        typeText = rootView.findViewById(R.id.type_text);
        selectionList = rootView.findViewById(R.id.selection_list);
        answerLayout = rootView.findViewById(R.id.answer_layout);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static QuestionFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with the parent so its layout params apply, but not attached. The root is added
        // by hand only when attachToParent is true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.question_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new QuestionFragmentBinding((LinearLayout) root);
    }
}
