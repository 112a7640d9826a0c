/*
 * Media info types in which InsMediaItem nests itself, so an album's carousel_media holds items of
 * the same shape, each read by its own media_type.
 */
package com.dordeno.vivashow.moudle_saver.data

/**
 * A post's media as Instagram's media info answers it (read with Gson, field names as sent): a
 * video (media_type 2) with its video versions, a picture (1) with its image candidates, or an
 * album (8) whose carousel_media holds the pictures and videos.
 */
data class ResponseModelNew(val items: List<InsMediaItem>?)

data class InsMediaItem(
    val media_type: Int,
    val video_versions: List<InsMediaUrl>?,
    val image_versions2: InsImageVersions?,
    val carousel_media: List<InsMediaItem>?
)

/**
 * candidates is the one list declared non-null.
 */
data class InsImageVersions(val candidates: List<InsMediaUrl>)

data class InsMediaUrl(val url: String?, val width: Int, val height: Int)
