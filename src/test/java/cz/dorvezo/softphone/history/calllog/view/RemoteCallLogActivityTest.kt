/*
 * Robolectric tests of RemoteCallLogActivity against the shadowed call log service and call
 * placement. Before each test, the service holds three incoming calls, ids 1 to 3, one for each
 * result. It also holds two voicemails, ids 4 and 5, and only voicemail 5 has a deletion URL. Each
 * entry's timestamp is its id times 1000. open builds the screen for a filter and idles the
 * looper. Helpers then read the adapter's snapshot or scroll a row into view to reach its holder,
 * and eventually waits for changes the adapter computes off the main thread.
 */
package cz.dorvezo.softphone.history.calllog.view

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.provider.ContactsContract
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cz.dorvezo.engine.ShadowCallLogServiceNative
import cz.dorvezo.engine.ShadowInstance.ShadowCalls
import cz.dorvezo.engine.ShadowInstance.ShadowRegistration
import cz.dorvezo.gui.softphone.R
import cz.dorvezo.gui.softphone.databinding.ViewRemoteCallLogLoadingFooterItemBinding
import cz.dorvezo.gui.softphone.databinding.ViewRemoteCallLogVoicemailHistoryItemBinding
import cz.dorvezo.libsoftphone.data.DialActionSet.DialAction
import cz.dorvezo.softphone.history.calllog.service.jni.CallLogCallEntryNative
import cz.dorvezo.softphone.history.calllog.service.jni.CallLogVoiceMailEntryNative
import cz.dorvezo.softphone.history.calllog.view.adapter.RemoteCallLogAdapter
import cz.dorvezo.softphone.history.calllog.view.adapter.RemoteCallLogItem
import cz.dorvezo.softphone.history.calllog.view.adapter.RemoteCallLogViewHolder
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RemoteCallLogActivityTest {
    private val looper = shadowOf(Looper.getMainLooper())
    private lateinit var list: RecyclerView

    @Before
    fun fillTheServer() {
        // The shadows are reset first, so entries, placed calls and fetch failures from one test
        // do not carry into the next.
        ShadowCallLogServiceNative.reset()
        ShadowCalls.reset()
        ShadowRegistration.setDefaultAccountId("account")
        // forEachIndexed gives ids 1, 2 and 3 to Answered, Missed and Rejected.
        listOf("Answered", "Missed", "Rejected").forEachIndexed { index, result -> call(index + 1L, result) }
        voiceMail(4, null)
        voiceMail(5, "https://pbx/vm/5")
    }

    /**
     * For id 3, this gives timestamp 3000 and URI sip:+420600003@pbx, which the info test expects.
     */
    private fun call(id: Long, result: String) = ShadowCallLogServiceNative.addCall(
        CallLogCallEntryNative(id, id * 1000, "sip:+42060000$id@pbx", null, "Incoming", result, 30)
    )

    /**
     * Only the id and the deletion URL vary; a voicemail without a URL shows no delete button, as
     * the deletion test checks.
     */
    private fun voiceMail(id: Long, deletionUrl: String?) = ShadowCallLogServiceNative.addVoiceMail(
        CallLogVoiceMailEntryNative(id, id * 1000, "sip:user$id@pbx", "User $id", "content://vm/$id", 5, false, null, false, deletionUrl, false)
    )

    private fun open(filter: String?): RemoteCallLogActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), RemoteCallLogActivity::class.java)
        // With no extra, the activity falls back to the Calls filter.
        filter?.let { intent.putExtra(RemoteCallLogActivity.EXTRA_FILTER, it) }
        val activity = Robolectric.buildActivity(RemoteCallLogActivity::class.java, intent).setup().get()
        list = activity.findViewById(R.id.call_log_list)
        // Without an item animator, changed rows are not held back by running animations.
        list.itemAnimator = null
        looper.idle()
        return activity
    }

    /** The adapter works out a changed list off the main thread, so it takes a moment to show. */
    private fun eventually(assertion: () -> Unit) {
        // Allows up to 5000 ms of real time. Each round idles the looper, retries the assertion,
        // and rethrows the last failure after the deadline.
        val end = System.currentTimeMillis() + 5000
        while (true) {
            looper.idle()
            try {
                return assertion()
            } catch (e: AssertionError) {
                if (System.currentTimeMillis() > end) throw e
                Thread.sleep(10)
            }
        }
    }

    /**
     * The snapshot holds the items loaded so far, with the loading footer as the last item.
     */
    private fun items(): List<RemoteCallLogItem> = (list.adapter as RemoteCallLogAdapter).snapshot().items

    private fun ids() = items().filterNot { it is RemoteCallLogItem.LoadingFooter }.map { it.id }

    private fun holder(position: Int): RemoteCallLogViewHolder {
        // Scrolling first makes sure the row is laid out; findViewHolderForAdapterPosition finds
        // only attached holders.
        list.scrollToPosition(position)
        looper.idle()
        return list.findViewHolderForAdapterPosition(position) as RemoteCallLogViewHolder
    }

    private fun voiceMailRow(position: Int) = holder(position).viewBinding as ViewRemoteCallLogVoicemailHistoryItemBinding

    /**
     * Always acts on row 0 and presses the given button on the most recent dialog.
     */
    private fun answerDeletion(button: Int) {
        voiceMailRow(0).voicemailDeleteButton.performClick()
        looper.idle()
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick()
    }

    @Test
    fun eachFilterListsItsEntriesNewestFirstWithTheFooterLast() {
        open(null)
        // Newest first: timestamps 3000, 2000 and 1000 give ids 3, 2 and 1.
        assertEquals(listOf(3L, 2L, 1L), ids())
        assertTrue(items().last() is RemoteCallLogItem.LoadingFooter)
        open("MissedCalls")
        // Only call 2, the Missed one, passes this filter.
        assertEquals(listOf(2L), ids())
        open("VoiceMails")
        assertEquals(listOf(5L, 4L), ids())
    }

    @Test
    fun voiceMailsStartCollapsedAndTheFirstRowTogglesTheSecond() {
        open("VoiceMails")
        // A maxHeight of 0 hides the second row; Int.MAX_VALUE shows it.
        assertEquals(0, voiceMailRow(0).voicemailItemContainerRow2.maxHeight)
        voiceMailRow(0).voicemailItemContainerRow1.performClick()
        eventually { assertEquals(Int.MAX_VALUE, voiceMailRow(0).voicemailItemContainerRow2.maxHeight) }
        // Expanding one voicemail leaves the other collapsed.
        assertEquals(0, voiceMailRow(1).voicemailItemContainerRow2.maxHeight)
        voiceMailRow(0).voicemailItemContainerRow1.performClick()
        eventually { assertEquals(0, voiceMailRow(0).voicemailItemContainerRow2.maxHeight) }
    }

    @Test
    fun tapAndLongPressCallFromTheDefaultAccountAndNothingWithoutOne() {
        open(null)
        // Row 1 is call 2, and a tap places a voice call. Row 2 is call 1, and a long press places
        // a video call.
        holder(1).itemView.performClick()
        holder(2).itemView.performLongClick()
        open("VoiceMails")
        // Voicemail row 0 is id 5, called by voice to sip:user5@pbx.
        voiceMailRow(0).voicemailCallButton.performClick()
        assertEquals(
            listOf("sip:+420600002@pbx" to DialAction.VoiceCall, "sip:+420600001@pbx" to DialAction.VideoCall, "sip:user5@pbx" to DialAction.VoiceCall),
            ShadowCalls.getPlacedCalls().map { it.party.uri to it.dialActionSet.actions.single() })
        // Both the call and its party carry the default account.
        assertEquals(setOf("account"), ShadowCalls.getPlacedCalls().flatMap { listOf(it.accountId, it.party.accountId) }.toSet())
        // With no default account, a tap places nothing, so the count stays at 3.
        ShadowRegistration.setDefaultAccountId(null)
        open(null)
        holder(0).itemView.performClick()
        assertEquals(3, ShadowCalls.getPlacedCalls().size)
    }

    @Test
    fun deletionAsksFirstAndAFailedOneShowsTheToast() {
        open("VoiceMails")
        // Cancelling keeps both voicemails.
        answerDeletion(DialogInterface.BUTTON_NEGATIVE)
        eventually { assertEquals(listOf(5L, 4L), ids()) }
        // Confirming removes voicemail 5, which leaves 4 in row 0.
        answerDeletion(DialogInterface.BUTTON_POSITIVE)
        eventually { assertEquals(listOf(4L), ids()) }
        // Voicemail 4 has no deletion URL, so its delete button is gone and no toast has appeared.
        assertEquals(View.GONE, voiceMailRow(0).voicemailDeleteButton.visibility)
        assertNull(ShadowToast.getTextOfLatestToast())

        // A voicemail added later shows up on top without reopening the screen.
        voiceMail(6, "https://pbx/vm/6")
        eventually { assertEquals(listOf(6L, 4L), ids()) }
        // With the service emptied, confirming the deletion of voicemail 6 fails, and the failure
        // toast appears.
        ShadowCallLogServiceNative.reset()
        answerDeletion(DialogInterface.BUTTON_POSITIVE)
        looper.idle()
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.failed_to_delete_entry), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theFooterSpinsWhileFetchingOffersRetryAfterAFailureAndRetryFetchesAgain() {
        // Every fetch fails from here on.
        ShadowCallLogServiceNative.setFetchFails(true)
        open(null)
        // Position 3 is the footer, after calls 3, 2 and 1.
        val footer = { holder(3).viewBinding as ViewRemoteCallLogLoadingFooterItemBinding }
        assertEquals(View.VISIBLE, footer().callLogLoadingIndicator.visibility)
        assertEquals(View.GONE, footer().callLogRetryLayout.visibility)
        // Advances the looper by the service's fetch time so the failing fetch can finish.
        looper.idleFor(Duration.ofMillis(ShadowCallLogServiceNative.FETCH_MILLIS))
        eventually { assertEquals(View.VISIBLE, footer().callLogRetryLayout.visibility) }
        assertEquals(View.GONE, footer().callLogLoadingIndicator.visibility)
        footer().callLogRetryButton.performClick()
        // The fetch from opening plus the retry make two fetches.
        assertEquals(2, ShadowCallLogServiceNative.getFetchCount())
        eventually { assertEquals(View.VISIBLE, footer().callLogLoadingIndicator.visibility) }
    }

    @Test
    fun infoAddsTheCallerToContacts() {
        val activity = open(null)
        // Row 0 is call 3, whose +number address arrives in the PHONE extra.
        holder(0).itemView.findViewById<View>(R.id.call_info_icon).performClick()
        val intent = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_INSERT, intent.action)
        assertEquals("sip:+420600003@pbx", intent.getStringExtra(ContactsContract.Intents.Insert.PHONE))
    }

    @Test
    fun pagesJoinWithoutGapsOrRepeatsPastTheFirstLoad() {
        (10L..129L).forEach { call(it, "Answered") }
        open(null)
        // The first load brings 75 entries, not all 123.
        assertEquals(75, ids().size)
        // Each pass binds the last item, which loads the next page.
        repeat(5) { holder(items().size - 1) }
        // All 123 ids arrive newest first with no gap or repeat where pages meet.
        assertEquals((129L downTo 10L) + listOf(3L, 2L, 1L), ids())
    }
}
