package com.dordeno.vivashow.entity

/**
 * Remote list of devices that get no push (RELEASE_STOP_PUSH_LIST): isOpen "OPEN" turns it on,
 * deviceList names the devices (null: the built-in names).
 */
data class StopPushDeviceEntity(
    val isOpen: String? = null,
    val deviceList: List<String>? = null
)
