/*
 * Each value carries the label that reports use for the moment of measurement.
 */
package com.dordeno.mobile.component.perf.inspector.config

/**
 * When a scene's memory is measured: entering or leaving it.
 */
enum class SceneOpportunity(val opportunity: String) {
    sceneIn("sceneIn"),
    sceneOut("sceneOut")
}
