/*
 * Int ObservableField, defaulting to 0, whose get() throws if null was set.
 */
package com.dordeno.vivashow.moudle_saver.base

import androidx.databinding.ObservableField

class IntObservableField(value: Int = 0) : ObservableField<Int>(value) {
    override fun get(): Int {
        return super.get()!!
    }
}
