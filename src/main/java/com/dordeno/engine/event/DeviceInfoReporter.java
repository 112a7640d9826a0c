/*
 * Sends a sampled, once-per-process hardware report, plus one event per hardware HEVC decoder, to
 * a registered listener. Engine queries come first, with DeviceInfo probes as fallbacks, followed
 * by native decode and OpenCL capability checks. Each optional probe runs in its own try, so one
 * failure does not drop the rest. Pending crash reports are flushed on every reportDeviceInfo
 * call, before the once-only gate, and release writes a crash dump. Events go nowhere unless
 * setListener was called first.
 */
package com.dordeno.engine.event;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.os.Build;

import com.dordeno.engine.base.EventJNIBase;
import com.dordeno.engine.util.MediaCodecHelper;

import java.util.HashMap;
import java.util.List;

import jallarix.engine.QEngine;
import jallarix.engine.base.QUtils;

public class DeviceInfoReporter {

    /**
     * Event name for the combined hardware parameter map.
     */
    public static final String EVENT_HARDWARE = "Dev_ES_HardWare_Msg";

    /**
     * Event name sent once per hardware HEVC decoder.
     */
    public static final String EVENT_H265 = "DEV_ES_H265_MSG";

    /**
     * Volatile so the unlocked fast-path check sees the value set inside the lock.
     */
    public volatile static boolean initialized = false;

    public volatile static DeviceInfoReporter instance;

    /**
     * Double-checked locking; the volatile instance field keeps a half-built object from being
     * seen.
     */
    public static DeviceInfoReporter getInstance() {

        if (instance == null) {
            synchronized (DeviceInfoReporter.class) {
                if (instance == null) {
                    instance = new DeviceInfoReporter();
                }
            }
        }

        return instance;
    }

    public IQEventListener listener;


    public void reportDeviceInfo(Context context, QEngine engine) {

        // Runs before the initialized check, so crash reports are flushed on every call.
        QEngineEventReceiver.reportPendingCrashes(context.getFilesDir().getAbsolutePath());

        if (initialized) {
            return;
        }


        synchronized (DeviceInfoReporter.class) {
            if (initialized) {
                return;
            }

            // Set before sampling, so a losing draw still stops any later report in this process.
            initialized = true;

            // to 0.05
            int random = (int) (Math.random() * 20) % 20;
            // The draw is 0 to 19, and only 1 proceeds. E.g. Math.random() 0.07 gives 1 and
            // reports, while 0.12 gives 2 and returns.
            if (random != 1) {
                return;
            }

            HashMap<String,String> params = new HashMap<>();

            try {

                // A non-String value throws ClassCastException here. The catch below then falls
                // back to the locally probed GPU name.
                Object deviceCode = engine.getProperty(38);

                if (deviceCode != null) {
                    String code = (String) deviceCode;

                    QEngine.QHardWareModelGpuInfo gpuInfo = engine.getHardWareModelGpuInfo(code);
                    if (gpuInfo != null) {

                        params.put("gpuName", gpuInfo.GpuName);
                        params.put("gpuInWhite", String.valueOf(gpuInfo.bGpuInWhiteList));

                    }
                    else {
                        params.put("gpuName", DeviceInfo.getGpuName());
                    }
                }

                else {
                    params.put("gpuName", DeviceInfo.getGpuName());
                }


                QEngine.QMobileHardWareModelInfo hardWareModelInfo =
                        engine.getMobileHardWareModelInfo();

                if (hardWareModelInfo != null) {

                    params.put("CurRemainBytes", String.valueOf(hardWareModelInfo.lCurRemainBytes));

                    params.put("DecodeSupportMaxUnit",
                            String.valueOf(hardWareModelInfo.nDecodeSupportMaxUnit));

                    params.put("SupportSpliterInstanceCount",
                            String.valueOf(hardWareModelInfo.nSupportSpliterInstanceCount));
                }

            } catch (Throwable e) {
                // Also runs if the hardware-model query throws after a GPU lookup succeeded,
                // replacing the engine-provided name.
                params.put("gpuName", DeviceInfo.getGpuName());
            }

            params.put("cpu_name", DeviceInfo.getCpuName());

            params.put("cpu_abi", DeviceInfo.getCpuAbis());

            params.put("cpu_freq", DeviceInfo.getCpuFreq());

            params.put("os_version", DeviceInfo.getOsVersion());

            params.put("memory", DeviceInfo.getMemory());

            params.put("cpu_core_num", DeviceInfo.getCpuCoreNum());

            params.put("resolution", DeviceInfo.getResolution(context));

            params.put("resolution_area", DeviceInfo.getResolutionArea(context));

            params.put("density", DeviceInfo.getDensity(context));

            try {
                // Decode capability is queried at 1920x1080 and 3840x2160; the returned ints are
                // reported as counts.
                int decodeCap = QUtils.QueryHWDecCap(engine, 12, 1920, 1080, false);

                int decodeCap4K = QUtils.QueryHWDecCap(engine, 12, 3840, 2160, false);

                params.put("codec_1080p_count", String.valueOf(decodeCap));
                params.put("codec_4k_count", String.valueOf(decodeCap4K));

            } catch (Throwable e) {
                e.printStackTrace();
            }

            try {
                params.put("support_opencl", String.valueOf(EventJNIBase.IsSupportOpenCL()));
            } catch (Throwable e) {
                e.printStackTrace();
            }

            try {
               int glEsVersion = getGlEsVersion();
               params.put("opengl_es_version", String.valueOf(glEsVersion));

            } catch (Throwable e) {
                e.printStackTrace();
            }

            // Dispatched while holding the class lock, so the listener runs under it.
            dispatchEvent(EVENT_HARDWARE, params);

            reportCodecs();
        }

    }

    public int getGlEsVersion() {
        // Reads the EGL state current on the calling thread, so the result depends on which thread
        // calls reportDeviceInfo.
        EGLDisplay display = EGL14.eglGetCurrentDisplay();
        EGLContext context = EGL14.eglGetCurrentContext();

        if(display == null || context == null) {
            return 0;
        }

        int[] version = new int[2];
        EGL14.eglQueryContext(display, context, EGL14.EGL_CONTEXT_CLIENT_VERSION, version, 0);

        // Element 0 holds the context's client version, e.g. 3 for an ES 3 context.
        return version[0];
    }

    public void release() {
        QEngineEventReceiver.writeCrashDump();
    }

    public void dispatchEvent(String event, HashMap<String,String> params) {
        // Copying to a local keeps a concurrent setListener(null) between check and call from
        // causing a NullPointerException.
        IQEventListener eventListener = listener;
        if (eventListener != null) {
            eventListener.onEvent(event, params);
        }
    }

    public void reportCodecs() {
        List<MediaCodecInfo> codecInfos = MediaCodecHelper.getHardwareHevcDecoders();

        if(codecInfos == null || codecInfos.size() <= 0) {
            return;
        }

        // One map is reused and cleared per codec, so a listener that keeps it must copy it before
        // the next event.
        HashMap<String,String> params = new HashMap<>();
        for(MediaCodecInfo info : codecInfos) {
            params.clear();

            params.put("mediaCodecName", info.getName());
            params.put("mediaCodecMaxResolution", MediaCodecHelper.getHevcMaxResolution(info));

            // isHardwareAccelerated exists only from API 29, so older devices omit that key.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                params.put("mediaCodecIsHardware", String.valueOf(info.isHardwareAccelerated()));
            }

            dispatchEvent(EVENT_H265, params);
        }
    }

    public void setListener(IQEventListener listener) {
        this.listener = listener;
    }
}
