/*
 * Supplies the values InAppUpdaterActivity requires: update info injected through Koin as the
 * DiagnosticsSink type imported under the alias UpdateInfo, update mode NONE, and empty bodies for
 * both UI callbacks, which every subclass inherits.
 */
package asp.lockmail.commons

import com.ralvetro.crypttalk.updater.CheckForUpdateMode
import com.ralvetro.crypttalk.updater.activity.appcompat.InAppUpdaterActivity
import di.KoinProvider
import org.koin.core.component.inject
import app.update.UpdateProgressListener
import app.diagnostics.DiagnosticsSink as UpdateInfo

abstract class LockmailAppUpdaterActivity : InAppUpdaterActivity(), KoinProvider {
    private val updaterModel by inject<UpdateInfo>()

    override val updateInfo get() = updaterModel
    override val updateMode get() = CheckForUpdateMode.NONE
    override var listener: UpdateProgressListener? = null
    override var isChecking: Boolean = true
        set(value) {
            field = value
        }

    override fun showUpdateAvailable(updateAvailable: Boolean) {
    }

    override fun setLoading(loading: Boolean) {
    }
}
