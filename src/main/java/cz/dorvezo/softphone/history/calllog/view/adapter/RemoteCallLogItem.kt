/*
 * Models the rows of a remote call log list as one sealed type with three variants: a call, a
 * voicemail and a trailing loading footer. Each variant carries display-ready labels and flags
 * plus a Long id, and the view holders read these fields as they are.
 */
package cz.dorvezo.softphone.history.calllog.view.adapter

import android.net.Uri
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import cz.dorvezo.util.digestSHA256ToInt

sealed interface RemoteCallLogItem {
    val id: Long

    data class Call(
        override val id: Long,
        @DrawableRes val directionIconRes: Int,
        val displayName: String,
        val contactLabel: String?,
        val resultLabel: String,
        @ColorRes val resultTint: Int,
        val dateLabel: String
    ) : RemoteCallLogItem

    /**
     * The isPendingDeletion and isCollapsed flags drive the row's state in the view holder:
     * pending deletion dims the row and disables its buttons, and collapsed hides the second row.
     */
    data class Voicemail(
        override val id: Long,
        val displayName: String,
        val contactLabel: String?,
        val durationLabel: String,
        val dateLabel: String,
        val isUnread: Boolean,
        val mediaContent: Uri,
        val supportsDeletion: Boolean,
        val isPendingDeletion: Boolean,
        val isCollapsed: Boolean
    ) : RemoteCallLogItem

    /**
     * isLoading and isFailed are read independently, so both true shows the spinner and the retry
     * layout together.
     */
    data class LoadingFooter(
        val isLoading:Boolean,
        val isFailed:Boolean,
    ): RemoteCallLogItem{
        // Fixed id so the footer keeps a stable identity in the list
        override val id: Long =  "loading_footer".digestSHA256ToInt().toLong()
    }
}
