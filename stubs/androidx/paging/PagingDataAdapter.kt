// Stand-in for androidx.paging (paging-runtime 3.x, not served): a RecyclerView adapter over a paged list. It
// loads the first page from the submitted PagingData's source, the next page when an item near the end is read,
// reports the load states to its listeners, and loads again from a new source on refresh() or invalidation.
// No placeholders, no dropping of pages, no prepending (the callers load forward from their first page).
package androidx.paging

import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArrayList

/**
 * diffCallback and workerDispatcher are ignored here: a new list is shown by notifyDataSetChanged
 * and loads run on mainDispatcher, where the library diffs the old and new lists off the main
 * thread.
 */
abstract class PagingDataAdapter<T : Any, VH : RecyclerView.ViewHolder> @JvmOverloads constructor(
    @Suppress("UNUSED_PARAMETER") diffCallback: DiffUtil.ItemCallback<T>,
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main,
    @Suppress("UNUSED_PARAMETER") workerDispatcher: CoroutineDispatcher = Dispatchers.Default
) : RecyclerView.Adapter<VH>() {

    private val items = ArrayList<T>()
    private val listeners = CopyOnWriteArrayList<(CombinedLoadStates) -> Unit>()
    private var generation: Generation<*>? = null

    var loadStates: CombinedLoadStates = combined(
        LoadState.NotLoading(false), LoadState.NotLoading(false), LoadState.NotLoading(false)
    )
        private set

    /** Shows the pages of pagingData (and drops the list shown before); suspends until cancelled. */
    suspend fun submitData(pagingData: PagingData<T>) {
        coroutineScope {
            @Suppress("UNCHECKED_CAST")
            val next = Generation(pagingData.fetcher as PageFetcher<Any, T>?, this)
            generation?.stop()
            generation = next
            if (pagingData.fetcher == null) {
                replace(pagingData.items ?: emptyList())
                update(LoadState.NotLoading(false), LoadState.NotLoading(true), LoadState.NotLoading(true))
            } else {
                next.refresh()
            }
            awaitCancellation()
        }
    }

    /** Loads the list again from a new source. */
    fun refresh() {
        generation?.refresh()
    }

    /** Runs the last failed load again. */
    fun retry() {
        generation?.retry()
    }

    fun addLoadStateListener(listener: (CombinedLoadStates) -> Unit) {
        listeners.add(listener)
        listener(loadStates)
    }

    fun removeLoadStateListener(listener: (CombinedLoadStates) -> Unit) {
        listeners.remove(listener)
    }

    /** The item at position; reading near the end of the loaded items loads the next page. */
    protected fun getItem(position: Int): T? {
        generation?.onRead(position)
        // An index outside the loaded items gives null here, in getItem and peek alike, where the
        // library's getItem and peek throw IndexOutOfBoundsException.
        return items.getOrNull(position)
    }

    /** The item at position, without loading more. */
    fun peek(index: Int): T? = items.getOrNull(index)

    fun snapshot(): ItemSnapshotList<T> = ItemSnapshotList(0, 0, ArrayList(items))

    override fun getItemCount(): Int = items.size

    fun withLoadStateFooter(footer: LoadStateAdapter<*>): ConcatAdapter {
        addLoadStateListener { footer.loadState = it.append }
        return ConcatAdapter(this, footer)
    }

    fun withLoadStateHeader(header: LoadStateAdapter<*>): ConcatAdapter {
        addLoadStateListener { header.loadState = it.prepend }
        return ConcatAdapter(header, this)
    }

    fun withLoadStateHeaderAndFooter(header: LoadStateAdapter<*>, footer: LoadStateAdapter<*>): ConcatAdapter {
        addLoadStateListener {
            header.loadState = it.prepend
            footer.loadState = it.append
        }
        return ConcatAdapter(header, this, footer)
    }

    private fun replace(list: List<T>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    private fun appendItems(list: List<T>) {
        if (list.isEmpty()) {
            return
        }
        val start = items.size
        items.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    private fun update(refresh: LoadState, prepend: LoadState, append: LoadState) {
        val states = combined(refresh, prepend, append)
        if (states == loadStates) {
            return
        }
        loadStates = states
        for (listener in listeners) {
            listener(states)
        }
    }

    private fun combined(refresh: LoadState, prepend: LoadState, append: LoadState) =
        CombinedLoadStates(refresh, prepend, append, LoadStates(refresh, prepend, append))

    /** The loads of one submitted PagingData, in the scope of its submitData. */
    private inner class Generation<K : Any>(fetcher: PageFetcher<K, T>?, private val scope: CoroutineScope) {
        private val fetcher: PageFetcher<K, T>? = fetcher
        private var source: PagingSource<K, T>? = null
        private val pages = ArrayList<PagingSource.LoadResult.Page<K, T>>()
        private var nextKey: K? = null
        private var job: Job? = null
        private var appending = false
        private var failedRefresh = false
        private var failedAppend = false
        private var lastRead: Int? = null
        private var stopped = false

        fun stop() {
            stopped = true
            job?.cancel()
            source?.invalidate()
        }

        fun refresh() {
            val fetcher = fetcher ?: return
            if (stopped) {
                return
            }
            val old = source
            val key = if (old == null) fetcher.initialKey else old.getRefreshKey(
                PagingState(ArrayList(pages), lastRead, fetcher.config, 0)
            )
            job?.cancel()
            appending = false
            failedRefresh = false
            failedAppend = false
            val src = fetcher.factory()
            source = src
            old?.invalidate()
            src.registerInvalidatedCallback {
                scope.launch(mainDispatcher) {
                    if (source === src && !stopped) {
                        refresh()
                    }
                }
            }
            update(LoadState.Loading, loadStates.prepend, loadStates.append)
            job = scope.launch(mainDispatcher) {
                when (val result = load(src, PagingSource.LoadParams.Refresh(key, fetcher.config.initialLoadSize, fetcher.config.enablePlaceholders))) {
                    is PagingSource.LoadResult.Page -> {
                        pages.clear()
                        pages.add(result)
                        nextKey = result.nextKey
                        replace(result.data)
                        update(
                            LoadState.NotLoading(false),
                            LoadState.NotLoading(result.prevKey == null),
                            LoadState.NotLoading(result.nextKey == null)
                        )
                    }
                    is PagingSource.LoadResult.Error -> {
                        failedRefresh = true
                        update(LoadState.Error(result.throwable), loadStates.prepend, loadStates.append)
                    }
                    null -> Unit
                }
            }
        }

        fun retry() {
            if (failedRefresh) {
                refresh()
            } else if (failedAppend) {
                failedAppend = false
                append()
            }
        }

        fun onRead(position: Int) {
            lastRead = position
            val fetcher = fetcher ?: return
            if (position >= items.size - 1 - fetcher.config.prefetchDistance) {
                append()
            }
        }

        private fun append() {
            val fetcher = fetcher ?: return
            val src = source ?: return
            val key = nextKey ?: return
            if (stopped || appending || failedAppend || failedRefresh || loadStates.refresh is LoadState.Loading) {
                return
            }
            appending = true
            // posted, so that a load started while the list binds its items changes the list after the bind
            job = scope.launch(mainDispatcher) {
                update(loadStates.refresh, loadStates.prepend, LoadState.Loading)
                val result = load(src, PagingSource.LoadParams.Append(key, fetcher.config.pageSize, fetcher.config.enablePlaceholders))
                appending = false
                when (result) {
                    is PagingSource.LoadResult.Page -> {
                        pages.add(result)
                        nextKey = result.nextKey
                        appendItems(result.data)
                        update(loadStates.refresh, loadStates.prepend, LoadState.NotLoading(result.nextKey == null))
                    }
                    is PagingSource.LoadResult.Error -> {
                        failedAppend = true
                        update(loadStates.refresh, loadStates.prepend, LoadState.Error(result.throwable))
                    }
                    null -> Unit
                }
            }
        }

        /** The source's answer, an Error for what it throws, null when the source was replaced meanwhile. */
        private suspend fun load(src: PagingSource<K, T>, params: PagingSource.LoadParams<K>): PagingSource.LoadResult<K, T>? {
            // An exception thrown by the source's load becomes a LoadResult.Error here and shows
            // as an Error load state; the library does not catch it, so a source must return Error
            // itself.
            val result = try {
                src.load(params)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                PagingSource.LoadResult.Error(e)
            }
            return if (source === src && !stopped) result else null
        }
    }
}

/** The items a paged list holds now. */
class ItemSnapshotList<T>(
    val placeholdersBefore: Int,
    val placeholdersAfter: Int,
    val items: List<T>
) : AbstractList<T?>() {
    override val size: Int
        get() = placeholdersBefore + items.size + placeholdersAfter

    /**
     * Any index outside the list, even a negative one, gives null here, where the library's
     * snapshot throws IndexOutOfBoundsException.
     */
    override fun get(index: Int): T? = when (index) {
        in 0 until placeholdersBefore -> null
        in placeholdersBefore until placeholdersBefore + items.size -> items[index - placeholdersBefore]
        else -> null
    }
}
