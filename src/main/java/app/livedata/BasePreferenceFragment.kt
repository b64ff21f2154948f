/*
 * Base class for preference screens: each subclass supplies observeViewModel, which runs once the
 * view exists, and uses showPreferences to push view model values onto the preference widgets.
 */
package app.livedata

import android.os.Bundle
import android.view.View
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.TwoStatePreference
import asp.lockmail.models.FetchPreferenceValues

/**
 * A preference screen that starts observing its view model once its view exists.
 */
abstract class BasePreferenceFragment : PreferenceFragmentCompat() {
    abstract fun observeViewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing starts only after super.onViewCreated, so observers first fire with the view
        // in place. A recreated view registers its observers again.
        observeViewModel()
    }

    /**
     * Shows each displayed row's value, enabled and visible state on the preference its key names;
     * returns the preferences found, for the screen to listen to.
     */
    protected fun showPreferences(displayedPreferences: List<FetchPreferenceValues.DisplayedPreference>): List<Preference> =
        displayedPreferences.mapNotNull { displayedPreference ->
            findPreference<Preference>(getString(displayedPreference.key))?.apply {
                // Each value must match its widget: a TwoStatePreference needs a Boolean and a
                // ListPreference a String, or the cast throws. Other preference types keep their
                // value and only get the two flags below.
                when (this) {
                    is TwoStatePreference -> isChecked = displayedPreference.value as Boolean
                    is ListPreference -> value = displayedPreference.value as String
                }
                isEnabled = displayedPreference.enabled
                isVisible = displayedPreference.visible
            }
        }
}
