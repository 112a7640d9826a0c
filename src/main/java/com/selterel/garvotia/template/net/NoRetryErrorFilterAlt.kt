/*
 * Throwable predicate whose test yields false whatever error arrives.
 */
package com.selterel.garvotia.template.net

import io.reactivex.functions.Predicate

internal class NoRetryErrorFilterAlt : Predicate<Throwable?> {
    override fun test(throwable: Throwable): Boolean {
        return false
    }
}
