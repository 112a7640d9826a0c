/*
 * Reads and reshapes the install referrer and keeps the push tags.
 * firstLaunchNeedRequestGpInstallReferrer fetches the referrer once and stores it decoded;
 * getInstallReferrerJSONObject turns the stored string into a JSON object, preferring the
 * rewritten copy that removeGoogleReferTodoCode saves, and the getters read single keys from it.
 * setPushTags and removePushTags edit one in-memory tag set under this object's lock and send the
 * whole set to PushManager2 after each change.
 */
package com.selterel.module.app.fragment;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.dordeno.common.retrofitlib.api.device.DeviceIdManager;
import com.dordeno.mobile.component.push.PushManager2;
import com.dynamicload.framework.util.ContextHolder;
import com.lorlavia.lib.annotation.BranchAnnotation;
import com.lorlavia.lib.annotation.LeafAnnotation;
import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.mobile.common.service.installreferrer.GoogleInstallReferrerDetail;
import com.privatra.vivashow.library.commonutils.AppBuildFlags;
import com.privatra.vivashow.library.commonutils.PrefUtils;
import com.selterel.garvotia.module.service.IAppFrameworkService;
import com.selterel.mobile.log.AppLogger;

import java.net.URLDecoder;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * App-level framework service: the Play install referrer (stored decoded under "googlePlayRefer",
 * like InstallReferrerReceiver does, and read as a JSON of its key=value pairs) and the push tags.
 */
@LeafAnnotation(branch = @BranchAnnotation(name = "com.selterel.module.app.fragment.RouterAppFramework"), leafType = LeafType.SERVICE)
public class AppFrameworkServiceImpl implements IAppFrameworkService {

    public static final String TAG = "AppFrameworkService";
    /**
     * The referrer JSON once a todo code was taken out of it; it then replaces the stored referrer.
     */
    public static final String SP_KEY_REFERRER_JSON = "sp_key_gp_install_referrer_json";

    /**
     * Insertion-ordered, so the tags are sent in the order they were added; only touched inside
     * the synchronized methods.
     */
    public final LinkedHashSet<String> pushTags = new LinkedHashSet<>();

    @Override
    public void onReceiveAppLinkData(Uri uri) {
        AppLogger.debug(TAG, "onReceiveAppLinkData " + uri);
    }

