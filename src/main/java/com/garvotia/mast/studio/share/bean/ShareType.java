package com.garvotia.mast.studio.share.bean;

import kotlin.Metadata;

@Metadata(bv = {}, d1 = "\0\b\n\u0002\u0010\b\n\u0002\b\n\"\u0014\u0010\u0003\u001a\u00020\08\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\u0001\u0010\u0002\"\u0014\u0010\u0005\u001a\u00020\08\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\u0004\u0010\u0002\"\u0014\u0010\u0007\u001a\u00020\08\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\u0006\u0010\u0002\"\u0014\u0010\t\u001a\u00020\08\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\b\u0010\u0002\u00a8\u0006\n", d2 = {"", "a", "I", "SHARE_TYPE_IMAGE", "b", "SHARE_TYPE_VIDEO", "c", "SHARE_TYPE_LINK", "d", "SHARE_TYPE_TEXT", "module-share_release"}, k = 2, mv = {1, 6, 0})
public final class ShareType {
    public static final int SHARE_TYPE_IMAGE = 0;
    public static final int SHARE_TYPE_VIDEO = 1;
    public static final int SHARE_TYPE_LINK = 2;
    public static final int SHARE_TYPE_TEXT = 3;
}
