/*
 * Lets the web page ask for the Android runtime permissions listed in the permissionType array. If
 * all of them are already held, it answers "success" at once. Otherwise it adds a proxy fragment
 * to the event's activity, carrying the page's two title and description pairs. On a grant, the
 * fragment's listener re-runs handleEvent, which now takes the already-granted path and sends
 * "success". On a denial, it sends FORBIDDEN. The listener captures the event, so the reply can
 * come long after handleEvent first returned true.
 */
package com.selterel.hybrid.biz.plugin;

import androidx.annotation.NonNull;

import com.dynamicload.framework.util.ContextHolder;
import com.dordeno.vivashow.base.PermissionRequest;
import com.dordeno.vivashow.base.XYPermissionProxyFragment;
import com.elnerex.mobile.h5api.annotation.H5ActionFilterAnnotation;
import com.elnerex.mobile.h5api.api.H5ActionFilter;
import com.elnerex.mobile.h5api.api.H5Event;
import com.elnerex.mobile.h5api.api.H5Plugin;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 权限相关的接口
 */
@H5ActionFilterAnnotation(actions = {PermissionPlugin.ACTION_REQUEST_PERMISSION})
public class PermissionPlugin implements H5Plugin {

    public static final String ACTION_REQUEST_PERMISSION = "requestPermission";

    /**
     * permissionType -- String
     */
    public static final String KEY_PERMISSION_TYPE = "permissionType";

    /**
     * title1
     */
    public static final String KEY_TITLE1 = "title1";

    /**
     * desc1
     */
    public static final String KEY_DESC1 = "desc1";

    /**
     * title2
     */
    public static final String KEY_TITLE2 = "title2";

    /**
     * desc2
     */
    public static final String KEY_DESC2 = "desc2";

    @Override
    public boolean interceptEvent(H5Event h5Event) throws JSONException {
        return false;
    }

    @Override
    public boolean handleEvent(H5Event event) throws JSONException {
        String action = event.getAction();
        if (ACTION_REQUEST_PERMISSION.equals(action)) {
            JSONObject params = event.getParam();
            // optJSONArray gives null when the key is missing or holds something other than an
            // array, such as a single string. Both cases end in INVALID_PARAM.
            JSONArray permissions = params.optJSONArray(KEY_PERMISSION_TYPE);
            if (permissions == null || permissions.length() == 0) {
                event.sendError(H5Event.Error.INVALID_PARAM);
                return false;
            } else {
                String[] permissionArr = new String[permissions.length()];
                for (int i = 0; i < permissions.length(); i++) {
                    // Each entry is read as a permission name string, for example
                    // "android.permission.CAMERA".
                    permissionArr[i] = permissions.getString(i);
                }
                // The check passes only when every listed permission is granted. One missing
                // permission sends the whole array through the request.
                if (!EasyPermissions.hasPermissions(ContextHolder.getContext(), permissionArr)) {
                    String title1 = params.optString(KEY_TITLE1);
                    String desc1 = params.optString(KEY_DESC1);
                    String title2 = params.optString(KEY_TITLE2);
                    String desc2 = params.optString(KEY_DESC2);

                    // The titles and descriptions are forwarded as given, and missing ones arrive
                    // as empty strings from optString.
                    XYPermissionProxyFragment permissionProxyFragment = XYPermissionProxyFragment.newInstance(new PermissionRequest(
                        permissionArr, 127, "hybrid", 1006, title1, desc1, title2, desc2
                    ), new XYPermissionProxyFragment.PermissionListener() {
                        @Override
                        public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
                            // The full array is checked again here, and nothing is sent if any
                            // permission is still missing.
                            if (EasyPermissions.hasPermissions(ContextHolder.getContext(), permissionArr)) {
                                try {
                                    // Re-entering handleEvent reuses the normal path:
                                    // hasPermissions is now true, so the page gets "success" from
                                    // the else branch.
                                    handleEvent(event);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
                            event.sendError(H5Event.Error.FORBIDDEN);
                        }
                    });
                    // Without an activity, no fragment is added and the page gets no reply at all.
                    if (event.getActivity() != null) {
                        // commitNowAllowingStateLoss adds the fragment synchronously and does not
                        // throw if the activity state was already saved.
                        event.getActivity().getSupportFragmentManager().beginTransaction().add(android.R.id.content, permissionProxyFragment)
                            .commitNowAllowingStateLoss();
                    }

                } else {
                    event.sendBack("result", "success");
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void getFilter(H5ActionFilter filter) {

    }
}
