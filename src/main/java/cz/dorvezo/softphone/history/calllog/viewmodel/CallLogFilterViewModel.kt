/*
 * Holds the paged call log for one filter (all calls, missed calls or voicemails) and handles
 * taps, deletion and collapsing for it. At construction it builds a pager over a filter-specific
 * DAO and query and combines it with the service's fetching-state flow. Each combined emission
 * becomes a display list with a loading footer in uiState. Deleting is two steps: a delete click
 * stores the item in uiState, then the UI must call confirmEntryDeletion or cancelEntryDeletion.
 * Refreshing asks the service to fetch again.
 */
package cz.dorvezo.softphone.history.calllog.viewmodel

import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.insertFooterItem
import androidx.paging.map
import cz.dorvezo.ali.Log
import cz.dorvezo.ali.Result
import cz.dorvezo.gui.softphone.R
import cz.dorvezo.libsoftphone.Instance
import cz.dorvezo.libsoftphone.data.DialActionSet
import cz.dorvezo.libsoftphone.event.StreamParty
import cz.dorvezo.softphone.history.HistoryUtil
import cz.dorvezo.softphone.history.calllog.dao.CallLogCallsDaoImpl
import cz.dorvezo.softphone.history.calllog.dao.CallLogDao
import cz.dorvezo.softphone.history.calllog.dao.CallLogPagingSource
import cz.dorvezo.softphone.history.calllog.dao.CallLogVoiceMailsDaoImpl
import cz.dorvezo.softphone.history.calllog.data.CallLogEntry
import cz.dorvezo.softphone.history.calllog.data.CallLogFetchingState
import cz.dorvezo.softphone.history.calllog.data.CallLogFilter
import cz.dorvezo.softphone.history.calllog.data.CallLogQuery
import cz.dorvezo.softphone.history.calllog.service.CallLogService
import cz.dorvezo.softphone.history.calllog.view.adapter.RemoteCallLogItem
import cz.dorvezo.startup.Embryo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CallLogFilterViewModel(private val filter: CallLogFilter) : ViewModel() {

    private companion object {
        private val LOG = Log(CallLogFilterViewModel::class.java)

        /**
         * Pages are 25 items, the first load is 75 (three pages), and at most 250 items stay in
         * memory before older pages are dropped; placeholders are off, so the list only counts
         * loaded items.
         */
        val PAGE_CONFIG = PagingConfig(
            pageSize = 25,
            enablePlaceholders = false,
            initialLoadSize = 75,
            maxSize = 250,
        )
    }

    /**
     * Obtained once per instance from the service registry and shared by every handler, DAO and
     * flow below.
     */
    private val callLogService = Embryo.getService(CallLogService::class.java)


    private val _uiState = MutableStateFlow(UiState())
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    init {
        // This collection lasts as long as viewModelScope, and each emission replaces callLogs in
        // uiState.
        viewModelScope.launch {
            getCallLogs(filter).collect {
                updateCallLogs(it)
            }
        }
    }

    fun onCallLogsRefresh() {
        refreshCallLog()
    }

    /**
     * The item only carries an id, so the service is asked for the entry again; if it is missing
     * or has no uri, the tap does nothing.
     */
    fun onCallLogEntryClick(entry: RemoteCallLogItem) {
        if (entry is RemoteCallLogItem.Call) {
            val call = callLogService.getCall(entry.id)?.uri ?: return
            initiateCall(call, DialActionSet.dialActionSetForSingleTap())
        } else if (entry is RemoteCallLogItem.Voicemail) {
            val voiceMail = callLogService.getVoiceMail(entry.id)?.uri ?: return
            initiateCall(voiceMail, DialActionSet.dialActionSetForSingleTap())
        }
    }

    /**
     * Same lookup as a single tap, but uses the long-press dial action set.
     */
    fun onCallLogEntryLongClick(entry: RemoteCallLogItem) {
        if (entry is RemoteCallLogItem.Call) {
            val call = callLogService.getCall(entry.id)?.uri ?: return
            initiateCall(call, DialActionSet.dialActionSetForLongPress())
        } else if (entry is RemoteCallLogItem.Voicemail) {
            val voiceMail = callLogService.getVoiceMail(entry.id)?.uri ?: return
            initiateCall(voiceMail, DialActionSet.dialActionSetForLongPress())
        }
    }

    /**
     * Only voicemails can be queued for deletion; for calls and the footer this is a no-op, so
     * deletionToBeConfirmed never holds anything else.
     */
    fun onCallLogEntryDeleteClick(entry: RemoteCallLogItem) {
        if (entry is RemoteCallLogItem.Voicemail) {
            _uiState.update {
                it.copy(deletionToBeConfirmed = entry)
            }
        }
    }

    fun cancelEntryDeletion() {
        _uiState.update {
            it.copy(deletionToBeConfirmed = null)
        }
    }

    fun confirmEntryDeletion() {
        // getAndUpdate clears the pending item and returns the earlier state in one atomic step,
        // so a second confirm sees null and cannot delete the same voicemail twice.
        val state = _uiState.getAndUpdate {
            it.copy(deletionToBeConfirmed = null)
        }
        state.deletionToBeConfirmed?.let {
            LOG.info("Triggering call log entry deletion for id: ${it.id}")
            viewModelScope.launch {
                val result = when(it) {
                    is RemoteCallLogItem.Voicemail -> {
                        callLogService.deleteVoiceMail(it.id)
                    }
                    else -> {
                        // Only voicemails can be deleted.
                        Result.ofErr(listOf("Deletion not implemented for ${it::class.simpleName}"))
                    }
                }
                // viewModelScope runs on the main dispatcher, so showing the toast here stays on
                // the UI thread.
                if (result.isErr) {
                    LOG.error("Failed to delete entry: ${result.err}")
                    Toast.makeText(Embryo.getApplicationCtx(), R.string.failed_to_delete_entry, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Only the matching item's collapse flag is flipped; because toDisplayData always creates
     * voicemails collapsed, the toggle lasts only until the pager or fetching state emits again
     * and the list is rebuilt.
     */
    fun onCollapseItemClicked(entry: RemoteCallLogItem) {
        if (entry is RemoteCallLogItem.Voicemail) {
            // Collapse or expand clicked voicemail.
            val newVoicemail = entry.copy(isCollapsed = !entry.isCollapsed)

            // Update list of voicemails, with the collapsed/expanded one.
            val newList = uiState.value.callLogs.map { item ->
                if (item.id == entry.id) {
                    newVoicemail
                } else {
                    item
                }
            }

            updateCallLogs(newList)
        }
    }

    /**
     * Every branch combines pager pages with the matching fetching state, so a change in either
     * one produces a new list with an updated footer.
     */
    private fun getCallLogs(filter: CallLogFilter): Flow<PagingData<RemoteCallLogItem>> {
        return when (filter) {
            CallLogFilter.Calls -> {
                val query = CallLogQuery.CallsQuery.all()
                val dao = CallLogCallsDaoImpl(viewModelScope, callLogService)
                createPager(query, dao)
                    .combine(getCallLogsFetchingState(filter), ::mapToDisplayData)
            }

            CallLogFilter.MissedCalls -> {
                // Uses the same calls DAO as the full list and narrows the results only by the
                // query's Missed result.
                val query = CallLogQuery.CallsQuery().withResults(CallLogEntry.Call.Result.Missed)
                val dao = CallLogCallsDaoImpl(viewModelScope, callLogService)
                createPager(query, dao)
                    .combine(getCallLogsFetchingState(filter), ::mapToDisplayData)
            }

            CallLogFilter.VoiceMails -> {
                val query = CallLogQuery.VoiceMailsQuery.all()
                val dao = CallLogVoiceMailsDaoImpl(viewModelScope, callLogService)
                createPager(query, dao)
                    .combine(getCallLogsFetchingState(filter), ::mapToDisplayData)
            }
        }
    }

    /**
     * Both call filters trigger the same call fetch because they share one source; new data
     * reaches the list through the paging source and the fetching-state flow, not through this
     * method.
     */
    private fun refreshCallLog() {
        when (filter) {
            CallLogFilter.Calls -> {
                callLogService.fetchCalls(0)
            }
            CallLogFilter.MissedCalls -> {
                callLogService.fetchCalls(0)
            }
            CallLogFilter.VoiceMails -> {
                callLogService.fetchVoiceMails(0)
            }
        }
    }

    private fun getCallLogsFetchingState(filter: CallLogFilter): Flow<CallLogFetchingState> {
        return when (filter) {
            CallLogFilter.Calls -> callLogService.observeIsFetchingCalls()
            // Missed calls have no separate fetching flow, so the footer follows the general call
            // fetch.
            CallLogFilter.MissedCalls -> callLogService.observeIsFetchingCalls()
            CallLogFilter.VoiceMails -> callLogService.observeIsFetchingVoiceMails()
        }
    }

    private fun updateCallLogs(callLogs: PagingData<RemoteCallLogItem>) {
        _uiState.update {
            it.copy(callLogs = callLogs)
        }
    }

    /**
     * cachedIn keeps loaded pages in viewModelScope, so the combine and later collections reuse
     * them instead of reloading from the DAO.
     */
    private fun createPager(
        query: CallLogQuery,
        callLogSource: CallLogDao,
    ): Flow<PagingData<CallLogEntry>> {
        // A fresh paging source is needed every time the previous one gets invalidated.
        return Pager(config = PAGE_CONFIG) { CallLogPagingSource(query, callLogSource) }
            .flow
            .cachedIn(viewModelScope)
    }

    /**
     * Converts each entry to its display item and always adds one LoadingFooter at the end.
     * Example: an idle state gives isLoading false and isFailed false, and a failed fetch gives a
     * footer with isFailed true.
     */
    fun mapToDisplayData(
        entries: PagingData<out CallLogEntry>,
        fetchingState: CallLogFetchingState,
    ): PagingData<RemoteCallLogItem> {
        return entries.map { entry ->
            when (entry) {
                is CallLogEntry.Call -> entry.toDisplayData()
                is CallLogEntry.VoiceMail -> entry.toDisplayData()
            }
        }.insertFooterItem(
            item = RemoteCallLogItem.LoadingFooter(
                isLoading = fetchingState.isFetching,
                isFailed = fetchingState.isFailed
            )
        )
    }

    private fun CallLogEntry.Call.toDisplayData(): RemoteCallLogItem.Call {
        return RemoteCallLogItem.Call(
            id = id,
            directionIconRes = RemoteCallLogDecoration.toIconRes(direction),
            displayName = RemoteCallLogDecoration.getDisplayName(this),
            contactLabel = RemoteCallLogDecoration.getLabel(this),
            resultLabel = RemoteCallLogDecoration.toLabel(result),
            resultTint = RemoteCallLogDecoration.toTint(result),
            dateLabel = RemoteCallLogDecoration.toDateLabel(timestamp),
        )
    }

    /**
     * canBeDeleted sets supportsDeletion and pendingDeletion sets isPendingDeletion; the duration
     * label comes from the media file's duration.
     */
    private fun CallLogEntry.VoiceMail.toDisplayData(): RemoteCallLogItem.Voicemail {
        return RemoteCallLogItem.Voicemail(
            id = id,
            displayName = RemoteCallLogDecoration.getDisplayName(this),
            contactLabel = RemoteCallLogDecoration.getLabel(this),
            durationLabel = RemoteCallLogDecoration.toDurationLabel(mediaFile.duration),
            dateLabel = RemoteCallLogDecoration.toDateLabel(timestamp),
            isUnread = result == CallLogEntry.VoiceMail.Result.Unread,
            mediaContent = mediaFile.uri,
            supportsDeletion = canBeDeleted,
            isPendingDeletion = pendingDeletion,
            isCollapsed = true,
        )
    }

    /**
     * With no default account it returns silently; otherwise the party is matched to that account
     * before the dial action runs.
     */
    private fun initiateCall(uri: String, dialActionSet: DialActionSet) {
        val account = Instance.Registration.getDefaultAccountId() ?: return
        val party = StreamParty(uri).apply {
            match(account)
        }
        HistoryUtil.performCallAction(party, account, dialActionSet)
    }

    /**
     * deletionToBeConfirmed is non-null only between a voicemail delete click and its confirmation
     * or cancellation.
     */
    data class UiState(
        val callLogs: PagingData<RemoteCallLogItem> = PagingData.empty(),
        val deletionToBeConfirmed: RemoteCallLogItem? = null
    )

    /**
     * The filter is passed to the new ViewModel; modelClass is not checked, so the result is
     * always a CallLogFilterViewModel cast to T.
     */
    class CallLogFilterViewModelFactory(private val filter: CallLogFilter) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return CallLogFilterViewModel(filter) as T
        }
    }
}
