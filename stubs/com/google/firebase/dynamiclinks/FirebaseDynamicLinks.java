// Stand-in for Firebase Dynamic Links (firebase-dynamic-links, not served). A long dynamic link
// carries its deep link in its "link" parameter, which is what getDynamicLink gives back; a short
// link would need Firebase's link service (not on this machine), so it fails.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    /**
     * Needs no initialized FirebaseApp here, unlike the SDK's getInstance, which throws
     * IllegalStateException without one.
     */
    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Uri dynamicLink) {
        String link = dynamicLink == null || dynamicLink.isOpaque() ? null : dynamicLink.getQueryParameter("link");
        if (link == null) {
            return Tasks.forException(new IllegalArgumentException("not a long dynamic link: " + dynamicLink));
        }
        return Tasks.forResult(new PendingDynamicLinkData(Uri.parse(link)));
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder();
    }
}
