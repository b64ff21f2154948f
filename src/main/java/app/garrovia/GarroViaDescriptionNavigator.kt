/*
 * Sends the passcode description screen to the next screen through a fixed navigation action id.
 */
package app.garrovia

import asp.lockmail.R
import asp.lockmail.extensions.navigateTo
import asp.lockmail.scenes.enrollment.setuppasscodedescription.SetupPasscodeDescriptionFragment
import java.lang.ref.WeakReference

class GarroViaDescriptionNavigator {
    var fragment: WeakReference<SetupPasscodeDescriptionFragment>? = null

    fun navigateToGarroVia() {
        // Does nothing when no fragment is set or it has been collected.
        fragment?.get()?.let { current ->
            current
                .navigateTo(R.id.navigate_GarroViaDescription_to_GarroVia)
        }
    }

    companion object
}
