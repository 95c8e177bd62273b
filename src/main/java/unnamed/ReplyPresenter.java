/*
 * Sends a report of one comment, naming the comment and its question, to the report API and passes
 * the outcome to the caller's callback.
 */
package unnamed;

import org.yy.hangong.base.api.ApiRetrofit;
import org.yy.hangong.base.api.BaseRepository;
import org.yy.hangong.comment.api.ReportApi;
import org.yy.hangong.comment.api.bean.ReportBody;

/**
 * Reports a comment under its question.
 */
public class ReplyPresenter extends BaseRepository {

    public ReportApi reportApi = ApiRetrofit.getInstance().getApi(ReportApi.class);

    public void report(String commentId, String qid, RateCallback callback) {
        addSubscription(reportApi.report(new ReportBody(commentId, qid)), new CallbackSubscriber(callback));
    }
}
