/*
 * Contract for the presenter that CameraPreviewPresenter's context returns as its beauty
 * presenter. It covers the slim, white and smooth levels, show, save and click hooks, and
 * teardown. Its context supplies the view, camera, material, launch parameters and activity.
 */
package com.selterel.garvotia.module.tool.camera.record2.present;

import androidx.fragment.app.FragmentActivity;

import com.lorlavia.mobile.tools.service.MaterialInfo;
import com.lorlavia.mobile.tools.service.tool.launcher.ToolActivitiesParams;
import com.selterel.moblle.camera.api.ICameraPro;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewView;

public interface IRecordPresenter {

    interface IRecordPresenterContext {
        ICameraPreviewView getPreviewView();
        ICameraPro getCameraApi();
        MaterialInfo getMaterial();
        CameraPreviewPresenter getClipPresenter();
        ToolActivitiesParams getToolActivitiesParams();
        FragmentActivity getActivity();
    }

    /**
     * All three level setters share the progress and byUser shape.
     */
    void setSlim(int progress, boolean byUser);

    void setWhite(int progress, boolean byUser);

    void setSmooth(int progress, boolean byUser);

    void onShow();

    void onSave();

    void onClick(ICameraPreviewView.ClickTarget targetType, Object target, Object data);

    void onDestroy();

}
