/*
 * A camera service that hands out a fresh CameraRecordFragment carrying the caller's "from" value
 * in its argument bundle. Its annotation names RouterCameraMap as the branch and marks the class
 * as a service leaf.
 */
package com.selterel.garvotia.module.tool.camera;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorlavia.lib.annotation.BranchAnnotation;
import com.lorlavia.lib.annotation.LeafAnnotation;
import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.mobile.tools.service.camera.IVidCameraService;

@LeafAnnotation(branch = @BranchAnnotation(name = "com.selterel.garvotia.module.tool.camera.RouterCameraMap"), leafType = LeafType.SERVICE)
public class VidCameraServiceImpl implements IVidCameraService {

    @Override
    public Fragment cameraFragment(FragmentActivity fragmentActivity, String from) {
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        Fragment fragment = new CameraRecordFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onRelease() {

    }

}
