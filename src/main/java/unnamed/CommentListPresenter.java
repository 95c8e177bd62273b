/*
 * Requests one page of comments for a question id, passing the page number and page size straight
 * to the API. The comment list, or the error message, is handed to the callback.
 */
package unnamed;

import java.util.List;

import org.yy.hangong.base.api.ApiRetrofit;
import org.yy.hangong.base.api.BaseRepository;
import org.yy.hangong.comment.api.CommentApi;
import org.yy.hangong.comment.api.bean.Comment;

/**
 * Loads one page of a question's comments.
 */
public class CommentListPresenter extends BaseRepository {

    public CommentApi commentApi = ApiRetrofit.getInstance().getApi(CommentApi.class);

    public void load(String qid, int page, int size, RateCallback<List<Comment>> callback) {
        addSubscription(commentApi.get(qid, page, size), new CallbackSubscriber<>(callback));
    }
}
