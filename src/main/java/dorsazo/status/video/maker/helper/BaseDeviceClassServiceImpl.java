/*
 * Answers the device and market queries of a shared service interface and is registered as a
 * service leaf of the app's router branch. Each answer is read on demand from global state: the
 * held application context, the analytics service, the SIM utility, the stored device level and
 * the remote config. Nothing is cached, so results follow changes in those sources.
 */
package dorsazo.status.video.maker.helper;

import com.dordeno.vivashow.utils.AnalyticsAgent;
import com.dordeno.vivashow.utils.AppInitHelper;
import com.dordeno.vivashow.utils.SimCardUtil;
import com.dynamicload.framework.util.ContextHolder;
import com.lorlavia.lib.annotation.BranchAnnotation;
import com.lorlavia.lib.annotation.LeafAnnotation;
import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.mobile.common.service.userbehavior.XYUserBehaviorService;
import com.selterel.garvotia.module.service.IBaseDeviceClassService;
import com.selterel.grow.remoteconfig.RemoteConfigManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * The app's device service for the ad library's revenue reports: events go to the analytics
 * service, the country is the SIM's (else the system's), remote strings come from the remote
 * config, the device class is the stored device level's model level.
 */
@LeafAnnotation(branch = @BranchAnnotation(name = "dorsazo.status.video.maker.RouterMapApp"), leafType = LeafType.SERVICE)
public class BaseDeviceClassServiceImpl implements IBaseDeviceClassService {

    /** ISO codes of the Middle-East countries, which share one row of ad thresholds. */
    private static final Set<String> MIDDLE_EAST = new HashSet<>(Arrays.asList(
            "AE", "BH", "EG", "IL", "IQ", "IR", "JO", "KW", "LB", "OM", "PS", "QA", "SA", "SY", "TR", "YE"));

    @Override
    public void onKVEvent(String event, HashMap<String, String> map) {
        XYUserBehaviorService service = AnalyticsAgent.getUserBehaviorService();
        // When the analytics service is not available, the event is dropped, not queued.
        if (service != null) {
            service.onKVEvent(ContextHolder.getContext(), event, map);
        }
    }

    @Override
    public int getDeviceClass() {
        return AppInitHelper.getDeviceLevel().getModelLevel();
    }

    @Override
    public String getCountryCode() {
        return SimCardUtil.getCountryCode(ContextHolder.getContext());
    }

    @Override
    public boolean isMiddleEastern() {
        // This is a plain set lookup: only an exact upper-case two-letter code matches, and a null
        // country gives false.
        return MIDDLE_EAST.contains(getCountryCode());
    }

    @Override
    public String getRemoteString(String key) {
        return RemoteConfigManager.getInstance().getString(key);
    }

    /**
     * The service holds no state, so create, stop and release have nothing to set up or free.
     */
    @Override
    public void onCreate() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRelease() {

    }
}
