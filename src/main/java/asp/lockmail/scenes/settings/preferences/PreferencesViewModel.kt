/*
 * Turns the preference entries supplied by the interactor into display items for the settings
 * list, and runs sign-out. loadPreferenceItems keeps only the visible entries. For each one it
 * calls the three mapping methods to pick its text resource, icon and content-description key.
 * Results leave through the two live-data fields. The interactor must be assigned before
 * loadPreferenceItems or signOut is called.
 */
package asp.lockmail.scenes.settings.preferences

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.datastore.SettingsPreferenceLoader
import app.livedata.SingleEventLiveData
import app.menu.DisplayedItem
import asp.lockmail.R
import asp.lockmail.core.domain.models.Settings
import kotlinx.coroutines.launch

class PreferencesViewModel : ViewModel() {

    /**
     * Assigned from outside after construction; reading it in loadPreferenceItems or signOut
     * before that throws UninitializedPropertyAccessException.
     */
    lateinit var interactor: SettingsPreferenceLoader

    /**
     * Receives the list built by loadPreferenceItems, in the interactor's order with hidden
     * entries dropped; an empty list is posted when no entry is visible.
     */
    val preferenceItems = SingleEventLiveData<List<DisplayedItem>>()
    /**
     * Carries true when refreshAuthentication returns normally and false when it throws.
     */
    val signedOut = SingleEventLiveData<Boolean>()

    /**
     * Supplies the accessibility content description of each item. The when is an expression over
     * the enum, so a new preference type fails to compile until it gets a branch here and in the
     * two methods below.
     */
    fun getPreferenceTextKey(type: Settings.PreferenceTypes): String {
        return when (type) {
            Settings.PreferenceTypes.Application -> "preferences.application"
            Settings.PreferenceTypes.Diagnostics -> "preferences.diagnostics"
            Settings.PreferenceTypes.MyDetails -> "preferences.mydetails"
            Settings.PreferenceTypes.Group -> "preferences.groups"
            Settings.PreferenceTypes.ChangePin -> "preferences.change_pin"
            Settings.PreferenceTypes.ChangePassword -> "preferences.change_password"
            Settings.PreferenceTypes.Signatures -> "preferences.signatures"
            Settings.PreferenceTypes.CheckForUpdate -> "preferences.check_for_update"
            Settings.PreferenceTypes.SignOut -> "preferences.signout"
            Settings.PreferenceTypes.About -> "preferences.about"
        }
    }

    fun getPreferenceTextResId(type: Settings.PreferenceTypes): Int {
        return when (type) {
            Settings.PreferenceTypes.Application -> R.string.preferences_application_settings_item_text
            Settings.PreferenceTypes.Diagnostics -> R.string.preferences_diagnostics_item_text
            Settings.PreferenceTypes.MyDetails -> R.string.preferences_my_details_item_text
            Settings.PreferenceTypes.Group -> R.string.preferences_groups_item_text
            Settings.PreferenceTypes.ChangePin -> R.string.preferences_change_pin_item_text
            Settings.PreferenceTypes.ChangePassword -> R.string.preferences_change_password_item_text
            Settings.PreferenceTypes.Signatures -> R.string.preferences_signatures_item_text
            Settings.PreferenceTypes.CheckForUpdate -> R.string.preferences_check_for_update_item_text
            Settings.PreferenceTypes.SignOut -> R.string.preferences_signout_item_text
            Settings.PreferenceTypes.About -> R.string.preferences_about_item_text
        }
    }

    fun getPreferenceIconResId(type: Settings.PreferenceTypes): Int {
        return when (type) {
            Settings.PreferenceTypes.Application -> R.drawable.ic_preference_item_general
            Settings.PreferenceTypes.Diagnostics -> R.drawable.ic_preference_item_diagnostics
            Settings.PreferenceTypes.MyDetails -> R.drawable.ic_preference_item_mydetails
            Settings.PreferenceTypes.Group -> R.drawable.ic_preference_item_groups
            Settings.PreferenceTypes.ChangePin -> R.drawable.ic_preference_item_change_pin
            Settings.PreferenceTypes.ChangePassword -> R.drawable.ic_preference_item_change_password
            Settings.PreferenceTypes.Signatures -> R.drawable.ic_preference_item_signatures
            Settings.PreferenceTypes.CheckForUpdate -> R.drawable.ic_preference_item_check_for_update
            Settings.PreferenceTypes.SignOut -> R.drawable.ic_preference_item_sign_out
            Settings.PreferenceTypes.About -> R.drawable.ic_preference_item_about
        }
    }

    /**
     * Example: if the interactor returns Diagnostics hidden and About visible and disabled, one
     * item is posted, with the About text and icon, enabled false and content description
     * preferences.about.
     */
    fun loadPreferenceItems() {
        val displayedItems = mutableListOf<DisplayedItem>()
        val items = interactor.fetchPreferenceItems().filter { x -> x.visible }

        for (item in items) {
            displayedItems.add(
                DisplayedItem(
                    displayNameRes = getPreferenceTextResId(item.type),
                    iconRes = getPreferenceIconResId(item.type),
                    enabled = item.enabled,
                    hasBadge = item.hasBadge,
                    contentDescription = getPreferenceTextKey(item.type),
                    type = item.type
                )
            )
        }

        // postValue hands the list over to the main thread, so this method can run off it.
        preferenceItems.postValue(displayedItems)
    }

    fun signOut() {
        // Runs in viewModelScope, so the coroutine is tied to the view model's lifetime.
        viewModelScope.launch {

            var signOutSuccess = true

            // Any Exception from refreshAuthentication becomes a false result instead of escaping
            // the coroutine.
            try {
                interactor.refreshAuthentication()
            } catch (_: Exception) {
                signOutSuccess = false
            }

            signedOut.postValue(signOutSuccess)
        }
    }
}
