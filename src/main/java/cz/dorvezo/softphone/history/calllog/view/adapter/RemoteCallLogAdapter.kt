/*
 * Shows a paged list of remote call-log items in a RecyclerView with three row kinds: calls,
 * voicemails and a loading footer. getItemViewType maps each item's subtype to a ViewType value,
 * and onCreateViewHolder maps that value back to build the holder and attach its listeners once
 * per holder. Each listener looks up the item at click time through bindingAdapterPosition, so a
 * recycled holder reports the item it currently shows to the Callback. ItemDiffCallback lets the
 * paging library match rows by id and redraw only when an item is no longer equal.
 */
package cz.dorvezo.softphone.history.calllog.view.adapter

import android.view.ViewGroup

import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.viewbinding.ViewBinding

import cz.dorvezo.gui.softphone.databinding.ViewRemoteCallLogCallHistoryItemBinding
import cz.dorvezo.gui.softphone.databinding.ViewRemoteCallLogLoadingFooterItemBinding
import cz.dorvezo.gui.softphone.databinding.ViewRemoteCallLogVoicemailHistoryItemBinding

class RemoteCallLogAdapter(
        private val callback: Callback
) : PagingDataAdapter<RemoteCallLogItem, RemoteCallLogViewHolder>(ItemDiffCallback) {
    override fun onBindViewHolder(holder: RemoteCallLogViewHolder, position: Int) {
        // requireNotNull throws if getItem returns null, so bound rows are expected to be loaded
        // items.
        holder.bind(requireNotNull(getItem(position)))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RemoteCallLogViewHolder {
        // The non-null assertion throws for a viewType that no ViewType entry carries; such values
        // can only come from getItemViewType.
        val type = RemoteCallLogViewHolder.ViewType.entries.find { it.value == viewType }!!
        val holder = RemoteCallLogViewHolder.fromViewType(type, parent)

        when (type) {
            RemoteCallLogViewHolder.ViewType.Call -> {
                holder.itemView.setOnClickListener {
                    // The safe call skips the callback when getItem yields null.
                    getItem(holder.bindingAdapterPosition)?.let(callback::onItemClick)
                }
                holder.itemView.setOnLongClickListener {
                    getItem(holder.bindingAdapterPosition)?.let(callback::onItemLongClick)
                    // Returning true consumes the long press, so no ordinary click follows it.
                    true
                }
            }
            // Voicemail rows get no whole-row click; taps go to the buttons and container wired
            // below.
            RemoteCallLogViewHolder.ViewType.VoiceMail -> {
                holder.itemView.setOnLongClickListener {
                    getItem(holder.bindingAdapterPosition)?.let(callback::onItemLongClick)
                    true
                }
            }
            RemoteCallLogViewHolder.ViewType.LoadingFooter -> {
                // NO-OP
            }
        }

        // A second when dispatches on the binding class to wire listeners on child views.
        when (holder.viewBinding) {
            is ViewRemoteCallLogCallHistoryItemBinding -> holder.viewBinding.apply {
                callInfoIcon.setOnClickListener {
                    getItem(holder.bindingAdapterPosition)?.let(callback::onItemInfoClick)
                }
            }

            is ViewRemoteCallLogVoicemailHistoryItemBinding -> holder.viewBinding.apply {
                voicemailInfoButton.setOnClickListener {
                    getItem(holder.bindingAdapterPosition)?.let(callback::onItemInfoClick)
                }
                voicemailDeleteButton.setOnClickListener {
                    getItem(holder.bindingAdapterPosition)?.let(callback::onItemDeleteClick)
                }
                voicemailCallButton.setOnClickListener {
                    getItem(holder.bindingAdapterPosition)?.let(callback::onItemClick)
                }
                // Tapping the first container row reports the item through onCollapseItemClicked.
                voicemailItemContainerRow1.setOnClickListener {
                    getItem(holder.bindingAdapterPosition)?.let(callback::onCollapseItemClicked)
                }
            }
            is ViewRemoteCallLogLoadingFooterItemBinding -> holder.viewBinding.apply {
                // Retry concerns the whole list, so it needs no item lookup.
                callLogRetryButton.setOnClickListener {
                    callback.onLoadRetryClick()
                }
            }
        }

        return holder
    }

    /**
     * The else branch handles a null item and throws with the same message requireNotNull uses.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is RemoteCallLogItem.Call -> RemoteCallLogViewHolder.ViewType.Call
        is RemoteCallLogItem.Voicemail -> RemoteCallLogViewHolder.ViewType.VoiceMail
        is RemoteCallLogItem.LoadingFooter -> RemoteCallLogViewHolder.ViewType.LoadingFooter
        else -> throw IllegalArgumentException("Required value was null.")
    }.value

    interface Callback {
        fun onItemClick(entry: RemoteCallLogItem)
        fun onItemLongClick(entry: RemoteCallLogItem)
        fun onItemInfoClick(entry: RemoteCallLogItem)
        fun onItemDeleteClick(entry: RemoteCallLogItem)
        fun onCollapseItemClicked(entry: RemoteCallLogItem)
        fun onLoadRetryClick()
    }

    object ItemDiffCallback : DiffUtil.ItemCallback<RemoteCallLogItem>() {
        override fun areItemsTheSame(oldItem: RemoteCallLogItem, newItem: RemoteCallLogItem): Boolean {
            // Rows count as the same entry when their ids match, even if other fields changed.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: RemoteCallLogItem, newItem: RemoteCallLogItem): Boolean {
            // Relies on RemoteCallLogItem's equals to decide whether a matched row must be
            // rebound.
            return oldItem == newItem
        }
    }
}
