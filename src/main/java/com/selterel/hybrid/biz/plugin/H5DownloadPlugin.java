/*
 * Serves the "download" action. Without storage permission it attaches a proxy fragment that
 * requests it and, once granted, runs handleEvent again with the same event so the download branch
 * executes. With permission it fills DownloadFileParams with the URL, dialog choice, cancel and
 * success strings, save path and a listener, and hands them to the download service. The listener
 * turns progress, completion, failure and pause into messages for the page; progress goes out
 * through the bridge only when the default dialog is off.
 */
package com.selterel.hybrid.biz.plugin;

import androidx.annotation.NonNull;

import com.dynamicload.framework.util.ContextHolder;
import com.privatra.elnerex.common.manager.AppInitManager;
import com.dordeno.vivashow.base.PermissionConstants;
import com.dordeno.vivashow.base.PermissionRequest;
import com.dordeno.vivashow.base.XYPermissionProxyFragment;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.common.service.download.IDownloadListener;
import com.lorlavia.mobile.common.service.download.IDownloadService;
import com.selterel.hybrid.biz.R;
import com.elnerex.mobile.h5api.annotation.H5ActionFilterAnnotation;
import com.elnerex.mobile.h5api.api.H5ActionFilter;
import com.elnerex.mobile.h5api.api.H5Event;
import com.elnerex.mobile.h5api.api.H5Plugin;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

@H5ActionFilterAnnotation(actions = "download")
public class H5DownloadPlugin implements H5Plugin {
    public static final String ACTION_DOWNLOAD = "download";

    public static final String KEY_FILE_URL = "fileUrl";
    public static final String KEY_USE_DEFAULT_DIALOG = "isUseDefaultDialog";

    /**
     * Checked before requesting permission and again in the grant callback, against the full
     * STORAGE_PERMISSIONS set.
     */
    public final boolean isPermissionGranted() {
        return EasyPermissions.hasPermissions(ContextHolder.getContext(), PermissionConstants.STORAGE_PERMISSIONS);
    }

    @Override
    public boolean handleEvent(H5Event event) throws JSONException {
        String action = event.getAction();

        if (ACTION_DOWNLOAD.equals(action)) {
            if (!isPermissionGranted()) {
                // Building the fragment requests nothing by itself; it acts only after being
                // attached further down.
                XYPermissionProxyFragment permissionFragment = XYPermissionProxyFragment.newInstance(new PermissionRequest(PermissionConstants.STORAGE_PERMISSIONS,
                        123, "download", 1006), new XYPermissionProxyFragment.PermissionCallback() {
                    @Override
                    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
                        // handleEvent is re-entered only when the full check passes, so the retry
                        // always reaches the download branch and never attaches a second fragment.
                        if (isPermissionGranted()) {
                            try {
                                // A JSONException from the retry is only printed, so the page gets
                                // no reply in that case.
                                handleEvent(event);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
                        // A denial answers the original event with FORBIDDEN.
                        event.sendError(H5Event.Error.FORBIDDEN);
                    }
                });
                //添加权限申请页面
                if (event.getActivity() != null) {
                    // commitNowAllowingStateLoss attaches the fragment at once, even after the
                    // activity has saved its state. Without an activity nothing is attached and no
                    // reply follows.
                    event.getActivity().getSupportFragmentManager().beginTransaction().add(android.R.id.content, permissionFragment).commitNowAllowingStateLoss();
                }
                // true is returned now; the answer comes later through the permission callbacks.
                return true;
            }
            //有存储权限情况下进行下载
            JSONObject param = event.getParam();
            String url = param.optString(KEY_FILE_URL);
            // optString gives "" for a missing key, so the empty test rejects a missing URL.
            if(url == null || url.isEmpty()) {
                event.sendError(H5Event.Error.INVALID_PARAM);
                return true;
            }

            // Defaults to true, which lets the download service show its own progress dialog.
            boolean isUseDefaultDialog = param.optBoolean(KEY_USE_DEFAULT_DIALOG, true);

            IDownloadService downloadServices = ModuleServiceMgr.getService(IDownloadService.class);
            IDownloadService.DownloadFileParams downloadFileParams = new IDownloadService.DownloadFileParams();
            downloadFileParams.url = url;
            downloadFileParams.isUseDefaultDialog = isUseDefaultDialog;
            downloadFileParams.activity = event.getActivity();
            //取消
            downloadFileParams.cancelStr = ContextHolder.getContext().getResources().getString(R.string.str_cancel);
            //完成的提示文字
            downloadFileParams.successStr = ContextHolder.getContext().getResources().getString(R.string.str_video_downloaded);
            //下载保存文件的地址
            downloadFileParams.savePath = AppInitManager.getDownloadFilesPath();

            // Each listener callback builds a JSON object whose "result" is complete, failed or
            // pause.
            downloadFileParams.iDownloadListener = new IDownloadListener() {
                @Override
                public void onDownloadProgress(String uniqueKey, long downloadSize) {
                    // Progress is pushed to the page as a "downloadVideoListener" bridge message
                    // carrying downloadSize as "progress" and uniqueKey as "fileUrl", with no
                    // callback.
                    if(!isUseDefaultDialog) {//如果不使用默认的进度弹窗，需要在这里处理进度
                        try {
                            JSONObject progressData = new JSONObject();
                            progressData.put("progress", downloadSize);
                            progressData.put("fileUrl", uniqueKey);
                            event.getBridge().sendToWeb("downloadVideoListener", progressData, null);
                        } catch (JSONException e) {
                        }
                    }
                }

                @Override
                public void onDownloadComplete(String contentEncoding, String eTag, String realPath, long downloadSize) {
                    JSONObject result = new JSONObject();
                    try {
                        result.put("result", "complete");
                        result.put("filePath", realPath);
                        event.sendBack(result);
                    } catch (JSONException e) {
                    }
                }

                @Override
                public void onDownloadFailed(String url, int resultCode, String errorMsg) {
                    JSONObject result = new JSONObject();
                    try {
                        result.put("result", "failed");
                        // The failure code and message are passed through unchanged as errCode and
                        // errMsg.
                        result.put("errCode", resultCode);
                        result.put("errMsg", errorMsg);
                        event.sendBack(result);
                    } catch (JSONException e) {
                    }
                }

                @Override
                public void onDownloadPause() {
                    JSONObject result = new JSONObject();
                    try {
                        result.put("result", "pause");
                        event.sendBack(result);
                    } catch (JSONException e) {
                    }
                }
            };
            // The call returns at once; all later results arrive through the listener.
            downloadServices.downloadFile(downloadFileParams);
            return true;
        }
        return false;
    }

    @Override
    public boolean interceptEvent(H5Event event) throws JSONException {
        return false;
    }

    @Override
    public void getFilter(H5ActionFilter filter) {

    }

    @Override
    public void onRelease() {

    }
}
