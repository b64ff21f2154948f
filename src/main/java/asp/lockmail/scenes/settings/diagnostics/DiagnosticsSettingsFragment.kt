/*
 * Shows the diagnostics preferences from the XML resource and routes user actions. onResume loads
 * the values through the view model; each loaded list is shown and every row gets this fragment as
 * both change and click listener. The logging switch stores the flag and reloads the rows; the
 * delete and bug report rows act on click.
 */
package asp.lockmail.scenes.settings.diagnostics

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.preference.Preference
import app.diagnostics2.BugReportLauncher
import app.diagnostics2.DiagnosticsViewModel
import app.livedata.BasePreferenceFragment
import asp.lockmail.LockMailApplication
import asp.lockmail.R
import asp.lockmail.extensions.setActionBarTitle
import asp.lockmail.models.FetchPreferenceValues

/**
 * Diagnostics settings: logging on or off, delete the logs, open the bug report.
 */
class DiagnosticsSettingsFragment :
    BasePreferenceFragment(),
    Preference.OnPreferenceChangeListener,
    Preference.OnPreferenceClickListener {

    lateinit var viewModel: DiagnosticsViewModel
    lateinit var router: BugReportLauncher

    override fun observeViewModel() {
        viewModel.preferences.observeOnce(viewLifecycleOwner) { updatePreferences(it) }
    }

    private fun updatePreferences(displayedPreferences: List<FetchPreferenceValues.DisplayedPreference>) {
        // Set on every load, so rows shown later also get both listeners.
        showPreferences(displayedPreferences).forEach {
            it.onPreferenceChangeListener = this
            it.onPreferenceClickListener = this
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preferences_diagnostics, rootKey)
        setActionBarTitle(getString(R.string.preferences_diagnostics_item_text))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Must run before onResume, which uses the view model and the launcher.
        DiagnosticsSettingsConfigurator.configureFragment(this)
        view.setBackgroundColor(LockMailApplication.getInstance().getColor(R.color.BackgroundColor))
        return view
    }

    override fun onResume() {
        super.onResume()
        viewModel.loadPreferences()
    }

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        if (preference.key == getString(R.string.logging_key)) {
            viewModel.setLoggingEnabled(newValue as Boolean)
            // Deleting logs and the bug report follow the logging switch.
            viewModel.loadPreferences()
        }
        // Every change is accepted, so the row keeps its new value; only the logging key stores
        // anything.
        return true
    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        when (preference.key) {
            getString(R.string.delete_logs_key) -> viewModel.deleteLogs()
            // The launcher holds the fragment weakly, as set by the configurator.
            getString(R.string.bugreport_key) -> router.openBugReport()
            else -> return false
        }
        // Returning false for other rows leaves their clicks to the preference's default handling.
        return true
    }
}
