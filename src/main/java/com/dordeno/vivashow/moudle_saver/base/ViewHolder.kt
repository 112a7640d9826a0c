/*
 * Row holder that binds its view once, at construction.
 */
package com.dordeno.vivashow.moudle_saver.base

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

/** A list row whose view is a data-binding layout; binding is that layout's binding. */
open class ViewHolder<B : ViewDataBinding>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * The !! throws a NullPointerException if bind returns null for itemView.
     */
    val binding: B = DataBindingUtil.bind<B>(itemView)!!
}
