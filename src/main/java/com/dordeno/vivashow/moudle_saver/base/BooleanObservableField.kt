/*
 * Boolean ObservableField whose get() asserts non-null, so reading a stored null throws.
 */
package com.dordeno.vivashow.moudle_saver.base

import androidx.databinding.ObservableField

open class BooleanObservableField(value: Boolean = false) : ObservableField<Boolean>(value) {
    override fun get(): Boolean {
        return super.get()!!
    }
}
