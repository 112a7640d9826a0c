/*
 * Turns a tab selection into a holder call by position. Tab 0 shows the photo tab when
 * isAddPhotoTab is set. Tab 1 uses showSecondTab only when the layout has exactly three tabs.
 * Otherwise tabs 0 to 2 use showTab. Other positions, and unselect or reselect events, do nothing.
 */
package com.selterel.garvotia.module.tool.editor.misc.ui

import com.google.android.material.tabs.TabLayout

class LocalMastTabListener(
    private val fragment: TemplateMastEditorFragment,
    private val holder: TemplateMastEditorFragment.NormalViewHolder
) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        val position = tab.position
        when (position) {
            0 -> {
                if (fragment.isAddPhotoTab) {
                    holder.showPhotoTab(position)
                } else {
                    holder.showTab(position)
                }
            }
            1 -> {
                if (holder.getTabLayout()!!.tabCount == 3) {
                    holder.showSecondTab(position)
                } else {
                    holder.showTab(position)
                }
            }
            2 -> holder.showTab(position)
            else -> {
            }
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {}
    override fun onTabReselected(tab: TabLayout.Tab) {}
}
