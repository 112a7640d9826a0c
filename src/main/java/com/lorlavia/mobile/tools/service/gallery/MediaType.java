/*
 * Three media kinds: Image, Video and the combined ImageVideo.
 */
package com.lorlavia.mobile.tools.service.gallery;

public enum MediaType {
    Image,
    Video,
    ImageVideo
}
