/*
 * Displays one exam question: onCreateView rebuilds it from the arguments set by newInstance and
 * fills a SelectionAdapter with the choices. applyAnswerState then decides whether to show answer
 * marks, the result text and the comments area. That choice depends on the fields type and mode,
 * which start from the arguments and are replaced by ModeChangedEvent and TypeChangedEvent from
 * EventBus between onCreateView and onDestroyView. A tap on a choice comes back through
 * selectionListener, which stores the answer in the question and records an error or a correct
 * mark in SubjectRepository. Comments load only after showComments, ten per page, through
 * presenters created in onCreateView and each released in onDestroyView.
 */
package org.yy.hangong.exam.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;

import java.util.ArrayList;
import java.util.List;

import org.yy.hangong.R;
import org.yy.hangong.base.BaseFragment;
import org.yy.hangong.base.MAppliction;
import org.yy.hangong.comment.api.bean.Comment;
import org.yy.hangong.exam.bean.Question;
import org.yy.hangong.exam.bean.Selection;
import org.yy.hangong.fb.FeedBackActivity;

import unnamed.CancelRatePresenter;
import unnamed.CommentAdapter;
import unnamed.CommentListPresenter;
import unnamed.EmptyCallback;
import unnamed.ErrorCallback;
import org.greenrobot.eventbus.EventBus;
import unnamed.HtmlImageGetter;
import unnamed.ItemCallback;
import unnamed.LoadingCallback;
import unnamed.LoadingDialog;
import unnamed.Logger;
import unnamed.ModeChangedEvent;
import org.greenrobot.eventbus.Subscribe;
import unnamed.PrefUtils;
import unnamed.QuestionFragmentBinding;
import unnamed.RateCallback;
import unnamed.RateRepository;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import unnamed.ReplyPresenter;
import unnamed.SubjectRepository;
import unnamed.SubmitCommentPresenter;
import unnamed.AppUtils;
import unnamed.TypeChangedEvent;

/**
 * Shows one question with its selections, the result line, and a comment list that loads on
 * demand. Arguments come from newInstance; "type" and "mode" can later be changed by events from
 * EventBus.
 */
public class QuestionFragment extends BaseFragment {

    /**
     * Set in onCreateView; every view this fragment touches is reached through it.
     */
    public QuestionFragmentBinding binding;
    /**
     * Screen kind read by applyAnswerState, selectionListener and modeChanged; cases exist for 0
     * to 4, and 2 also hides the feedback button.
     */
    public int type;
    /**
     * For types 0 and 1, mode 1 reveals the correct choice at once, while mode 0 reveals only
     * after the question holds an answer.
     */
    public int mode;
    /**
     * Read from the arguments; selectionListener writes the chosen position and practice count
     * into this object before persisting it.
     */
    public Question question;

    public SelectionAdapter adapter;
    public CommentAdapter commentAdapter;

    /**
     * Built for the subject id stored in preferences under "subject_id"; receives practice
     * updates, errors and correct marks.
     */
    public SubjectRepository subjectRepo;

    /**
     * Created lazily by showLoadingDialog and reused for every later request.
     */
    public LoadingDialog loadingDialog;

    public LoadService loadService;

    public SubmitCommentPresenter submitCommentPresenter;
    public RateRepository ratePresenter;
    public CancelRatePresenter cancelRatePresenter;
    public CommentListPresenter commentListPresenter;
    public ReplyPresenter replyPresenter;

    /**
     * Zero-based index of the last comment page requested; loadNextPage increments before the call
     * and rolls back on error, e.g. page 0 asks for 1, a failure returns it to 0 so the retry asks
     * for 1 again.
     */
    public int page;

    /**
     * Set by showComments and never cleared here; setControlsVisible reads it to show the list
     * instead of the button.
     */
    public boolean commentsShown = false;

