package cz.dorvezo.softphone.history.calllog.dao

import cz.dorvezo.softphone.history.calllog.data.CallLogEntry
import cz.dorvezo.softphone.history.calllog.data.CallLogQuery

/**
 * One kind of call history entries, read page by page; listeners hear when the entries change.
 */
interface CallLogDao {
    fun getRange(query: CallLogQuery, page: CallLogQuery.PageInfo): List<CallLogEntry>

    fun addOnChangeListener(listener: () -> Unit)

    fun removeOnChangeListener(listener: () -> Unit)
}
