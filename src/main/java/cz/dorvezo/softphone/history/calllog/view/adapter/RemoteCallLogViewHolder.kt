/*
 * Turns RemoteCallLogItem values into list rows. fromViewType inflates the holder for a ViewType,
 * and each holder's bind casts the item to its own variant and copies the fields into its binding.
 * The caller must pair each ViewType with the matching item variant, or the cast in bind throws
 * ClassCastException.
 */
package cz.dorvezo.softphone.history.calllog.view.adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import cz.dorvezo.gui.softphone.databinding.ViewRemoteCallLogCallHistoryItemBinding
import cz.dorvezo.gui.softphone.databinding.ViewRemoteCallLogLoadingFooterItemBinding
import cz.dorvezo.gui.softphone.databinding.ViewRemoteCallLogVoicemailHistoryItemBinding

/**
 * Kept as the base ViewBinding type; each subclass casts it back to the binding it inflated in its
 * constructor, so that cast always matches.
 */
sealed class RemoteCallLogViewHolder(
    val viewBinding: ViewBinding
) : RecyclerView.ViewHolder(viewBinding.root) {

    abstract fun bind(data: RemoteCallLogItem)

    /**
     * Each type has a distinct Int from 0 to 2, in the form RecyclerView uses for view type codes.
     */
    enum class ViewType(val value: Int) {
        Call(0),
        VoiceMail(1),
        LoadingFooter(2)
    }

    class CallViewHolder(parent: ViewGroup) : RemoteCallLogViewHolder(
        ViewRemoteCallLogCallHistoryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ) {
        override fun bind(data: RemoteCallLogItem) {
            // Throws ClassCastException for any other variant; otherwise it smart-casts data for
            // the rest of the method.
            data as RemoteCallLogItem.Call
            (viewBinding as ViewRemoteCallLogCallHistoryItemBinding).apply {
                callDirectionIcon.setImageResource(data.directionIconRes)
                callDisplayName.text = data.displayName
                callLabel.apply {
                    text = data.contactLabel
                    // A null label is GONE so it takes no space, but an empty non-null string
                    // stays VISIBLE.
                    visibility = if (data.contactLabel != null) View.VISIBLE else View.GONE
                }
                callResultLabel.apply {
                    text = data.resultLabel
                    // resultTint is a color resource id, resolved to an actual color through the
                    // row's context.
                    setTextColor(ContextCompat.getColor(itemView.context, data.resultTint))
                }
                callDateLabel.text = data.dateLabel
            }
        }
    }

    class VoiceMailsViewHolder(parent: ViewGroup) : RemoteCallLogViewHolder(
        ViewRemoteCallLogVoicemailHistoryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ) {
        override fun bind(data: RemoteCallLogItem) {
            data as RemoteCallLogItem.Voicemail
            (viewBinding as ViewRemoteCallLogVoicemailHistoryItemBinding).apply {
                voicemailDisplayName.apply {
                    text = data.displayName
                    typeface = if (data.isUnread) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
                }
                voicemailLabel.apply {
                    text = data.contactLabel
                    visibility = if (data.contactLabel != null) View.VISIBLE else View.GONE
                }
                voicemailDurationLabel.text = data.durationLabel
                voicemailDateLabel.text = data.dateLabel
                // Deletion support hides or shows the button, while a pending deletion keeps it
                // visible but disables it along with the call and info buttons.
                voicemailDeleteButton.visibility = if (data.supportsDeletion) View.VISIBLE else View.GONE
                voicemailDeleteButton.isEnabled = !data.isPendingDeletion
                voicemailCallButton.isEnabled = !data.isPendingDeletion
                voicemailInfoButton.isEnabled = !data.isPendingDeletion

                // Collapsing works by capping the second row's height at 0, and Int.MAX_VALUE
                // removes the cap. Both branches assign it because recycled holders would
                // otherwise keep the previous item's state.
                if(data.isCollapsed){
                    voicemailItemContainerRow2.maxHeight = 0
                }else {
                    voicemailItemContainerRow2.maxHeight = Int.MAX_VALUE
                }
                // Set in both cases for the same recycling reason, so a reused row returns to full
                // opacity.
                root.alpha = if (data.isPendingDeletion) .5f else 1f
            }
        }
    }
    class LoadingFooterViewHolder(parent: ViewGroup) : RemoteCallLogViewHolder(
        ViewRemoteCallLogLoadingFooterItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ) {
        override fun bind(data: RemoteCallLogItem) {
            data as RemoteCallLogItem.LoadingFooter
            (viewBinding as ViewRemoteCallLogLoadingFooterItemBinding).apply {
                // Each flag controls its own view, so both false leaves the footer empty.
                callLogLoadingIndicator.visibility = if (data.isLoading) View.VISIBLE else View.GONE
                callLogRetryLayout.visibility = if (data.isFailed) View.VISIBLE else View.GONE
            }
        }
    }

    companion object {
        /**
         * The when is exhaustive over the enum, so adding a ViewType will not compile until a
         * holder is given for it.
         */
        fun fromViewType(viewType: ViewType, parent: ViewGroup): RemoteCallLogViewHolder =
            when (viewType) {
                ViewType.Call -> RemoteCallLogViewHolder.CallViewHolder(parent)
                ViewType.VoiceMail -> RemoteCallLogViewHolder.VoiceMailsViewHolder(parent)
                ViewType.LoadingFooter -> RemoteCallLogViewHolder.LoadingFooterViewHolder(parent)
            }
    }
}
