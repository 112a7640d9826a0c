/*
 * Builds string maps that describe device identity, hardware, request outcomes and install state,
 * and hands each map with a fixed event id to the static tracker set by bindConfig. Every
 * reporting method returns without doing anything while that tracker is null, so nothing is
 * reported until bindConfig runs with a config whose tracker is set. reportInstallOrUpgrade also
 * reads and writes DeviceCache, so each call changes whether a later call reports a new install or
 * an upgrade.
 */
package com.dordeno.mobile.platform.device;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.dordeno.mobile.platform.device.cache.DeviceCache;
import com.dordeno.mobile.platform.device.model.DeviceConfig;
import com.dordeno.mobile.platform.device.model.DeviceRequest;
import com.dordeno.mobile.platform.device.util.DeviceUtil;
import com.dordeno.mobile.platform.device.util.OaidHelper;
import com.dordeno.mobile.platform.httpcore.ApiClient;

import java.util.HashMap;

/**
 * @description 用户行为上报
 */
public class DeviceBehaviourReporter {

    public static final String TAG = "DeviceUserBehaviour";

    /**
     * Shared by every reporting method and replaced as a whole by bindConfig; a null value
     * silences all reports.
     */
    public static DeviceTracker listener;

    /**
     * Reports only when both models are non-empty and differ.
     */
    public static void reportModelChange(String oldModel, String curModel) {
        if (listener == null) {
            return;
        }
        if(TextUtils.isEmpty(oldModel) || TextUtils.isEmpty(curModel)){
            return;
        }
        if(oldModel.equals(curModel)){
            return;
        }
        HashMap<String,String> map = new HashMap<>();
        // For example, oldModel "X1" and curModel "X2" give "---X1---X2---".
        map.put("result","---"+oldModel+"---"+curModel+"---");
        listener.trackEvent("Dev_Device_Change_Device_Model",map);
    }

    public static void reportCheckReason(boolean needCheck,String reason){
        if (listener == null) {
            return;
        }
        HashMap<String,String> map = new HashMap<>();
        map.put("needCheck",String.valueOf(needCheck));
        // The reason is stored as given, so a null reason becomes a null map value.
        map.put("reason",reason);
        listener.trackEvent("Dev_Device_Check_Reason",map);
    }

    /**
     * The throwable must be non-null because getClass is called on it without a check; the map
     * gets its class name, its message and at most the first four stack frames.
     */
    public static void reportRequestError(Throwable throwable){
        if (listener == null) {
            return;
        }
        HashMap<String,String> map = new HashMap<>();
        map.put("throwable",throwable.getClass().getName());
        map.put("msg",throwable.getMessage());

        StackTraceElement[] stackTrace = throwable.getStackTrace();
        // Each length check stands alone, so a trace with two frames yields only stack0 and
        // stack1, and an empty trace yields no stack keys.
        if(stackTrace.length>0){
            map.put("stack0",stackTrace[0].toString());
        }
        if(stackTrace.length>1){
            map.put("stack1",stackTrace[1].toString());
        }
        if(stackTrace.length>2){
            map.put("stack2",stackTrace[2].toString());
        }
        if(stackTrace.length>3){
            map.put("stack3",stackTrace[3].toString());
        }
        listener.trackEvent("Dev_Device_Get_Device_Request_Error",map);
    }

