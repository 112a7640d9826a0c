/*
 * Builds the token stream for one channel for fetchTokens: the key moves to the io scheduler, is
 * mapped to a RegisterInfo by TokenFetchFunction, and is retried on error through
 * RetryWhenFunction.
 */
package com.dordeno.mobile.component.push;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class TokenFlatMapFunction implements Function<Integer, Observable<RegisterInfo>> {

    public final PushManager2 manager;
    public final Context context;

    public TokenFlatMapFunction(PushManager2 manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public Observable<RegisterInfo> apply(Integer key) {
        Observable<Integer> upstream = Observable.just(key);
        return upstream
                .observeOn(Schedulers.io())
                .map(new TokenFetchFunction(this))
                .retryWhen(new RetryWhenFunction(this));
    }


}
