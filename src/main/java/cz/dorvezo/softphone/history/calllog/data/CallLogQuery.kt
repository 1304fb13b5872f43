/*
 * Describes call-log and voicemail filters as nullable sets that Android can pass between
 * components as Parcelables. Each query's CREATOR rebuilds the fields that its writeToParcel
 * wrote, in the same order, through the shared readSet and writeSets helpers. Enum filters cross
 * the parcel as constant names and are rebuilt with valueOf, so a name the reader lacks throws.
 */
package cz.dorvezo.softphone.history.calllog.data

import android.os.Parcel
import android.os.Parcelable

import cz.dorvezo.softphone.history.calllog.data.CallLogEntry.Call
import cz.dorvezo.softphone.history.calllog.data.CallLogEntry.VoiceMail

import java.util.LinkedHashSet

sealed interface CallLogQuery : Parcelable {
    val ids: Set<Long>?

    data class CallsQuery(
            override val ids: Set<Long>? = null,
            val uris: Set<String>? = null,
            val results: Set<Call.Result>? = null
    ) : CallLogQuery {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<CallsQuery> {
                // Fields must be read in the order writeToParcel writes them (ids, uris, results);
                // a mismatch shifts every later value.
                override fun createFromParcel(source: Parcel) = CallsQuery(
                        source.readSet { readLong() },
                        source.readSet { readString()!! },
                        source.readSet { Call.Result.valueOf(readString()!!) }
                )
                override fun newArray(size: Int) = arrayOfNulls<CallsQuery>(size)
            }

            fun all(): CallsQuery = CallsQuery(null)
        }

        // Each builder replaces the whole set rather than adding to it; calling it with no
        // arguments gives an empty set, unlike the null a fresh query holds.
        fun withIds(vararg id: Long) = copy(ids = id.toSet())
        fun withUris(vararg uris: String) = copy(uris = uris.toSet())
        fun withResults(vararg result: Call.Result) = copy(results = result.toSet())

        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeSets(ids, uris, results)
    }

    data class VoiceMailsQuery(
            override val ids: Set<Long>? = null,
            val results: Set<VoiceMail.Result>? = null
    ) : CallLogQuery {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<VoiceMailsQuery> {
                override fun createFromParcel(source: Parcel) = VoiceMailsQuery(
                        source.readSet { readLong() },
                        source.readSet { VoiceMail.Result.valueOf(readString()!!) }
                )
                override fun newArray(size: Int) = arrayOfNulls<VoiceMailsQuery>(size)
            }

            fun all(): VoiceMailsQuery = VoiceMailsQuery(null)
        }

        fun withIds(vararg id: Long) = copy(ids = id.toSet())
        fun withResults(vararg result: VoiceMail.Result) = copy(results = result.toSet())

        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeSets(ids, results)
    }

    /**
     * Unlike the two queries, PageInfo is not Parcelable.
     */
    data class PageInfo(
        val offset: Int? = null,
        val limit: Int? = null
    ) {
        companion object {
            fun all() = PageInfo(null, null)
        }
    }
}

// A set is stored as a presence flag, then its size and its elements.
private fun <T> Parcel.readSet(mapper: Parcel.() -> T): Set<T>? = if (readInt() != 0) {
    val size = readInt()
    // LinkedHashSet keeps the written order; for example the ids {3, 7} read back from the ints 1
    // and 2, then the longs 3 and 7.
    LinkedHashSet<T>(size).apply {
        repeat(size) {
            add(mapper())
        }
    }
} else {
    null
}

private fun <I, T> Parcel.writeSet(set: Set<I>?, mapper: Parcel.(I) -> T) = if (set == null) {
    writeInt(0)
} else {
    writeInt(1)
    writeInt(set.size)
    set.forEach { mapper(it) }
}

// Enum values are written by their name.
private fun Parcel.writeSets(vararg sets: Set<Any>?) = sets.forEach { set ->
    writeSet(set) {
        // Only Enum, Long and String elements are handled; any other element type fails the String
        // cast.
        when (it) {
            is Enum<*> -> writeString(it.name)
            is Long -> writeLong(it)
            else -> writeString(it as String)
        }
    }
}
