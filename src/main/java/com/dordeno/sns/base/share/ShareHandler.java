/*
 * Base class for one platform's sharing: three share entry points that report through a
 * ShareListener, a result handler and release.
 */
package com.dordeno.sns.base.share;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

public abstract class ShareHandler {
    public abstract boolean shareMedia(FragmentActivity activity, int platform, SnsShareData data, ShareListener listener);

    public abstract boolean shareLink(FragmentActivity activity, int platform, SnsShareData data, ShareListener listener);

    public abstract boolean shareFile(FragmentActivity activity, int platform, SnsShareData data, ShareListener listener);

    /**
     * Empty by default, so subclasses override it only when an outgoing intent needs changes.
     */
    public void prepareIntent(Intent intent) {
    }

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void release();
}
