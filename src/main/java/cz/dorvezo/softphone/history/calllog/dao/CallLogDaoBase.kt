package cz.dorvezo.softphone.history.calllog.dao

import cz.dorvezo.softphone.history.calllog.service.jni.CallLogChangeNative
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Collects the service's changes in the scope and tells the listeners of each non-empty one.
 */
abstract class CallLogDaoBase(scope: CoroutineScope, changes: Flow<Array<CallLogChangeNative>>) : CallLogDao {
    private val listeners = CopyOnWriteArrayList<() -> Unit>()

    init {
        scope.launch {
            changes.collect { change ->
                if (change.isNotEmpty()) {
                    listeners.forEach { it() }
                }
            }
        }
    }

    override fun addOnChangeListener(listener: () -> Unit) {
        listeners.add(listener)
    }

    override fun removeOnChangeListener(listener: () -> Unit) {
        listeners.remove(listener)
    }
}
