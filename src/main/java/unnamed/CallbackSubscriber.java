package unnamed;

import org.yy.hangong.base.api.BaseResponse;
import org.yy.hangong.base.api.BaseSubscriber;

/**
 * Hands a request's answer to a RateCallback: its data, or the message of its failure.
 */
public class CallbackSubscriber<T> extends BaseSubscriber<BaseResponse<T>> {

    private final RateCallback<T> callback;

    public CallbackSubscriber(RateCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(BaseResponse<T> response) {
        callback.onSuccess(response.data);
    }

    @Override
    public void onError(int code, String msg) {
        callback.onError(msg);
    }
}