    /**
     * Builds the same map as reportRequestError, but inside a try block, so a failure while
     * building the map or inside trackEvent is printed rather than thrown to the caller; a null
     * throwable ends as a printed NullPointerException.
     */
    public static void reportInstallError(Throwable throwable){
        if (listener == null) {
            return;
        }
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("throwable", throwable.getClass().getName());
            map.put("msg", throwable.getMessage());

            StackTraceElement[] stackTrace = throwable.getStackTrace();
            if (stackTrace.length > 0) {
                map.put("stack0", stackTrace[0].toString());
            }
            if (stackTrace.length > 1) {
                map.put("stack1", stackTrace[1].toString());
            }
            if (stackTrace.length > 2) {
                map.put("stack2", stackTrace[2].toString());
            }
            if (stackTrace.length > 3) {
                map.put("stack3", stackTrace[3].toString());
            }
            listener.trackEvent("Dev_Device_New_Install_OR_Upgrade_Error", map);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 上报注册接口调用结果，code小于0时success为false
     */
    public static void reportRegister(DeviceRequest request, boolean newRegister, int code,String from,Throwable throwable){
        // The request must be non-null, since its getters are called without a check.
        if (listener == null) {
            return;
        }
        HashMap<String,String> map = new HashMap<>();
        // Empty or null identifiers are sent as the literal text "null", so these four keys always
        // carry a value.
        map.put("uuidValue",TextUtils.isEmpty(request.getUuid())?"null":request.getUuid());
        map.put("androididValue",TextUtils.isEmpty(request.getDeviceId())?"null":request.getDeviceId());
        map.put("adidValue",TextUtils.isEmpty(request.getIdfaId())?"null":request.getIdfaId());
        map.put("oaidValue",TextUtils.isEmpty(request.getOaid())?"null":request.getOaid());
        map.put("collect",String.valueOf(newRegister));
        map.put("from",from);
        // A code of zero or more is sent as the number itself, for example 200 gives "200" and 0
        // gives "0"; any negative code gives "false".
        if(code>=0) {
            map.put("success", String.valueOf(code));
        }else{
            map.put("success","false");
        }
        if(throwable!=null) {
            // For example, an IOException with message "timeout" becomes "IOException-timeout".
            map.put("error", throwable.getClass().getSimpleName() + "-" + throwable.getMessage());
        }
        listener.trackEvent("Dev_Device_Register",map);
    }

    public static void reportUnionInfo() {
        if (listener == null) {
            return;
        }
        // ApiClient must already hold a context, because the result is dereferenced without a
        // check.
        Context context = ApiClient.getContext();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        HashMap<String,String> map = new HashMap<>();
        map.put("brand",Build.BRAND);
        map.put("deviceModel",Build.MODEL);
        // A 1080 by 2400 display gives "{1080,2400}" here and 2592000 as screenArea below; the
        // area is an int product.
        map.put("screenSize","{"+ displayMetrics.widthPixels+","+displayMetrics.heightPixels+"}");
        map.put("screenArea",String.valueOf(displayMetrics.widthPixels*displayMetrics.heightPixels));
        map.put("system","Android");
        map.put("sysRoot",String.valueOf(DeviceUtil.isRooted()));
        map.put("memSize",DeviceUtil.getMemSize());
        map.put("diskSpace",DeviceUtil.getDiskSpace());
        map.put("sysBoottime",DeviceUtil.getBootTime());
        map.put("simCarrier",DeviceUtil.getSimCountryCode());
        map.put("idfaId",DeviceUtil.getAdvertisingId());
        map.put("oaid",OaidHelper.getOaid());
        map.put("fingerPrint",Build.FINGERPRINT);
        map.put("manufacturer",Build.MANUFACTURER);
        map.put("display",Build.DISPLAY);
        map.put("hardware",Build.HARDWARE);
        map.put("abi",Build.CPU_ABI);
        map.put("abi2",Build.CPU_ABI2);
        map.put("board",Build.BOARD);
        map.put("density",String.valueOf(displayMetrics.density));
        map.put("cameraNum",DeviceUtil.getCameraNum());
        listener.trackEvent("Dev_Device_Union_Info",map);
    }

    /**
     * 上报更新接口调用结果
     */
    public static void reportUpdate(DeviceRequest request,int code,String from,Throwable throwable){
        // Uses the same identifier substitution as reportRegister, but sends the code unchanged
        // under "code", negative values included, and has no success key.
        if (listener == null) {
            return;
        }
        HashMap<String,String> map = new HashMap<>();
        map.put("uuidValue",TextUtils.isEmpty(request.getUuid())?"null":request.getUuid());
        map.put("androididValue",TextUtils.isEmpty(request.getDeviceId())?"null":request.getDeviceId());
        map.put("adidValue",TextUtils.isEmpty(request.getIdfaId())?"null":request.getIdfaId());
        map.put("oaidValue",TextUtils.isEmpty(request.getOaid())?"null":request.getOaid());
        map.put("code",String.valueOf(code));
        map.put("from",from);
        if(throwable!=null) {
            map.put("error", throwable.getClass().getSimpleName() + "-" + throwable.getMessage());
        }
        listener.trackEvent("Dev_Device_Update",map);
    }

    public static void reportDeactivate(String uuid,String androidId,String adId){
        if (listener == null) {
            return;
        }
        HashMap<String,String> map = new HashMap<>();
        // Unlike the request-based reports, these values are passed through unchanged, so null
        // arguments become null map values.
        map.put("uuid",uuid);
        map.put("androidid",androidId);
        map.put("adid",adId);
        listener.trackEvent("Dev_Device_deactivate",map);
    }

    public static void reportInstallOrUpgrade(DeviceRequest request){
        if (listener == null) {
            return;
        }
        // The null-tracker check above runs first, so when no tracker is bound the cache is left
        // untouched and the install event is still pending for a later call.
        DeviceCache cache = DeviceCache.getInstance();
        if(!cache.isInstalled()){
            // The install is marked and the version saved before the event is sent, so a second
            // call goes down the upgrade branch.
            cache.markInstalled();
            cache.saveVersion();
            HashMap<String, String> map = new HashMap<>();
            map.put("adid",request.getIdfaId());
            map.put("oaid", request.getOaid());
            map.put("androidid", request.getDeviceId());
            map.put("uuid", request.getUuid());
            map.put("countryCode",request.getCountryCode());
            listener.trackEvent("Device_New_Install", map);
        }else{
            // Read before saveVersion overwrites it; otherwise the comparison would see the value
            // just saved.
            long cachedVersion = cache.getCachedVersion();
            //首先更新缓存
            cache.saveVersion();
            // For example, a cached version of 5 and a threshold of 6 send Device_Upgrade with
            // fromVersion "5", while a cached version of 6 sends nothing.
            if(cachedVersion<DeviceCache.getUpgradeThreshold()){
                //当前版本较更新版本低，触发一次更新上报
                HashMap<String, String> map = new HashMap<>();
                map.put("adid",request.getIdfaId());
                map.put("oaid", request.getOaid());
                map.put("androidid", request.getDeviceId());
                map.put("uuid", request.getUuid());
                map.put("countryCode",request.getCountryCode());
                map.put("fromVersion",String.valueOf(cachedVersion));
                listener.trackEvent("Device_Upgrade", map);
            }
        }
    }

    public static void bindConfig(DeviceConfig config) {
        // The config must be non-null; a null tracker in it turns off all reporting.
        listener = config.tracker;
    }
}
