/*
 * Wraps a caller's download listener and puts a progress dialog in front of it. The constructor
 * adds the dialog right away. Progress callbacks move its bar and start the timer. Completion
 * reports a duration bucket, closes the dialog and shows the success toast, while failure only
 * closes the dialog. Each callback is then passed on to the wrapped listener, which may be null
 * and is checked every time.
 */
package com.selterel.garvotia.tool.download.proxy;

import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.dynamicload.framework.util.ContextHolder;
import com.privatra.vivashow.library.commonutils.ToastUtils;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.common.service.download.IDownloadListener;
import com.lorlavia.mobile.common.service.userbehavior.XYUserBehaviorService;
import com.selterel.mobile.log.AppLogger;
import com.selterel.garvotia.tool.download.CustomDownloadDialogFragment;

import java.util.HashMap;
import java.util.Map;

public class DownloadVideoProxy implements IDownloadListener {

    private static final String TAG = DownloadVideoProxy.class.getName();
    private CustomDownloadDialogFragment downloadDialog;
    private IDownloadListener iDownloadListener;
    private String downloadedStr;
    /**
     * Zero until the first progress callback; set again whenever progress 0 is reported, and read
     * on completion to time the download.
     */
    private long startDownloadTime;

    public DownloadVideoProxy(FragmentActivity fragmentActivity, IDownloadListener iDownloadListener, String
            cancelStr, String downloadedStr) {
        this.downloadedStr = downloadedStr;
        this.iDownloadListener = iDownloadListener;
        downloadDialog = new CustomDownloadDialogFragment();
        downloadDialog.setCancleStr(cancelStr);
        // The dialog gets the wrapped listener, not this proxy, so anything it reports reaches the
        // caller without the handling in this class.
        downloadDialog.setDialogDownloadListener(this.iDownloadListener);
        downloadDialog.setProgress(0);
        // The progress values passed on from onDownloadProgress are measured against this maximum
        // of 100.
        downloadDialog.setMax(100);
        FragmentTransaction transaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
        transaction.add(downloadDialog, "CustomDownloadDialogFragment");
        // Committing with state loss allowed keeps the add from throwing when the activity has
        // already saved its state.
        transaction.commitAllowingStateLoss();
    }

    //VD-Video Download
    //VDcost：当前缓存视频文件耗时  0-10s,10-20s, 20-30s, 30-60s, 60s+

    private void analyVideoCacheTime(long costTime) {
        // Buckets the elapsed milliseconds with inclusive upper bounds: 10000 gives "0 ~ 10s" and
        // 15000 gives "10 ~ 20s", while zero or a negative time stays "unknow".
        HashMap<String, String> downloadParams = new HashMap<>();
        String costKey = "unknow";
        if (costTime > 0 && costTime <= 10000) {
            costKey = "0 ~ 10s";
        } else if (costTime > 10000 && costTime <= 20000) {
            costKey = "10 ~ 20s";
        } else if (costTime > 20000 && costTime <= 30000) {
            costKey = "20 ~ 30s";
        } else if (costTime > 30000 && costTime <= 60000) {
            costKey = "30 ~ 60s";
        } else if (costTime > 60000) {
            costKey = "60s +";
        }
        downloadParams.put("VDcost", costKey);
        AppLogger.debug(TAG, "VDcost:" + costKey);
        // When no behavior service is registered the event is skipped, but the debug line above is
        // still logged.
        XYUserBehaviorService xyUserBehaviorService
                = ModuleServiceMgr.getService(XYUserBehaviorService.class);
        if (xyUserBehaviorService != null) {
            xyUserBehaviorService.onKVEvent(ContextHolder.getContext(),
                    "Dev_Video_Download_Cost_V1_9_2", downloadParams);
        }
    }

    //DownloadListener

    @Override
    public void onDownloadComplete(String path, String flag, String url, long extra) {
        // If no progress callback ever came, startDownloadTime is still 0, so the cost is the raw
        // current time and lands in "60s +".
        analyVideoCacheTime(System.currentTimeMillis() - startDownloadTime);
        downloadDialog.dismissAllowingStateLoss();
        ToastUtils.showToastWithTypeAndDuration(ContextHolder.getContext(), downloadedStr, Toast
                .LENGTH_SHORT, ToastUtils.ToastType.SUCCESS);
        if(iDownloadListener != null){
            iDownloadListener.onDownloadComplete(path, flag, url, extra);
        }
    }

    @Override
    public void onDownloadFailed(String flag, int errCode, String errMsg) {
        // Like the complete path, this dismisses allowing state loss, so it does not throw if the
        // activity state was already saved.
        downloadDialog.dismissAllowingStateLoss();
        if(iDownloadListener != null){
            iDownloadListener.onDownloadFailed(flag, errCode, errMsg);
        }
    }

    @Override
    public void onDownloadProgress(String url, long progress) {
        // A progress of 0 restarts the clock, so a download that starts over is timed from its new
        // beginning.
        if(progress ==0 || startDownloadTime == 0) {
            startDownloadTime = System.currentTimeMillis();
        }
        downloadDialog.setProgress((int) progress);
        if(iDownloadListener != null){
            iDownloadListener.onDownloadProgress(url, progress);
        }
    }

    @Override
    public void onDownloadPause() {
        if(iDownloadListener != null){
            iDownloadListener.onDownloadPause();
        }
    }

}
