/*
 * start checks in order: a null template ends it silently, held permissions call the callback at
 * once, and otherwise a headless fragment is added over the activity's content and the callback
 * fires from its granted result. A denial ends the flow with no callback.
 */
package com.selterel.garvotia.module.tool.editor.misc.manager;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.dordeno.vivashow.base.PermissionConstants;
import com.dordeno.vivashow.base.PermissionRequest;
import com.dordeno.vivashow.base.XYPermissionHelper;
import com.dordeno.vivashow.base.XYPermissionProxyFragment;
import com.dordeno.vivashow.listener.ActionCallback;
import com.lorlavia.mobile.tools.service.template.VidTemplate;

import java.util.List;

/**
 * The "use template" action of the preview wheel: it goes on (callback) once the template
 * permissions (storage, PermissionConstants.TEMPLATE_PERMISSIONS) are granted, asking for them
 * through the headless permission fragment when they are not.
 */
public class TemplateActionHelper {
    private final FragmentActivity activity;
    private final VidTemplate template;

    public TemplateActionHelper(FragmentActivity activity, VidTemplate template) {
        this.activity = activity;
        this.template = template;
    }

    public void start(ActionCallback callback) {
        if (template == null) {
            return;
        }
        if (XYPermissionHelper.hasPermissions(activity, PermissionConstants.TEMPLATE_PERMISSIONS)) {
            callback.onAction();
            return;
        }
        XYPermissionProxyFragment fragment = XYPermissionProxyFragment.newInstance(
                new PermissionRequest(PermissionConstants.TEMPLATE_PERMISSIONS, 123, "template", 1007),
                new XYPermissionProxyFragment.PermissionCallback() {
                    @Override
                    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
                        callback.onAction();
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
                    }
                });
        // commitNowAllowingStateLoss attaches the fragment before start returns and does not throw
        // after the activity has saved its state; each call that lacks the permissions adds a new
        // fragment.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment)
                .commitNowAllowingStateLoss();
    }
}
