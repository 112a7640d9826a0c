/*
 * A plain mutable holder. Neither type nor path is checked, so a null type is later shared as a
 * generic file.
 */
package com.dordeno.share.api.config;

/**
 * One file to share: its kind and local path (H5 pages send [{"type":"VIDEO","path":"..."}]).
 */
public class ShareStream {
    public ShareStreamType type;
    public String path;

    public ShareStream(ShareStreamType type, String path) {
        this.type = type;
        this.path = path;
    }
}
