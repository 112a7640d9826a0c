/*
 * Lets Room store a VidTemplate column as a Gson JSON string and read it back: fromJson serialises
 * the object, and toJson parses the string.
 */
package com.selterel.garvotia.module.tool.editor.misc.room

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.lorlavia.mobile.tools.service.template.VidTemplate

class TemplateConverter {
    @TypeConverter
    fun fromJson(template: VidTemplate): String {
        return Gson().toJson(template)
    }

    @TypeConverter
    fun toJson(template: String): VidTemplate {
        return Gson().fromJson(template, VidTemplate::class.java)
    }
}
