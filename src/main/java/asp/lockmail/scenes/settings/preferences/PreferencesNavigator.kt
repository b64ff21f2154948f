package asp.lockmail.scenes.settings.preferences

import app.listeners.AuthenticationGate
import app.listeners.CompletionListener
import asp.lockmail.R
import asp.lockmail.core.domain.models.Settings
import asp.lockmail.core.scenes.passcode.models.AuthenticationReason
import asp.lockmail.extensions.navigateTo
import java.lang.ref.WeakReference

/**
 * Opens the screen of a settings menu item through the settings graph's actions.
 */
class PreferencesNavigator {
    lateinit var fragment: WeakReference<PreferencesFragment>

    fun openPreference(type: Settings.PreferenceTypes) {
        val action = when (type) {
            Settings.PreferenceTypes.Application -> R.id.action_preferencesFragment_to_applicationSettingsFragment
            Settings.PreferenceTypes.Diagnostics -> R.id.action_preferencesFragment_to_diagnosticsSettingsFragment
            Settings.PreferenceTypes.MyDetails -> R.id.action_preferencesFragment_to_myDetailsFragment
            Settings.PreferenceTypes.Group -> R.id.action_preferencesFragment_to_listGroupsFragment
            Settings.PreferenceTypes.ChangePin -> R.id.action_preferencesFragment_to_changePinFragment
            Settings.PreferenceTypes.ChangePassword -> R.id.action_preferencesFragment_to_changePasswordFragment
            Settings.PreferenceTypes.Signatures -> R.id.action_preferencesFragment_to_signaturesFragment
            Settings.PreferenceTypes.CheckForUpdate -> R.id.action_preferencesFragment_to_checkForUpdateFragment
            Settings.PreferenceTypes.About -> R.id.action_preferencesFragment_to_aboutFragment
            Settings.PreferenceTypes.SignOut -> return
        }
        // A credential change opens the passcode screen first, then its screen (a new passcode
        // re-encrypts the database with the key that only an authentication for ChangePasscode keeps).
        val reason = when (type) {
            Settings.PreferenceTypes.ChangePin -> AuthenticationReason.ChangePasscode
            Settings.PreferenceTypes.ChangePassword -> AuthenticationReason.ChangePassword
            else -> null
        }
        if (reason != null) {
            (fragment.get()?.activity as? AuthenticationGate)?.shouldAuthenticate(reason,
                object : CompletionListener {
                    override fun onComplete() { fragment.get()?.navigateTo(action) }
                })
            return
        }
        fragment.get()?.navigateTo(action)
    }
}
