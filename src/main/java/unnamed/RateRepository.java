/*
 * Sends a rating for one comment through the Retrofit-built RateApi and reports the result to an
 * optional callback. The request is registered with addSubscription from BaseRepository.
 */
package unnamed;

import org.yy.hangong.base.api.ApiRetrofit;
import org.yy.hangong.base.api.BaseRepository;
import org.yy.hangong.base.api.BaseResponse;
import org.yy.hangong.base.api.BaseSubscriber;
import org.yy.hangong.comment.api.RateApi;
import org.yy.hangong.comment.api.bean.RateBody;

public class RateRepository extends BaseRepository {

    public RateApi rateApi = ApiRetrofit.getInstance().getApi(RateApi.class);

    /**
     * A null callback is allowed. On success the callback gets null instead of the response. On
     * error it gets only the message, and the numeric code is dropped.
     */
    public void rate(String commentId, final RateCallback callback) {
        RateBody body = new RateBody(commentId);
        addSubscription(rateApi.add(body), new BaseSubscriber<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (callback != null) {
                    callback.onSuccess(null);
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
