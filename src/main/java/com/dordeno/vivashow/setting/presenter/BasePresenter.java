/*
 * Generic presenter contract: a presenter is attached to a view that can supply its hosting
 * FragmentActivity.
 */
package com.dordeno.vivashow.setting.presenter;

import androidx.fragment.app.FragmentActivity;

public interface BasePresenter<R extends BasePresenter.BaseView> {

    void attachView(R view);

    interface BaseView {

        FragmentActivity getActivity();
    }
}
