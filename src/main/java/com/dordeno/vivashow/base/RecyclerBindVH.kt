/*
 * Wraps a row's data binding; its root view becomes the ViewHolder's item view.
 */
package com.dordeno.vivashow.base

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

class RecyclerBindVH<VD : ViewDataBinding>(val binding: VD) :
    RecyclerView.ViewHolder(binding.getRoot())
