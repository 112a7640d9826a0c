/*
 * Lets the user pick a day and share that day's log file. clearData opens a date picker seeded
 * with today and stores the chosen day in dateEntity. loadData shares the file for the stored day,
 * or for today when none was picked. attachView must run before either method, since both read the
 * activity from view.
 */
package com.dordeno.vivashow.setting.presenter.impl;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.Toast;

import com.privatra.vivashow.library.commonutils.FolderUtils;
import com.privatra.vivashow.library.commonutils.ToastUtils;
import com.dordeno.share.api.ShareService;
import com.dordeno.share.api.config.ShareParamsConfig;
import com.dordeno.share.api.config.ShareStream;
import com.dordeno.share.api.config.ShareStreamType;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.vivashow.setting.presenter.SettingPresenter;
import com.dordeno.vivashow.setting.presenter.data.DateEntity;
import com.selterel.mobile.log.AppLogger;

public class UploadLogPresenterImpl implements SettingPresenter {
    public static final String TAG = "UploadLogPresenterImpl";
    public SettingView view;
    /**
     * Null until a date is picked or loadData first runs; after that, later loadData calls reuse
     * it.
     */
    public DateEntity dateEntity;

    @Override
    public void loadData() {
        if (dateEntity == null) {
            dateEntity = DateEntity.createToday();
        }

        AppLogger.debug(TAG, "dateEntity.toLogFilePath():" + FolderUtils.fileExists(dateEntity.toLogFilePath()));
        // A missing file ends the call here with a short toast, so nothing is handed to the share
        // service.
        if (!FolderUtils.fileExists(dateEntity.toLogFilePath())) {
            //没有该本地文件
            ToastUtils.showToastWithDuration(view.getActivity(), "not Log File!", Toast.LENGTH_SHORT);
            return;
        }

        ShareService shareService = ModuleServiceMgr.getService(ShareService.class);
        ShareParamsConfig shareParam = new ShareParamsConfig()
                .setmShareSnsType(32)
                .addStream(new ShareStream(ShareStreamType.FILE, dateEntity.toLogFilePath()));
        shareService.share(view.getActivity(), shareParam, null);
    }

    @Override
    public void clearData() {
        // A fresh value for today that shadows the field, so the picker always opens on today
        // rather than on the last picked day.
        final DateEntity dateEntity = DateEntity.createToday();

        // The padded month string is parsed back and lowered by one for the picker's zero-based
        // month, so "03" gives 2.
        new DatePickerDialog(view.getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                UploadLogPresenterImpl.this.dateEntity = new DateEntity();
                UploadLogPresenterImpl.this.dateEntity.setYear(year);
                // DatePicker months are zero-based; adding one and padding gives the same
                // two-digit form createToday produces, so toLogFilePath names the matching file.
                month = month + 1;
                UploadLogPresenterImpl.this.dateEntity.setMonth(month < 10 ? "0" + String.valueOf(month) : String.valueOf(month));
                UploadLogPresenterImpl.this.dateEntity.setDay(dayOfMonth < 10 ? "0" + String.valueOf(dayOfMonth) : String.valueOf(dayOfMonth));

                UploadLogPresenterImpl.this.view.showSettings(UploadLogPresenterImpl.this.dateEntity);
            }
        }, dateEntity.getYear(), Integer.valueOf(dateEntity.getMonth()).intValue() - 1, Integer.valueOf(dateEntity.getDay()).intValue()).show();
    }

    @Override
    public void attachView(SettingView view) {
        this.view = view;
    }

}