    /**
     * Clicking a comment reports that comment under this question's qid; a
     * loading dialog covers the request.
     */
    public ItemCallback<Comment> commentCallback = new ItemCallback<Comment>() {
        @Override
        public void onItemClick(final Comment item) {
            showLoadingDialog();
            // Both outcomes dismiss the loading dialog before showing their toast.
            replyPresenter.report(item._id, question.getQid(), new RateCallback() {
                @Override
                public void onSuccess(Object result) {
                    dismissLoadingDialog();
                    AppUtils.showToast(R.string.app_reply_success);
                }

                @Override
                public void onError(String msg) {
                    dismissLoadingDialog();
                    AppUtils.showToast(R.string.app_load_error);
                }
            });
        }
    };

    /**
     * Toggles the user's rate on a comment: a rated item is cancelled, an unrated one is rated.
     * The local flag and count change only after the server call succeeds, then the row is redrawn
     * by finding the item's index in the adapter's list.
     */
    public ItemCallback rateCallback = new ItemCallback<Comment>() {
        @Override
        public void onItemClick(final Comment item) {
            // Returns before showing the dialog, so no dialog is left open when the user is not
            // logged in.
            if (TextUtils.isEmpty(MAppliction.userToken)) {
                AppUtils.showToast(R.string.app_login_hint);
                return;
            }
            showLoadingDialog();
            if (item.rate) {
                cancelRatePresenter.cancel(item._id, new RateCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        dismissLoadingDialog();
                        item.rate = false;
                        // Count moves by one with the flag, e.g. rate true with 5 becomes rate
                        // false with 4.
                        item.rateCount--;
                        commentAdapter.notifyItemChanged(commentAdapter.getData().indexOf(item));
                    }

                    @Override
                    public void onError(String msg) {
                        dismissLoadingDialog();
                        AppUtils.showToast(R.string.app_load_error);
                    }
                });
            } else {
                ratePresenter.rate(item._id, new RateCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        dismissLoadingDialog();
                        item.rate = true;
                        item.rateCount++;
                        commentAdapter.notifyItemChanged(commentAdapter.getData().indexOf(item));
                    }

                    @Override
                    public void onError(String msg) {
                        dismissLoadingDialog();
                        AppUtils.showToast(R.string.app_load_error);
                    }
                });
            }
        }

    };

    /**
     * Stores question, type and mode in the arguments bundle; onCreateView reads them back under
     * the same keys, so the keys in both places must match.
     */
    public static QuestionFragment newInstance(Question question, int type, int mode) {
        Logger.e("newInstance " + question.getTitle());
        QuestionFragment fragment = new QuestionFragment();
        Bundle args = new Bundle();
        args.putParcelable("question", question);
        args.putInt("type", type);
        args.putInt("mode", mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        binding = QuestionFragmentBinding.inflate(inflater, container, false);

        binding.feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedBackActivity.start(getContext(), question.get_id(), question.getTitle());
            }
        });

        binding.commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showComments();
            }
        });

        // LoadSir wraps refreshLayout. Its load layout is shown or hidden by setControlsVisible
        // and showComments.
        loadService = LoadSir.getDefault().register(binding.refreshLayout, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                // Reload from the error or empty view shows the loading view and restarts the list
                // at page 0.
                loadService.showCallback(LoadingCallback.class);
                reloadCommentList();
            }
        });

        // Pull-down refresh starts over at page 0; pull-up appends the next page to the current
        // adapter.
        binding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadNextPage();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                reloadCommentList();
            }
        });

        binding.commentList.setLayoutManager(new LinearLayoutManager(getContext()));

        subjectRepo = new SubjectRepository(PrefUtils.getInt("subject_id"));
        // The question must be read here, before ensureSelection and every later line that
        // dereferences it.
        question = getArguments().getParcelable("question");
        // Gives a question without choices a two-row true/false selection so the adapter below has
        // a list to show.
        ensureSelection(question);
        type = getArguments().getInt("type");
        mode = getArguments().getInt("mode");

        // Type 2 has no feedback button.
        if (type == 2) {
            binding.feedbackButton.setVisibility(View.GONE);
        }

        // question title
        String html = question.getTitle();
        // Titles are HTML; the image getter loads inline images into titleText.
        binding.titleText.setHtml(html, new HtmlImageGetter(getContext(), binding.titleText));

        // result
        String answer = question.getAnswer();
        // Answer text "0" or "1" becomes the correct or wrong string; any other text is shown
        // unchanged inside q_result.
        if ("0".equals(answer)) {
            answer = getString(R.string.q_correct);
        } else if ("1".equals(answer)) {
            answer = getString(R.string.q_wrong);
        }

        binding.commentInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    // Without a login token the user gets a toast and the action is not consumed.
                    if (TextUtils.isEmpty(MAppliction.userToken)) {
                        AppUtils.showToast(R.string.app_login_hint);
                        return false;
                    }

                    // Trimmed first, so input made only of spaces counts as empty and gets the
                    // hint toast.
                    String content = binding.commentInput.getText().toString().trim();
                    if (!TextUtils.isEmpty(content)) {
                        showLoadingDialog();
                        submitCommentPresenter.submit(question.getQid(), content, new RateCallback<String>() {
                            @Override
                            public void onError(String msg) {
                                AppUtils.showToast(R.string.app_load_error);
                                dismissLoadingDialog();
                            }

                            @Override
                            public void onSuccess(String result) {
                                AppUtils.showToast(R.string.app_submit_comment_success);
                                dismissLoadingDialog();
                                // clear the input
                                binding.commentInput.setText("");
                            }
                        });
                        // True only when a submit was started; every other path falls through to
                        // false.
                        return true;
                    } else {
                        AppUtils.showToast(R.string.app_hint_content);
                    }
                }
                return false;
            }
        });
        binding.resultText.setText(String.format(getString(R.string.q_result), answer));
        // Question type 1 is single choice, 2 is multiple choice, and any other value uses the
        // judge label.
        binding.typeText.setText(question.getType() == 1 ? R.string.q_question_single : question.getType() == 2 ? R.string.q_question_multi : R.string.item_title_judge);

        binding.selectionList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter receives the system answer once here; the user's pick and the reveal flag
        // reach it later through showAnswer.
        adapter = new SelectionAdapter(question.getSelection(), question.getSysAnswer(), selectionListener);
        binding.selectionList.setAdapter(adapter);

        // The listeners registered above read these fields only when they fire, not when they are
        // registered.
        submitCommentPresenter = new SubmitCommentPresenter();
        ratePresenter = new RateRepository();
        cancelRatePresenter = new CancelRatePresenter();
        commentListPresenter = new CommentListPresenter();
        replyPresenter = new ReplyPresenter();

        // Paging restarts for each new view; reloadCommentList also resets it.
        page = 0;

        // Needs adapter and loadService, both set by this point, to set the first marks and
        // visibility.
        applyAnswerState();

        // receive mode & type change event
        EventBus.getDefault().register(this);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        commentListPresenter.onUnsubscribe();
        submitCommentPresenter.onUnsubscribe();
        ratePresenter.onUnsubscribe();
        cancelRatePresenter.onUnsubscribe();
        replyPresenter.onUnsubscribe();
    }

    @Subscribe
    public void modeChanged(ModeChangedEvent event) {
        // Stored even when the type ignores it, so a later typeChanged to 0 or 1 applies it
        // through applyAnswerState.
        mode = event.mode;
        // Only types 0 and 1 follow the mode; the others keep what applyAnswerState showed.
        if (type != 0 && type != 1) {
            return;
        }
        // Mode 1 reveals with no pick marked; mode 0 hides marks and controls until an answer
        // exists, else shows the pick revealed. Other mode values leave the screen as it was.
        switch (event.mode) {
            case 1:
                showAnswer(-1, true);
                setControlsVisible(true);
                break;

            case 0:
                if (question.getYourAnswer() < 0) {
                    showAnswer(-1, false);
                    setControlsVisible(false);
                } else {
                    showAnswer(question.getYourAnswer(), true);
                    setControlsVisible(true);
                }
        }
    }

    @Subscribe
    public void typeChanged(TypeChangedEvent event) {
        // Recomputes the whole answer state, because each type shows marks and controls
        // differently.
        type = event.type;
        applyAnswerState();
    }

    /**
     * Make sure selection not null.
     */
    public final void ensureSelection(Question question) {
        // Fallback selection in mode 1 with two choices, the correct string at position 0 and the
        // wrong string at position 1.
        if (question.getSelection() == null) {
            Selection selection = new Selection();
            selection.setMode(1);
            List<String> list = new ArrayList<String>() {
                {
                    add(AppUtils.getString(R.string.q_correct));
                    add(AppUtils.getString(R.string.q_wrong));
                }
            };
            selection.setSelections(list);
            question.setSelection(selection);
        }
    }

    public final void dismissLoadingDialog() {
        // Does nothing when no dialog was created or it is already hidden, so every callback may
        // call it.
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Sets the adapter's marks and the controls' visibility from type, mode and the stored answer.
     * For types without a case, nothing changes.
     */
    public final void applyAnswerState() {
        int yourAnswer = question.getYourAnswer();
        switch (type) {
            // Types 0 and 1 in mode 1 reveal with no pick marked; in other modes they behave like
            // type 4.
            case 0:
            case 1:
                if (mode == 1) {
                    showAnswer(-1, true);
                    setControlsVisible(true);
                } else {
                    if (question.getYourAnswer() < 0) {
                        showAnswer(-1, false);
                    } else {
                        showAnswer(question.getYourAnswer(), true);
                    }
                    setControlsVisible(yourAnswer >= 0);
                }
                break;

            // Type 2 marks the stored pick as selected but reveals nothing and hides result and
            // comments.
            case 2:
                showAnswer(yourAnswer, false);
                setControlsVisible(false);
                break;

            // Type 3 always reveals, marking the stored pick.
            case 3:
                showAnswer(yourAnswer, true);
                setControlsVisible(true);
                break;

            // Example: yourAnswer 2 gives showAnswer(2, true) with controls visible; yourAnswer -1
            // gives showAnswer(-1, false) with controls hidden.
            case 4:
                if (question.getYourAnswer() < 0) {
                    showAnswer(-1, false);
                } else {
                    showAnswer(question.getYourAnswer(), true);
                }
                setControlsVisible(yourAnswer >= 0);
                break;
        }

    }

    public SelectionAdapter.OnSelectionListener selectionListener = new SelectionAdapter.OnSelectionListener() {
        @Override
        public void onSelect(int position) {
            switch (type) {
                case 0:
                case 1:
                case 4:
                    // Types 0, 1 and 4 store the pick, reveal it, show the controls and save the
                    // question with practice_times set to 1.
                    question.setYourAnswer(position);
                    setControlsVisible(true);
                    showAnswer(position, true);

                    // update sub learn times
                    question.setPractice_times(1);
                    subjectRepo.updateQuestion(question);

                    break;

                case 2:
                    // Type 2 stores the pick without revealing and moves on; the cast requires the
                    // host activity to be a QuestionActivity.
                    question.setYourAnswer(position);
                    showAnswer(position, false);
                    // turn to next question
                    ((QuestionActivity)getActivity()).nextQuestion();
                    break;
            }

            // question error
            if (position != question.getSysAnswer()) {
                // Runs for every type, including those without a case above. Example: sysAnswer 1
                // and a tap on 3 stores an Error with answer 3, the question's _id, its level and
                // the current time. A match calls markCorrect instead.
                org.yy.hangong.exam.bean.Error error = new org.yy.hangong.exam.bean.Error();
                error.setQid(question.get_id());
                error.setAnswer(position);
                error.setLevel(question.getLevel());
                error.setTime(System.currentTimeMillis());
                subjectRepo.addError(error);
            } else {
                subjectRepo.markCorrect(question.get_id());
            }
        }
    };

    /**
     * Requests ten comments per page and relies on commentAdapter created by an earlier successful
     * reloadCommentList. An empty page ends load-more with no more data and keeps page advanced.
     */
    public final void loadNextPage() {
        page++;
        commentListPresenter.load(question.getQid(), page, 10, new RateCallback<List<Comment>>() {
            @Override
            public void onError(String msg) {
                page--;
                AppUtils.showToast(R.string.app_load_error);
                binding.refreshLayout.finishLoadMore();
            }

            @Override
            public void onSuccess(List<Comment> result) {
                if (result == null || result.isEmpty()) {
                    binding.refreshLayout.finishLoadMoreWithNoMoreData();
                    return;
                }
                commentAdapter.getData().addAll(result);
                // Insert start is the old size, e.g. 10 existing plus 10 new gives start 10, count
                // 10.
                commentAdapter.notifyItemRangeInserted(commentAdapter.getData().size() - result.size(), result.size());
                binding.refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * Restarts at page 0 and replaces the adapter with a new one on the fresh list. Empty and
     * error results switch LoadSir to its empty or error view; every path finishes the refresh.
     */
    public final void reloadCommentList() {
        page = 0;
        commentListPresenter.load(question.getQid(), page, 10, new RateCallback<List<Comment>>() {
            @Override
            public void onError(String msg) {
                loadService.showCallback(ErrorCallback.class);
                binding.refreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(List<Comment> result) {
                if (result == null || result.isEmpty()) {
                    binding.refreshLayout.finishRefresh();
                    loadService.showCallback(EmptyCallback.class);
                    return;
                }
                commentAdapter = new CommentAdapter(result, rateCallback, commentCallback);
                binding.commentList.setAdapter(commentAdapter);
                loadService.showSuccess();
                binding.refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Loads the comments and shows the comment list in place of the button.
     */
    public final void showComments() {
        // Set before loading so later setControlsVisible calls keep the list in place of the
        // button.
        commentsShown = true;
        reloadCommentList();
        binding.commentButton.setVisibility(View.GONE);
        // The LoadSir layout may have been hidden by setControlsVisible, so it is shown explicitly
        // here.
        loadService.getLoadLayout().setVisibility(View.VISIBLE);
    }

    /**
     * When hidden, the comments area is hidden too. When visible, it shows either the button or
     * the list, depending on commentsShown.
     */
    public final void setControlsVisible(boolean visible) {
        // Result text, answer layout and the comments area are shown or hidden together.
        if (visible) {
            binding.resultText.setVisibility(View.VISIBLE);
            binding.answerLayout.setVisibility(View.VISIBLE);
            if (commentsShown) {
                binding.commentButton.setVisibility(View.GONE);
                loadService.getLoadLayout().setVisibility(View.VISIBLE);
            } else {
                binding.commentButton.setVisibility(View.VISIBLE);
                loadService.getLoadLayout().setVisibility(View.GONE);
            }
        } else {
            binding.resultText.setVisibility(View.GONE);
            binding.answerLayout.setVisibility(View.GONE);
            binding.commentButton.setVisibility(View.GONE);
            loadService.getLoadLayout().setVisibility(View.GONE);
        }
    }

    /**
     * -1 marks no row, since row positions start at 0.
     */
    public final void showAnswer(int myAnswer, boolean revealed) {
        adapter.updateState(myAnswer, revealed);
    }

    public final void showLoadingDialog() {
        // One dialog per fragment, created on first use.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
        }
        loadingDialog.show();
    }

}
