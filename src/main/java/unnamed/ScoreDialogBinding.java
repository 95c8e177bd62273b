/*
 * Holds the seven views of the score dialog, each looked up once by id from a root view the caller
 * has already inflated, so the caller can fill in the score and counts and wire the three buttons
 * without further lookups.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import org.yy.hangong.R;

/**
 * View binding of score_dialog (root exam_score).
 */
public final class ScoreDialogBinding {

    public final TextView scoreText;
    public final TextView questionCountText;
    public final TextView correctCountText;
    public final TextView wrongCountText;
    public final View exitButton;
    public final View reviewButton;
    public final View retryButton;

    /**
     * findViewById gives null for any id that is missing under rootView, and that field then stays
     * null.
     */
    private ScoreDialogBinding(View rootView) {
        scoreText = rootView.findViewById(R.id.score_text);
        questionCountText = rootView.findViewById(R.id.question_count_text);
        correctCountText = rootView.findViewById(R.id.correct_count_text);
        wrongCountText = rootView.findViewById(R.id.wrong_count_text);
        exitButton = rootView.findViewById(R.id.exit_button);
        reviewButton = rootView.findViewById(R.id.review_button);
        retryButton = rootView.findViewById(R.id.retry_button);
    }

    public static ScoreDialogBinding bind(View rootView) {
        return new ScoreDialogBinding(rootView);
    }
}
