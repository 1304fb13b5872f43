/*
 * Immutable call-log rows come in two shapes that share an id, a timestamp, a peer uri and an
 * optional display name. A call adds direction, outcome and an optional duration. A voicemail adds
 * its media file, an optional read state, an optional transcription and deletion flags. Because
 * the interface is sealed, a when over an entry can cover both kinds without an else branch.
 */
package cz.dorvezo.softphone.history.calllog.data

import android.net.Uri
import java.time.Duration
import java.util.Date

sealed interface CallLogEntry {
    val id: Long
    val timestamp: Date
    val uri: String
    val displayName: String?

    data class Call(
        override val id: Long,
        override val timestamp: Date,
        override val uri: String,
        override val displayName: String?,
        val direction: Direction,
        val result: Result,
        val duration: Duration?,
    ) : CallLogEntry {
        enum class Direction {
            Incoming,
            Outgoing
        }

        enum class Result {
            Answered,
            Missed,
            Rejected
        }
    }

    data class VoiceMail(
        override val id: Long,
        override val timestamp: Date,
        override val uri: String,
        override val displayName: String?,
        val mediaFile: MediaFile,
        val result: Result?,
        val transcription: String?,
        val canBeDeleted: Boolean,
        val pendingDeletion: Boolean
    ) : CallLogEntry {

        /**
         * Audio and video share the same fields, so only the subtype tells how the file should be
         * played.
         */
        sealed interface MediaFile {
            val uri: Uri
            val duration: Duration

            data class Video(
                override val uri: Uri,
                override val duration: Duration
            ) : MediaFile

            data class Audio(
                override val uri: Uri,
                override val duration: Duration
            ) : MediaFile
        }

        /**
         * This is a read state, separate from Call.Result, and it may be absent on a voicemail.
         */
        enum class Result {
            Read,
            Unread
        }
    }
}
