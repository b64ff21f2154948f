/*
 * Turns on the remote logging parameter for a signed-in device, opens Diagnostics from the
 * settings menu, switches logging on and sends a bug report. What arrived is checked in the
 * server's log. The report screen is a separate activity built from the intent the settings
 * activity started. Sending goes through its menu item and is waited for by polling that log, and
 * received() keeps only entries from the test's address, so an empty list means nothing was sent.
 */
package asp.lockmail.scenes.settings

import android.os.Looper
import android.widget.EditText
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.TwoStatePreference
import androidx.recyclerview.widget.RecyclerView
import asp.lockmail.R
import asp.lockmail.core.common.enums.RemoteParameter
import asp.lockmail.core.domain.models.Parameter
import asp.lockmail.scenes.settings.diagnostics.bugreport.BugReportActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * Diagnostics opened from the menu: turning logging on enables deleting the logs and the bug
 * report, and the report reaches the account server.
 */
@RunWith(SettingsDevice::class)
@Config(qualifiers = "h2000dp")   // the whole menu in view
class DiagnosticsSettingsTest {

    @Test
    fun loggingEnablesTheBugReportThatTheServerReceives() {
        // Set before the settings activity is built, so the Diagnostics screen already has the
        // parameter when it opens.
        signedInDevice().parameters = listOf(Parameter(RemoteParameter.EnableLogging.name, "true"))
        val activity = openSettings()
        val menu = activity.screen().requireView().requireViewById<RecyclerView>(R.id.recyclerView_preferences)
        // Finds the row by the index of its label among the visible texts; this holds only while
        // each row yields exactly one text, so a text's index equals its child index.
        menu.getChildAt(texts(menu).indexOf("Diagnostics")).performClick()
        idle()
        val screen = activity.screen() as PreferenceFragmentCompat
        val bugReport = screen.findPreference<Preference>("bugreport")!!
        // The bug report row stays disabled until logging is switched on.
        assertFalse(bugReport.isEnabled)
        screen.findPreference<TwoStatePreference>("logging")!!.performClick(); idle()
        assertTrue(screen.findPreference<Preference>("delete_logs")!!.isEnabled)
        assertTrue(bugReport.isEnabled)

        bugReport.performClick()
        // Builds the report activity from the intent the click started; nextStartedActivity also
        // removes that intent from the recorded starts.
        val report = Robolectric.buildActivity(BugReportActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        idle()
        // Polls up to 30 idle rounds and stops early once a report is logged; a refused send uses
        // up every round and the list stays empty.
        fun send() { shadowOf(report).clickMenuItem(R.id.action_bugReport_send); repeat(30) { if (received().isEmpty()) idle() } }
        report.requireViewById<EditText>(R.id.editText_bugReport_email).setText(EMAIL)
        report.requireViewById<EditText>(R.id.editText_bugReport_description).setText("The list stays empty")
        send()
        assertEquals(emptyList<String>(), received())   // no subject: refused before sending

        report.requireViewById<EditText>(R.id.editText_bugReport_subject).setText("Empty inbox")
        send()
        assertEquals(1, received().size)
        // Both the subject and the description must appear in the logged message, each in single
        // quotes.
        assertTrue(received()[0].contains("'Empty inbox'") && received()[0].contains("'The list stays empty'"))
        // Waits up to 10 idle rounds for the confirmation before asserting it.
        repeat(10) { if (!texts(report.window.decorView).contains("Bug report sent")) idle() }
        assertTrue(texts(report.window.decorView).contains("Bug report sent"))
        // Five seconds of main looper time let the delayed close run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertTrue(report.isFinishing)   // closes once the message is gone
    }

    /**
     * Matches on the sender prefix, so log lines from other requests are left out.
     */
    private fun received() = server.log.filter { it.startsWith("bug report from $EMAIL") }
}
