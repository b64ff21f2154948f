/*
 * Lets the signature screen read signature preferences and write each signature setting through
 * SettingsWorker. Every method first writes a log entry and then, through run, returns whatever
 * the matching SettingsWorker call returns, so callers get the worker's result unchanged. Reads
 * log at warning level and writes log at debug level. Nothing is kept here; each change goes
 * straight to the worker.
 */
package app.datastore

import app.sync.SettingsWorker
import asp.lockmail.core.domain.models.Settings
import com.ralvetro.crypttalk.logging.AppLogger

class SignatureSettingsGateway(private val settingsWorker: SettingsWorker) {

    /**
     * SignaturesViewModel.loadPreferences maps this list into displayed entries, one per returned
     * preference.
     */
    fun fetchPreferenceValues(): List<Settings.Preference> =
            AppLogger.getInstance()
                    .logWarning("Entering fetchPreferenceValues method...")
                    .run { settingsWorker.getSignaturePreferences() }

    /**
     * The three string setters (primary, secondary, active) pass the text on with no check here;
     * the boolean setters below choose where a signature is used.
     */
    fun changePrimarySignature(primarySignature: String) =
            AppLogger.getInstance()
                    .logDebug("Entering changePrimarySignature method...")
                    .run { settingsWorker.setPrimarySignature(primarySignature) }

    fun changeSecondarySignature(secondarySignature: String) =
            AppLogger.getInstance()
                    .logDebug("Entering changePrimarySignature method...")
                    .run { settingsWorker.setSecondarySignature(secondarySignature) }

    fun changeActiveSignature(activeSignature: String) =
            AppLogger.getInstance()
                    .logDebug("Entering changePrimarySignature method...")
                    .run { settingsWorker.setActiveSignature(activeSignature) }

    fun changeUseSignature(useSignature: Boolean) =
            AppLogger.getInstance()
                    .logDebug("Entering changeUseSignature method...")
                    .run { settingsWorker.setUseSignature(useSignature) }

    fun changeUseSignatureInForwards(useSignatureInForwards: Boolean) =
            AppLogger.getInstance()
                    .logDebug("Entering changeUseSignatureInForward method...")
                    .run { settingsWorker.setUseSignatureInForwards(useSignatureInForwards) }
    fun changeUseSignatureInNewEmails(useSignatureInNewEmails: Boolean) =
            AppLogger.getInstance()
                    .logDebug("Entering changeUseSignatureInNewEmails method...")
                    .run { settingsWorker.setUseSignatureInNewEmails(useSignatureInNewEmails) }

    fun changeUseSignatureInReplies(useSignatureInReplies: Boolean) =
            AppLogger.getInstance()
                    .logDebug("Entering changeUseSignatureInReplies method...")
                    .run { settingsWorker.setUseSignatureInReplies(useSignatureInReplies) }

    companion object
}
