package com.selterel.garvotia.module.tool.editor.misc.manager

/**
 * One exposure of a template in a list (PreviewSessionManager): the list's category, the template's
 * ttid and position, what is exposed and the recommend type of the list. Grouped by
 * categoryId_type_recommendType when posted.
 */
data class TemplateExposeItem(
    val categoryId: String,
    val ttid: String?,
    val pos: Int,
    val type: String = "template",
    val recommendType: Int = PreviewSessionManager.RECOMMEND_TYPE_FEED
)
