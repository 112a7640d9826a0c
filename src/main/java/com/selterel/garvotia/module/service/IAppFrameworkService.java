/*
 * Declares an app framework service contract: it receives app-link URIs, reports Google Play
 * install referrer details back through a listener, exposes referrer fields as strings or as a
 * JSONObject, and adds or removes push tags given as string sets.
 */
package com.selterel.garvotia.module.service;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.lorlavia.mobile.common.service.IBaseService;
import com.lorlavia.mobile.common.service.installreferrer.GoogleInstallReferrerDetail;

import java.util.Set;

import org.json.JSONObject;

public interface IAppFrameworkService extends IBaseService {

    void onReceiveAppLinkData(Uri uri);


    interface GoogleInstallReferrerListener{
        void onReferrerResponse(GoogleInstallReferrerDetail referrerDetail);
    }
    void firstLaunchNeedRequestGpInstallReferrer(GoogleInstallReferrerListener listener);

    void setPushTags(Set<String> finalTags);

    /**
     * Annotated Nullable, so callers must handle null here; the other referrer getters carry no
     * such annotation.
     */
    @Nullable
    String getInstallReferrerTTid();

    String getInstallReferrerMediaSource();

    String getInstallReferrerAdset();

    String getInstallReferrerCampaign();

    JSONObject getInstallReferrerJSONObject();

    void removePushTags(Set<String> current);

    void removeGoogleReferTodoCode(int referBit);
}
