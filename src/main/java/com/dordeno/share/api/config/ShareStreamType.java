/*
 * Each constant carries a mime pattern; ShareDispatcher uses the same literals for that kind of
 * file.
 */
package com.dordeno.share.api.config;

/**
 * Kind of a shared file: it picks the mime type of the share.
 */
public enum ShareStreamType {
    VIDEO("video/*"),
    IMAGE("image/*"),
    FILE("*/*");

    public final String mimeType;

    ShareStreamType(String mimeType) {
        this.mimeType = mimeType;
    }
}
