/*
 * Asks for confirmation before a saved file is deleted. Cancel only closes the dialog. Confirm
 * closes it and then calls the listener given to the constructor, which does the deletion.
 */
package com.dordeno.vivashow.moudle_saver.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.dordeno.vivashow.moudle_saver.databinding.ModuleSaverDialogDeleteBinding

/** Asks before a saved file is deleted; the listener deletes it. */
class InsDelDialogFragment(private val listener: OnDeleteListener? = null) : DialogFragment() {

    interface OnDeleteListener {
        fun onDelete()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = ModuleSaverDialogDeleteBinding.inflate(inflater, container, false)
        binding.tvCancel.setOnClickListener { dismissAllowingStateLoss() }
        binding.tvConfirm.setOnClickListener {
            // The dialog is dismissed before the callback runs. With no listener, confirm only
            // dismisses.
            dismissAllowingStateLoss()
            listener?.onDelete()
        }
        return binding.root
    }
}
