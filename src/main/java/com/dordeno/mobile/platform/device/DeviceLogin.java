/*
 * Registers this device with a backend, caches the identity the server returns, and keeps that
 * identity current when the device model, the zone or privacy consent changes. The single shared
 * instance must get init with a config before register does anything; init also loads any cached
 * user info. register builds a request and uses needsRegistration to choose between a full
 * deviceLogin and an identifier-only updateDeviceInfo, then may report device and album info once
 * consent is given. The fields userInfo, working and updatingDeviceInfo are shared across RxJava
 * threads, and the last two stop a second login or update from starting while one is in flight.
 * clearDevice asks the server to delete the device, then wipes local state whether that call
 * succeeds or fails.
 */
package com.dordeno.mobile.platform.device;

import android.content.Context;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.google.gson.Gson;
import com.dordeno.mobile.platform.device.api.model.DeviceResponse;
import com.dordeno.mobile.platform.device.cache.DeviceCache;
import com.dordeno.mobile.platform.device.model.DeviceConfig;
import com.dordeno.mobile.platform.device.model.DeviceRequest;
import com.dordeno.mobile.platform.device.model.DeviceUserInfo;
import com.dordeno.mobile.platform.device.model.ReportRequest;
import com.dordeno.mobile.platform.device.util.DeviceUtil;
import com.dordeno.mobile.platform.device.util.MediaUtil;
import com.dordeno.mobile.platform.device.util.OaidHelper;
import com.dordeno.mobile.platform.httpcore.ApiClient;
import com.dordeno.mobile.platform.httpcore.BaseResponse;
import com.dordeno.mobile.platform.util.LogUtils;
import com.ta.utdid2.device.UTDevice;

import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;

public class DeviceLogin {
    private static final String TAG = "DeviceLogin:";

    /**
     * Written only inside getInstance; volatile so a thread that skips the lock still sees a fully
     * built instance.
     */
    private volatile static DeviceLogin INSTANCE = null;

    /**
     * Null until init runs. register, buildDeviceRequest and deviceLogin read config.zone,
     * config.countryCode and config.listener, so init has to come first.
     */
    private DeviceConfig config;
    private final DeviceCache cache = new DeviceCache();
    /**
     * Written on IO threads by deviceLogin and read from main-thread callbacks, hence volatile.
     * Null means nothing is loaded yet or clearDeviceInfo has reset it.
     */
    private volatile DeviceUserInfo userInfo;
    /**
     * Set at the start of deviceLogin and cleared in its onNext or onError.
     */
    private boolean working = false;//设备登录是否正在运行
    private boolean updatingDeviceInfo = false;//是否正在更新设备信息
    private volatile boolean inited = false;//默认是没有初始化
    /**
     * Becomes true after the first completed register pass. It gates allowCollectPrivacy and keeps
     * state 1 from being sent twice.
     */
    private volatile boolean registered = false;//是否注册过

