/*
 * Contract for a sticker presenter. Its PresentRequest bundles the collaborators the sticker flow
 * needs: view, camera, material info, preview presenter, launch params, music helper and activity.
 * StickerPresenter takes this request from its host and uses it for all of them.
 */
package com.selterel.garvotia.module.tool.camera.record2.present;

import androidx.fragment.app.FragmentActivity;

import com.lorlavia.mobile.tools.service.MaterialInfo;
import com.lorlavia.mobile.tools.service.tool.launcher.ToolActivitiesParams;
import com.selterel.moblle.camera.api.ICameraPro;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewView;

public interface StickerPresenter2 {

    interface PresentRequest {
        ICameraPreviewView getPreviewView();
        ICameraPro getCameraPro();
        MaterialInfo getMaterialInfo();
        CameraPreviewPresenter getCameraPreviewPresenter();
        ToolActivitiesParams getParams();
        IMusicPresentHelper getMusicHelper();
        FragmentActivity getActivity();
    }

    void start();

    void onTargetClick(ICameraPreviewView.ClickTarget targetType, Object target, Object data);

    void onDestroy();

    /**
     * Takes the group code as a string, the same form of group code that StickerPresenter parses
     * to a number.
     */
    void refreshGroup(String groupCode);

    PresentRequest getRequest();

}
