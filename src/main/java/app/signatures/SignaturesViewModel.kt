/*
 * Connects the signatures screen to SignatureSettingsGateway. loadPreferences fetches the stored
 * signature preferences, maps each one to a DisplayedPreference keyed by a string resource, and
 * posts the list. The change methods each write one setting through the gateway. interactor must
 * be assigned before any method runs. Only the two signature text changes post to saved, and the
 * other setters give no signal.
 */
package app.signatures

import androidx.lifecycle.ViewModel
import app.datastore.SignatureSettingsGateway
import app.livedata.SingleEventLiveData
import asp.lockmail.R
import asp.lockmail.core.domain.models.Settings
import asp.lockmail.models.FetchPreferenceValues.DisplayedPreference

class SignaturesViewModel : ViewModel() {
    lateinit var interactor: SignatureSettingsGateway

    /**
     * Holds one entry for each preference the gateway returns, in the same order.
     */
    val displayedPreferences = SingleEventLiveData<List<DisplayedPreference>>()
    val saved = SingleEventLiveData<Boolean>()
    fun getPreferenceLabel(type: Settings.PreferenceItemTypes): Int {
        // The cast throws ClassCastException for any type other than SignaturePreference, so only
        // signature preferences may be passed in.
        val preferenceType =
            (type as Settings.PreferenceItemTypes.SignaturePreference).preferenceType
        // The when has no else branch, so the compiler demands a case for every
        // SignaturePreferencesTypes value, and a new type must be given a label here.
        return when (preferenceType) {
            Settings.SignaturePreferencesTypes.PrimarySignature -> R.string.primary_signature_key
            Settings.SignaturePreferencesTypes.SecondarySignature -> R.string.secondary_signature_key
            Settings.SignaturePreferencesTypes.UseSignature -> R.string.use_signature_key
            Settings.SignaturePreferencesTypes.UseSignatureInNewEmails -> R.string.signature_in_new_emails_key
            Settings.SignaturePreferencesTypes.UseSignatureInReplies -> R.string.signature_in_replies_key
            Settings.SignaturePreferencesTypes.UseSignatureInForward -> R.string.signature_in_forwards_key
            Settings.SignaturePreferencesTypes.ActiveSignature -> R.string.active_signature_key
        }
    }

    fun loadPreferences() {
        val displayed = interactor
                .fetchPreferenceValues()
                .map {
                    // summaryRes is null for every entry, while enabled, visible and focused are
                    // copied as the gateway gives them.
                    DisplayedPreference(
                            key = getPreferenceLabel(it.type),
                            value = it.value,
                            summaryRes = null,
                            enabled = it.enabled,
                            visible = it.visible,
                            focused = it.focused
                    )
                }
        displayedPreferences.postValue(displayed)
    }

    /**
     * saved is posted once the gateway call returns, whatever that call returned.
     */
    fun changePrimarySignature(primarySignature: String) {
        interactor.changePrimarySignature(primarySignature)
        saved.postValue(true)
    }

    fun changeSecondarySignature(secondarySignature: String) {
        interactor.changeSecondarySignature(secondarySignature)
        saved.postValue(true)
    }
    fun changeUseSignatureInNewEmails(useSignatureInNewEmails: Boolean) {
        interactor.changeUseSignatureInNewEmails(useSignatureInNewEmails)
    }
    fun changeUseSignatureInReplies(useSignatureInReplies: Boolean) {
        interactor.changeUseSignatureInReplies(useSignatureInReplies)
    }
    fun changeActiveSignature(activeSignature: String) {
        interactor.changeActiveSignature(activeSignature)
    }
    fun changeUseSignature(useSignature: Boolean) {
        interactor.changeUseSignature(useSignature)
    }
    fun changeUseSignatureInForwards(useSignatureInForwards: Boolean) {
        interactor.changeUseSignatureInForwards(useSignatureInForwards)
    }
}
