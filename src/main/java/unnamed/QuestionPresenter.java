/*
 * Actions of the question screen: lifecycle, paging, the answer card, favourites, and the exam's
 * submit, restart and review.
 */
package unnamed;

public interface QuestionPresenter {

    void start();

    void stop();

    /** The practice type (see QuestionPresenterImpl). */
    int getPracticeType();

    void onPageChanged(int position);

    void prev();

    void next();

    void onSheetItemSelected(int position);

    void showAnswerCard();

    void toggleCollect();

    void showChoices();

    void submitChoice();

    void onRestart();

    void onReview();
}
