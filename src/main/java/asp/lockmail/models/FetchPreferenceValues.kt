package asp.lockmail.models

import androidx.annotation.StringRes

/**
 * Container for the preference display model; holds no state of its own.
 */
object FetchPreferenceValues {

    /**
     * Class that holds all the information to display a Preference with any of the components for input
     * e.g. a switch with a label and description and the summary [summaryRes] set to a fitting text
     *
     * @property key the key of the label (from R.string)
     * @property value the value of the input part of the preference
     * @property summaryRes the resource id of an extended explanation of the preference
     * @property enabled if the preference component should be clickable
     */
    data class DisplayedPreference(
            @StringRes var key: Int,
            var value: Any,
            @StringRes var summaryRes: Int?,
            var enabled: Boolean,
            var visible: Boolean = true,
            var focused: Boolean? = null)
}
