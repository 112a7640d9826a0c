/*
 * FragmentTemplateList shows one shared empty view for both EMPTY and ERROR.
 */
package com.dordeno.vivashow.home.adapter.model

/** What a home template list shows: its templates, a loading state, an empty list or an error. */
enum class LoadStatus {
    LOADING,
    CONTENT,
    EMPTY,
    ERROR
}
