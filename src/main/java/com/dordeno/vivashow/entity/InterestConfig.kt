/*
 * Plain data holders for the interest picker. InterestListItem is one tag, and its selectedIcon
 * and groupCode are null unless given.
 */
package com.dordeno.vivashow.entity

/**
 * Interest tags offered to a new user (remote RELEASE_INTEREST_CONFIG) and whether the picker is on.
 */
data class InterestConfig(
    val list: List<InterestListItem>,
    val open: Boolean
)

data class InterestListItem(
    val icon: String,
    val name: String,
    val key: String,
    val selectedIcon: String? = null,
    val groupCode: String? = null
)
