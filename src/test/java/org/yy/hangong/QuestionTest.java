/*
 * Plays through practice, the error book, favourites and the mock exam of subject 1, checking what
 * the screens show against a SubjectRepository for the same subject. tap() builds a fresh
 * MainActivity and clicks one grid item, and open() builds the QuestionActivity from the intent
 * that click starts. item() lays a list out so that its rows exist, page() returns the pager's
 * current fragment, and pick() clicks the right option or a wrong one. The last three tests check
 * rules without the screens: how answers map to option indices, how the error book stores records,
 * and how a mock exam is scored through a proxy view.
 */
package org.yy.hangong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.yy.hangong.exam.bean.Error;
import org.yy.hangong.exam.bean.Question;
import org.yy.hangong.exam.detail.QuestionActivity;
import org.yy.hangong.exam.detail.QuestionFragment;
import org.yy.hangong.exam.report.ReportActivity;

import unnamed.AnswerUtils;
import unnamed.PrefUtils;
import unnamed.QuestionPresenterImpl;
import unnamed.QuestionView;
import unnamed.SubjectRepository;

/** Practice, error book, favourites and the mock exam of subject 1. */
public class QuestionTest extends AppTestCase {

    SubjectRepository repo;

    /**
     * Each test selects subject 1 in preferences, and the repository reads the same subject's
     * store, so the screen and the checks agree.
     */
    @Before
    public void subject() {
        PrefUtils.putInt("subject_id", 1);
        PrefUtils.putString("subject_title", "低压电工作业");
        repo = new SubjectRepository(1);
    }

