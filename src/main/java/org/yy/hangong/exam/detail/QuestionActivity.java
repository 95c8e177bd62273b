/*
 * Runs a paged question practice screen whose logic lives in a presenter. The activity serves as
 * that presenter's view: it passes button clicks to presenter calls and draws what the presenter
 * sends back, such as the title, progress, pager pages, collect state and dialogs. onCreate
 * chooses the presenter constructor from the launching intent, then calls start, and onDestroy
 * calls stop. The two mode tabs share the mode field, which new fragments read when they are
 * created and which is posted on EventBus for pages that already exist. The choice dialog, the
 * answer card popup and the score dialog each sit in one field, so a new one replaces any that is
 * showing.
 */
package org.yy.hangong.exam.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

import org.yy.hangong.R;
import org.yy.hangong.base.BaseActivity;
import org.yy.hangong.exam.bean.Question;

import unnamed.ActivityQuestionBinding;
import unnamed.AnswerCardPopup;
import unnamed.ChoiceDialog;
import org.greenrobot.eventbus.EventBus;
import unnamed.Logger;
import unnamed.OnSheetItemClickListener;
import unnamed.PrefUtils;
import unnamed.QuestionPagerAdapter;
import unnamed.QuestionPresenter;
import unnamed.QuestionPresenterImpl;
import unnamed.QuestionView;
import unnamed.ModeChangedEvent;

public class QuestionActivity extends BaseActivity implements QuestionView {

    public ActivityQuestionBinding binding;

    public QuestionPagerAdapter adapter;

    public QuestionPresenter presenter;

    /**
     * Choice dialog; cleared to null when a choice is submitted or when the result dialog opens.
     */
    public ChoiceDialog dialog;
    /**
     * Answer card popup; set to null whenever it is closed by back press or by picking an item.
     */
    public AnswerCardPopup popup;
    public ScoreDialog resultDialog;

