/*
 * Wraps each downstream subscriber in a DisposableSubscriber that passes onNext, onError and
 * onComplete straight through. At start the wrapper registers itself with
 * ActivityDisposableManager, keyed by the Activity given to the constructor. The Activity is held
 * through a weak reference. If the Activity has already been collected, the wrapper is still
 * created and still forwards events, but it is not registered.
 */
package com.selterel.garvotia.retrofit;

import android.app.Activity;

import com.selterel.garvotia.retrofit.support.ActivityDisposableManager;

import io.reactivex.FlowableOperator;

import java.lang.ref.WeakReference;

public class ActivityBoundTransformer<T> implements FlowableOperator<T, T> {

    /**
     * A weak reference, so this operator does not keep the Activity reachable on its own.
     */
    public final WeakReference<Activity> activityRef;

    public ActivityBoundTransformer(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public org.reactivestreams.Subscriber<? super T> apply(org.reactivestreams.Subscriber<? super T> downstream) throws Exception {
        return new io.reactivex.subscribers.DisposableSubscriber<T>() {
            @Override
            public void onStart() {
                // downstream gets its subscription first; cancelling it disposes this work
                downstream.onSubscribe(new org.reactivestreams.Subscription() {
                    // This request is a no-op. Demand comes from super.onStart() below, which asks
                    // upstream for Long.MAX_VALUE, so items flow whatever the downstream requests.
                    @Override
                    public void request(long n) {
                    }

                    @Override
                    public void cancel() {
                        dispose();
                    }
                });
                super.onStart();
                // activityRef.get() is read again on the next line. This check only skips
                // registration; it does not stop forwarding.
                if (activityRef.get() == null) {
                    return;
                }
                ActivityDisposableManager.getInstance().addDisposable(activityRef.get(), this);
            }

            @Override
            public void onComplete() {
                downstream.onComplete();
            }

            @Override
            public void onError(Throwable throwable) {
                downstream.onError(throwable);
            }

            @Override
            public void onNext(T t) {
                downstream.onNext(t);

            }
        };
    }
}
