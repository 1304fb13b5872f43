/*
 * Turns call log entry fields into what a history row shows: icon and tint resource ids, the name
 * and address lines, a localized result label, and date and duration text. Every function maps its
 * input directly with no shared state. toLabel is the only one that reads resources, and
 * toDateLabel follows the default locale.
 */
package cz.dorvezo.softphone.history.calllog.viewmodel

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import cz.dorvezo.ali.AndroidUtil
import cz.dorvezo.gui.softphone.R
import cz.dorvezo.libsoftphone.data.ResolvedPeerAddress
import cz.dorvezo.softphone.history.calllog.data.CallLogEntry
import java.text.DateFormat
import java.time.Duration
import java.util.Date

object RemoteCallLogDecoration {

    @DrawableRes
    fun toIconRes(direction: CallLogEntry.Call.Direction): Int = when (direction) {
        CallLogEntry.Call.Direction.Incoming -> R.drawable.ic_call_incoming
        CallLogEntry.Call.Direction.Outgoing -> R.drawable.ic_call_outgoing
    }

    /**
     * Without a display name, the resolved peer address becomes the name; getLabel then returns
     * null, so the address is not shown twice.
     */
    fun getDisplayName(entry: CallLogEntry): String = entry.displayName ?: ResolvedPeerAddress(entry.uri).get()

    /**
     * The caller's address under a name; null when the address is the display name already.
     */
    fun getLabel(entry: CallLogEntry): String? = entry.displayName?.let { ResolvedPeerAddress(entry.uri).get() }

    /**
     * Unlike toTint and toIconRes, this returns the resolved text rather than a resource id.
     */
    fun toLabel(result: CallLogEntry.Call.Result): String = AndroidUtil.getResources().getString(
        when (result) {
            CallLogEntry.Call.Result.Answered -> R.string.call_result_answered
            CallLogEntry.Call.Result.Missed -> R.string.call_result_missed
            CallLogEntry.Call.Result.Rejected -> R.string.call_result_rejected
        }
    )

    @ColorRes
    fun toTint(result: CallLogEntry.Call.Result): Int = when (result) {
        CallLogEntry.Call.Result.Answered -> R.color.call_result_answered
        CallLogEntry.Call.Result.Missed -> R.color.call_result_missed
        CallLogEntry.Call.Result.Rejected -> R.color.call_result_rejected
    }

    /**
     * Short date and short time in the default locale and time zone.
     */
    fun toDateLabel(timestamp: Date): String =
        DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(timestamp)

    /**
     * Minutes are not wrapped at the hour: 65 s gives "1:05" and 3725 s gives "62:05".
     */
    fun toDurationLabel(duration: Duration): String =
        String.format("%d:%02d", duration.toMinutes(), duration.seconds % 60)
}
