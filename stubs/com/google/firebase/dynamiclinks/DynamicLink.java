// Stand-in for Firebase Dynamic Links (firebase-dynamic-links, not served): a link to shorten.
// Shortening needs Firebase's link service, which this machine has not: the task fails, so
// callers keep their long link.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DynamicLink {

    public static class Builder {
        private Uri longLink;

        public Builder setLongLink(Uri longLink) {
            this.longLink = longLink;
            return this;
        }

        public Uri getLongLink() {
            return longLink;
        }

        public Task<ShortDynamicLink> buildShortDynamicLink() {
            return Tasks.forException(new IllegalStateException("no Dynamic Links service to shorten " + longLink));
        }
    }
}
