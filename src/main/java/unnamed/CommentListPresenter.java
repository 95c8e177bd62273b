package unnamed;

import java.util.List;

import org.yy.hangong.base.api.ApiRetrofit;
import org.yy.hangong.base.api.BaseRepository;
import org.yy.hangong.base.api.BaseResponse;
import org.yy.hangong.base.api.BaseSubscriber;
import org.yy.hangong.comment.api.CommentApi;
import org.yy.hangong.comment.api.bean.Comment;

/**
 * Loads one page of a question's comments.
 */
public class CommentListPresenter extends BaseRepository {

    public CommentApi commentApi = ApiRetrofit.getInstance().getApi(CommentApi.class);

    public void load(String qid, int page, int size, final RateCallback<List<Comment>> callback) {
        addSubscription(commentApi.get(qid, page, size), new BaseSubscriber<BaseResponse<List<Comment>>>() {
            @Override
            public void onSuccess(BaseResponse<List<Comment>> response) {
                if (callback != null) {
                    callback.onSuccess(response.data);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onError(msg);
                }
            }
        });
    }
}
