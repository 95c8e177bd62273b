package org.yy.hangong.base.api;

import org.yy.hangong.R;

import unnamed.AppUtils;
import rx.Subscriber;

/**
 * Turns a stream into onSuccess or onError(code, message) for callers.
 */
public abstract class BaseSubscriber<T> extends Subscriber<T> {

    /** The code of a request that got no answer. */
    public static final int NO_ANSWER = -1110;

    @Override
    public void onCompleted() {
    }

    /**
     * Every stream error becomes code NO_ANSWER with the generic network error text.
     */
    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        onError(NO_ANSWER, AppUtils.getString(R.string.http_error));
    }

    /**
     * A BaseResponse that is not OK goes to onError with the server's status and message. Any
     * other value always counts as success.
     */
    @Override
    public void onNext(T t) {
        if (t instanceof BaseResponse) {
            BaseResponse response = (BaseResponse) (t);
            if (BaseResponse.resultOk(response)) {
                this.onSuccess(t);
            } else {
                this.onError(response.status, response.message);
            }
        } else {
            this.onSuccess(t);
        }
    }

    public abstract void onError(int errCode, String msg);

    public abstract void onSuccess(T t);
}
