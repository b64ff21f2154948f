package asp.lockmail.scenes.settings.changepassword

import app.sync.AuthenticationWorker
import asp.lockmail.R
import asp.lockmail.customs.inputfield.InputField
import asp.lockmail.scenes.entry.EntryRoutingTest
import asp.lockmail.scenes.settings.SettingsActivity
import asp.lockmail.scenes.settings.SignedIn
import asp.lockmail.scenes.settings.SignedIn.idle
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

/** Settings, change password: the password typed is checked at the account server before the change. */
@RunWith(EntryRoutingTest.Device::class)
class ChangePasswordTest {

    @Test
    fun aPasswordThatIsNotTheAccountsIsRefused() {
        SignedIn.start()
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        activity.navController.navigate(R.id.changePasswordFragment)
        idle()
        val wrong = "Harbor-Violet-77-Meadow"
        listOf(R.id.inputField_changePassword_enter, R.id.inputField_changePassword_reenter)
            .forEach { activity.findViewById<InputField>(it)!!.setText(wrong) }
        activity.findViewById<android.view.View>(R.id.button_changePassword)!!.performClick()
        idle()

        val message = ShadowDialog.getLatestDialog().findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString()
        assertEquals(activity.getString(R.string.global_alert_unknown_server_error_description_text), message)
        assertEquals(R.id.changePasswordFragment, activity.navController.currentDestination?.id)
        // the account's own password still opens a session at the account server
        runBlocking { get<AuthenticationWorker>(AuthenticationWorker::class.java).verifyPassword(SignedIn.PASSWORD) }
    }
}
