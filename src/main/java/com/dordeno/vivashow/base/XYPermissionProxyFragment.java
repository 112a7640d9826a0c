/*
 * Runs one permission request inside a fragment and hands the outcome to a callback the caller
 * supplies. newInstance puts the request in the arguments and onCreate rebuilds it from them.
 * onCreate then either reports a grant at once or opens the rationale dialog. Allowing leads to
 * the system request, whose answer EasyPermissions sorts into the granted and denied callbacks.
 * Every path ends in finish.
 */
package com.dordeno.vivashow.base;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Headless fragment that asks for the permissions of a PermissionRequest: it shows the rationale
 * dialog, on allow requests the permissions, reports the result to the callback and removes
 * itself. Permissions already held are reported granted at once.
 */
public class XYPermissionProxyFragment extends Fragment implements EasyPermissions.PermissionCallbacks {
    private PermissionRequest request;
    private PermissionCallback callback;

    public static XYPermissionProxyFragment newInstance(PermissionRequest request, PermissionCallback callback) {
        XYPermissionProxyFragment fragment = new XYPermissionProxyFragment();
        // The request travels in the arguments, so it is rebuilt after recreation. The callback is
        // a plain field, so a recreated fragment has none and the null checks skip it.
        fragment.setArguments(request.toBundle());
        fragment.callback = callback;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        request = new PermissionRequest(requireArguments());
        // A recreated fragment stops here, so neither the grant check nor the rationale dialog
        // runs a second time.
        if (savedInstanceState != null) {
            return;
        }
        if (EasyPermissions.hasPermissions(requireContext(), request.permissions)) {
            onPermissionsGranted(request.requestCode, Arrays.asList(request.permissions));
            return;
        }
        XYPermissionRationaleDialog.newInstance(request, new XYPermissionRationaleDialog.PermissionDialogListener() {
            @Override
            public void onAllow() {
                requestPermissions(request.permissions, request.requestCode);
            }

            @Override
            public void onDeny() {
                onPermissionsDenied(request.requestCode, Arrays.asList(request.permissions));
            }
        }).showAllowingStateLoss(getChildFragmentManager(), "permission_rationale");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions calls onPermissionsGranted for the granted ones and onPermissionsDenied
        // for the denied ones, so a mixed answer reaches the callback twice.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        finish();
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (callback != null) {
            callback.onPermissionsGranted(requestCode, perms);
        }
        finish();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (callback != null) {
            callback.onPermissionsDenied(requestCode, perms);
        }
        finish();
    }

    private void finish() {
        // This guard lets finish be reached several times, as after a mixed answer, while only one
        // remove is committed.
        if (isAdded() && !isRemoving()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    public interface PermissionCallback {
        void onPermissionsGranted(int requestCode, @NonNull List<String> perms);

        void onPermissionsDenied(int requestCode, @NonNull List<String> perms);
    }

    public interface PermissionListener extends PermissionCallback {
    }
}
