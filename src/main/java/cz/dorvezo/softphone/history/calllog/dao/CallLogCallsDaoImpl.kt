/*
 * Call history DAO: changes come from the service's call change flow, and each page is read with
 * getCalls.
 */
package cz.dorvezo.softphone.history.calllog.dao

import cz.dorvezo.softphone.history.calllog.data.CallLogEntry
import cz.dorvezo.softphone.history.calllog.data.CallLogQuery
import cz.dorvezo.softphone.history.calllog.service.CallLogService
import kotlinx.coroutines.CoroutineScope

class CallLogCallsDaoImpl(
    scope: CoroutineScope,
    private val service: CallLogService,
) : CallLogDao(scope, service.observeCallChanges()) {

    /**
     * The query must be a CallsQuery; any other kind makes the cast throw ClassCastException.
     */
    override fun getRange(query: CallLogQuery, page: CallLogQuery.PageInfo): List<CallLogEntry> =
        service.getCalls(query as CallLogQuery.CallsQuery, page)
}
