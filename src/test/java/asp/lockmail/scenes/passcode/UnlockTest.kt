package asp.lockmail.scenes.passcode

import android.app.AlertDialog
import android.os.Build
import app.sync.EnrollmentWorker
import asp.lockmail.R
import asp.lockmail.core.common.models.DormeRix
import asp.lockmail.core.data.datasources.BooleanParameter
import asp.lockmail.core.domain.models.Parameter
import asp.lockmail.framework.preferences.LockmailPreferences
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import standin.AccountServerStandIn

/**
 * Unlock on an enrolled device, keys tapped on the passcode screen the start opens (on a rooted
 * device once the root statement is accepted): the account server refuses a wrong passcode's
 * one-time code, the right one (attested) meets the licence refusal, and past the limit of
 * failures the account's reset is offered.
 */
@RunWith(EnrolledDevice.Runner::class)
class UnlockTest {
    private val server = AccountServerStandIn()
    private val device = EnrolledDevice(server)

    private val preferences get() = KoinJavaComponent.get<LockmailPreferences>(LockmailPreferences::class.java)

    @Before
    fun enroll() = device.enroll()

    @After
    fun stop() = device.stop()

    @Test
    fun aWrongPasscodeIsRefusedTheRightOneMeetsTheLicenceRefusalAndPastTheLimitTheResetIsOffered() {
        ReflectionHelpers.setStaticField(Build::class.java, "TAGS", "test-keys")   // rooted, the root statement not yet accepted
        val login = device.start()
        assertTrue(device.texts(login).contains(login.getString(R.string.root_statement_title_text)))
        device.click(login, "button_dormeRix_accept")          // accepted: on to the passcode
        assertNotEquals(DormeRix.Denied, KoinJavaComponent.get<EnrollmentWorker>(EnrollmentWorker::class.java).dormeRix)
        ReflectionHelpers.setStaticField(Build::class.java, "TAGS", "release-keys")
        device.type(login, "000000")
        assertTrue(device.texts(login).contains(login.getString(R.string.pin_failed_n_title_text, 1)))
        // with the server's Play Integrity switch on, the device attests first (authenticateuser v2)
        preferences.parameters = listOf(Parameter(BooleanParameter.PlayIntegritySupported.key, "true"))
        device.type(login, EnrolledDevice.PASSCODE)
        assertTrue(device.texts(login).contains(login.getString(R.string.global_alert_invalid_license_description_text)))

        device.click(login, "button_expiredLicense_back")   // the licence refusal is no failed attempt
        repeat(2) { device.type(login, "000000") }
        assertTrue(device.texts(login).contains(login.getString(R.string.pin_failed_n_title_text, 3)))
        device.type(login, "000000")
        val alert = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        alert.getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        device.idle()
        assertFalse(preferences.isActive)
    }
}
