/*
 * Declares a routed service that builds a camera Fragment for a host activity, given a music file
 * path.
 */
package com.lorlavia.mobile.tools.service.camera;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dordeno.vivashow.router.IBaseKeepProguardService;

public interface IVidCameraService extends IBaseKeepProguardService {

    Fragment cameraFragment(FragmentActivity activity, String musicPath);
}
