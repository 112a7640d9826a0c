/*
 * The StatisticsUtils marks split start-up into attach, attach-to-create and create phases.
 * Everything except the ad start-up runs in order on the main thread before any activity is
 * created. The ad SDKs start in a coroutine that resumes only after onCreate has returned.
 */
package dorsazo.status.video.maker;

import android.app.Application;
import android.content.Context;

import com.dordeno.vivashow.home.manager.PrefInspectorManager;
import com.dordeno.vivashow.lib.ad.AdApp;
import com.dordeno.vivashow.router.AbsRouterMap;
import com.dordeno.vivashow.router.AdvanceRouterMapXML;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.vivashow.utils.StatisticsUtils;
import com.dynamicload.framework.util.ContextHolder;
import com.privatra.vivashow.library.commonutils.AppBuildFlags;
import com.selterel.garvotia.module.service.IAppNotLazyFrameworkService;
import com.selterel.module.app.fragment.AnalyticsInitializer;

import dorsazo.status.video.maker.crash.CrashManager;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import dorsazo.status.video.maker.lifecycle.AppActivityLifecycleManager;

/**
 * The application: sets the global context first, then crash capture, the router tree, the
 * framework service (network, remote config, push), the activity lifecycle hub, the perf monitors
 * and analytics.
 */
public class App extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        StatisticsUtils.markSuperAttach();
        // super must run first, because the base context has to be attached before anything
        // reading the holder can use this application's resources or services.
        super.attachBaseContext(base);
        // Callers cast this context to Application, so it is the application itself.
        ContextHolder.setContext(this);
        StatisticsUtils.markSuperAttachToAppAttachEnd();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        StatisticsUtils.markAppAttachToAppOnCreate();
        // Debug and QA builds read the debug_ remote keys and use test ad ids.
        AppBuildFlags.setReportedFlag(BuildConfig.DEBUG);
        AppBuildFlags.setPendingFlag(BuildConfig.IS_QA);
        // The build flags are set before every later step, so each step reads the right debug and
        // QA state.
        CrashManager.init(this, false);
        AdvanceRouterMapXML.initBundleTree(this);
        AbsRouterMap.register();
        ModuleServiceMgr.getService(IAppNotLazyFrameworkService.class).init();
        // Application.onCreate runs before any activity is created, so registering the hub here
        // lets it see the launcher's creation too.
        registerActivityLifecycleCallbacks(AppActivityLifecycleManager.getInstance());
        // the perf monitors (pages, ANR/block watchdogs, crash and ANR log upload)
        PrefInspectorManager.INSTANCE.init(this);
        AnalyticsInitializer.initAnalytics(this);
        // the ad SDKs (AdMob, AppLovin MAX) start on the main scope
        BuildersKt.launch(CoroutineScopeKt.MainScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> AdApp.INSTANCE.onCreate(this, continuation));
        // The coroutine starts only once the main thread is free, after onCreate returns, so this
        // last mark leaves out ad start-up.
        StatisticsUtils.markAllAppOnCreate();
    }
}
