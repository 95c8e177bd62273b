package unnamed;

import org.greenrobot.eventbus.EventBus;
import org.yy.hangong.R;
import org.yy.hangong.exam.bean.Exam;
import org.yy.hangong.exam.bean.Question;

import java.util.Collections;
import java.util.List;

/**
 * Loads the questions of the chosen subject (its id is the questions' level) for a grid item of
 * ExamFragment, or one question by id, and drives QuestionView.
 *
 * getPracticeType() answers the practice type that QuestionActivity and QuestionFragment read:
 * grid item 0 (single) -> 0, practice that keeps its page;
 * grid items 1 (multiple) and 2 (true/false) -> 1, practice;
 * grid item 5 (mock exam) -> 2, the exam, answers hidden until it is submitted; its review -> 3,
 * every answer shown;
 * grid items 3 (error book) and 4 (favourites), and one question by id -> 4, practice without the
 * mode tabs.
 */
public class QuestionPresenterImpl implements QuestionPresenter {

    public static final int[] TYPES = {0, 1, 1, 4, 4, 2};
    public static final int[] TITLES = {R.string.item_title_single, R.string.item_title_multi,
            R.string.item_title_judge, R.string.item_title_error, R.string.item_title_favo,
            R.string.item_title_mock};

    public QuestionView view;
    public SubjectRepository repo = new SubjectRepository(PrefUtils.getInt("subject_id"));
    public int item = -1;   // the grid item, -1 when opened by id
    public long questionId;
    public int type = 4;
    public List<Question> questions;
    public int position;
    public long startTime;

    public QuestionPresenterImpl(QuestionView view, int item) {
        this.view = view;
        this.item = item;
        this.type = TYPES[item];
    }

    public QuestionPresenterImpl(QuestionView view, long questionId) {
        this.view = view;
        this.questionId = questionId;
    }

    @Override
    public void start() {
        view.showTitle(view.getContext().getString(item < 0 ? R.string.setting_item_search : TITLES[item]));
        if (item < 0) {
            questions = Collections.singletonList(repo.question(questionId));
        } else if (item < 3) {
            questions = repo.questions(item + 1);
        } else if (item == 3) {
            questions = repo.errorQuestions();
        } else if (item == 4) {
            questions = repo.collectedQuestions();
        } else {
            questions = repo.examQuestions();
        }
        if (questions.isEmpty()) {
            view.showEmptyState();
            return;
        }
        view.setBottomBarVisible(type < 2);
        view.setSubmitVisible(type == 2);
        startTime = System.currentTimeMillis();
        view.showQuestions(questions);
        int page = type == 0 ? PrefUtils.getInt(PrefUtils.getString("subject_title")) : 0;
        view.setCurrentPage(page);
        onPageChanged(page);
    }

    @Override
    public void stop() {
    }

    @Override
    public int getPracticeType() {
        return type;
    }

    @Override
    public void onPageChanged(int position) {
        this.position = position;
        view.showProgress(position + 1, questions.size());
        view.setPrevEnabled(position > 0);
        view.setNextEnabled(position < questions.size() - 1);
        view.setCollected(repo.isCollected(questions.get(position).get_id()));
    }

    @Override
    public void prev() {
        if (position > 0) {
            view.setCurrentPage(position - 1);
        }
    }

    @Override
    public void next() {
        if (position < questions.size() - 1) {
            view.setCurrentPage(position + 1);
        }
    }

    @Override
    public void onSheetItemSelected(int position) {
        view.setCurrentPage(position);
    }

    @Override
    public void showAnswerCard() {
        view.showPopup(questions, position, type != 2);
    }

    @Override
    public void toggleCollect() {
        view.setCollected(repo.toggleCollect(questions.get(position)));
    }

    @Override
    public void showChoices() {
        int answered = 0;
        for (Question question : questions) {
            if (question.getYourAnswer() >= 0) {
                answered++;
            }
        }
        view.showChoiceDialog(answered);
    }

    /**
     * Scores the exam: every question counts alike, 100 for all right, rounded down; an unanswered
     * question is wrong. The result is saved as an Exam row of the subject.
     */
    @Override
    public void submitChoice() {
        int right = 0;
        for (Question question : questions) {
            if (question.getYourAnswer() == question.getSysAnswer()) {
                right++;
            }
        }
        int score = right * 100 / questions.size();
        long now = System.currentTimeMillis();
        repo.addExam(new Exam(null, now, (int) ((now - startTime) / 1000), score, repo.subjectId));
        view.showResultDialog(right, questions.size() - right, score);
    }

    /** A new exam. */
    @Override
    public void onRestart() {
        type = 2;
        start();
    }

    @Override
    public void onReview() {
        type = 3;
        view.setSubmitVisible(false);
        EventBus.getDefault().post(new TypeChangedEvent(type));
    }
}
