package org.yy.hangong.base.api;

import unnamed.CompositeSubscription;
import unnamed.MainScheduler;
import unnamed.Observable;
import unnamed.Schedulers;
import unnamed.Subscriber;

/**
 * Base for repositories: tracks their Rx subscriptions so all can be cancelled together.
 */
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
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(observable.subscribeOn(Schedulers.io())
                .observeOn(MainScheduler.main())
                .subscribe(subscriber));
    }


    /**
     * Cancels everything and drops the container, so the next addSubscription starts a new one.
     */
    public void onUnsubscribe() {
        if (mCompositeSubscription != null && mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
            mCompositeSubscription = null;
        }
    }
}
