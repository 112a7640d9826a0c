package com.selterel.garvotia.module.tool.editor.misc.room

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.lorlavia.mobile.tools.service.template.VidTemplate

/**
 * A template the user liked in the preview wheel, keyed by its ttid; the template itself is kept
 * as JSON (TemplateConverter), with its publish time and the time it was liked.
 */
@Entity(tableName = "liked_template")
data class LikedTemplateEntity(
    @PrimaryKey val ttid: String,
    val template: VidTemplate,
    val publishtime: Long,
    val time: Long
)
