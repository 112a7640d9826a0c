package com.dordeno.vivashow.home;

import kotlin.Metadata;

@Metadata(bv = {}, d1 = "\0\u000e\n\u0002\u0018\u0002\n\0\n\u0002\u0010\0\n\u0002\b\u0006\bf\u0018\0*\u0004\b\0\u0010\u00012\u00020\u0002R\u001c\u0010\u0007\u001a\u00028\08&@&X\u00a6\u000e\u00a2\u0006\f\u001a\u0004\b\u0003\u0010\u0004\"\u0004\b\u0005\u0010\u0006\u00a8\u0006\b", d2 = {"Lcom/dordeno/vivashow/home/c;", "T", "", "getPresenter", "()Ljava/lang/Object;", "m", "(Ljava/lang/Object;)V", "presenter", "module-home_release"}, k = 1, mv = {1, 6, 0})
public interface PresenterHolder<T> {
    T getPresenter();

    void setPresenter(T presenter);
}
