/*
 * Seeds the shadowed call log service with three calls and two voicemails, then builds the
 * launcher activity and takes the intent it started. It reuses that same intent to open
 * RemoteCallLogActivity once for each filter. After each launch, the main looper is idled and
 * every attached row is flattened into text by the recursive texts helper. System.out is swapped
 * for a discarding stream, so only the lines written to the saved original stream appear.
 */
package cz.dorvezo

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cz.dorvezo.cloudsoftphone.wizard.WizardActivity
import cz.dorvezo.engine.ShadowCallLogServiceNative
import cz.dorvezo.engine.ShadowInstance.ShadowRegistration
import cz.dorvezo.gui.softphone.R
import cz.dorvezo.softphone.history.calllog.service.jni.CallLogCallEntryNative
import cz.dorvezo.softphone.history.calllog.service.jni.CallLogVoiceMailEntryNative
import cz.dorvezo.softphone.history.calllog.view.RemoteCallLogActivity
import java.io.OutputStream
import java.io.PrintStream
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Starts the app as a person would: fills the engine stand-in, opens the launcher, follows it to the
 * call history and prints the rows that the screen shows for each filter.
 */
@RunWith(RobolectricTestRunner::class)
class StartExample {
    /**
     * Walks the view tree depth first. Hidden or zero-height views add nothing, so a collapsed
     * part of a row drops out. A ProgressBar adds a loading marker and each TextView adds its text
     * and a separator.
     */
    private fun texts(view: View): String = when {
        view.visibility != View.VISIBLE || view.height == 0 -> ""
        view is ProgressBar -> "(loading) "
        view is TextView -> "${view.text} | "
        view is ViewGroup -> (0 until view.childCount).joinToString("") { texts(view.getChildAt(it)) }
        else -> ""
    }

    @Test
    fun start() {
        // Paging prints each page event to System.out: the rows go to the real output, the rest nowhere.
        val out = System.out
        // Everything printed through System.out from here on is discarded; out still refers to the
        // original stream.
        System.setOut(PrintStream(OutputStream.nullOutputStream()))
        // A default account is set before any activity starts, so the screens see it from their
        // first frame.
        ShadowRegistration.setDefaultAccountId("account-1")
        ShadowCallLogServiceNative.addCall(CallLogCallEntryNative(1, 1_700_000_000_000, "sip:+420123456@pbx;user=phone", "Alice", "Incoming", "Answered", 65))
        ShadowCallLogServiceNative.addCall(CallLogCallEntryNative(2, 1_700_000_100_000, "sip:bob@pbx", null, "Incoming", "Missed", null))
        ShadowCallLogServiceNative.addCall(CallLogCallEntryNative(3, 1_700_000_200_000, "sip:carol@pbx", "Carol", "Outgoing", "Rejected", 12))
        ShadowCallLogServiceNative.addVoiceMail(CallLogVoiceMailEntryNative(5, 1_700_000_400_000, "sip:+420777888@pbx", null, "content://voicemail/5", 75, true, "Call me back", true, null, false))
        ShadowCallLogServiceNative.addVoiceMail(CallLogVoiceMailEntryNative(4, 1_700_000_300_000, "sip:dave@pbx", "Dave", "content://voicemail/4", 42, false, null, false, "https://pbx/vm/4", false))

        // setup runs create, start and resume. Robolectric records the activity the launcher
        // starts instead of launching it.
        Robolectric.buildActivity(WizardActivity::class.java).setup()
        // nextStartedActivity returns the recorded intent and removes it; the loop below reuses
        // this one Intent object.
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        out.println("The launcher went on to ${next.component!!.shortClassName}")
        for (filter in listOf("Calls", "MissedCalls", "VoiceMails")) {
            // putExtra replaces the previous pass's filter on the shared intent, so each screen
            // sees only the current one.
            next.putExtra(RemoteCallLogActivity.EXTRA_FILTER, filter)
            val history = Robolectric.buildActivity(RemoteCallLogActivity::class.java, next).setup().get()
            // Idling the main looper lets work posted during setup finish, so the rows exist
            // before they are read.
            shadowOf(Looper.getMainLooper()).idle()
            out.println("== $filter")
            // Only children attached to the RecyclerView are visited, so rows beyond the laid-out
            // area are not printed.
            val list = history.findViewById<RecyclerView>(R.id.call_log_list)
            (0 until list.childCount).forEach { out.println(" row $it: ${texts(list.getChildAt(it))}") }
        }
    }
}
