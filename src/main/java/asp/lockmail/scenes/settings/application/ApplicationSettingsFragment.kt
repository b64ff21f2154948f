/*
 * Shows the application preferences from the XML resource and keeps them in step with the stored
 * values. onCreateView wires the view model, onResume asks it to load the values, and each loaded
 * list is shown with this fragment set as change listener on every row. A change is routed by
 * preference key to the matching view model call, then the values are loaded again.
 */
package asp.lockmail.scenes.settings.application

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.preference.Preference
import app.livedata.BasePreferenceFragment
import asp.lockmail.LockMailApplication
import asp.lockmail.R
import asp.lockmail.extensions.setActionBarTitle
import asp.lockmail.models.FetchPreferenceValues

/**
 * Application settings: language, sync interval, sender name in notifications, biometric unlock
 * and how long the unlock is reused. Each change is stored at once and the rows reloaded.
 */
class ApplicationSettingsFragment : BasePreferenceFragment(), Preference.OnPreferenceChangeListener {

    lateinit var viewModel: ApplicationSettingsViewModel

    override fun observeViewModel() {
        viewModel.displayedPreferences.observeOnce(viewLifecycleOwner) { updatePreferences(it) }
    }

    private fun updatePreferences(displayedPreferences: List<FetchPreferenceValues.DisplayedPreference>) {
        // Runs on every load, so rows shown later also get this fragment as listener.
        showPreferences(displayedPreferences).forEach { it.onPreferenceChangeListener = this }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preferences_application, rootKey)
        setActionBarTitle(getString(R.string.preferences_application_settings_item_text))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Must run before onResume, which calls the view model.
        ApplicationSettingsConfigurator.configureFragment(this)
        view.setBackgroundColor(LockMailApplication.getInstance().getColor(R.color.BackgroundColor))
        return view
    }

    override fun onResume() {
        super.onResume()
        viewModel.loadPreferences()
    }

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        // A key matching none of these branches stores nothing but still reloads the rows.
        when (preference.key) {
            getString(R.string.language_key) -> {
                viewModel.changeLanguage(newValue as String)
                // The activity applies the stored language when it is created again.
                activity?.recreate()
            }
            // The interval arrives as the list entry's value text; the view model wraps it in
            // SyncInterval.
            getString(R.string.sync_interval_key) -> viewModel.changeSyncInterval(newValue as String)
            getString(R.string.show_sender_name_key) -> viewModel.changeShowSenderName(newValue as Boolean)
            getString(R.string.use_biometric_authentication_key) -> viewModel.changeUseBiometricAuthentication(newValue as Boolean)
            getString(R.string.reuse_time_key) -> viewModel.changeReuseTime(newValue as String)
        }
        // The reuse time row is enabled only while biometric unlock is on.
        viewModel.loadPreferences()
        // Returning true lets the preference keep the new value in its own widget.
        return true
    }
}
