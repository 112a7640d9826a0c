/*
 * Presenter contract: bind a view with attachView, release it with detachView.
 */
package com.dordeno.mobile.component.utils.mvp;

public interface MvpPresenter<V extends MvpView> {
    void attachView(V view);

    void detachView();
}
