/*
 * Holds the current API hosts as static fields and passes changes on to the shared Retrofit client
 * configuration. Each set* method ignores empty or unchanged values. A real change is stored, and
 * its notify* method writes it to the setting chosen by AppBuildFlags.reportedFlag. The notify*
 * method then drops the cached client that uses that host, so a later client is built with the new
 * value.
 */
package dorsazo.status.video.maker.helper;

import android.text.TextUtils;

import com.privatra.vivashow.library.commonutils.AppBuildFlags;
import com.selterel.mobile.log.AppLogger;
import com.selterel.garvotia.retrofit.RetrofitClient;

public class RemoteConfigUrls {

    public static final String TAG = "NetRemoteConfigHelper";

    public static String baseApi = "http://api-ind.example";
    public static String sApi = "http://mvt-ind.example";
    public static String tApi = "http://mvt-ind.example";
    public static String mApi = "http://mvt-ind.example";
    /**
     * Only logs the flag; nothing is stored.
     */
    public static void setIsOpenRelease(boolean isOpenRelease) {
        AppLogger.debug(TAG, "setIsOpenRelease: isOpenRelease=" + isOpenRelease);
    }

    public static void setBaseApi(String baseApi) {
        if (TextUtils.isEmpty(baseApi)) {
            return;
        }
        AppLogger.debug(TAG, "setBaseApi:" + baseApi);
        if (!baseApi.equals(RemoteConfigUrls.baseApi)) {
            RemoteConfigUrls.baseApi = baseApi;
            notifyBaseUrlChanged();
        }
    }

    public static void setTApi(String tApi) {
        if (TextUtils.isEmpty(tApi)) {
            return;
        }
        AppLogger.debug(TAG, "setTApi:" + tApi);
        if (!tApi.equals(RemoteConfigUrls.tApi)) {
            RemoteConfigUrls.tApi = tApi;
            notifyTApiChanged();
        }
    }

    public static void setSApi(String sApi) {
        if (TextUtils.isEmpty(sApi)) {
            return;
        }
        AppLogger.debug(TAG, "setSApi:" + sApi);
        if (!sApi.equals(RemoteConfigUrls.sApi)) {
            RemoteConfigUrls.sApi = sApi;
            notifySApiChanged();
        }
    }

    public static void setMApi(String mApi) {
        if (TextUtils.isEmpty(mApi)) {
            return;
        }
        AppLogger.debug(TAG, "setMApi:" + mApi);
        if (!mApi.equals(RemoteConfigUrls.mApi)) {
            RemoteConfigUrls.mApi = mApi;
            notifyMApiChanged();
        }
    }

    /**
     * This method and setVideoHost only log non-empty values; neither keeps them.
     */
    public static void setVideoDetailApi(String videoDetailApi) {
        if (TextUtils.isEmpty(videoDetailApi)) {
            return;
        }
        AppLogger.debug(TAG, "setVideoDetailApi: " + videoDetailApi);
    }

    public static void setVideoHost(String videoHost) {
        if (TextUtils.isEmpty(videoHost)) {
            return;
        }
        AppLogger.debug(TAG, "setVideoHost: " + videoHost);
    }

    /**
     * The config is updated before the main client is cleared, so a client rebuilt afterwards
     * reads the new URL.
     */
    public static void notifyBaseUrlChanged() {
        if (!TextUtils.isEmpty(baseApi)) {
            if (AppBuildFlags.reportedFlag) {
                RetrofitClient.getConfigInstance().setBaseUrlDebug(baseApi);
            } else {
                RetrofitClient.getConfigInstance().setBaseUrlRelease(baseApi);
            }
        }
        AppLogger.debug(TAG, "notifyBaseUrlChanged: isQA=" + AppBuildFlags.reportedFlag + ", releaseBaseApi= " + baseApi);
        RetrofitClient.clearMainRetrofit();
    }

    /**
     * With reportedFlag set, the host is assigned to the mediUrl field directly; otherwise it goes
     * through setMvtBaseUrl.
     */
    public static void notifyMApiChanged() {
        if (!TextUtils.isEmpty(mApi)) {
            if (AppBuildFlags.reportedFlag) {
                RetrofitClient.getConfigInstance().mediUrl = mApi;
            } else {
                RetrofitClient.getConfigInstance().setMvtBaseUrl(mApi);
            }
        }
        // Each host clears the Retrofit that reads it: mApi the tertiary, sApi the secondary and
        // tApi the alternate one.
        RetrofitClient.tertiaryClient = null;
    }

    /**
     * With reportedFlag set, the host goes to setSdkUrl, otherwise to setApiHost, and the
     * secondary cache is cleared either way.
     */
    public static void notifySApiChanged() {
        if (!TextUtils.isEmpty(sApi)) {
            if (AppBuildFlags.reportedFlag) {
                RetrofitClient.getConfigInstance().setSdkUrl(sApi);
            } else {
                RetrofitClient.getConfigInstance().setApiHost(sApi);
            }
        }
        RetrofitClient.clearSecondaryRetrofitCache();
    }

    /**
     * With reportedFlag set, the host goes to setApiUrlQa, otherwise to setMvtUrl, before the
     * alternate client is cleared.
     */
    public static void notifyTApiChanged() {
        if (!TextUtils.isEmpty(tApi)) {
            if (AppBuildFlags.reportedFlag) {
                RetrofitClient.getConfigInstance().setApiUrlQa(tApi);
            } else {
                RetrofitClient.getConfigInstance().setMvtUrl(tApi);
            }
        }
        RetrofitClient.clearAlternateRetrofit();
    }
}
