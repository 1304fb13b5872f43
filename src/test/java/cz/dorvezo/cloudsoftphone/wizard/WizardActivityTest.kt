/*
 * Drives WizardActivity under Robolectric to check when the calendar permission step appears. The
 * step is expected only when the conferencing preference is on and a calendar permission is
 * missing. Its view must show the expected title, text, image and button label. Each path must end
 * with the wizard starting RemoteCallLogActivity and finishing, even after both permissions are
 * denied.
 */
package cz.dorvezo.cloudsoftphone.wizard

import android.Manifest
import android.content.pm.PackageManager
import android.preference.PreferenceManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import cz.dorvezo.cloudsoftphone.conferencing.ConferencingUtil
import cz.dorvezo.gui.softphone.R
import cz.dorvezo.softphone.history.calllog.view.RemoteCallLogActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WizardActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The same pair as Permissions.CALENDAR, in the same order, which the request assertion
     * compares.
     */
    private val calendar = arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)

    /**
     * commit writes synchronously, so a wizard built right after reads the flag as set.
     */
    private fun enableConferencing() = PreferenceManager.getDefaultSharedPreferences(app).edit()
        .putBoolean(ConferencingUtil.PREF_CHIME_CONFERENCING_ENABLED, true).commit()

    private fun assertWentToCallHistory(wizard: WizardActivity) {
        // nextStartedActivity removes the intent it returns, so each call checks the next start
        // that has not yet been inspected.
        assertEquals(RemoteCallLogActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(wizard.isFinishing)
    }

    @Test
    fun withConferencingAndNoPermissionTheStepAsksThenTheWizardGoesOn() {
        enableConferencing()
        val wizard = Robolectric.buildActivity(WizardActivity::class.java).setup().get()
        // The step is found under the tag "calendar_permission"; the second test expects that tag
        // to be absent.
        val view = wizard.supportFragmentManager.findFragmentByTag("calendar_permission")!!.requireView()
        assertEquals("Calendar access", view.findViewById<TextView>(R.id.permission_title).text)
        assertEquals(app.getString(R.string.form_permissions_calendar_description), view.findViewById<TextView>(R.id.permission_text).text)
        assertNotNull(view.findViewById<ImageView>(R.id.permission_image).drawable)
        val button = view.findViewById<Button>(R.id.permission_button)
        // The label combines the format string with the permission name the step was given.
        assertEquals("Allow access to Calendar", button.text)
        // While the request is unanswered, the wizard has not moved on.
        assertNull(shadowOf(app).nextStartedActivity)

        button.performClick()
        val request = shadowOf(wizard).lastRequestedPermission
        assertArrayEquals(calendar, request.requestedPermissions)
        // The answer is delivered by hand through the activity, which routes it to the fragment's
        // launcher. Two denials must still move the wizard on.
        wizard.onRequestPermissionsResult(request.requestCode, calendar, intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))
        assertWentToCallHistory(wizard)
    }

    @Test
    fun withoutConferencingOrWithThePermissionThereIsNoStep() {
        // Fresh preferences leave conferencing off, so there is no step even though the
        // permissions are not granted.
        assertWentToCallHistory(Robolectric.buildActivity(WizardActivity::class.java).setup().get())
        enableConferencing()
        // With both permissions granted, the step is left out even with conferencing on.
        shadowOf(app).grantPermissions(*calendar)
        val wizard = Robolectric.buildActivity(WizardActivity::class.java).setup().get()
        assertNull(wizard.supportFragmentManager.findFragmentByTag("calendar_permission"))
        assertWentToCallHistory(wizard)
    }
}
