/*
 * Resets an enrolled device, signs in and enrolls it again, then restarts it, all in one test
 * method that runs against an AccountServerStandIn. The EnrolledDevice helper is built on that
 * server in a field, enrolled before each test and stopped after it. The test drives the helper
 * through start, type, fill, click, follow and texts, and reads stored settings through Koin.
 * State carries from step to step on the same device: the reset precedes the landing screen, the
 * sign-in writes the IMAP host and the account's keys, and the last start counts failed attempts
 * from the reset onward.
 */
package asp.lockmail.scenes.passcode

import android.Manifest
import android.app.AlertDialog
import android.app.KeyguardManager
import android.content.pm.PackageManager
import android.widget.CheckBox
import android.widget.TextView
import asp.lockmail.R
import asp.lockmail.framework.db.DatabaseManager
import asp.lockmail.framework.preferences.LockmailPreferences
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.AccountServerStandIn

/**
 * Sign in with an account the account server holds on a device without it (reset here), one with
 * a fingerprint sensor: a wrong password is refused, the right one leads through the enrollment
 * screens (Touch ID, the recovery code and its check) to the device's activation, and on the next
 * start one wrong passcode is the first failed attempt, the right one meets the licence refusal.
 * (A class of its own: the app's process-wide singletons keep one started device per JVM.)
 */
@RunWith(EnrolledDevice.Runner::class)
class SignInAgainTest {
    private val server = AccountServerStandIn()
    private val device = EnrolledDevice(server)

    /**
     * A getter rather than a stored value, so each read asks Koin again and sees whatever
     * LockmailPreferences instance is registered at that moment, even after the device was
     * restarted.
     */
    private val preferences get() = KoinJavaComponent.get<LockmailPreferences>(LockmailPreferences::class.java)

    @Before
    fun enroll() = device.enroll()

    @After
    fun stop() = device.stop()

    @Test
    fun afterAResetSignInSetsThePasscodeAndTheNextStartMeetsTheLicenceRefusal() {
        // Set before the first start; the later assertion on imapHostname and imapPort expects
        // exactly this host and port, split into the pair ("mail.lockmail.test", 3993).
        System.setProperty("imap_server", "mail.lockmail.test:3993")
        val locked = device.start()   // reset on the passcode screen: wrong passcodes past the limit, then the offer
        shadowOf(locked.packageManager).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true)   // the sensor, with a secure lock screen
        shadowOf(locked.getSystemService(KeyguardManager::class.java)).setIsKeyguardSecure(true)
        // Four entries of the same wrong code raise the reset dialog read on the next line; its
        // neutral button is the one pressed.
        repeat(4) { device.type(locked, "000000") }
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        // Lets the reset's queued work finish before the second start, which must open the landing
        // screen with its sign-in button.
        device.idle()
        val screen = device.start()
        device.click(screen, "button_landing_signIn")
        device.fill(screen, "inputField_signIn_emailAddress", EnrolledDevice.EMAIL)
        device.fill(screen, "inputField_signIn_password", "wrong password")
        device.click(screen, "progressButton_signIn_next")
        // The latest dialog is the one the refused sign-in raised; its platform message view must
        // hold the invalid user or password text, and dismissing it leaves the same screen for the
        // retry.
        val alert = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertEquals(screen.getString(R.string.global_alert_invalid_user_or_password_description_text), alert.findViewById<TextView>(android.R.id.message)!!.text)
        alert.dismiss()
        // Only the password is refilled; the e-mail field keeps the address typed before.
        device.fill(screen, "inputField_signIn_password", EnrolledDevice.PASSWORD)
        device.click(screen, "progressButton_signIn_next")
        assertEquals("mail.lockmail.test" to 3993, preferences.imapHostname to preferences.imapPort)   // the domain's SRV record
        // Both setup fields take the same password, so the pair matches and the next button can
        // move on.
        listOf("enter", "reenter").forEach { device.fill(screen, "inputField_setupPassword_$it", EnrolledDevice.PASSWORD) }
        device.click(screen, "button_setupPassword_next")
        device.click(screen, "button_garroViaDescription")
        // The same six digits twice, as the passcode and its confirmation; the final start unlocks
        // with this value.
        repeat(2) { device.type(screen, "246802") }
        shadowOf(screen.application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)   // as the user allows it
        device.click(screen, "button_setupTouchID_yes")
        // Read off the screen because it is produced during the flow; the check step types it back
        // later.
        val code = screen.findViewById<TextView>(R.id.textView_recoveryCode)!!.text.toString()
        assertTrue(code.isNotBlank())
        // Ticked directly, before the continue button is clicked.
        screen.findViewById<CheckBox>(R.id.checkBox_recoveryCode)!!.isChecked = true
        device.click(screen, "button_recoveryCode")
        // A wrong code first, so the refusal dialog can be checked, and only then the code that
        // was shown.
        device.fill(screen, "inputField_checkRecoveryCode", "WRONG")
        device.click(screen, "button_checkRecoveryCode_next")
        val refused = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertEquals(screen.getString(R.string.global_alert_invalid_recovery_code_error_description_text), refused.findViewById<TextView>(android.R.id.message)!!.text)
        refused.dismiss()
        device.fill(screen, "inputField_checkRecoveryCode", code)
        device.click(screen, "button_checkRecoveryCode_next")
        device.click(screen, "progressButton_thankYou")   // recoveraccount (a recovery code was shown), then the passcode set: the licence refusal
        // Reaching the invalid licence text after the thank-you step is this test's pass condition
        // for the activation.
        assertTrue(device.texts(device.follow(screen)).contains(screen.getString(R.string.global_alert_invalid_license_description_text)))
        // Reads the keys stored for the current account id straight from the profile repository;
        // the !! fails the test if none were saved.
        val keys = runBlocking { KoinJavaComponent.get<DatabaseManager>(DatabaseManager::class.java).createProfileRepository().getCurrentKeys(preferences.accountId)!! }
        assertEquals(device.account.certificate to device.account.profile, keys.certificate to keys.privateKey)   // the account's key pair

        // A third start on the same device, now with a passcode set, so keys are typed on the
        // passcode screen.
        val login = device.start()
        device.type(login, "000000")   // the failed attempts counted anew after the reset
        // The title built with 1 shows the count began again at one rather than going on from the
        // four wrong entries before the reset.
        assertTrue(device.texts(login).contains(login.getString(R.string.pin_failed_n_title_text, 1)))
        // The passcode set during enrollment, which passes the passcode check and so reaches the
        // licence refusal.
        device.type(login, "246802")
        assertTrue(device.texts(login).contains(login.getString(R.string.global_alert_invalid_license_description_text)))
    }
}
