/*
 * Two string keys, each equal to its field name without the leading key and in lower camel case.
 */
package com.dordeno.vivashow.consts;

public class ThumbnailParams {
    public static final String keyThumbImageScale = "thumbImageScale";
    public static final String keyKeepStatus = "keepStatus";

}
