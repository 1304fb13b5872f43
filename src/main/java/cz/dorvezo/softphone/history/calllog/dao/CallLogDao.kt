package cz.dorvezo.softphone.history.calllog.dao

import cz.dorvezo.softphone.history.calllog.data.CallLogEntry
import cz.dorvezo.softphone.history.calllog.data.CallLogQuery
import cz.dorvezo.softphone.history.calllog.service.jni.CallLogChangeNative
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch

/**
 * One kind of call history entries, read page by page. The service's changes are collected in the
 * scope and told to the listeners; the belt's value at the start is an earlier change, not a new one.
 */
abstract class CallLogDao(scope: CoroutineScope, changes: Flow<Array<CallLogChangeNative>>) {
    /**
     * Copy-on-write, so a listener may remove itself while being told.
     */
    private val listeners = CopyOnWriteArrayList<() -> Unit>()

    init {
        scope.launch {
            // drop(1) skips the value that asFlow sends first, so listeners hear only changes made
            // after the collection starts. Collection ends with the scope.
            changes.drop(1).collect { listeners.forEach { it() } }
        }
    }

    abstract fun getRange(query: CallLogQuery, page: CallLogQuery.PageInfo): List<CallLogEntry>

    fun addOnChangeListener(listener: () -> Unit) {
        listeners.add(listener)
    }

    fun removeOnChangeListener(listener: () -> Unit) {
        listeners.remove(listener)
    }
}
