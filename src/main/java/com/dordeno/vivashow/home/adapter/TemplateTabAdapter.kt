/*
 * Keeps the tab list and a single selected index, and draws each tab as a TextView built in code.
 * Every selection change goes through select, which redraws only the old and the new tab. A tap
 * calls select before the listener, so the listener already sees the new selectedPosition.
 * TabItem.from turns a template group into a tab.
 */
package com.dordeno.vivashow.home.adapter

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dordeno.vivashow.template.TemplatePackageList

/**
 * The row of home tabs: one tab per template group. A tap selects the tab and tells the
 * listener; the selected tab is drawn bold and coloured.
 */
class TemplateTabAdapter : RecyclerView.Adapter<TemplateTabAdapter.TabHolder>() {

    /** What a selected tag stands for (a template group tab). */
    open class TagData(open val name: String?)

    /** A template group tab: its group code and title. */
    class TabItem(val id: Long, override val name: String?, val icon: String? = null) : TagData(name) {
        companion object {
            @JvmStatic
            fun from(bean: TemplatePackageList.TemplateGroupListBean): TabItem? {
                // The group code must parse as a Long: "1024" gives id 1024, while null or "abc"
                // gives null, which HomeFragment drops with mapNotNull.
                val id = bean.groupcode?.toLongOrNull() ?: return null
                return TabItem(id, bean.title, bean.icon)
            }
        }
    }

    fun interface OnTabSelectedListener {
        fun onTabSelected(position: Int, tab: TabItem)
    }

    val tabs = ArrayList<TabItem>()
    var selectedPosition = 0
        private set
    var listener: OnTabSelectedListener? = null

    fun setTabs(list: List<TabItem>) {
        tabs.clear()
        tabs.addAll(list)
        // Keeps the old selection if it still fits and otherwise falls back to 0, so selected 5
        // with 3 new tabs becomes 0. No listener is told.
        if (selectedPosition >= tabs.size) selectedPosition = 0
        notifyDataSetChanged()
    }

    fun select(position: Int) {
        // Positions out of range, such as -1, are ignored.
        if (position !in tabs.indices) return
        val old = selectedPosition
        selectedPosition = position
        // Redrawing the old tab clears its bold and colour. Selecting the tab that is already
        // selected just redraws it twice.
        notifyItemChanged(old)
        notifyItemChanged(position)
    }

    fun getSelectedTab(): TabItem? = tabs.getOrNull(selectedPosition)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabHolder {
        val tv = TextView(parent.context)
        // The padding is 12 dp at the sides and 6 dp above and below, so 24 px and 12 px at
        // density 2.
        val pad = (12 * parent.resources.displayMetrics.density).toInt()
        tv.setPadding(pad, pad / 2, pad, pad / 2)
        tv.gravity = Gravity.CENTER
        tv.textSize = 15f
        tv.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return TabHolder(tv)
    }

    override fun onBindViewHolder(holder: TabHolder, position: Int) {
        val tab = tabs[position]
        val selected = position == selectedPosition
        holder.title.text = tab.name
        holder.title.isSelected = selected
        holder.title.setTextColor(if (selected) COLOR_SELECTED else COLOR_NORMAL)
        holder.title.paint.isFakeBoldText = selected
        holder.title.setOnClickListener {
            val pos = holder.bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            select(pos)
            listener?.onTabSelected(pos, tabs[pos])
        }
    }

    override fun getItemCount() = tabs.size

    class TabHolder(val title: TextView) : RecyclerView.ViewHolder(title)

    companion object {
        const val COLOR_SELECTED = 0xFFFF5A36.toInt()
        const val COLOR_NORMAL = 0xFF5C5E65.toInt()
    }
}
