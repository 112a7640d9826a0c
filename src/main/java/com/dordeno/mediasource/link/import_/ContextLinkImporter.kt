/*
 * Each call creates a new InstallReferrerFetcher and starts its connection with the given context.
 */
package com.dordeno.mediasource.link.import_

import android.content.Context

/**
 * Imports what the install came with: the Play install referrer, sent as an event.
 */
class ContextLinkImporter {
    fun importFromContext(ctx: Context) {
        InstallReferrerFetcher().startConnection(ctx)
    }
}
