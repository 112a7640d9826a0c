/*
 * String ObservableField whose get() returns a non-null String, throwing if null was set.
 */
package com.dordeno.vivashow.moudle_saver.base

import androidx.databinding.ObservableField

open class StringObservableField(value: String = "") : ObservableField<String>(value) {
    override fun get(): String {
        return super.get()!!
    }
}
