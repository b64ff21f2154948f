/*
 * Backs the diagnostics settings screen. It loads preferences from the logging gateway, maps each
 * one to a string key resource and posts the list. It also forwards logging toggles and log
 * deletion to the gateway. interactor must be assigned before any method runs, or the lateinit
 * access throws.
 */
package app.diagnostics2

import androidx.lifecycle.ViewModel
import app.datastore.LoggingSettingsGateway
import app.livedata.SingleEventLiveData
import asp.lockmail.R
import asp.lockmail.core.domain.models.Settings.DiagnosticsPreferenceTypes
import asp.lockmail.core.domain.models.Settings.PreferenceItemTypes
import asp.lockmail.core.domain.models.Settings.PreferenceItemTypes.DiagnosticsPreference
import asp.lockmail.models.FetchPreferenceValues.DisplayedPreference

class DiagnosticsViewModel : ViewModel() {
    lateinit var interactor: LoggingSettingsGateway

    val preferences = SingleEventLiveData<List<DisplayedPreference>>()
    val logsDeleted = SingleEventLiveData<Boolean>()

    fun getPreferenceKeyRes(preferenceKey: PreferenceItemTypes): Int {
        // Any preference type other than DiagnosticsPreference makes this cast throw
        // ClassCastException.
        val key = (preferenceKey as DiagnosticsPreference).preferenceType
        return when (key) {
            DiagnosticsPreferenceTypes.Logging -> R.string.logging_key
            DiagnosticsPreferenceTypes.DeleteLogs -> R.string.delete_logs_key
            DiagnosticsPreferenceTypes.BugReport -> R.string.bugreport_key
        }
    }

    fun deleteLogs() {
        interactor.deleteLogs()
        // The event is posted only after the gateway call returns; if that call throws, nothing is
        // posted.
        logsDeleted.postValue(true)
    }

    fun loadPreferences() {
        val values = interactor.fetchPreferences().map {
            val key = getPreferenceKeyRes(it.type)
            DisplayedPreference(key, it.value, null, it.enabled)
        }
        // postValue allows loading to run off the main thread.
        preferences.postValue(values)
    }

    fun setLoggingEnabled(loggingEnabled: Boolean) {
        interactor.changeLogging(loggingEnabled)
    }
}
