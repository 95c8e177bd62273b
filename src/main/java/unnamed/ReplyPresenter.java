package unnamed;

import org.yy.hangong.base.api.ApiRetrofit;
import org.yy.hangong.base.api.BaseRepository;
import org.yy.hangong.base.api.BaseResponse;
import org.yy.hangong.base.api.BaseSubscriber;
import org.yy.hangong.comment.api.ReportApi;
import org.yy.hangong.comment.api.bean.ReportBody;

/**
 * Reports a comment under its question.
 */
public class ReplyPresenter extends BaseRepository {

    public ReportApi reportApi = ApiRetrofit.getInstance().getApi(ReportApi.class);

    public void reply(String commentId, String qid, final RateCallback callback) {
        addSubscription(reportApi.report(new ReportBody(commentId, qid)), new BaseSubscriber<BaseResponse>() {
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