    /** Taps a grid item of the main screen; answers the screen it starts. */
    static Intent tap(int item) {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        item(main.findViewById(R.id.recycler_view), item).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    static QuestionActivity open(int item) {
        return Robolectric.buildActivity(QuestionActivity.class, tap(item)).setup().get();
    }

    static View item(RecyclerView rv, int pos) {
        // The width is fixed at 480 px and the height unconstrained, so the list grows to fit all
        // its content; it is then laid out at that height, giving every position a view holder.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rv.layout(0, 0, 480, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    static QuestionFragment page(QuestionActivity a) {
        // Idling the looper once lets pending page work run before the current item's fragment is
        // read.
        waitFor(() -> true);
        return (QuestionFragment) a.adapter.instantiateItem(a.binding.viewPager, a.binding.viewPager.getCurrentItem());
    }

    /** Picks an option of the current question; answers its question. */
    static Question pick(QuestionActivity a, boolean right) {
        QuestionFragment f = page(a);
        Question q = f.question;
        // The wrong option is (sysAnswer + 1) % 2, for example 0 → 1, 1 → 0 and 3 → 0: always 0 or
        // 1 and never the right index.
        item(f.binding.selectionList, right ? q.getSysAnswer() : (q.getSysAnswer() + 1) % 2).performClick();
        return q;
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    static int icon(QuestionActivity a, int pos) {
        View row = item(page(a).binding.selectionList, pos);
        View icon = row.findViewById(R.id.result_icon);
        // Returns the drawable resource the visible result icon was created from, or 0 when the
        // icon is hidden, so right, wrong and no mark compare as plain ints.
        return icon.getVisibility() == View.VISIBLE ? shadowOf(((android.widget.ImageView) icon).getDrawable()).getCreatedFromResId() : 0;
    }

    boolean inErrorBook(Question q) {
        for (Question e : repo.errorQuestions()) {
            // Questions are matched by id, because the error book returns its own Question
            // objects.
            if (e.get_id() == q.get_id()) return true;
        }
        return false;
    }

    @Test
    public void practiseSingle() {
        vipUser();
        QuestionActivity a = open(0);
        assertEquals("单选题", text(a.binding.titleText));
        assertEquals("1/10", text(a.binding.progressText));
        assertEquals("单选题", text(page(a).binding.typeText));
        assertEquals(View.GONE, page(a).binding.resultText.getVisibility());

        // A wrong pick reveals the result, marks the right option correct and the picked one
        // wrong, and adds the question to the error book.
        Question q = pick(a, false);
        assertEquals(View.VISIBLE, page(a).binding.resultText.getVisibility());
        assertEquals(R.drawable.ic_icon_correct, icon(a, q.getSysAnswer()));
        assertEquals(R.drawable.ic_icon_wrong, icon(a, (q.getSysAnswer() + 1) % 2));
        assertTrue(inErrorBook(q));

        // Collecting is a toggle: the label becomes 取消收藏 and the repository gains one favourite,
        // and a second tap undoes both.
        a.binding.collectButton.performClick();
        assertEquals("取消收藏", text(a.binding.collectText));
        assertEquals(1, repo.collectedQuestions().size());
        a.binding.collectButton.performClick();
        assertEquals("收藏", text(a.binding.collectText));
        assertEquals(0, repo.collectedQuestions().size());

        // Next, next, back lands on index 1, which the progress shows as 2/10.
        a.binding.nextButton.performClick();
        a.binding.nextButton.performClick();
        a.binding.prevButton.performClick();
        assertEquals("2/10", text(a.binding.progressText));
        assertEquals(1, a.binding.viewPager.getCurrentItem());
        pick(a, true);
        assertEquals(R.drawable.ic_icon_correct, icon(a, page(a).question.getSysAnswer()));

        // The mode tabs: the second shows every answer, the first hides an unanswered one again.
        a.binding.nextButton.performClick();
        a.binding.secondModeTab.performClick();
        assertEquals(View.VISIBLE, page(a).binding.resultText.getVisibility());
        a.binding.firstModeTab.performClick();
        assertEquals(View.GONE, page(a).binding.resultText.getVisibility());

        // After the next tap at the mode-tab step the position is index 2, so reopening item 0
        // resumes at 3/10.
        a.finish();
        QuestionActivity again = open(0);
        assertEquals("3/10", text(again.binding.progressText));
    }

    @Test
    public void errorBook() {
        vipUser();
        // Item 2 is the true/false practice; one wrong pick there makes the error book from item 3
        // hold exactly that question.
        QuestionActivity a = open(2);
        assertEquals("判断题", text(page(a).binding.typeText));
        Question q = pick(a, false);
        QuestionActivity book = open(3);
        assertEquals("1/1", text(book.binding.progressText));
        assertEquals(q.get_id(), page(book).question.get_id());
        // Answering it right inside the error book removes it, so the book is empty and a reopened
        // book shows its empty view.
        pick(book, true);
        assertTrue(repo.errorQuestions().isEmpty());
        assertEquals(View.VISIBLE, (open(3)).binding.emptyView.getVisibility());
    }

    @Test
    public void favourites() {
        vipUser();
        // Item 1 is the multiple-choice practice; the second question is collected, so the
        // favourites from item 4 hold only it.
        QuestionActivity a = open(1);
        a.binding.nextButton.performClick();
        Question q = page(a).question;
        a.binding.collectButton.performClick();
        QuestionActivity fav = open(4);
        assertEquals("1/1", text(fav.binding.progressText));
        assertEquals(q.get_id(), page(fav).question.get_id());
        assertEquals("取消收藏", text(fav.binding.collectText));
        // Uncollecting from the favourites screen empties the repository's favourites.
        fav.binding.collectButton.performClick();
        assertTrue(repo.collectedQuestions().isEmpty());
    }

    @Test
    public void mockExam() {
        // Item 5 opens the exam report, which starts with no exams; starting an exam while signed
        // out is refused with a toast.
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, tap(5)).setup().get();
        assertEquals(0, report.examList.getCount());
        report.findViewById(R.id.start_button).performClick();
        assertEquals("请先登录", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        vipUser();
        report.findViewById(R.id.start_button).performClick();
        QuestionActivity a = Robolectric.buildActivity(QuestionActivity.class, shadowOf(report).getNextStartedActivity()).setup().get();
        assertEquals("1/30", text(a.binding.progressText));
        // In the exam a pick moves on to the next question, from 1/30 to 2/30, and the result
        // stays hidden even under the second mode tab.
        pick(a, true);
        assertEquals("2/30", text(a.binding.progressText));
        assertEquals(View.GONE, page(a).binding.resultText.getVisibility());
        a.binding.secondModeTab.performClick();
        assertEquals(View.GONE, page(a).binding.resultText.getVisibility());
        pick(a, false);
        // Back during an unfinished exam opens a dialog instead of leaving; it is dismissed to
        // continue.
        a.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        a.binding.choicesButton.performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        // Two questions are answered, one right and one wrong, and all unanswered ones count as
        // wrong: 1 right and 29 wrong.
        assertEquals("已答2题，确定交卷吗？", text(choice.findViewById(R.id.message_text)));
        choice.findViewById(R.id.submit_button).performClick();
        Dialog score = ShadowDialog.getLatestDialog();
        // 3 points for 1 of 30 right, like examScoreRule's 96 for 29 of 30, matches integer
        // division of right × 100 by 30: 100 / 30 = 3 and 2900 / 30 = 96.
        assertEquals("3分", text(score.findViewById(R.id.score_text)));
        assertEquals("共30题", text(score.findViewById(R.id.question_count_text)));
        assertEquals("答对：1题", text(score.findViewById(R.id.correct_count_text)));
        assertEquals("答错：29题", text(score.findViewById(R.id.wrong_count_text)));
        assertEquals(3, repo.exams().get(0).getPerformance());

        // Retry restarts at 1/30 with every answer cleared to -1; submitting with nothing answered
        // then scores 0.
        score.findViewById(R.id.retry_button).performClick();
        assertEquals("1/30", text(a.binding.progressText));
        assertEquals(-1, page(a).question.getYourAnswer());
        a.binding.choicesButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit_button).performClick();
        assertEquals("0分", text(ShadowDialog.getLatestDialog().findViewById(R.id.score_text)));
        // Review shows each answer's result and hides the submit button, and back now finishes the
        // activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.review_button).performClick();
        assertEquals(View.VISIBLE, page(a).binding.resultText.getVisibility());
        assertEquals(View.GONE, a.binding.choicesButton.getVisibility());
        a.onBackPressed();
        assertTrue(a.isFinishing());
        // Both submissions are stored, so a fresh report lists 2 exams.
        assertEquals(2, Robolectric.buildActivity(ReportActivity.class).setup().get().examList.getCount());
    }

    @Test
    public void answerRule() {
        // With a first argument of 0 option letters map from A = 0 to D = 3; with 1 the digit
        // strings "0" and "1" map to their values.
        assertEquals(0, AnswerUtils.toSysAnswer(0, "A"));
        assertEquals(3, AnswerUtils.toSysAnswer(0, "D"));
        assertEquals(0, AnswerUtils.toSysAnswer(1, "0"));
        assertEquals(1, AnswerUtils.toSysAnswer(1, "1"));
        // A multiple-choice question has one right combination among its options.
        vipUser();
        QuestionActivity a = open(1);
        assertEquals("多选题", text(page(a).binding.typeText));
        // A right pick on the multiple-choice question leaves the other option unmarked, with icon
        // 0, and keeps the question out of the error book.
        Question q = pick(a, true);
        assertEquals(0, icon(a, (q.getSysAnswer() + 1) % 2));
        assertTrue(!inErrorBook(q));
    }

    @Test
    public void errorBookRule() {
        // Two error records with different answers for the same question, plus one for subject 2,
        // show that the error book lists a question once and keeps subjects apart.
        Question q = repo.questions(1).get(0);
        for (int answer = 0; answer < 2; answer++) {
            Error e = new Error(null, answer, 1, answer, q.get_id());
            repo.addError(e);
        }
        new SubjectRepository(2).addError(new Error(null, 0, 2, 0, 2001));
        assertEquals(1, repo.errorQuestions().size());
        // Marking the question correct clears both of its records, and subject 2's record is
        // untouched.
        repo.markCorrect(q.get_id());
        assertTrue(repo.errorQuestions().isEmpty());
        assertEquals(1, new SubjectRepository(2).errorQuestions().size());
    }

    @Test
    public void examScoreRule() {
        List<Object[]> results = new ArrayList<>();
        // The proxy view records the arguments of every showResultDialog call and returns the
        // application for getContext and null for every other method.
        QuestionView view = (QuestionView) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{QuestionView.class},
                (p, m, args) -> {
                    if (m.getName().equals("showResultDialog")) results.add(args);
                    return m.getName().equals("getContext") ? org.robolectric.RuntimeEnvironment.getApplication() : null;
                });
        QuestionPresenterImpl exam = new QuestionPresenterImpl(view, 5);
        exam.start();
        // Submitting with nothing answered reports [0, 30, 0]; then all answers are set right and
        // the first one to 9, an index that matches no answer, giving [29, 1, 96].
        exam.submitChoice();
        for (Question q : exam.questions) q.setYourAnswer(q.getSysAnswer());
        exam.questions.get(0).setYourAnswer(9);
        exam.submitChoice();
        assertEquals("[0, 30, 0]", java.util.Arrays.toString(results.get(0)));
        assertEquals("[29, 1, 96]", java.util.Arrays.toString(results.get(1)));
        // Each submit saves one exam record, so two are stored.
        assertEquals(2, repo.exams().size());
    }
}
