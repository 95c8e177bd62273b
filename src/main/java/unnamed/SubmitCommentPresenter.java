/*
 * Posts a new comment for a question through the comment API and reports the reply to the callback
 * as plain strings.
 */
package unnamed;

import org.yy.hangong.base.api.ApiRetrofit;
import org.yy.hangong.base.api.BaseRepository;
import org.yy.hangong.base.api.BaseResponse;
import org.yy.hangong.base.api.BaseSubscriber;
import org.yy.hangong.comment.api.CommentApi;
import org.yy.hangong.comment.api.bean.CommentBody;

/**
 * Adds a comment to a question; the callback gets the server's message.
 */
public class SubmitCommentPresenter extends BaseRepository {

    public CommentApi commentApi = ApiRetrofit.getInstance().getApi(CommentApi.class);

    public void submit(String qid, String content, final RateCallback<String> callback) {
        addSubscription(commentApi.add(new CommentBody(qid, content)), new BaseSubscriber<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // On success the caller gets the server's own message text, not the response
                // object.
                callback.onSuccess(response.message);
            }

            @Override
            public void onError(int code, String msg) {
                // The error code is dropped; only the message reaches the caller.
                callback.onError(msg);
            }
        });
    }
}
