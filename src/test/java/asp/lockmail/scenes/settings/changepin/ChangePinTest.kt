package asp.lockmail.scenes.settings.changepin

import android.os.Looper
import android.view.View
import android.widget.TextView
import app.gateway.PasscodeGateway
import asp.lockmail.R
import asp.lockmail.core.common.models.SecureString
import asp.lockmail.framework.db.DatabaseManager
import asp.lockmail.scenes.entry.EntryRoutingTest
import asp.lockmail.scenes.settings.SettingsActivity
import asp.lockmail.scenes.settings.SignedIn
import asp.lockmail.scenes.settings.SignedIn.idle
import asp.lockmail.scenes.settings.SignedIn.idleUntil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import resources.IdResources
import java.time.Duration

/** Settings, change PIN: the new passcode must be typed the same twice; then it opens the database. */
@RunWith(EntryRoutingTest.Device::class)
class ChangePinTest {

    private fun secure(pin: String) = SecureString(pin.toByteArray(), pin.length)

    @Test
    fun aMismatchedNewPinIsRefusedAndAConfirmedOneUnlocks() {
        val server = SignedIn.start()
        // past the licence check the change is asked after a passcode check that keeps the server's database key
        val keys = get<PasscodeGateway>(PasscodeGateway::class.java)
        val serverKey = server.accounts.getValue(SignedIn.EMAIL).dbKey
        keys.saveKey(secure(serverKey))
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        activity.navController.navigate(R.id.listGroupsFragment)
        activity.navController.navigate(R.id.changePinFragment)
        idle()
        val pad = activity.findViewById<View>(R.id.passcodeView_changePin)!!
        fun type(pin: String) {
            pin.forEach { pad.findViewById<View>(IdResources.button_pinPad_0 + (it - '0'))!!.performClick() }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))   // a full code is handed on 100 ms after its last key
            idle()
        }

        type("468024")
        type("468025")
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString()
        assertEquals(activity.getString(R.string.global_alert_PIN_code_dont_match_description_text), message)
        assertEquals(R.id.changePinFragment, activity.navController.currentDestination?.id)

        type("468024")
        type("468024")
        idleUntil { activity.navController.currentDestination?.id != R.id.changePinFragment }
        assertEquals(R.id.listGroupsFragment, activity.navController.currentDestination?.id)

        val database = get<DatabaseManager>(DatabaseManager::class.java)
        database.closeDatabase()
        fun opens(pin: String) = runBlocking {
            keys.saveKey(secure(serverKey))
            database.openDB(keys.encryptDatabaseKey(secure(pin), false)?.getChars(), null)
        }
        assertFalse(opens(SignedIn.PASSCODE))
        assertTrue(opens("468024"))
    }
}
