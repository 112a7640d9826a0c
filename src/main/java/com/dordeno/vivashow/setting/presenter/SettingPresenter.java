/*
 * Settings presenter contract: loadData and clearData drive the presenter, which passes results to
 * the attached SettingView through showSettings as a DateEntity.
 */
package com.dordeno.vivashow.setting.presenter;

import com.dordeno.vivashow.setting.presenter.data.DateEntity;

public interface SettingPresenter extends BasePresenter<SettingPresenter.SettingView>{

    void loadData();

    void clearData();

    interface SettingView extends BasePresenter.BaseView {

        void showSettings(DateEntity dateEntity);
    }
}
