/*
 * Contract between the upload-log screen and its listener: the view shows a date and reports
 * date-selection and upload taps to the listener.
 */
package com.dordeno.vivashow.setting.view;

import com.dordeno.vivashow.setting.presenter.BasePresenter;

public interface UploadLogView {

    interface UploadLogListener extends BasePresenter.BaseView {
        void onUploadLog();

        void onSelectDate();
    }

    void setUploadDate(String date);

    void setListener(UploadLogListener listener);
}
