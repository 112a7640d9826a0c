/*
 * Starts app-wide SDKs and the project editing environment when the application starts. initialize
 * rejects an empty package name, records the app info and builds the instance held in the static
 * field. Because IS_ENABLED is true, the constructor always runs initSdks before initProjectEnv.
 */
package com.selterel.tool.framework;

import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.privatra.jallarix.common.AppConstants;
import com.privatra.jallarix.common.AppLog;
import com.dynamicload.framework.util.ContextHolder;
import com.privatra.jallarix.common.AssetUtils;
import com.privatra.jallarix.common.DeviceInfoManager;
import com.privatra.jallarix.common.FileUtils;
import com.privatra.jallarix.common.MagicSdk;
import com.privatra.jallarix.common.ResultListener;
import com.mediarecorder.engine.PerfBenchmark;
import com.lorlavia.mobile.project.ProjectConstants;
import com.lorlavia.mobile.project.common.CompatUtils;
import com.selterel.mobile.log.AppLogger;
import com.selterel.tool.framework.base.BaseFramework;
import com.selterel.tool.framework.manager.GlobalComponentsManager;
import com.selterel.tool.framework.manager.StorageCacheManager;

public class AppFramework extends BaseFramework {

    public static final String LOG_TAG = "VivaAppFramework";

    // 是否是Debug运行时环境
    public static final boolean IS_ENABLED = true;

    /**
     * Returns null until initialize has run.
     */
    public static AppFramework getInstance() {
        return instance;
    }

    public Application application2;

    public AppFramework(Application application) {
        super(application);
        application2 = application;
        // IS_ENABLED is a compile-time true, so initSdks always runs before the project
        // environment is set up.
        if (IS_ENABLED) {
            // 设置调试运行时信息显示
            initSdks();
        }

        // 设置Project编辑环境和参数
        initProjectEnv(application2.getApplicationContext());
    }

    public static AppFramework instance;

    /**
     * Each call builds a new instance, repeats every setup step and replaces the stored one.
     * synchronized keeps two callers from interleaving.
     */
    public static synchronized AppFramework initialize(Application application,
                                                       String pkgName, String appName, boolean isDebug)
            throws Throwable {

        // A argument check
        if (TextUtils.isEmpty(pkgName)) {
            // A null or empty package name stops setup before AppConstants or the instance is
            // touched.
            throw new Throwable("Please call JallaRixApp.makeInstance() " + "in your application construct function");
        }

        // set AppConstants information
        AppConstants.setAppInfo(pkgName, appName);
        instance = new AppFramework(application);
        return instance;
    }

    public final void initSdks() {
        Context appContext = application2.getApplicationContext();
        // The global context and asset manager are set first, ahead of the device, stats and SDK
        // setup below.
        ContextHolder.setContext(appContext);
        AssetUtils.setAssetManager(application2.getAssets());
        // initialize device and network info
        DeviceInfoManager.getInstance().init(appContext);
        // enable stats mode
        AppConstants.statsEnabled = true;
        // initialize magicsdk
        MagicSdk.setResultListener(new ResultListener() {

            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onError(Throwable error) {
                // A null error is ignored, so only non-null errors are logged.
                if (error != null) {
                    AppLogger.error(LOG_TAG, "Result Listener " + error.getMessage());
                }
            }
        });

        AppLog.logLevel = 31;
        AppLog.enabled = true;
        MagicSdk.setEnabled(true);

        // 设置默认业务数据不共享
        AppConstants.dataNotShared = true;

        // Perf Benchmark starts from application initialization
        PerfBenchmark.startBenchmark("app_enter");

        // dataNotShared was set true just above, so this directory is always ensured.
        if (AppConstants.dataNotShared) {
            FileUtils.ensureDirectory(AppConstants.APP_DATA_PATH);
        }
    }

    public final void initProjectEnv(Context appContext) {
        // Storage is set up from the application's context, while the scale and locale come from
        // the appContext argument.
        StorageCacheManager.setupStorage(application2.getApplicationContext());
        ProjectConstants.scale = appContext.getResources().getDisplayMetrics().density;
        ProjectConstants.locale = appContext.getResources().getConfiguration().locale;
        legacyManager.ensureStarted();

        PerfBenchmark.startBenchmark("app_bgk_task_done");
        try {
            // If setting the thread priority throws, the CPU check is skipped. Any error here is
            // swallowed, and global components are still set up.
            Process.setThreadPriority(-1);
            CompatUtils.checkCpuModel(false);
        } catch (Throwable e) {
        }
        GlobalComponentsManager.initGlobalComponents(appContext);
    }

}
