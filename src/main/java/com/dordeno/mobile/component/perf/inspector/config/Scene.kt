/*
 * Each value carries the scene name that memory records report.
 */
package com.dordeno.mobile.component.perf.inspector.config

/**
 * The scenes whose memory use is measured on the way in and out.
 */
enum class Scene(val scene: String) {
    pageInOut("pageInOut")
}
