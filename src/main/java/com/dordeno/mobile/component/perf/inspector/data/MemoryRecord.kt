package com.dordeno.mobile.component.perf.inspector.data

import com.dordeno.mobile.component.perf.inspector.memory.MemoryInfo

/**
 * The memory measured when a scene or page was entered, and the page it was on.
 */
data class MemoryRecord(val memoryInfo: MemoryInfo?, val pageId: String)
