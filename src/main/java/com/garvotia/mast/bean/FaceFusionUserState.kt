package com.garvotia.mast.bean

/**
 * The user's face fusion allowance from remote config (RELEASE_FACE_FUSION_USER_STATE): uses made,
 * free uses, uses unlocked by ads, uses left, how many result polls a job may wait (15 by
 * default) and the templates it applies to.
 */
data class FaceFusionUserState(
    val usedTimes: Int,
    val freeTimes: Int,
    val adTimes: Int,
    val leftTimes: Int,
    val repeatTimes: Int,
    val templateCodes: List<String>?
)
