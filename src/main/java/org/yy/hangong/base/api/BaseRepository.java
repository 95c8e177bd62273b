/*
 * Base for repositories: it subscribes Rx observables on the io scheduler, delivers results on the
 * main thread, and collects the subscriptions so onUnsubscribe can cancel them together.
 */
package org.yy.hangong.base.api;

import rx.subscriptions.CompositeSubscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.schedulers.Schedulers;
import rx.Subscriber;

public class BaseRepository {

    public CompositeSubscription mCompositeSubscription;

    /**
     * subscription管理
     *
     * @param observable 被观察者实例
     * @param subscriber 观察者实例
     */
    public void addSubscription(Observable observable, Subscriber subscriber) {
        if (mCompositeSubscription == null) {
            // Recreated after onUnsubscribe clears it; in RxJava an unsubscribed composite would
            // cancel anything added later at once.
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber));
    }


    public void onUnsubscribe() {
        // An empty composite is left alone; a non-empty one is cancelled and cleared for reuse.
        if (mCompositeSubscription != null && mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
            mCompositeSubscription = null;
        }
    }
}
