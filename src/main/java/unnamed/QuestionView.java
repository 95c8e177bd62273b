package unnamed;

import android.content.Context;

import org.yy.hangong.exam.bean.Question;

import java.util.List;

/**
 * The question screen, driven by QuestionPresenter.
 */
public interface QuestionView {

    Context getContext();

    void showQuestions(List<Question> questions);

    void setCurrentPage(int position);

    void showTitle(String title);

    /** current counts from 1. */
    void showProgress(int current, int total);

    void setPrevEnabled(boolean enabled);

    void setNextEnabled(boolean enabled);

    void setCollected(boolean isCollected);

    /** Shows or hides the exam's submit button. */
    void setSubmitVisible(boolean visible);

    /** Shows or hides the mode tabs. */
    void setBottomBarVisible(boolean visible);

    void showEmptyState();

    /** Asks to submit the exam; answerCount is the number of questions answered (Activity has a final showDialog(int)). */
    void showChoiceDialog(int answerCount);

    /** The answer card; showResult colours answers right or wrong, not only answered. */
    void showPopup(List<Question> questions, int currentPos, boolean showResult);

    /** The exam's result: right and wrong (unanswered included) counts, and the score. */
    void showResultDialog(int right, int wrong, int score);
}
