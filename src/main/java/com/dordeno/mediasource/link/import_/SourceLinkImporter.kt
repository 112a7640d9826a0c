/*
 * Passes both ids, either of which may be null, and the callback straight to LinkChangeReporter.
 */
package com.dordeno.mediasource.link.import_

import com.dordeno.mediasource.link.LinkResultCallback

/**
 * Imports the link the report server keeps for this device's advertising ids.
 */
object SourceLinkImporter {
    fun importFromSource(adid: String?, oaid: String?, callback: LinkResultCallback) {
        LinkChangeReporter.reportLinkChange(adid, oaid, callback)
    }
}
