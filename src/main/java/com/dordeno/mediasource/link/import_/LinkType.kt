/*
 * Two values; a LinkData keeps one, fixed when it is created.
 */
package com.dordeno.mediasource.link.import_

/**
 * Where a link came from: the app link the app was opened with, or the report server's changed
 * link of this device.
 */
enum class LinkType {
    APP_LINK,
    CHANGE
}
