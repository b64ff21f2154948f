/*
 * Turns the interactor's stored application settings into display rows and passes each user change
 * back to it. loadPreferences maps every fetched item to its preference key resource, keeps
 * Boolean values as they are, turns any other value into text, and posts the list through a
 * one-time live data. The change methods only convert the incoming text or flag into the types the
 * interactor takes.
 */
package asp.lockmail.scenes.settings.application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.livedata.SingleEventLiveData
import asp.lockmail.R
import asp.lockmail.core.common.models.SyncInterval
import asp.lockmail.core.domain.models.Settings
import asp.lockmail.core.scenes.settings.ApplicationSettingsInteractor
import asp.lockmail.models.FetchPreferenceValues.DisplayedPreference
import kotlinx.coroutines.launch

/**
 * Application settings: the stored values as preference rows (list values as their text), and
 * each change handed to the interactor.
 */
class ApplicationSettingsViewModel : ViewModel() {
    lateinit var interactor: ApplicationSettingsInteractor

    val displayedPreferences = SingleEventLiveData<List<DisplayedPreference>>()

    /**
     * Accepts only ApplicationPreference items; any other type fails the cast with
     * ClassCastException.
     */
    fun getPreferenceKeyRes(type: Settings.PreferenceItemTypes): Int =
        when ((type as Settings.PreferenceItemTypes.ApplicationPreference).preferenceType) {
            Settings.ApplicationPreferencesTypes.Language -> R.string.language_key
            Settings.ApplicationPreferencesTypes.SyncInterval -> R.string.sync_interval_key
            Settings.ApplicationPreferencesTypes.ShowSenderName -> R.string.show_sender_name_key
            Settings.ApplicationPreferencesTypes.UseBiometricAuthentication -> R.string.use_biometric_authentication_key
            Settings.ApplicationPreferencesTypes.ReuseTime -> R.string.reuse_time_key
        }

    fun loadPreferences() {
        val displayed = interactor.fetchPreferenceValues().map {
            // For example true stays true for a switch row, while a numeric value 15 becomes the
            // text "15" for a list row.
            val value = it.value as? Boolean ?: it.value.toString()
            DisplayedPreference(getPreferenceKeyRes(it.type), value, null, it.enabled, it.visible)
        }
        // postValue lets this run off the main thread; observers receive the list on the main
        // thread.
        displayedPreferences.postValue(displayed)
    }

    fun changeLanguage(language: String) = interactor.changeLanguage(language)

    fun changeSyncInterval(syncInterval: String) {
        viewModelScope.launch { interactor.changeSyncInterval(SyncInterval(syncInterval)) }
    }

    fun changeShowSenderName(showSenderName: Boolean) = interactor.changeShowSenderName(showSenderName)

    fun changeUseBiometricAuthentication(useBiometricAuthentication: Boolean) =
        interactor.changeUseBiometricAuthentication(useBiometricAuthentication)

    /**
     * The text must be a whole number, such as "5" giving 5; other text throws
     * NumberFormatException.
     */
    fun changeReuseTime(reuseTime: String) = interactor.changeReuseTime(reuseTime.toInt())
}
