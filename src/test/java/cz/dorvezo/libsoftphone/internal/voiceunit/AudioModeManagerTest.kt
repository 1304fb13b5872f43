/*
 * Exercises AudioModeManager against Robolectric's AudioManager and counts the success and failure
 * reports that ShadowAudioModeManager collects, which are reset before each test. switchTo mimics
 * the engine: it creates the manager and then asks for a target mode along with the modes it will
 * accept. Each test advances the main looper in measured steps to pin down when a report arrives:
 * after the listener sees the switch, after setMode returns, after a forced attempt times out,
 * after the ConnectionService wait, or through polling on API 30.
 */
package cz.dorvezo.libsoftphone.internal.voiceunit

import android.media.AudioManager
import android.os.Build
import android.os.Looper
import android.telecom.TelecomManager
import cz.dorvezo.engine.ShadowAudioModeManager
import cz.dorvezo.libsoftphone.internal.voiceunit.AudioMode.InCommunication
import cz.dorvezo.libsoftphone.internal.voiceunit.AudioMode.Normal
import cz.dorvezo.libsoftphone.telecom.ConnectionService
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class AudioModeManagerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val audioManager = app.getSystemService(AudioManager::class.java)
    private val looper = shadowOf(Looper.getMainLooper())

    @Before
    fun resetEngine() = ShadowAudioModeManager.reset()

    /** As the engine does: creates the manager and asks for the mode. */
    private fun switchTo(mode: AudioMode, vararg acceptable: AudioMode) = AudioModeManager().apply {
        // onCreate runs before setMode in every test here.
        onCreate()
        setMode(mode, arrayOf(*acceptable))
    }

    private fun assertReports(successes: Int, failures: Int) {
        assertEquals(successes, ShadowAudioModeManager.getSuccesses())
        assertEquals(failures, ShadowAudioModeManager.getFailures())
    }

    @Test
    fun aSwitchSeenByTheListenerReportsSuccessOnce() {
        switchTo(InCommunication, InCommunication)
        looper.idle()
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audioManager.mode)
        assertReports(1, 0)
        // Two more seconds bring no second report, so a success is reported once.
        looper.idleFor(Duration.ofSeconds(2))
        assertReports(1, 0)
    }

    @Test
    fun anAcceptableModeReportsSuccessAfterTheCallReturns() {
        switchTo(InCommunication, Normal, InCommunication)
        // Normal is acceptable and already current, yet nothing is reported until the looper runs,
        // after setMode has returned.
        assertReports(0, 0)
        looper.idle()
        assertReports(1, 0)
    }

    @Test
    fun aHeldModeIsForcedOnceThenFails() {
        // lockMode makes the shadow ignore mode changes, so the switch never takes effect.
        shadowOf(audioManager).lockMode(true)
        switchTo(InCommunication, InCommunication)
        looper.idleFor(Duration.ofMillis(600))
        // At 600 ms nothing is reported; after 2 s more, exactly one failure has been reported.
        assertReports(0, 0)
        looper.idleFor(Duration.ofSeconds(2))
        assertReports(0, 1)
    }

    @Test
    fun aTargetOutsideTheAcceptableModesAndNormalDuringAnExternalCallReportNothing() {
        // The target InCommunication is not in the acceptable set, which holds only Normal, so
        // this manager reports nothing.
        switchTo(InCommunication, Normal)
        audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
        // Simulates another app's call: the mode is set directly and TelecomManager reports a call
        // in progress.
        shadowOf(app.getSystemService(TelecomManager::class.java)).setIsInCall(true)
        // Switching to Normal and then pausing must leave the external call's mode in place and
        // report nothing.
        switchTo(Normal, Normal).onPause()
        looper.idleFor(Duration.ofSeconds(2))
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audioManager.mode)
        assertReports(0, 0)
    }

    @Test
    fun withAConnectionServiceTelecomSwitchesFirstAndTheManagerForcesAfterTheTimeout() {
        val service = Robolectric.buildService(ConnectionService::class.java).create()
        try {
            switchTo(InCommunication, InCommunication)
            // While the service exists, the mode is still Normal at 400 ms and forced by 600 ms,
            // so the manager's wait ends between those two points.
            looper.idleFor(Duration.ofMillis(400))
            assertEquals(AudioManager.MODE_NORMAL, audioManager.mode)
            looper.idleFor(Duration.ofMillis(200))
            assertEquals(AudioManager.MODE_IN_COMMUNICATION, audioManager.mode)
            assertReports(1, 0)
        } finally {
            service.destroy()
        }
    }

    @Test
    fun onApi30ThePollingObserverSeesTheSwitch() {
        // SDK_INT is set to 30 here and back to 35 in finally, so later tests do not see the
        // change.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 30)
        try {
            switchTo(InCommunication, InCommunication)
            // Within 100 ms, polling sees the switch; 2 s more bring no second report.
            looper.idleFor(Duration.ofMillis(100))
            assertReports(1, 0)
            looper.idleFor(Duration.ofSeconds(2))
            assertReports(1, 0)
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 35)
        }
    }
}
