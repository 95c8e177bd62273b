package org.yy.hangong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.Html;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.yy.hangong.base.MAppliction;
import org.yy.hangong.base.api.ApiRetrofit;
import org.yy.hangong.base.api.BaseResponse;
import org.yy.hangong.comment.api.CommentApi;
import org.yy.hangong.comment.api.bean.CommentBody;
import org.yy.hangong.exam.detail.QuestionActivity;
import org.yy.hangong.exam.detail.QuestionFragment;
import org.yy.hangong.fb.FeedBackActivity;

/** The comments of a question and feedback on it, through QuestionFragment. */
public class CommentsTest extends AppTestCase {

    /** A question opened as a search result opens it, answered so that its comment area shows. */
    static QuestionFragment question() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), QuestionActivity.class).putExtra("question_id", 1006L);
        QuestionActivity a = Robolectric.buildActivity(QuestionActivity.class, i).setup().get();
        // An always-true condition idles the main looper exactly once, letting posted loading work
        // run before the fragment is read.
        waitFor(() -> true);
        // The fragment is taken from the activity's pager adapter at position 0, the page this
        // intent opens.
        QuestionFragment f = (QuestionFragment) a.adapter.instantiateItem(a.binding.viewPager, 0);
        // QuestionTest.item measures and lays out the option list first, so the view holder for
        // option 0 exists before it is clicked.
        QuestionTest.item(f.binding.selectionList, 0).performClick();
        return f;
    }

    static void send(QuestionFragment f, String text) {
        f.binding.commentInput.setText(text);
        // Fires the send action through the input's editor-action handling, the same path the
        // keyboard's send key takes, so no button is clicked.
        f.binding.commentInput.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    static TextView rate(QuestionFragment f, int pos) {
        return QuestionTest.item(f.binding.commentList, pos).findViewById(R.id.rate_view);
    }

    @Test
    public void commentsLoadPageAddRateAndReport() {
        // A signed-in user is needed for the server to accept the comment; addingNeedsLogin covers
        // the signed-out case.
        signIn(signUp());
        QuestionFragment f = question();
        String qid = f.question.getQid();
        send(f, "first");
        waitFor(() -> getString(R.string.app_submit_comment_success).equals(ShadowToast.getTextOfLatestToast()));
        // An empty input after the success toast shows that the text box is cleared once the
        // comment is accepted.
        assertEquals("", f.binding.commentInput.getText().toString());
        CommentApi api = ApiRetrofit.getInstance().getApi(CommentApi.class);
        // Eleven more comments go straight through the API, making 12 on this question, two more
        // than the first page of 10 checked below.
        for (int i = 0; i < 11; i++) {
            api.add(new CommentBody(qid, "more " + i)).toBlocking().first();
        }

        f.binding.commentButton.performClick();
        // The comment button triggers the first load; 10 of the 12 comments arrive, so the adapter
        // may still be null while the loop waits.
        waitFor(() -> f.commentAdapter != null && f.commentAdapter.getItemCount() == 10);
        f.binding.refreshLayout.autoLoadMore();
        // Loading more fetches the second page: 10 + 2 = 12 rows.
        waitFor(() -> f.commentAdapter.getItemCount() == 12);

        // The position of "first" in the list is not assumed, so all 12 rows are searched for it.
        int first = -1;
        for (int i = 0; i < 12; i++) {
            if ("first".equals(f.commentAdapter.getData().get(i).content)) first = i;
        }
        // The lambdas below need an effectively final copy of the index.
        int p = first;
        assertEquals("first", ((TextView) QuestionTest.item(f.binding.commentList, p).findViewById(R.id.content_view)).getText().toString());
        assertEquals(getString(R.string.comment_rate, 0), rate(f, p).getText().toString());
        // Rating is a toggle: the first tap turns the row's rate flag on and the count shown goes
        // from 0 to 1, the second tap turns it off and back to 0.
        rate(f, p).performClick();
        waitFor(() -> f.commentAdapter.getData().get(p).rate);
        assertEquals(getString(R.string.comment_rate, 1), rate(f, p).getText().toString());
        rate(f, p).performClick();
        waitFor(() -> !f.commentAdapter.getData().get(p).rate);
        assertEquals(getString(R.string.comment_rate, 0), rate(f, p).getText().toString());

        // A tap on the row itself is expected to end in the reply-success toast.
        QuestionTest.item(f.binding.commentList, p).performClick();
        waitFor(() -> getString(R.string.app_reply_success).equals(ShadowToast.getTextOfLatestToast()));

        // the load-more animation ends before a refresh may start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // autoRefresh returns true only when a refresh actually starts; afterwards the list is
        // back to a single page of 10.
        assertTrue(f.binding.refreshLayout.autoRefresh());
        waitFor(() -> f.commentAdapter.getItemCount() == 10);
    }

    @Test
    public void percentTextIsSentAndOfflineListingComesFromTheCache() {
        signIn(signUp());
        CommentApi api = ApiRetrofit.getInstance().getApi(CommentApi.class);
        // A fresh question id per run keeps comments from other tests out of the counts below.
        String qid = "q" + System.nanoTime();
        // The percent sign in the text must reach the server intact for the add to succeed.
        assertTrue(BaseResponse.resultOk(api.add(new CommentBody(qid, "100% sure")).toBlocking().first()));
        assertEquals(1, api.get(qid, 0, 10).toBlocking().first().data.size());
        api.add(new CommentBody(qid, "second")).toBlocking().first();
        // Clearing the active network info puts the device offline, so the listing afterwards
        // still shows 1 comment, not the 2 the server holds.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals(1, api.get(qid, 0, 10).toBlocking().first().data.size());
    }

    @Test
    public void addingNeedsLogin() {
        // Only the token is cleared here, because resetSession has already cleared the user.
        MAppliction.userToken = null;
        QuestionFragment f = question();
        send(f, "anonymous");
        // The login hint is checked without waiting, so the refusal happens on the main thread
        // before any request.
        assertEquals(getString(R.string.app_login_hint), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackOpensForTheQuestion() {
        QuestionFragment f = question();
        f.binding.feedbackButton.performClick();
        // The intent started by the feedback button is fed straight into a FeedBackActivity to see
        // what it shows.
        Intent i = shadowOf(f.getActivity()).getNextStartedActivity();
        FeedBackActivity fb = Robolectric.buildActivity(FeedBackActivity.class, i).setup().get();
        String url = shadowOf((WebView) fb.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The web view's URL carries the question's _id as qid, followed by a title parameter.
        assertTrue(url, url.startsWith(FeedBackActivity.FEEDBACK_URL + "?qid=" + f.question.get_id() + "&title="));
        // The title text shows the question title with its HTML markup removed, as Html.fromHtml
        // renders it.
        assertEquals(Html.fromHtml(f.question.getTitle()).toString(), ((TextView) fb.findViewById(R.id.title_text)).getText().toString());
    }

    /**
     * Resolves a string resource, formatting it with args, from the test application.
     */
    static String getString(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }
}
