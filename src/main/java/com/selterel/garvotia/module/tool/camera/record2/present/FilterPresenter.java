/*
 * Contract for the filter feature on the camera preview. A host supplies the view, camera,
 * material data, launch parameters, preview presenter and activity. The presenter exposes setup,
 * click routing, the list of filter templates it shows and selection of the current one.
 */
package com.selterel.garvotia.module.tool.camera.record2.present;

import androidx.fragment.app.FragmentActivity;

import com.lorlavia.mobile.tools.service.MaterialInfo;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.tool.launcher.ToolActivitiesParams;
import com.selterel.moblle.camera.api.ICameraPro;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewView;

import java.util.List;

public interface FilterPresenter {

    interface FilterHost {
        ICameraPreviewView getPreviewView();
        ICameraPro getCameraPro();
        MaterialInfo getMaterialInfo();
        CameraPreviewPresenter getCameraPreviewPresenter();
        ToolActivitiesParams getParams();
        FragmentActivity getActivity();
    }

    void init();

    /**
     * Takes the same click triple of target type, target and data as the record and sticker
     * contracts.
     */
    void onTargetClicked(ICameraPreviewView.ClickTarget targetType, Object target, Object data);

    /**
     * 获取滤镜集合
     */
    List<VidTemplate> getShownTemplates();

    void selectCurrentTemplate();
}
