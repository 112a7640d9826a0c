/*
 * Reads the host configuration JSON from remote config and, when it is switched on, pushes each
 * host into RemoteConfigUrls. refreshConfig rebuilds the RemoteConfigApiBean singleton from the
 * current remote value and then copies its hosts across. RemoteConfigUrls decides which changes
 * reach the Retrofit clients. The remote key used depends on AppBuildFlags.reportedFlag.
 */
package dorsazo.status.video.maker.helper;

import androidx.annotation.Keep;

import com.privatra.vivashow.library.commonutils.AppBuildFlags;
import com.lorlavia.lib.annotation.BranchAnnotation;
import com.lorlavia.lib.annotation.LeafAnnotation;
import com.lorlavia.lib.annotation.LeafType;
import com.selterel.grow.remoteconfig.RemoteConfigManager;
import com.selterel.mobile.log.AppLogger;
import com.selterel.garvotia.module.service.IRemoteConfigURLService;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@LeafAnnotation(branch = @BranchAnnotation(name = "com.selterel.module.app.fragment.RouterAppFramework"),
        leafType = LeafType.SERVICE)
@Keep
public class RemoteConfigURLServiceImpl implements IRemoteConfigURLService {

    private static final String TAG = "NetRemoteConfigHelper";

    /**
     * Each call re-reads the remote value, so a refresh after remote config updates picks up new
     * hosts. Hosts are applied only when isOpen() is true; otherwise RemoteConfigUrls keeps the
     * values it already holds. The setters run in a fixed order: base, video detail, video host,
     * then s, t and m.
     */
    @Override
    public void refreshConfig() {
        AppLogger.error(TAG, "=================== refreshConfig");
        RemoteConfigApiBean.init();
        RemoteConfigUrls.setIsOpenRelease(RemoteConfigApiBean.getInstance().isOpen());
        if (RemoteConfigApiBean.getInstance().isOpen()) {
            RemoteConfigUrls.setBaseApi(RemoteConfigApiBean.getInstance().getBaseApi());
            RemoteConfigUrls.setVideoDetailApi(RemoteConfigApiBean.getInstance().getVideoDetailApi());
            RemoteConfigUrls.setVideoHost(RemoteConfigApiBean.getInstance().getVideoHost());
            RemoteConfigUrls.setSApi(RemoteConfigApiBean.getInstance().getSApi());
            RemoteConfigUrls.setTApi(RemoteConfigApiBean.getInstance().getTApi());
            RemoteConfigUrls.setMApi(RemoteConfigApiBean.getInstance().getMApi());
        }
    }

    /**
     * Holds one parsed snapshot of the remote value. The field defaults survive only when the
     * remote string does not parse as JSON.
     */
    public static class RemoteConfigApiBean implements Serializable {
        public static volatile RemoteConfigApiBean defaultInstance = null;
        private String baseApi = "http://api-ind.example";
        private String videoDetailApi = "";
        private String isOpen = "FALSE";
        private String tApi = "http://mvt-ind.example";
        private String sApi = "http://mvt-ind.example";
        private String mApi = "http://mvt-ind.example";
        private String videoHost = "";

        private RemoteConfigApiBean() {
        }

        /**
         * Parses lazily on first use. refreshConfig replaces the instance through init, so a
         * reference kept from an earlier call can hold old values.
         */
        public static RemoteConfigApiBean getInstance() {
            if (defaultInstance == null) {
                init();
            }

            if (defaultInstance == null) {
                defaultInstance = new RemoteConfigApiBean();
            }
            return defaultInstance;
        }

        @Override
        public String toString() {
            return "RemoteConfigApiBean{" +
                    "isOpen='" + isOpen + '\'' +
                    ", baseApi='" + baseApi + '\'' +
                    ", videoDetailApi='" + videoDetailApi + '\'' +
                    ", tApi='" + tApi + '\'' +
                    ", sApi='" + sApi + '\'' +
                    ", mApi='" + mApi + '\'' +
                    ", videoHost='" + videoHost + '\'' +
                    '}';
        }

        private static void init() {
            String configJson = RemoteConfigManager.getInstance()
                    .getString(AppBuildFlags.reportedFlag ? "debug_remote_host_config_v_3_0_1" : "RELEASE_REMOTE_HOST_CONFIG_V_3_0_1");
            AppLogger.verbose(TAG, "====== configJson start ====== ");
            AppLogger.verbose(TAG, "====== configJson: " + configJson);
            AppLogger.verbose(TAG, "====== configJson end ======== ");
            defaultInstance = new RemoteConfigApiBean();
            JSONObject json = null;
            try {
                json = new JSONObject(configJson);
            } catch (JSONException e) {
            }
            if (json != null) {
                try {
                    defaultInstance.isOpen = json.optString("isOpen");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    defaultInstance.baseApi = json.optString("baseApi");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    defaultInstance.videoDetailApi = json.optString("videoDetailApi");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    defaultInstance.tApi = json.optString("tApi");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    defaultInstance.sApi = json.optString("sApi");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    defaultInstance.mApi = json.optString("mApi");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    defaultInstance.videoHost = json.optString("videoHost");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            AppLogger.verbose(TAG, "====== defaultInstance value ======= ");
            AppLogger.verbose(TAG, defaultInstance.toString());
        }


        public String getBaseApi() {
            return baseApi;
        }

        public String getVideoDetailApi() {
            return videoDetailApi;
        }

        /**
         * Case-insensitive match against "OPEN": "open" or "Open" turn it on, while "TRUE", the
         * default "FALSE" or an empty value leave it off.
         */
        public boolean isOpen() {
            return "OPEN".equalsIgnoreCase(isOpen);
        }

        public String getTApi() {
            return tApi;
        }

        public String getSApi() {
            return sApi;
        }

        public String getMApi() {
            return mApi;
        }

        public String getVideoHost() {
            return videoHost;
        }
    }

    /**
     * The service lifecycle hooks have no work to do; all loading happens in refreshConfig.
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
