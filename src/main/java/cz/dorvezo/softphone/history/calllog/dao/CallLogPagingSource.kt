package cz.dorvezo.softphone.history.calllog.dao

import androidx.paging.PagingSource
import androidx.paging.PagingState
import cz.dorvezo.softphone.history.calllog.data.CallLogEntry
import cz.dorvezo.softphone.history.calllog.data.CallLogQuery

/**
 * Pages the entries of the query, keyed by the offset of a page's first entry; a change in the DAO
 * invalidates the source, and the pager then starts a new one from the top.
 */
class CallLogPagingSource(
    private val query: CallLogQuery,
    private val dao: CallLogDao,
) : PagingSource<Int, CallLogEntry>() {

    private val onChange: () -> Unit = { invalidate() }

    init {
        dao.addOnChangeListener(onChange)
        // Unregistered on invalidation, so the DAO does not keep an old source.
        registerInvalidatedCallback { dao.removeOnChangeListener(onChange) }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, CallLogEntry> {
        // A refresh has no key and starts at 0.
        val key = params.key ?: 0
        // A prepended page ends where the page after it starts.
        val offset = if (params is LoadParams.Prepend) maxOf(0, key - params.loadSize) else key
        // For example, a prepend with key 30 and load size 20 reads 10 to 29, and key 10 reads 0
        // to 9.
        val limit = if (params is LoadParams.Prepend) key - offset else params.loadSize
        val entries = dao.getRange(query, CallLogQuery.PageInfo(offset, limit))
        return LoadResult.Page(
            data = entries,
            prevKey = offset.takeIf { it > 0 },
            nextKey = (offset + entries.size).takeIf { entries.size == limit },
        )
    }

    /**
     * No refresh key, so after invalidation the pager reloads from offset 0.
     */
    override fun getRefreshKey(state: PagingState<Int, CallLogEntry>): Int? = null
}
