/*
 * Shows the remote call history for one filter in a paged RecyclerView and hands every row action
 * to CallLogFilterViewModel. onCreate reads the filter from the intent, gets the view model
 * through its factory, wires the list, and then, while the screen is started, collects two slices
 * of the view model's uiState. The paged list goes to the adapter and the pending deletion goes to
 * a confirmation dialog. Row actions come back through the adapter's Callback and are forwarded to
 * the view model. The info action instead looks the entry up in CallLogService and opens the
 * add-contact screen with its address.
 */
package cz.dorvezo.softphone.history.calllog.view

import android.app.AlertDialog
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cz.dorvezo.gui.softphone.R
import cz.dorvezo.softphone.contact.ContactContract
import cz.dorvezo.softphone.history.calllog.data.CallLogFilter
import cz.dorvezo.softphone.history.calllog.service.CallLogService
import cz.dorvezo.softphone.history.calllog.view.adapter.RemoteCallLogAdapter
import cz.dorvezo.softphone.history.calllog.view.adapter.RemoteCallLogItem
import cz.dorvezo.softphone.history.calllog.viewmodel.CallLogFilterViewModel
import cz.dorvezo.startup.Embryo
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * The call history, filtered by the [CallLogFilter] named in [EXTRA_FILTER] (calls when absent).
 */
class RemoteCallLogActivity : ComponentActivity(), RemoteCallLogAdapter.Callback {

    companion object {
        /**
         * The extra holds the name of a CallLogFilter value as a String, and onCreate turns it
         * back into that value.
         */
        const val EXTRA_FILTER = "filter"
    }

    /**
     * Set in onCreate before anything reads it, so every callback below depends on onCreate having
     * run first.
     */
    private lateinit var viewModel: CallLogFilterViewModel
    /**
     * Created with the activity as its Callback, so each row action returns to the overrides at
     * the end of this class.
     */
    private val adapter = RemoteCallLogAdapter(this)
    /**
     * Registered in a field initializer because result launchers must be registered before the
     * activity reaches STARTED. The result is ignored.
     */
    private val addContact = registerForActivityResult(ContactContract.AddContact()) {}
    /**
     * The confirmation on screen, or null, kept so that the next deletion state can dismiss it.
     */
    private var deletionDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_remote_call_log)
        // The extra must be the exact name of a CallLogFilter value; the tests pass "MissedCalls"
        // or "VoiceMails". With no extra, the screen shows Calls.
        val filter = intent.getStringExtra(EXTRA_FILTER)?.let(CallLogFilter::valueOf) ?: CallLogFilter.Calls
        // ViewModelProvider gives a recreated activity the instance it already holds, so the
        // factory and its filter are used only on the first creation.
        viewModel = ViewModelProvider(this, CallLogFilterViewModel.CallLogFilterViewModelFactory(filter))
            .get(CallLogFilterViewModel::class.java)
        findViewById<RecyclerView>(R.id.call_log_list).apply {
            layoutManager = LinearLayoutManager(this@RemoteCallLogActivity)
            // Qualified because inside apply the bare name adapter refers to the RecyclerView's
            // own property.
            adapter = this@RemoteCallLogActivity.adapter
        }
        lifecycleScope.launch {
            // Collection stops when the activity drops below STARTED and restarts on the next
            // start, so nothing is submitted and no dialog is shown while the activity is stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // A child launch is needed because collect suspends until it is cancelled; without
                // it, the deletion collector below would never start.
                launch {
                    // distinctUntilChanged stops unrelated uiState changes, such as a new pending
                    // deletion, from resubmitting the same paging data.
                    viewModel.uiState.map { it.callLogs }.distinctUntilChanged().collect {
                        adapter.submitData(lifecycle, it)
                    }
                }
                // Each distinct pending entry rebuilds the dialog through showDeletionDialog, and
                // null removes it.
                viewModel.uiState.map { it.deletionToBeConfirmed }.distinctUntilChanged().collect(::showDeletionDialog)
            }
        }
        // Only the first creation asks for a refresh. After recreation, savedInstanceState is
        // non-null and the retained view model is reused without a new refresh.
        if (savedInstanceState == null) {
            viewModel.onCallLogsRefresh()
        }
    }

    private fun showDeletionDialog(entry: RemoteCallLogItem?) {
        // Dismissed first so that at most one confirmation is on screen at a time.
        deletionDialog?.dismiss()
        // A null entry leaves the field null. Otherwise, the delete button confirms, and the
        // cancel button, a back press or an outside tap all cancel, so every way out reaches the
        // view model.
        deletionDialog = entry?.let {
            AlertDialog.Builder(this)
                .setMessage(R.string.delete_entry_confirmation)
                .setPositiveButton(R.string.delete_entry) { _, _ -> viewModel.confirmEntryDeletion() }
                .setNegativeButton(android.R.string.cancel) { _, _ -> viewModel.cancelEntryDeletion() }
                .setOnCancelListener { viewModel.cancelEntryDeletion() }
                .show()
        }
    }

    override fun onItemClick(entry: RemoteCallLogItem) = viewModel.onCallLogEntryClick(entry)

    override fun onItemLongClick(entry: RemoteCallLogItem) = viewModel.onCallLogEntryLongClick(entry)

    override fun onItemInfoClick(entry: RemoteCallLogItem) {
        // The service comes from the class-keyed registry that Embryo fills in its onCreate.
        val service = Embryo.getService(CallLogService::class.java)
        // The footer has no address. An entry the service cannot find, or one without a URI,
        // returns here without opening anything.
        val uri = when (entry) {
            is RemoteCallLogItem.Call -> service.getCall(entry.id)?.uri
            is RemoteCallLogItem.Voicemail -> service.getVoiceMail(entry.id)?.uri
            is RemoteCallLogItem.LoadingFooter -> null
        } ?: return
        // Opens the add-contact screen for the caller's URI; the activity test shows a +number
        // address arriving in the phone extra.
        addContact.launch(uri)
    }

    override fun onItemDeleteClick(entry: RemoteCallLogItem) = viewModel.onCallLogEntryDeleteClick(entry)

    override fun onCollapseItemClicked(entry: RemoteCallLogItem) = viewModel.onCollapseItemClicked(entry)

    /**
     * Retry from the footer runs the same refresh as the first load.
     */
    override fun onLoadRetryClick() = viewModel.onCallLogsRefresh()
}
