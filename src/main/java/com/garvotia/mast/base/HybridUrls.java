/*
 * Constant holder; its single field is a public static final web page URL string.
 */
package com.garvotia.mast.base;

public class HybridUrls {


    // 短视频编辑地址
    public static final String VISO_COMPOSE_URL = "http://hybrid.example/web/viso/viso-video-compose/dist/index.html#/";

}
