/*
 * Asks the rate API to delete the current user's rate on the comment with the given id, then
 * passes the answer's data or its error message to the callback.
 */
package unnamed;

import org.yy.hangong.base.api.ApiRetrofit;
import org.yy.hangong.base.api.BaseRepository;
import org.yy.hangong.comment.api.RateApi;
import org.yy.hangong.comment.api.bean.RateBody;

/**
 * Takes the current user's rate off a comment.
 */
public class CancelRatePresenter extends BaseRepository {

    public RateApi rateApi = ApiRetrofit.getInstance().getApi(RateApi.class);

    public void cancel(String commentId, RateCallback callback) {
        addSubscription(rateApi.delete(new RateBody(commentId)), new CallbackSubscriber(callback));
    }
}