    /**
     * 跳转到指定题型的练习界面
     *
     * @param context   上下文
     * @param type      题型
     */
    public static void startByType(Context context, int type) {
        Intent intent = new Intent(context, QuestionActivity.class);
        // onCreate reads this only when no question_id extra is present, and uses 0 if it is
        // missing.
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * 跳转到指定题目的练习界面
     *
     * @param context   上下文
     * @param questionId     题目 id
     */
    public static void startById(Context context, long questionId) {
        Intent intent = new Intent(context, QuestionActivity.class);
        // onCreate treats any non-negative id as a direct question launch, because -1 is its
        // default for a missing extra.
        intent.putExtra("question_id", questionId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityQuestionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Routed through onBackPressed so the on-screen back button also closes the popup or asks
        // for exit confirmation.
        binding.backButton.setOnClickListener(v -> onBackPressed());
        // presenter is assigned later in onCreate; these lambdas read the field only when clicked.
        binding.answerCardButton.setOnClickListener(v -> presenter.showAnswerCard());
        binding.collectButton.setOnClickListener(v -> presenter.toggleCollect());
        binding.choicesButton.setOnClickListener(v -> presenter.showChoices());
        binding.prevButton.setOnClickListener(v -> presenter.prev());
        binding.nextButton.setOnClickListener(v -> presenter.next());
        // Each tab updates the selection state, sets mode and posts the new value so pages already
        // created can follow it.
        binding.firstModeTab.setOnClickListener(v -> {
            binding.firstModeTab.setSelected(true);
            binding.secondModeTab.setSelected(false);
            mode = 0;
            EventBus.getDefault().post(new ModeChangedEvent(mode));
        });
        binding.secondModeTab.setOnClickListener(v -> {
            binding.firstModeTab.setSelected(false);
            binding.secondModeTab.setSelected(true);
            mode = 1;
            EventBus.getDefault().post(new ModeChangedEvent(mode));
        });

        // Only sets the tab's look; no event is posted because mode already starts at 0.
        binding.firstModeTab.setSelected(true);

        // A question_id extra of 42 selects the id constructor; without the extra the default -1
        // selects the type constructor.
        long questionId = getIntent().getLongExtra("question_id", -1);
        if (questionId < 0) {
            presenter = new QuestionPresenterImpl(this, getIntent().getIntExtra("type", 0));
        } else {
            presenter = new QuestionPresenterImpl(this, questionId);
        }
        // Called only after presenter is assigned, since the presenter may call back into this
        // view straight away.
        presenter.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is stopped after the activity's own teardown in super.onDestroy.
        presenter.stop();
    }

    @Override
    public void onBackPressed() {
        // An open answer card takes the first back press and only closes; leaving the screen needs
        // another press.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
            popup = null;
            return;
        }
        // 返回时弹框确认退出
        if (presenter.getPracticeType() == 2) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.are_you_sure)
                    .setMessage(R.string.you_are_going_to_exit)
                    .setPositiveButton(R.string.exit, (dialog, which) -> {
                        dialog.dismiss();
                        finish();
                    })
                    .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                    .show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showQuestions(List<Question> questions) {
        // The presenter is told the new index; type 0 also saves that index as progress.
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Logger.info("onPageSelected " + position);
                presenter.onPageChanged(position);
                // For practice type 0 the selected page index is saved under a key read from the
                // "subject_title" preference, so progress is kept per subject title.
                if (presenter.getPracticeType() == 0) {
                    PrefUtils.putInt(PrefUtils.getString("subject_title"), position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        adapter = new QuestionPagerAdapter(getSupportFragmentManager(), questions) {
            @Override
            public Fragment createFragment(Question data) {
                // Each fragment captures mode at creation time; changing tabs later reaches
                // existing pages only through ModeChangedEvent.
                return QuestionFragment.newInstance(data, presenter.getPracticeType(), mode);
            }
        };
        // The page listener is attached before the adapter is set.
        binding.viewPager.setAdapter(adapter);
    }

    @Override
    public void setCurrentPage(int position) {
        // When the index changes, ViewPager fires onPageSelected, so the presenter and the saved
        // progress update just as they do after a swipe.
        binding.viewPager.setCurrentItem(position);
    }

    @Override
    public void showTitle(String title) {
        binding.titleText.setText(title);
        // Hides the loading indicator and shows the title in its place.
        binding.titleLoading.setVisibility(View.GONE);
        binding.titleText.setVisibility(View.VISIBLE);
    }

    @Override
    public void showProgress(int current, int total) {
        // For example current 3 and total 20 display as "3/20"; the presenter chooses the
        // numbering base.
        binding.progressText.setText(current + "/" + total);
    }

    @Override
    public void setPrevEnabled(boolean enabled) {
        binding.prevButton.setEnabled(enabled);
    }

    @Override
    public void setNextEnabled(boolean enabled) {
        binding.nextButton.setEnabled(enabled);
    }

    @Override
    public void setCollected(boolean isCollected) {
        // The selected icon and the cancel label go together, so the button shows what a click
        // will do next.
        if (isCollected) {
            binding.collectIcon.setSelected(true);
            binding.collectText.setText(R.string.cancel_fav);
        } else {
            binding.collectIcon.setSelected(false);
            binding.collectText.setText(R.string.favorite);
        }
    }

    @Override
    public void setSubmitVisible(boolean visible) {
        // Shows or hides the button whose click calls presenter.showChoices.
        binding.choicesButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setBottomBarVisible(boolean visible) {
        binding.bottomBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showEmptyState() {
        // Replaces the pager, navigation buttons, bottom bar and header with the empty view.
        binding.emptyView.setVisibility(View.VISIBLE);
        binding.viewPager.setVisibility(View.GONE);
        binding.nextButton.setVisibility(View.GONE);
        binding.prevButton.setVisibility(View.GONE);
        binding.choicesButton.setVisibility(View.GONE);
        binding.bottomBar.setVisibility(View.GONE);
        binding.headerPanel.setVisibility(View.GONE);
    }

    /**
     * Lets code outside the activity's own next button step forward through the presenter.
     */
    public void nextQuestion() {
        presenter.next();
    }

    @Override
    public void showChoiceDialog(int answerCount) {
        // Closes any choice dialog already open so that only one stays on screen.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new ChoiceDialog(this, answerCount, dialogClickListener);
        dialog.show();
    }

    @Override
    public void showPopup(List<Question> questions, int currentPos, boolean showResult) {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        // Picking an item passes the position to the presenter to navigate, then closes the popup
        // and clears it.
        popup = new AnswerCardPopup(this, questions, currentPos, showResult, new OnSheetItemClickListener() {
            @Override
            public void onItemClick(int position) {
                presenter.onSheetItemSelected(position);
                popup.dismiss();
                popup = null;
            }
        });
        // Anchored to the window's decor view at the bottom of the screen.
        popup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void showResultDialog(int right, int wrong, int score) {
        // Closes the choice dialog so that it does not stay behind the score dialog.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        if (resultDialog != null && resultDialog.isShowing()) {
            resultDialog.dismiss();
        }
        // The total is right plus wrong, so 7 right and 3 wrong give 10 questions.
        resultDialog = new ScoreDialog(this, right + wrong, right, score, resultListener);
        resultDialog.show();
    }

    /**
     * Read by newly created fragments and sent in ModeChangedEvent; starts at 0 to match the first
     * tab selected in onCreate.
     */
    public int mode = 0;    // 由两个模式切换标签设置为 0 或 1

    public View.OnClickListener dialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The dialog is cleared before submitting, so a showChoiceDialog call made from within
            // submitChoice opens a fresh dialog that is not closed here.
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            presenter.submitChoice();
        }
    };

    public ScoreDialog.ScoreDialogListener resultListener = new ScoreDialog.ScoreDialogListener() {
        @Override
        public void onRetry() {
            // Retry and review are both handled by the presenter.
            presenter.onRestart();
        }

        @Override
        public void onReview() {
            presenter.onReview();
        }

        @Override
        public void onExit() {
            // Exits without the confirmation that onBackPressed shows for practice type 2.
            finish();
        }
    };
}