    /**
     * Double-checked locking: the lock is taken only while INSTANCE is still null, and the second
     * check stops two racing callers from each creating an instance.
     */
    public static DeviceLogin getInstance() {
        if (INSTANCE == null) {
            synchronized (DeviceLogin.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DeviceLogin();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 设备注册
     */
    public void register(final boolean isAllowCollectDeviceInfo) {
        if (!inited) {
            LogUtils.log("DordeNoHttpCore", TAG + "not inited");
            return;
        }
        // Consent is stored before the request is built so that buildDeviceRequest includes or
        // leaves out the device identifiers to match it.
        if (config != null) {
            config.allowCollectPrivacy = isAllowCollectDeviceInfo;
        }
        // Single.just(true) only moves the work onto an IO thread. The map returns whether a login
        // was started, and onSuccess uses that flag.
        Single.just(true).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).map(new Function<Boolean, Boolean>() {
            @Override
            public Boolean apply(Boolean ignored) throws Exception {
                final DeviceRequest deviceRequest = buildDeviceRequest();
                //统计设备请求信息
                try {
                    DeviceBehaviourReporter.reportInstallOrUpgrade(deviceRequest);
                } catch (Throwable e) {
                    DeviceBehaviourReporter.reportRequestError(e);
                }
                // zone was null-checked in init, so the comparison in needsRegistration has a
                // value to compare against.
                final boolean needsRegistration = needsRegistration(config.zone);
                if (needsRegistration) {
                    deviceLogin("deviceRegister", deviceRequest);
                } else {
                    //无需重新注册时，若设备信息尚未上报且允许收集，则补充上报
                    if (!cache.isDeviceInfoCollected() && isAllowCollectDeviceInfo) {
                        DeviceRequest oldDeviceRequest = cache.getDeviceRequest();
                        // If the request cached from the last login holds none of the three
                        // identifiers, they are sent now. If any one is present, they were already
                        // sent, so the cache is only marked as collected.
                        if (TextUtils.isEmpty(oldDeviceRequest.getDeviceId()) && TextUtils.isEmpty(oldDeviceRequest.getOaid()) && TextUtils.isEmpty(oldDeviceRequest.getIdfaId())) {
                            updateDeviceInfo("deviceRegister");
                        } else {
                            cache.setDeviceInfoCollected(true);
                        }
                    }
                }
                // true means a login was started, not that it finished.
                return needsRegistration;
            }
        }).subscribe(new SingleObserver<Boolean>() {

            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onSuccess(@NonNull Boolean loginNeeded) {
                // State 1 is sent only on the first pass, and only when no login was needed. When
                // a login is needed, deviceLogin sends state 2 on success instead. For example, a
                // first pass that needs a login sends no state 1.
                if (!registered && !loginNeeded && config.listener != null) {
                    config.listener.onStateChanged(1);
                }
                registered = true;
                // This runs without waiting for any login started above, because deviceLogin
                // continues on its own stream.
                if (config.allowCollectPrivacy && cache.shouldReportDeviceInfo()) {
                    DeviceBehaviourReporter.reportUnionInfo();
                    reportDeviceInfo();
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
            }
        });
    }

    /**
     * Runs the login check again with the consent given so far.
     */
    public void refresh() {
        // Passes false when config is null, but register returns early unless init has already set
        // config.
        register(config != null && config.allowCollectPrivacy);
    }

    /**
     * Success when user info from a login is at hand (in memory or cached).
     */
    public void fetchDeviceInfo(DeviceStatusCallback callback) {
        // May read the cache on the caller's thread when nothing is held in memory yet.
        if (getOrLoadUserInfo() != null) {
            callback.onSuccess();
        } else {
            callback.onFailure();
        }
    }

    /**
     * 允许收集设备信息
     */
    public void allowCollectPrivacy() {
        // Requires a completed register pass, which also guarantees that config was set by init.
        if (!registered) {
            LogUtils.log("DordeNoHttpCore", TAG + "not registered");
            return;
        }
        config.allowCollectPrivacy = true;
        // The work sits in onSubscribe, which runs on the caller's thread; observeOn moves only
        // the later onSuccess or onError signal onto Schedulers.io().
        Single.just(true).observeOn(Schedulers.io()).subscribe(new SingleObserver<Boolean>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                // With no identity yet, a full login sends the identifiers. Otherwise only the
                // identifiers are pushed to the existing device.
                if (getOrLoadUserInfo() == null) {
                    DeviceRequest deviceRequest = buildDeviceRequest();
                    deviceLogin("allowCollectPrivacy", deviceRequest);
                } else {
                    updateDeviceInfo("allowCollectPrivacy");
                    if (cache.shouldReportDeviceInfo()) {
                        DeviceBehaviourReporter.reportUnionInfo();
                        reportDeviceInfo();
                    }
                }
            }

            @Override
            public void onSuccess(@NonNull Boolean ignored) {
            }

            @Override
            public void onError(@NonNull Throwable e) {
            }
        });
    }

    /**
     * 通知服务端后清理本地设备信息
     */
    public void clearDevice(final ClearCallback callback) {
        // Local cleanup runs from both onNext and onError, so a failed delete call still clears
        // the cache and the in-memory user info.
        com.dordeno.mobile.platform.device.api.DeviceApiProxy.deleteDevice(cache.getDeviceRequest()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseResponse>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(@NonNull BaseResponse baseResponse) {
                clearDeviceInfo(callback);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                clearDeviceInfo(callback);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 获取 UUID
     */
    public String getUuid() {
        // Prefers the uuid saved with the last successful login request, so the same value is sent
        // on later requests. Falls back to the fingerprint helper when no uuid has been saved.
        DeviceRequest deviceRequest = cache.getDeviceRequest();
        if (deviceRequest != null && !TextUtils.isEmpty(deviceRequest.getUuid())) {
            return deviceRequest.getUuid();
        } else {
            return com.dordeno.mobile.platform.fingerprint.FingerprintUtils.getUuid(ApiClient.getContext());
        }
    }

    /**
     * Builds a login request. The OAID, device ID and advertising ID are filled only when consent
     * is on; uuid, utdid, attribution ID, country code and the device info JSON are always filled.
     */
    private DeviceRequest buildDeviceRequest() {
        DeviceRequest deviceRequest = new DeviceRequest();
        if (config != null && config.allowCollectPrivacy) {
            OaidHelper oIdHelper = new OaidHelper(ApiClient.getContext());
            oIdHelper.initOaid(ApiClient.getContext());
            deviceRequest.setOaid(OaidHelper.getOaid());
            deviceRequest.setDeviceId(DeviceUtil.getAndroidId());
            deviceRequest.setIdfaId(DeviceUtil.getAdvertisingId());
        }
        deviceRequest.setUuid(getUuid());
        Context context = ApiClient.getContext();
        // Throwables from the two external ID lookups are swallowed, so a failure there leaves
        // that field unset instead of failing the request.
        try {
            deviceRequest.setUtdid(UTDevice.getUtdid(context));
        } catch (Throwable ignored) {
        }
        try {
            deviceRequest.setAppsflyerId(AppsFlyerLib.getInstance().getAppsFlyerUID(context));
        } catch (Throwable ignored) {
        }
        deviceRequest.setCountryCode(config.countryCode);
        deviceRequest.setDeviceInfo(new Gson().toJson(DeviceUtil.getDeviceInfoMap()));
        return deviceRequest;
    }

    public void init(DeviceConfig deviceConfig) {
        // Throws NullPointerException when config, zone or listener is missing. Later code
        // dereferences each of them without a further check.
        Objects.requireNonNull(deviceConfig);
        Objects.requireNonNull(deviceConfig.zone);
        Objects.requireNonNull(deviceConfig.listener);
        // The reporter gets the config before any request can be reported.
        DeviceBehaviourReporter.bindConfig(deviceConfig);
        config = deviceConfig;
        inited = true;
        // As in allowCollectPrivacy, getOrLoadUserInfo runs in onSubscribe on the caller's thread,
        // which fills userInfo from the cache early.
        Single.just(true).observeOn(Schedulers.io()).subscribe(new SingleObserver<Boolean>() {
                                   @Override
                                   public void onSubscribe(@NonNull Disposable d) {
                                       getOrLoadUserInfo();
                                   }

                                   @Override
                                   public void onSuccess(@NonNull Boolean ignored) {

                                   }

                                   @Override
                                   public void onError(@NonNull Throwable e) {
                                   }
                               }
        );
    }

    /**
     * 查看设备型号、区域是否发生变化，判断是否需要重新登录
     */
    public boolean needsRegistration(String currentZone) {
        // The checks run in this order: missing identity, then model change, then zone change. The
        // first one that matches returns true and reports its reason.
        DeviceUserInfo deviceUserInfo = getOrLoadUserInfo();
        if (deviceUserInfo == null || TextUtils.isEmpty(deviceUserInfo.deviceId)) {
            DeviceBehaviourReporter.reportCheckReason(true, "DeviceUserInfo is null,Need Login");
            return true;
        }
        //如果设备型号发生变化，重新登录
        if (!TextUtils.isEmpty(DeviceUserInfo.getDeviceModel()) && (TextUtils.isEmpty(deviceUserInfo.deviceModel) || !deviceUserInfo.deviceModel.equals(DeviceUserInfo.getDeviceModel()))) {
            DeviceBehaviourReporter.reportCheckReason(true, "ModelChange");
            DeviceBehaviourReporter.reportModelChange(deviceUserInfo.deviceModel, DeviceUserInfo.getDeviceModel());
            return true;
        }

        //如果zone没发生变化，说明地区没发生变化
        boolean zoneChanged = TextUtils.isEmpty(deviceUserInfo.zoneCode) || !deviceUserInfo.zoneCode.equals(currentZone);
        if (zoneChanged) {
            DeviceBehaviourReporter.reportCheckReason(true, "SwitchZone");
            return true;
        }
        LogUtils.log("DordeNoHttpCore", TAG + "device.zone = " + deviceUserInfo.zoneCode + ",currentZone = " + currentZone);
        return false;
    }

    /**
     * 设备登录
     */
    public void deviceLogin(final String method, final DeviceRequest request) {
        // Only one login may be in flight; a second call returns without doing anything until
        // onNext or onError clears working.
        if (working) {
            LogUtils.log("DordeNoHttpCore", TAG + " isWorking");
            return;
        }
        working = true;
        // Consent is captured when the call starts, so the collected flag and the reports match
        // the request that was actually sent, even if consent changes mid-flight.
        final boolean allowCollect = config.allowCollectPrivacy;
        // retry(1) resubscribes once on error, which gives at most two attempts. The map then runs
        // on an IO thread.
        com.dordeno.mobile.platform.device.api.DeviceApiProxy.deviceLogin(request).retry(1).observeOn(Schedulers.io()).map(new Function<DeviceResponse, DeviceUserInfo>() {
            @Override
            public DeviceUserInfo apply(DeviceResponse deviceResponse) throws Exception {
                // Throwing turns an unsuccessful response into onError, so nothing is written to
                // memory or cache.
                if (!deviceResponse.success) {
                    throw new Exception("Device Login Failed errorCode=" + deviceResponse.code + ",msg=" + deviceResponse.message);
                }
                DeviceUserInfo deviceUserInfo = new DeviceUserInfo();
                deviceUserInfo.deviceId = deviceResponse.data.duidDigest;
                deviceUserInfo.duid = deviceResponse.data.duid;
                // Zone and model are recorded so that the next needsRegistration call can compare
                // against them.
                deviceUserInfo.zoneCode = config.zone;
                deviceUserInfo.lastRequestTime = System.currentTimeMillis();
                deviceUserInfo.deviceModel = DeviceUserInfo.getDeviceModel();
                deviceUserInfo.matchType = deviceResponse.data.matchType;
                deviceUserInfo.registerDuration = deviceResponse.data.registerDuration;

                userInfo = deviceUserInfo;
                cache.saveDeviceRequest(request);
                cache.saveDeviceUserInfo(deviceUserInfo);
                // If consent was off when the call started, the flag stays false, and a later
                // register with consent calls updateDeviceInfo.
                cache.setDeviceInfoCollected(allowCollect);
                LogUtils.log(TAG, "deviceLogin Success = " + new Gson().toJson(deviceResponse));
                LogUtils.log(TAG, "deviceLogin Success = " + new Gson().toJson(deviceUserInfo));
                LogUtils.log(TAG, "deviceLogin Success = " + new Gson().toJson(request));
                return deviceUserInfo;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<DeviceUserInfo>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(@NonNull DeviceUserInfo deviceUserInfo) {
                // Reads the shared field, which gives -1 if clearDeviceInfo reset it after the map
                // ran.
                int matchType = userInfo != null ? userInfo.matchType : -1;
                DeviceBehaviourReporter.reportRegister(request, allowCollect, matchType, method, null);
                working = false;
                if (config.listener != null) {
                    // State 2 tells the listener that a login completed and its identity has been
                    // cached.
                    config.listener.onStateChanged(2);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                DeviceBehaviourReporter.reportRegister(request, allowCollect, -1, method, e);
                LogUtils.logThrowable(TAG, "deviceLogin onError = ", e);
                working = false;
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 获取或加载用户信息
     */
    public DeviceUserInfo getOrLoadUserInfo() {
        // Loads lazily. A null result is not remembered, so each call reads the cache again until
        // a login stores an identity.
        if (userInfo != null) {
            return userInfo;
        } else {
            userInfo = cache.getDeviceUserInfo();
            return userInfo;
        }
    }

    /**
     * 清理信息
     */
    private void clearDeviceInfo(ClearCallback callback) {
        // The cached request is read before cache.clear so the deactivation report still carries
        // its identifiers.
        DeviceRequest request = cache.getDeviceRequest();
        if (request != null) {
            DeviceBehaviourReporter.reportDeactivate(request.getUuid(), request.getDeviceId(), request.getIdfaId());
        }
        cache.clear();
        // Without this reset, getOrLoadUserInfo would keep returning the old identity after the
        // cache is cleared.
        userInfo = null;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * 上报设备信息
     */
    private void reportDeviceInfo() {
        // Fire-and-forget: sends the device info JSON and the album names, and the result is only
        // logged.
        final ReportRequest report = new ReportRequest();
        String deviceString = new Gson().toJson(DeviceUtil.getDeviceInfoMap());
        report.setDeviceInfo(deviceString);
        String albumName = MediaUtil.getAllAlbumNames(ApiClient.getContext());
        report.setAlbumName(albumName);
        com.dordeno.mobile.platform.device.api.DeviceApiProxy.reportDeviceInfo(report).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Observer<BaseResponse>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull BaseResponse baseResponse) {
                LogUtils.log(TAG, "reportDeviceInfo Success = " + new Gson().toJson(report));
                LogUtils.log(TAG, "reportDeviceInfo Success = " + new Gson().toJson(baseResponse));
            }

            @Override
            public void onError(@NonNull Throwable e) {
                LogUtils.logError(TAG, "reportDeviceInfo onError = " + new Gson().toJson(report));
                LogUtils.logThrowable(TAG, "reportDeviceInfo onError = ", e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 更新设备标识信息（OAID、设备ID、IDFA）
     */
    public void updateDeviceInfo(final String from) {
        // Returns early while an update is in flight or once the identifiers are marked as
        // collected. Identifiers are read without checking consent; the callers here call it only
        // after consent is granted.
        if (updatingDeviceInfo) {
            return;
        }
        if (cache.isDeviceInfoCollected()) return;
        updatingDeviceInfo = true;
        final DeviceUserInfo backupUserInfo = getOrLoadUserInfo();
        final DeviceRequest request = new DeviceRequest();
        OaidHelper oIdHelper = new OaidHelper(ApiClient.getContext());
        oIdHelper.initOaid(ApiClient.getContext());
        request.setOaid(OaidHelper.getOaid());
        request.setDeviceId(DeviceUtil.getAndroidId());
        request.setIdfaId(DeviceUtil.getAdvertisingId());
        // With all three identifiers empty there is nothing to send. The cache is marked as
        // collected so the update is not tried again, and code -888 is reported.
        if (TextUtils.isEmpty(request.getOaid()) && TextUtils.isEmpty(request.getDeviceId()) && TextUtils.isEmpty(request.getIdfaId())) {
            LogUtils.log(TAG, "deviceInfoUpdate params null = ");
            updatingDeviceInfo = false;
            cache.setDeviceInfoCollected(true);
            DeviceBehaviourReporter.reportUpdate(request, -888, from, null);
            return;
        }
        com.dordeno.mobile.platform.device.api.DeviceApiProxy
                .updateDeviceInfo(request)
                .retry(1)
                .observeOn(Schedulers.io())
                .map(new Function<DeviceResponse, DeviceUserInfo>() {
                    @Override
                    public DeviceUserInfo apply(DeviceResponse deviceResponse) throws Exception {
                        // Each response is reported with the server's code before the success
                        // check, so failures are recorded too.
                        DeviceBehaviourReporter.reportUpdate(request, deviceResponse.code, from, null);
                        if (!deviceResponse.success) {
                            throw new Exception("deviceInfoUpdate errorCode=" + deviceResponse.code + ",msg=" + deviceResponse.message);
                        }
                        //更新信息成功
                        DeviceRequest newInfo = cache.getDeviceRequest();
                        newInfo.setOaid(request.getOaid());
                        newInfo.setDeviceId(request.getDeviceId());
                        newInfo.setIdfaId(request.getIdfaId());
                        cache.saveDeviceRequest(newInfo);
                        cache.setDeviceInfoCollected(true);
                        LogUtils.log(TAG, "allowCollectPrivacy deviceInfoUpdate Request Success = " + new Gson().toJson(newInfo));
                        LogUtils.log(TAG, "allowCollectPrivacy deviceInfoUpdate Result Success = " + new Gson().toJson(backupUserInfo));
                        // Returns the identity loaded before the call unchanged, because an update
                        // does not issue a new device identity.
                        return backupUserInfo;
                    }
                }).observeOn(Schedulers.io()).subscribe(new Observer<DeviceUserInfo>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull DeviceUserInfo deviceUserInfo) {
                // The in-flight flag is cleared in both onNext and onError, so a later call can
                // run.
                updatingDeviceInfo = false;
            }

            @Override
            public void onError(@NonNull Throwable e) {
                updatingDeviceInfo = false;
                String json = new Gson().toJson(request);
                // Code -999 marks a failed update. The collected flag stays false, so a later
                // register or allowCollectPrivacy can try again.
                DeviceBehaviourReporter.reportUpdate(request, -999, from, null);
                LogUtils.logError(TAG, "allowCollectPrivacy deviceInfoUpdate Request onError = " + json);
                LogUtils.logThrowable(TAG, "allowCollectPrivacy deviceInfoUpdate Result onError = ", e);
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
