/*
 * Tracks which template ttids each category has already exposed, and queues every first-seen ttid
 * for upload. recordExpose checks against ttidsByCategory and appends only new ttids to
 * ttidsToUpload. takeToUpload returns a copy of a category's queue and empties it, while
 * addToUpload appends ids to that queue. clearCategory forgets the seen ttids so they can be
 * queued again, but it leaves pending uploads untouched.
 */
package com.selterel.garvotia.module.tool.editor.misc.manager

import com.lorlavia.mobile.tools.service.template.VidTemplate

object TemplateExposeTracker {
    /**
     * Seen ttids per category, used only to skip repeats.
     */
    private val ttidsByCategory = HashMap<String, MutableSet<String>>()

    /**
     * Pending ttids per category, kept in the order they were added.
     */
    private val ttidsToUpload = HashMap<String, MutableList<String>>()

    fun reset() {
        ttidsByCategory.clear()
        ttidsToUpload.clear()
    }

    fun clearCategory(categoryId: String?) {
        if (categoryId.isNullOrEmpty()) {
            return
        }
        ttidsByCategory[categoryId]?.clear()
    }

    fun takeToUpload(categoryId: String?): List<String> {
        if (categoryId.isNullOrEmpty()) {
            return emptyList()
        }
        val ttids = ttidsToUpload[categoryId]
        if (!ttids.isNullOrEmpty()) {
            // The copy is taken before clearing, so the returned list stays filled after the queue
            // empties.
            val res = ArrayList(ttids)
            ttids.clear()
            return res
        } else {
            return emptyList()
        }
    }

    fun addToUpload(categoryId: String?, eps: Collection<String>) {
        if (categoryId.isNullOrEmpty()) {
            return
        }
        // Appends without checking for duplicates, so an id already queued can appear twice.
        ttidsToUpload.getOrPut(categoryId, {
            mutableListOf()
        }).addAll(eps)
    }

    fun recordExpose(template: VidTemplate?, categoryId: String?) {
        if (null == template) {
            return
        }
        if (categoryId.isNullOrEmpty()) {
            return
        }
        val ttid = template.ttid
        if (ttid.isNullOrEmpty()) {
            return
        }
        // Set.add returns false for a ttid already seen in this category, so a second exposure is
        // not queued again until clearCategory or reset.
        val isNewAdded = ttidsByCategory.getOrPut(categoryId, {
            HashSet()
        }).add(ttid)
        if (isNewAdded) {
            ttidsToUpload.getOrPut(categoryId, { mutableListOf() }).add(ttid)
        }
    }
}
