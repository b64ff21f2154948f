/*
 * Changes the account password through the settings screen on a device set up by SignedIn.start.
 * It then checks at the server that the new password logs in, the old one fails and the master key
 * is unchanged. The local type helper fills both fields and submits, while strength sets only the
 * first field and reads the indicator.
 */
package asp.lockmail.scenes.settings.changepassword

import app.sync.AuthenticationWorker
import asp.lockmail.R
import asp.lockmail.customs.inputfield.InputField
import asp.lockmail.scenes.entry.EntryRoutingTest
import asp.lockmail.scenes.settings.SettingsActivity
import asp.lockmail.scenes.settings.SignedIn
import asp.lockmail.scenes.settings.SignedIn.idle
import asp.lockmail.scenes.settings.SignedIn.idleUntil
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

/** Settings, change password: the new password must be typed the same twice; then it is the account's at the account server. */
@RunWith(EntryRoutingTest.Device::class)
class ChangePasswordTest {

    @Test
    fun aMismatchedNewPasswordIsRefusedAndAConfirmedOneChangesAtTheServer() {
        val server = SignedIn.start()
        // The master key before the change, compared with the server's value afterwards.
        val masterKey = server.accounts.getValue(SignedIn.EMAIL).masterKey
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // Navigating to the groups list first puts it below change password on the back stack; a
        // successful change is expected to land there.
        activity.navController.navigate(R.id.listGroupsFragment)
        activity.navController.navigate(R.id.changePasswordFragment)
        idle()
        fun type(password: String, again: String) {
            activity.findViewById<InputField>(R.id.inputField_changePassword_enter)!!.setText(password)
            activity.findViewById<InputField>(R.id.inputField_changePassword_reenter)!!.setText(again)
            activity.findViewById<android.view.View>(R.id.button_changePassword)!!.performClick()
            idle()
        }
        val new = "Harbor-Violet-77-Meadow"
        // both fields masked, underlined rather than filled in the text's colour; the title shown; the strength follows the typing
        val fields = listOf(R.id.inputField_changePassword_enter, R.id.inputField_changePassword_reenter)
            .map { activity.findViewById<InputField>(it)!!.findViewById<android.widget.EditText>(R.id.editText_inputField)!! }
        // Both fields hide their text.
        assertTrue(fields.all { it.transformationMethod is android.text.method.PasswordTransformationMethod })
        // parent.parent reaches the TextInputLayout that wraps the EditText inside InputField.
        assertEquals(TextInputLayout.BOX_BACKGROUND_NONE, (fields[0].parent.parent as TextInputLayout).boxBackgroundMode)
        val title = ArrayList<android.view.View>()
        activity.findViewById<android.view.View>(R.id.contentView_changePassword)!!
            .findViewsWithText(title, activity.getString(R.string.change_password_title_text), android.view.View.FIND_VIEWS_WITH_TEXT)
        // The title text must be found somewhere inside the content view.
        assertTrue(title.isNotEmpty())
        // Sets only the first field, which the strength indicator follows.
        fun strength(password: String): String {
            fields[0].setText(password)
            idle()
            return activity.findViewById<android.widget.TextView>(R.id.textView_passwordStrengthIndicator_message)!!.text.toString()
        }
        // Three lowercase letters rate as very weak.
        assertEquals(activity.getString(R.string.password_strength_indicator_very_weak_text), strength("abc"))
        // The new password must rate differently from abc.
        assertNotEquals(strength("abc"), strength(new))

        // The second entry differs from the first only in its last letter.
        type(new, "Harbor-Violet-77-Meadox")
        val message = ShadowDialog.getLatestDialog().findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString()
        assertEquals(activity.getString(R.string.global_alert_password_dont_match_description_text), message)
        // A mismatch leaves the change password screen open.
        assertEquals(R.id.changePasswordFragment, activity.navController.currentDestination?.id)

        type(new, new)
        // Waits, at most about 15 s, for the change to navigate away.
        idleUntil { activity.navController.currentDestination?.id != R.id.changePasswordFragment }
        assertEquals(R.id.listGroupsFragment, activity.navController.currentDestination?.id)
        // the new password opens a session at the account server, the master key kept; the old one no longer does
        val auth = get<AuthenticationWorker>(AuthenticationWorker::class.java)
        // Throws and fails the test if the new password does not open a session.
        runBlocking { auth.loginWithPassword(new) }
        assertEquals(masterKey, server.accounts.getValue(SignedIn.EMAIL).masterKey)
        // The old password must now fail to log in.
        assertTrue(runCatching { runBlocking { auth.loginWithPassword(SignedIn.PASSWORD) } }.isFailure)
    }
}
