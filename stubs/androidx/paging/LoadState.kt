// Stand-in for androidx.paging (paging-common / paging-runtime 3.x, not served): the load states a paged
// list reports (refresh, prepend, append), as the search screen's adapters and listeners read them.
package androidx.paging

sealed class LoadState(val endOfPaginationReached: Boolean) {
    class NotLoading(endOfPaginationReached: Boolean) : LoadState(endOfPaginationReached) {
        override fun equals(other: Any?): Boolean =
            other is NotLoading && endOfPaginationReached == other.endOfPaginationReached

        override fun hashCode(): Int = endOfPaginationReached.hashCode()

        override fun toString(): String = "NotLoading(endOfPaginationReached=$endOfPaginationReached)"
    }

    object Loading : LoadState(false) {
        override fun toString(): String = "Loading"
    }

    class Error(val error: Throwable) : LoadState(false) {
        override fun equals(other: Any?): Boolean = other is Error && error == other.error

        override fun hashCode(): Int = error.hashCode()

        override fun toString(): String = "Error(error=$error)"
    }
}

/** The states of one source: its first load (refresh) and the loads before and after it. */
data class LoadStates(val refresh: LoadState, val prepend: LoadState, val append: LoadState)

/** The load states a paged list reports to its listeners. */
class CombinedLoadStates(
    val refresh: LoadState,
    val prepend: LoadState,
    val append: LoadState,
    val source: LoadStates,
    val mediator: LoadStates? = null
) {
    override fun equals(other: Any?): Boolean = other is CombinedLoadStates && refresh == other.refresh &&
        prepend == other.prepend && append == other.append && source == other.source && mediator == other.mediator

    /**
     * Only source is hashed, while the library hashes every field; this still agrees with equals.
     */
    override fun hashCode(): Int = source.hashCode()

    /**
     * The text leaves out source and mediator, which the library's toString includes.
     */
    override fun toString(): String = "CombinedLoadStates(refresh=$refresh, prepend=$prepend, append=$append)"
}
