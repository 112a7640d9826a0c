/*
 * Opens the log upload screen and joins a view wrapper around the window's decor view to an
 * UploadLogPresenterImpl. The view starts with today's date; the user's upload action calls
 * presenter.loadData and date selection calls presenter.clearData. The presenter reports back
 * through the attached SettingView, whose showSettings writes the given date into the view. The
 * view is created before the presenter is attached, so a showSettings call during attachment
 * already finds it.
 */
package com.dordeno.vivashow.setting.page;

import androidx.fragment.app.FragmentActivity;

import com.dordeno.vivashow.base.BaseActivity;
import com.dordeno.vivashow.setting.R;
import com.dordeno.vivashow.setting.presenter.SettingPresenter;
import com.dordeno.vivashow.setting.presenter.data.DateEntity;
import com.dordeno.vivashow.setting.presenter.impl.UploadLogPresenterImpl;
import com.dordeno.vivashow.setting.view.UploadLogView;
import com.dordeno.vivashow.setting.view.impl.UploadLogViewImpl;

public class UploadLogActivity extends BaseActivity{

    public SettingPresenter presenter;
    public UploadLogView uploadLogView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_upload_log;
    }

    @Override
    public void initView() {
        // Wraps the decor view, so the wrapper finds its widgets in this activity's inflated
        // layout.
        uploadLogView = new UploadLogViewImpl(getWindow().getDecorView());
        uploadLogView.setUploadDate(DateEntity.createToday().toDateString());
        presenter = new UploadLogPresenterImpl();
        uploadLogView.setListener(new UploadLogView.UploadLogListener() {
            @Override
            public void onUploadLog(){
                // The presenter field is read when the callback fires, so it must be assigned
                // before any user action.
                presenter.loadData();
            }
            @Override
            public void onSelectDate() {
                // Choosing a date discards the presenter's current data.
                presenter.clearData();
            }

            @Override
            public FragmentActivity getActivity() {
                return UploadLogActivity.this;
            }
        });
        presenter.attachView(new SettingPresenter.SettingView() {

            @Override
            public void showSettings(DateEntity today) {
                // Replaces the initial date with the one the presenter supplies.
                uploadLogView.setUploadDate(today.toDateString());
            }

            @Override
            public FragmentActivity getActivity() {
                return UploadLogActivity.this;
            }

        });

    }
}
