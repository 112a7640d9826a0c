package com.selterel.garvotia.module.service.update;

/**
 * Listener type taken by ImageLoader.loadImageWithListener / loadImageInto (no member is called).
 */
public interface OnImageLoadSuccess {
}
