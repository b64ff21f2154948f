package asp.lockmail.scenes.passcode

import android.app.Activity
import android.view.View
import android.widget.TextView
import asp.lockmail.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog
import standin.AccountServerStandIn

/**
 * The gate screens the account server's answers at authenticateuser open from the passcode screen,
 * each with its texts, and what their buttons do; the account's states are set on the stand-in.
 */
@RunWith(EnrolledDevice.Runner::class)
class GateRoutingTest {
    /**
     * JUnit makes a new instance for each test, so each test has its own server.
     */
    private val server = AccountServerStandIn()
    private val device = EnrolledDevice(server)

    @Before
    fun enroll() = device.enroll()

    @After
    fun stop() = device.stop()

    /**
     * The exact resource text must be among the shown texts.
     */
    private fun Activity.shows(text: Int) = assertTrue(device.texts(this).contains(getString(text)))

    @Test
    fun eachAnswerOpensItsScreen() {
        val login = device.start()
        val account = device.account

        account.banned = true
        device.type(login, EnrolledDevice.PASSCODE)
        login.shows(R.string.mask_ban_title_text)
        device.click(login, "button_banned_back")            // back to the passcode
        account.banned = false

        account.rooted = true
        device.type(login, EnrolledDevice.PASSCODE)
        login.shows(R.string.global_alert_device_rooted_description_text)
        device.click(login, "button_pelraNex_back")
        account.rooted = false

        account.needsEula = true
        device.type(login, EnrolledDevice.PASSCODE)
        assertFalse(login.requireViewById<View>(R.id.button_eula_next).isEnabled)   // locked until the box is ticked
        device.click(login, "checkbox_eula")
        device.click(login, "button_eula_next")              // consent given, back to the passcode
        // The checkbox click and the next button recorded consent on the server.
        assertFalse(account.needsEula)

        account.needsPassword = true
        device.type(login, EnrolledDevice.PASSCODE)
        login.shows(R.string.enter_password_title_text)
        // A wrong password and an empty one both get the same alert.
        for (wrong in listOf("not the password", "")) {
            device.fill(login, "inputField_enterPassword_enter", wrong)
            device.click(login, "progressButton_enterPassword")
            // Dismissed before the next round, so that round's clicks reach the screen and its
            // dialog is a new one.
            val alert = ShadowDialog.getLatestDialog().apply { assertTrue(isShowing); dismiss() }
            assertEquals(login.getString(R.string.global_alert_invalid_user_or_password_description_text),
                alert.requireViewById<TextView>(android.R.id.message).text.toString())
        }
        device.fill(login, "inputField_enterPassword_enter", EnrolledDevice.PASSWORD)
        device.click(login, "progressButton_enterPassword")  // the profile synced, back to the entry
        // The right password cleared the server's flag.
        assertFalse(account.needsPassword)
        val again = device.follow(device.entry)              // unlocked with the passcode kept: the licence refusal
        again.shows(R.string.global_alert_invalid_license_description_text)
        device.click(again, "button_expiredLicense_back")

        account.blocked = true
        device.type(again, EnrolledDevice.PASSCODE)          // the account is reset on this device
        // Two hops, from the entry through the screen it starts, to the enrollment screen.
        val enrollment = device.follow(device.follow(again))
        assertEquals("asp.lockmail.scenes.enrollment.EnrollmentActivity", enrollment.javaClass.name)
        enrollment.shows(R.string.global_alert_account_blocked_description_text)
        device.click(enrollment, "button_blocked_back")
    }
}
