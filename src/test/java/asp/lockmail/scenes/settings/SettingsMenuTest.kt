/*
 * Walks the settings menu on a signed-in device. It checks the row labels in order, opens each of
 * the first eight rows and pops back, then signs out and follows the restart. Rows are reached by
 * child index, so the list of destinations must keep the order of the labels. For the pin and
 * password rows the test answers the passcode activity's result itself before checking the
 * destination.
 */
package asp.lockmail.scenes.settings

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import asp.lockmail.R
import asp.lockmail.core.scenes.passcode.models.AuthenticationReason
import asp.lockmail.scenes.entry.EntryActivity
import asp.lockmail.scenes.loginentry.LoginEntryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The settings menu as SettingsActivity opens it: its items, each opening its screen, and sign out.
 */
@RunWith(SettingsDevice::class)
@Config(qualifiers = "h2000dp")   // the whole menu in view
class SettingsMenuTest {

    @Test
    fun listsItemsOpensTheirScreensAndSignsOut() {
        signedInDevice()
        val activity = openSettings()
        // The menu is the start destination.
        assertEquals(R.id.preferencesFragment, activity.navController.currentDestination?.id)
        val menu = activity.screen().requireView().requireViewById<RecyclerView>(R.id.recyclerView_preferences)
        assertEquals(listOf("Application settings", "Change password", "Change pin", "Groups", "Signatures",
            "My details", "Check for update", "About", "Sign out"), texts(menu))

        // Indexes 0 to 7 pair with the first eight labels; Sign out, at 8, is handled afterwards.
        listOf(R.id.applicationSettingsFragment, R.id.changePasswordFragment, R.id.changePinFragment,
            R.id.listGroupsFragment, R.id.signaturesFragment, R.id.myDetailsFragment,
            R.id.checkForUpdateFragment, R.id.aboutFragment).forEachIndexed { row, destination ->
            menu.getChildAt(row).performClick(); idle()
            // Only the two credential changes map to a reason; any other destination gives null
            // and must open directly.
            val reason = mapOf(R.id.changePinFragment to AuthenticationReason.ChangePasscode,
                R.id.changePasswordFragment to AuthenticationReason.ChangePassword)[destination]
            if (reason != null) {
                // the passcode screen first, for a credential change; its success opens the screen
                val passcode = shadowOf(activity).nextStartedActivityForResult.intent
                assertEquals(reason, passcode.getSerializableExtra("AuthenticationReason"))
                // RESULT_OK with no data is all it takes for navigation to continue to the screen.
                shadowOf(activity).receiveResult(passcode, Activity.RESULT_OK, null); idle()
            }
            assertEquals(destination, activity.navController.currentDestination?.id)
            if (destination == R.id.aboutFragment) {
                // the version row shows the app's version, not its package
                assertTrue(texts(activity.screen().requireView()).contains("1.5.1.1360"))
            }
            // Popping back returns to the menu, so the next child index refers to the same list.
            activity.navController.popBackStack(); idle()
        }

        menu.getChildAt(8).performClick()
        // Polls up to 50 idle rounds until an activity start is recorded, because sign out
        // finishes in the background.
        repeat(50) { if (shadowOf(activity).peekNextStartedActivity() == null) idle() }
        // nextStartedActivity removes the recorded start, unlike the peek above.
        val launch = shadowOf(activity).nextStartedActivity
        assertEquals(EntryActivity::class.java.name, launch.component?.className)
        // the next start: the account stays enrolled, so the passcode screen opens
        val entry = Robolectric.buildActivity(EntryActivity::class.java, launch).setup().get()
        idle()
        // Checked through the class of the next started activity, without building that activity.
        assertEquals(LoginEntryActivity::class.java.name, shadowOf(entry).nextStartedActivity?.component?.className)
    }
}
