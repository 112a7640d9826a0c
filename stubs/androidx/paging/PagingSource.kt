// Stand-in for androidx.paging (paging-common 3.x, not served): a source of pages keyed by Key; it loads one page
// for each LoadParams and answers a Page (its items and the keys of the pages before and after it) or an Error.
// A source is used for one generation of a list: once invalidated, the list asks its factory for a new one.
package androidx.paging

import java.util.concurrent.CopyOnWriteArrayList

abstract class PagingSource<Key : Any, Value : Any> {
    private val onInvalidated = CopyOnWriteArrayList<() -> Unit>()

    @Volatile
    var invalid: Boolean = false
        private set

    open val jumpingSupported: Boolean
        get() = false

    open val keyReuseSupported: Boolean
        get() = false

    fun invalidate() {
        if (!invalid) {
            invalid = true
            for (callback in onInvalidated) {
                callback()
            }
        }
    }

    /**
     * A callback registered after invalidate() is never called here, where the library calls it at
     * once.
     */
    fun registerInvalidatedCallback(onInvalidatedCallback: () -> Unit) {
        onInvalidated.add(onInvalidatedCallback)
    }

    fun unregisterInvalidatedCallback(onInvalidatedCallback: () -> Unit) {
        onInvalidated.remove(onInvalidatedCallback)
    }

    /** The key to load first when the list is loaded again from a new source (null: from the start). */
    abstract fun getRefreshKey(state: PagingState<Key, Value>): Key?

    abstract suspend fun load(params: LoadParams<Key>): LoadResult<Key, Value>

    sealed class LoadParams<Key : Any>(val loadSize: Int, val placeholdersEnabled: Boolean) {
        abstract val key: Key?

        class Refresh<Key : Any>(override val key: Key?, loadSize: Int, placeholdersEnabled: Boolean) :
            LoadParams<Key>(loadSize, placeholdersEnabled)

        class Append<Key : Any>(override val key: Key, loadSize: Int, placeholdersEnabled: Boolean) :
            LoadParams<Key>(loadSize, placeholdersEnabled)

        class Prepend<Key : Any>(override val key: Key, loadSize: Int, placeholdersEnabled: Boolean) :
            LoadParams<Key>(loadSize, placeholdersEnabled)
    }

    /**
     * Only Error and Page exist here: the library's LoadResult.Invalid, and Page's itemsBefore and
     * itemsAfter counts, are missing.
     */
    sealed class LoadResult<Key : Any, Value : Any> {
        data class Error<Key : Any, Value : Any>(val throwable: Throwable) : LoadResult<Key, Value>()

        data class Page<Key : Any, Value : Any>(
            val data: List<Value>,
            val prevKey: Key?,
            val nextKey: Key?
        ) : LoadResult<Key, Value>()
    }
}

/** The pages loaded so far and the position last read, handed to getRefreshKey. */
class PagingState<Key : Any, Value : Any>(
    val pages: List<PagingSource.LoadResult.Page<Key, Value>>,
    val anchorPosition: Int?,
    val config: PagingConfig,
    val leadingPlaceholderCount: Int
) {
    fun closestPageToPosition(anchorPosition: Int): PagingSource.LoadResult.Page<Key, Value>? {
        var position = anchorPosition - leadingPlaceholderCount
        for (page in pages) {
            if (position < page.data.size) {
                return page
            }
            position -= page.data.size
        }
        return pages.lastOrNull()
    }
}
