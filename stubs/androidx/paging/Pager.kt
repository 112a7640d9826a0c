// Stand-in for androidx.paging (paging-common 3.x, not served): PagingConfig, Pager and PagingData. A Pager's
// flow hands out PagingData that knows how to make the pages' source; the adapter it is submitted to loads the
// pages from it (first page, then the next one as the list is read near its end) and loads again from a new
// source on refresh or when the source is invalidated.
package androidx.paging

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/**
 * Unlike the library's PagingConfig, this constructor checks none of its arguments, so bad sizes
 * never throw.
 */
class PagingConfig @JvmOverloads constructor(
    @JvmField val pageSize: Int,
    @JvmField val prefetchDistance: Int = pageSize,
    @JvmField val enablePlaceholders: Boolean = true,
    @JvmField val initialLoadSize: Int = pageSize * 3,
    @JvmField val maxSize: Int = Int.MAX_VALUE,
    @JvmField val jumpThreshold: Int = Int.MIN_VALUE
)

class Pager<Key : Any, Value : Any> @JvmOverloads constructor(
    config: PagingConfig,
    initialKey: Key? = null,
    pagingSourceFactory: () -> PagingSource<Key, Value>
) {
    /**
     * Emits one PagingData only, where the library emits a new one for each refresh.
     */
    val flow: Flow<PagingData<Value>> = flowOf(PagingData(PageFetcher(config, initialKey, pagingSourceFactory), null))
}

/** How a list gets its pages: the config, the first key and the factory of sources. */
internal class PageFetcher<Key : Any, Value : Any>(
    val config: PagingConfig,
    val initialKey: Key?,
    val factory: () -> PagingSource<Key, Value>
)

/** One paged list: made from a Pager (pages loaded by the adapter) or from a fixed list of items. */
class PagingData<T : Any> internal constructor(
    internal val fetcher: PageFetcher<*, T>?,
    internal val items: List<T>?
) {
    companion object {
        @JvmStatic
        fun <T : Any> empty(): PagingData<T> = PagingData(null, emptyList())

        @JvmStatic
        fun <T : Any> from(data: List<T>): PagingData<T> = PagingData(null, ArrayList(data))
    }
}
