/*
 * Base for request result callbacks: a subclass must handle success, may override the empty error,
 * exception, no-network and finish hooks, and can ask by reflection for the class bound to T.
 */
package com.lorlavia.mobile.common.service;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Result callback of the Retrofit proxies. The request helpers call onSuccess, onError,
 * onException or onNoNetWork, then onFinish; only onSuccess must be written.
 */
public abstract class RetrofitCallback<T> {

    public abstract void onSuccess(T data);

    public void onError(int errorCode, String errorMessage) {
    }

    public void onException(Throwable e) {
    }

    public void onNoNetWork() {
    }

    public void onFinish() {
    }

    /**
     * The class given for T by the subclass (e.g. new RetrofitCallback&lt;Foo&gt;() {...} gives
     * Foo), Object when it cannot be told.
     */
    @SuppressWarnings("unchecked")
    public Class<T> getTClass() {
        // Only the direct superclass's type arguments are read, so a deeper subclass, or one that
        // leaves T as a type variable, falls back to Object.
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
            // A parameterized argument is cut down to its raw class, so
            // RetrofitCallback<List<Foo>> gives List.
            if (arg instanceof ParameterizedType) {
                arg = ((ParameterizedType) arg).getRawType();
            }
            if (arg instanceof Class) {
                return (Class<T>) arg;
            }
        }
        return (Class<T>) Object.class;
    }
}
