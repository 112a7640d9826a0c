package com.selterel.garvotia.template.net

/**
 * A template creator found by a search: who they are and how to show them.
 */
data class SearchTemplateCreator(
    val creatorId: String? = null,
    val creatorName: String? = null,
    val creatorAvatarUrl: String? = null
)
