/*
 * Throwable predicate that answers false for every error it is given.
 */
package com.selterel.garvotia.template.net

import io.reactivex.functions.Predicate

internal class NoRetryErrorFilter : Predicate<Throwable?> {
    override fun test(throwable: Throwable): Boolean {
        return false
    }
}
