package asp.lockmail.scenes.settings.changepin

import android.os.Looper
import android.widget.TextView
import asp.lockmail.R
import asp.lockmail.scenes.entry.EntryRoutingTest
import asp.lockmail.scenes.settings.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import resources.IdResources

/** Settings, change PIN: the new passcode must be typed the same twice. */
@RunWith(EntryRoutingTest.Device::class)
class ChangePinTest {

    private fun idle() = repeat(3) { Thread.sleep(150); shadowOf(Looper.getMainLooper()).idle() }

    @Test
    fun aMismatchedNewPinIsRefused() {
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        activity.navController.navigate(R.id.changePinFragment)
        idle()
        val pad = activity.findViewById<android.view.View>(R.id.passcodeView_changePin)!!
        fun type(pin: String) {
            pin.forEach { pad.findViewById<android.view.View>(IdResources.button_pinPad_0 + (it - '0'))!!.performClick() }
            idle()
        }
        type("135790")
        type("135791")

        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString()
        assertEquals(activity.getString(R.string.global_alert_PIN_code_dont_match_description_text), message)
        assertEquals(R.id.changePinFragment, activity.navController.currentDestination?.id)
    }
}
