package org.yy.hangong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.yy.hangong.base.MAppliction;
import org.yy.hangong.base.api.ApiRetrofit;
import org.yy.hangong.comment.api.CommentApi;
import org.yy.hangong.comment.api.bean.CommentBody;
import org.yy.hangong.exam.detail.QuestionActivity;
import org.yy.hangong.exam.detail.QuestionFragment;
import org.yy.hangong.fb.FeedBackActivity;

/** Jobs 11 and 12: the comments of a question and feedback on it, through QuestionFragment. */
public class CommentsTest extends AppTestCase {

    /** The first question of the bank, shown as a search result shows it. */
    static QuestionFragment question(long id) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), QuestionActivity.class).putExtra("question_id", id);
        QuestionActivity a = Robolectric.buildActivity(QuestionActivity.class, i).setup().get();
        waitFor(() -> !a.getSupportFragmentManager().getFragments().isEmpty());
        return (QuestionFragment) a.getSupportFragmentManager().getFragments().get(0);
    }

    static void send(QuestionFragment f, String text) {
        f.binding.commentInput.setText(text);
        f.binding.commentInput.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    static TextView row(QuestionFragment f, int pos, int id) {
        RecyclerView rv = f.binding.commentList;
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rv.layout(0, 0, 480, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(id);
    }

    @Test
    public void commentsLoadPageAddRateAndReport() {
        signIn(signUp());
        QuestionFragment f = question(2);
        String qid = f.question.getQid();
        send(f, "first");
        waitFor(() -> getString(R.string.app_submit_comment_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", f.binding.commentInput.getText().toString());
        CommentApi api = ApiRetrofit.getInstance().getApi(CommentApi.class);
        for (int i = 0; i < 11; i++) {
            api.add(new CommentBody(qid, "more " + i)).toBlocking().first();
        }

        f.binding.commentButton.performClick();
        waitFor(() -> f.commentAdapter != null && f.commentAdapter.getItemCount() == 10);
        f.binding.refreshLayout.autoLoadMore();
        waitFor(() -> f.commentAdapter.getItemCount() == 12);

        int first = -1;
        for (int i = 0; i < 12; i++) {
            if ("first".equals(f.commentAdapter.getData().get(i).content)) first = i;
        }
        int p = first;
        TextView rate = row(f, p, R.id.rate_view);
        assertEquals(getString(R.string.comment_rate, 0), rate.getText().toString());
        rate.performClick();
        waitFor(() -> f.commentAdapter.getData().get(p).rate);
        assertEquals(getString(R.string.comment_rate, 1), row(f, p, R.id.rate_view).getText().toString());
        row(f, p, R.id.rate_view).performClick();
        waitFor(() -> !f.commentAdapter.getData().get(p).rate);
        assertEquals(getString(R.string.comment_rate, 0), row(f, p, R.id.rate_view).getText().toString());

        ((View) row(f, p, R.id.content_view).getParent().getParent()).performClick();
        waitFor(() -> getString(R.string.app_reply_success).equals(ShadowToast.getTextOfLatestToast()));

        f.binding.refreshLayout.autoRefresh();
        waitFor(() -> f.commentAdapter.getItemCount() == 10);
    }

    @Test
    public void addingNeedsLogin() {
        MAppliction.userToken = null;
        QuestionFragment f = question(2);
        send(f, "anonymous");
        assertEquals(getString(R.string.app_login_hint), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackOpensForTheQuestion() {
        QuestionFragment f = question(2);
        f.binding.feedbackButton.performClick();
        Intent i = shadowOf(f.getActivity()).getNextStartedActivity();
        FeedBackActivity fb = Robolectric.buildActivity(FeedBackActivity.class, i).setup().get();
        String url = shadowOf((android.webkit.WebView) fb.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(FeedBackActivity.FEEDBACK_URL + "?qid=" + f.question.get_id() + "&title="));
        assertEquals(Html.fromHtml(f.question.getTitle()).toString(), ((TextView) fb.findViewById(R.id.title_text)).getText().toString());
    }

    static String getString(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }
}
