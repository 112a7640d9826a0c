/*
 * Draft file path, plus the cover URL and duration text its row shows.
 */
package com.dordeno.moblie.component.feedback.detail.upload

import androidx.annotation.Keep

@Keep
class DraftFileInfo(var filePath: String) {
    var coverUrl: String = ""
    var durationStr: String = ""
}
