/*
 * Serializable holder for share text parsed by Gson from a remote-config JSON value.
 */
package com.dordeno.vivashow.video.share;

import java.io.Serializable;

public class MastShareBean implements Serializable {

    private String shareText;

    public String getShareText() {
        return shareText;
    }

}
