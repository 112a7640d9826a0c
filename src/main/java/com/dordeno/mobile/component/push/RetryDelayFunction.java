/*
 * Maps each error from a retryWhen error stream to a one-second timer. The timer's emission tells
 * retryWhen to resubscribe, and the delay is the same whatever the throwable.
 */
package com.dordeno.mobile.component.push;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class RetryDelayFunction implements Function<Throwable, ObservableSource<?>> {

    public final RetryWhenFunction owner;

    public RetryDelayFunction(RetryWhenFunction owner) {
        this.owner = owner;
    }

    @Override
    public ObservableSource<?> apply(Throwable throwable) {
        return Observable.timer(1000, TimeUnit.MILLISECONDS);
    }

}
