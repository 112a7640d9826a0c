package com.lorlavia.mobile.tools.service.view;

/**
 * Marker for the editor views that tool modules expose to each other through interfaces.
 */
public interface GarvoTiaExtView {
}
