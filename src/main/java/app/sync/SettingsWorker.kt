/*
 * Declares the settings contract: builders for preference lists, menu items and debug, key, sender
 * and about details. It also has setters for language, sync interval, notification sound, sender
 * name, biometrics, signatures, logging and reuse time. Every setter returns nothing, so callers
 * get no result from them.
 */
package app.sync

import asp.lockmail.core.common.models.Keys
import asp.lockmail.core.common.models.SecureString
import asp.lockmail.core.common.models.Sender
import asp.lockmail.core.common.models.SyncInterval
import asp.lockmail.core.domain.models.Settings

interface SettingsWorker {
    fun getDiagnosticsPreferences(): List<Settings.Preference>
    fun getApplicationPreferences(): List<Settings.Preference>
    fun getSignaturePreferences(): List<Settings.Preference>
    fun getDebugDetail(): Settings.DebugDetail
    fun getMainMenuItems(): List<Settings.ListPreferencesItem>
    /**
     * Suspends, unlike the other members besides getKeys and fetchAboutDetails.
     */
    suspend fun savePasscode(passcode: SecureString)
    /**
     * May return null, while getKeyDetail takes a non-null Keys, so callers must check the result
     * before passing it on.
     */
    suspend fun getKeys(): Keys?
    fun getKeyDetail(keys: Keys): Settings.Detail
    fun getSenderDetails(sender: Sender): List<Settings.Detail>
    fun setLanguage(language: String)
    fun setSyncInterval(syncInterval: SyncInterval)
    fun setNotificationSound(notificationSound: String)
    fun setShowSenderName(showSenderName: Boolean)
    fun setUseBiometricAuthentication(useBiometricAuthentication: Boolean)
    fun setUseSignature(useSignature: Boolean)
    /**
     * The primary and secondary signatures are set separately from the choice of which one is
     * active, made through setActiveSignature.
     */
    fun setPrimarySignature(primarySignature: String)
    suspend fun fetchAboutDetails(): List<Settings.AboutDetailSection>
    fun setLogging(logging: Boolean)
    fun clearLogs()
    fun setSecondarySignature(secondarySignature: String)
    /**
     * Three separate flags choose where a signature is added: new emails, forwards and replies.
     */
    fun setUseSignatureInNewEmails(useSignatureInNewEmails: Boolean)
    fun setUseSignatureInForwards(useSignatureInForwards: Boolean)
    fun setUseSignatureInReplies(useSignatureInReplies: Boolean)
    fun setActiveSignature(activeSignature: String)
    fun resetBuildConfig()
    fun setReuseTime(reuseTime: Int)
    /** True once after the language was changed; null while not authenticated (nothing read). */
    fun consumeLanguageChanged(): Boolean?
    /** An update is available (a badge on the settings item). */
    fun isCheckForUpdateEnabled(): Boolean
}
