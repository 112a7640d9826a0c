/*
 * A fluent, mutable config whose setters return this for chaining. The string setters turn null
 * into an empty string and the stream adders skip null entries, so values set through them are
 * never null.
 */
package com.dordeno.share.api.config;

import java.util.ArrayList;
import java.util.List;

/**
 * What to share and where: the sns type (SnsShareTargets codes), the text, the files, a target
 * phone number, and whether to go straight to the platform (no chooser when it is missing).
 */
public class ShareParamsConfig {
    public int mShareSnsType;
    public String mShareContent = "";
    public String targetNum = "";
    public boolean directlyShare;
    /**
     * Final and kept in insertion order; ShareServiceImpl reads only the first element.
     */
    public final List<ShareStream> streams = new ArrayList<>();

    public ShareParamsConfig setmShareSnsType(int snsType) {
        this.mShareSnsType = snsType;
        return this;
    }

    public ShareParamsConfig setmShareContent(String content) {
        this.mShareContent = content == null ? "" : content;
        return this;
    }

    public ShareParamsConfig setTargetNum(String targetNum) {
        this.targetNum = targetNum == null ? "" : targetNum;
        return this;
    }

    public ShareParamsConfig setDirectlyShare(boolean directlyShare) {
        this.directlyShare = directlyShare;
        return this;
    }

    public ShareParamsConfig addStream(ShareStream stream) {
        if (stream != null) {
            streams.add(stream);
        }
        return this;
    }

    /**
     * A null list is ignored, and null items inside it are dropped one by one through addStream.
     */
    public ShareParamsConfig addStreams(List<ShareStream> list) {
        if (list != null) {
            for (ShareStream stream : list) {
                addStream(stream);
            }
        }
        return this;
    }
}