    /**
     * Asks Play once per install: nothing is requested when a referrer is already stored. The
     * listener gets the details only when Play answers OK.
     */
    @Override
    public void firstLaunchNeedRequestGpInstallReferrer(GoogleInstallReferrerListener listener) {
        Context context = ContextHolder.getContext();
        // The stored decoded referrer is the once-only marker: when Play returns an empty referrer
        // nothing is stored, so a later call asks again.
        if (!TextUtils.isEmpty(PrefUtils.getString(context, AppBuildFlags.GOOGLE_PLAY_REFER, null))) {
            return;
        }
        InstallReferrerClient client = InstallReferrerClient.newBuilder(context).build();
        // The answer arrives on a callback, so this method returns before it; the listener is
        // called only on an OK answer that reads without error.
        client.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                    try {
                        ReferrerDetails details = client.getInstallReferrer();
                        GoogleInstallReferrerDetail detail = new GoogleInstallReferrerDetail();
                        detail.setInstallReferrer(details.getInstallReferrer());
                        detail.setReferrerClickTimestampSeconds(details.getReferrerClickTimestampSeconds());
                        detail.setInstallBeginTimestampSeconds(details.getInstallBeginTimestampSeconds());
                        if (!TextUtils.isEmpty(detail.getInstallReferrer())) {
                            // Stored URL-decoded, e.g. "utm_source%3Dx%26ttid%3D12" is kept as
                            // "utm_source=x&ttid=12", the &-and-= form that
                            // getInstallReferrerJSONObject splits.
                            PrefUtils.putString(context, AppBuildFlags.GOOGLE_PLAY_REFER, URLDecoder.decode(detail.getInstallReferrer(), "UTF-8"));
                        }
                        if (listener != null) {
                            listener.onReferrerResponse(detail);
                        }
                    } catch (Exception e) {
                        // A failure reading or decoding skips the listener and the store, but the
                        // connection is still ended below.
                        AppLogger.error(TAG, "getInstallReferrer", e);
                    }
                }
                // Ended after every answer code, errors included.
                client.endConnection();
            }

            // A dropped connection is not retried here; a later call tries again while nothing is
            // stored.
            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });
    }

    @Override
    public synchronized void setPushTags(Set<String> finalTags) {
        // The set is replaced wholesale; a null set throws from addAll after the clear has already
        // emptied it.
        pushTags.clear();
        pushTags.addAll(finalTags);
        // A new set is handed over, so it is not the one these methods go on editing.
        PushManager2.getInstance().setTags(ContextHolder.getContext(), DeviceIdManager.getDeviceId(), new LinkedHashSet<>(pushTags));
    }

    @Override
    public synchronized void removePushTags(Set<String> current) {
        // Tags not in the set are ignored, and the remaining set is sent even when nothing was
        // removed.
        pushTags.removeAll(current);
        PushManager2.getInstance().setTags(ContextHolder.getContext(), DeviceIdManager.getDeviceId(), new LinkedHashSet<>(pushTags));
    }

    /**
     * "ttid" of the referrer, or of its "extra" (pairs joined by '*', e.g. "todocode=630006*ttid=12").
     */
    @Override
    public String getInstallReferrerTTid() {
        JSONObject json = getInstallReferrerJSONObject();
        if (json == null) {
            return null;
        }
        // A top-level "ttid" wins over one inside "extra", even when its value is empty.
        if (json.has("ttid")) {
            return json.optString("ttid");
        }
        // A missing "extra" reads as "" and yields one empty param, so nothing matches; e.g.
        // "a*TTID=7" returns "7", since the key match ignores case, and a value holding '=' is cut
        // at its first '='.
        for (String param : json.optString("extra").split("\\*")) {
            String[] item = param.split("=");
            if (item.length >= 2 && "ttid".equalsIgnoreCase(item[0])) {
                return item[1];
            }
        }
        return null;
    }

    @Override
    public String getInstallReferrerMediaSource() {
        return getReferrerValue("mediaSource");
    }

    @Override
    public String getInstallReferrerAdset() {
        return getReferrerValue("adset");
    }

    @Override
    public String getInstallReferrerCampaign() {
        return getReferrerValue("campaign");
    }

    public String getReferrerValue(String key) {
        JSONObject json = getInstallReferrerJSONObject();
        // optString gives "" for a missing key, so a stored referrer without that key answers an
        // empty string, not null.
        return json == null ? null : json.optString(key);
    }

    /**
     * A new object on each call; null when no referrer is stored.
     */
    @Override
    public JSONObject getInstallReferrerJSONObject() {
        Context context = ContextHolder.getContext();
        try {
            // Once saved, the rewritten JSON is always used instead of the raw referrer, so every
            // later read and rewrite starts from that copy.
            String saved = PrefUtils.getString(context, SP_KEY_REFERRER_JSON, null);
            if (!TextUtils.isEmpty(saved)) {
                return new JSONObject(saved);
            }
            String referrer = PrefUtils.getString(context, AppBuildFlags.GOOGLE_PLAY_REFER, null);
            if (TextUtils.isEmpty(referrer)) {
                return null;
            }
            JSONObject json = new JSONObject();
            // Params without '=' or with an empty name are dropped, a value keeps any later '=',
            // and a repeated name keeps its last value; e.g. "a=1&b&c=x=y" gives
            // {"a":"1","c":"x=y"}.
            for (String param : referrer.split("&")) {
                int index = param.indexOf('=');
                if (index > 0) {
                    json.put(param.substring(0, index), param.substring(index + 1));
                }
            }
            return json;
        } catch (JSONException e) {
            AppLogger.error(TAG, "getInstallReferrerJSONObject", e);
            return null;
        }
    }

    /**
     * Takes "todocode=referBit" out of the referrer's "extra", so that jump is not made again.
     */
    @Override
    public void removeGoogleReferTodoCode(int referBit) {
        // The source is whichever referrer getInstallReferrerJSONObject prefers, so repeated
        // removals build on each other.
        JSONObject json = getInstallReferrerJSONObject();
        if (json == null || !json.has("extra")) {
            return;
        }
        StringBuilder extra = new StringBuilder();
        for (String param : json.optString("extra").split("\\*")) {
            if (!param.equalsIgnoreCase("todocode=" + referBit)) {
                extra.append(extra.length() > 0 ? "*" : "").append(param);
            }
        }
        try {
            json.put("extra", extra.toString());
        } catch (JSONException e) {
            AppLogger.error(TAG, "removeGoogleReferTodoCode", e);
        }
        // Saved even when no param was removed, which from then on fixes every referrer read to
        // this JSON copy.
        PrefUtils.putString(ContextHolder.getContext(), SP_KEY_REFERRER_JSON, json.toString());
    }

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
