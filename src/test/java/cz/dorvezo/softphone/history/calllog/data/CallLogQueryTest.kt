/*
 * Writes call and voicemail queries into a Parcel and reads them back through their CREATORs,
 * expecting equal objects. The cases cover set filters, a filter set to an empty list, and a query
 * with no filters. An empty list must come back empty, not as a missing filter.
 */
package cz.dorvezo.softphone.history.calllog.data

import android.os.Parcel
import android.os.Parcelable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CallLogQueryTest {
    private fun <T : Parcelable> roundTrip(query: T, creator: Parcelable.Creator<T>): T {
        val parcel = Parcel.obtain()
        query.writeToParcel(parcel, 0)
        // Rewinds after writing; without this, reading would start at the end of the written data.
        parcel.setDataPosition(0)
        // The parcel is recycled only after the copy is read from it.
        return creator.createFromParcel(parcel).also { parcel.recycle() }
    }

    @Test
    fun queriesRoundTripThroughAParcelKeepingNullAndEmptyApart() {
        val calls = CallLogQuery.CallsQuery().withIds(3, 1).withUris("sip:a@pbx").withResults(CallLogEntry.Call.Result.Missed)
        assertEquals(calls, roundTrip(calls, CallLogQuery.CallsQuery.CREATOR))
        // withIds() with no arguments gives an empty ids filter, which must stay distinct from
        // all() after the round trip.
        val emptyIds = CallLogQuery.CallsQuery().withIds()
        assertEquals(emptyIds, roundTrip(emptyIds, CallLogQuery.CallsQuery.CREATOR))
        assertEquals(CallLogQuery.CallsQuery.all(), roundTrip(CallLogQuery.CallsQuery.all(), CallLogQuery.CallsQuery.CREATOR))

        val voiceMails = CallLogQuery.VoiceMailsQuery().withResults(CallLogEntry.VoiceMail.Result.Unread)
        assertEquals(voiceMails, roundTrip(voiceMails, CallLogQuery.VoiceMailsQuery.CREATOR))
        // withResults() with no arguments sets an empty result filter alongside one id.
        val emptyResults = CallLogQuery.VoiceMailsQuery().withIds(7).withResults()
        assertEquals(emptyResults, roundTrip(emptyResults, CallLogQuery.VoiceMailsQuery.CREATOR))
    }
}
