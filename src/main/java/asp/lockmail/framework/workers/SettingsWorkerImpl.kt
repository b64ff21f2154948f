/*
 * Builds the data behind the settings screens (menu items, sender details, diagnostics, signature
 * and application preference rows, about sections) and writes the user's changes back. Values come
 * from stored preferences, build config values, database repositories and biometric status flags.
 * Each getter builds a new list in a fixed order on every call. Rows that depend on a parent
 * setting take their enabled flag from it, so turning signatures, logging or biometrics off greys
 * out the dependent rows. Changes to reuse time or biometric use also re-store or clear the
 * passcode held by the keystore gateway. `setLanguage` raises a flag that `consumeLanguageChanged`
 * later reads and clears.
 */
package asp.lockmail.framework.workers

import app.keystore.PgpCrypto
import app.keystore.StatusFlags
import app.gateway.BuildConfigGateway
import app.gateway.KeystoreGateway
import app.gateway.PasscodeGateway
import app.sync.SettingsWorker
import app.util2.decodeBase64
import app.util2.formatRelative
import app.util2.formatShortDate
import asp.lockmail.core.common.models.Keys
import asp.lockmail.core.common.models.SecureString
import asp.lockmail.core.common.models.Sender
import asp.lockmail.core.common.models.SyncInterval
import asp.lockmail.core.domain.models.Settings
import asp.lockmail.core.domain.models.StateMachines
import asp.lockmail.framework.db.DatabaseManager
import asp.lockmail.framework.preferences.LockmailPreferences
import com.ralvetro.crypttalk.logging.AppLogger
import kotlin.text.Charsets

/**
 * Keeps no mutable state of its own; every value it returns is read from the injected
 * collaborators at call time, so results always reflect the latest stored preferences.
 */
class SettingsWorkerImpl(
    private val preferences: LockmailPreferences,
    private val passcodeService: KeystoreGateway,
    private val databaseManager: DatabaseManager,
    private val pgpService: PgpCrypto,
    private val dbKeyRepository: PasscodeGateway,
    private val buildConfigRepository: BuildConfigGateway,
    private val biometryObserverDataSource: StatusFlags
) : SettingsWorker {

    /**
     * True when any one of three checks holds; the version check ignores case, so a bundle version
     * such as "2.1-TEST" counts. `getSenderDetails` uses this to decide whether the user id row is
     * added.
     */
    fun isDeveloperMode(): Boolean {
        return buildConfigRepository.getStoreUrl() == "dev" ||
                preferences.isDebugMode ||
                buildConfigRepository.getBundleVersion().endsWith("test", ignoreCase = true)
    }

    /**
     * Always returns ten items in this order, all enabled. Only the Diagnostics visibility and the
     * CheckForUpdate badge vary, and both are read from preferences on each call.
     */
    override fun getMainMenuItems(): List<Settings.ListPreferencesItem> {
        val items = mutableListOf<Settings.ListPreferencesItem>()

        // Add all menu items
        items.add(
            Settings.ListPreferencesItem(
                Settings.PreferenceTypes.Application,
                enabled = true,
                visible = true,
                hasBadge = false
            )
        )

        items.add(
            Settings.ListPreferencesItem(
                Settings.PreferenceTypes.ChangePassword,
                enabled = true,
                visible = true,
                hasBadge = false
            )
        )
        items.add(
            Settings.ListPreferencesItem(
                Settings.PreferenceTypes.ChangePin,
                enabled = true,
                visible = true,
                hasBadge = false
            )
        )
        items.add(
            Settings.ListPreferencesItem(
                Settings.PreferenceTypes.Group,
                enabled = true,
                visible = true,
                hasBadge = false
            )
        )
        items.add(
            Settings.ListPreferencesItem(
                Settings.PreferenceTypes.Signatures,
                enabled = true,
                visible = true,
                hasBadge = false
            )
        )

        // My Details - always visible
        items.add(
            Settings.ListPreferencesItem(
                Settings.PreferenceTypes.MyDetails,
                enabled = true,
                visible = true,
                hasBadge = false
            )
        )

        // The Diagnostics row is always added, even when hidden, so the list length and positions
        // stay the same whatever the logging parameter is.
        items.add(
            Settings.ListPreferencesItem(
                Settings.PreferenceTypes.Diagnostics,
                enabled = true,
                visible = preferences.isEnableLoggingParameter,
                hasBadge = false
            )
        )

        // Check for update - always visible
        items.add(
            Settings.ListPreferencesItem(
                Settings.PreferenceTypes.CheckForUpdate,
                enabled = true,
                visible = true,
                hasBadge = preferences.isUpdateAvailable
            )
        )

        items.add(
            Settings.ListPreferencesItem(
                Settings.PreferenceTypes.About,
                enabled = true,
                visible = true,
                hasBadge = false
            )
        )

        items.add(
            Settings.ListPreferencesItem(
                Settings.PreferenceTypes.SignOut,
                enabled = true,
                visible = true,
                hasBadge = false
            )
        )

        return items
    }

    /**
     * Returns six to eight rows. The title row appears only when the sender has a title, and the
     * user id row appears only in developer mode. For example, a sender without a title outside
     * developer mode gives six rows, starting with FIRST_NAME.
     */
    override fun getSenderDetails(sender: Sender): List<Settings.Detail> {
        val details = mutableListOf<Settings.Detail>()

        // Add title if available
        sender.title?.let {
            details.add(
                Settings.Detail(
                    Settings.DetailType.TITLE,
                    it
                )
            )
        }

        details.add(
            Settings.Detail(
                Settings.DetailType.FIRST_NAME,
                sender.firstName
            )
        )
        details.add(
            Settings.Detail(
                Settings.DetailType.LAST_NAME,
                sender.lastName
            )
        )
        details.add(
            Settings.Detail(
                Settings.DetailType.EMAIL,
                sender.mailbox
            )
        )

        details.add(
            Settings.Detail(
                Settings.DetailType.SECONDARY_EMAIL,
                sender.secondaryMailbox
            )
        )

        // License end date
        details.add(
            Settings.Detail(
                Settings.DetailType.LICENSE,
                sender.licenseEnd.formatRelative()
            )
        )

        // User ID (if in developer mode)
        if (isDeveloperMode()) {
            // Shows the account id from preferences, not a field of the passed sender.
            details.add(
                Settings.Detail(
                    Settings.DetailType.USER_ID,
                    preferences.accountId.toString()
                )
            )
        }

        return details
    }

    /**
     * Returns null before authentication and leaves the flag untouched, so a language change is
     * still reported on a later authenticated call. Otherwise it returns the flag and clears it,
     * so two calls in a row after `setLanguage` give true, then false.
     */
    override fun consumeLanguageChanged(): Boolean? {
        if (!StateMachines.authentication.isAuthenticated) {
            AppLogger.instance.logWarning("Skipped check language changed, authentication needed.")
            return null
        }

        val languageChanged = preferences.isLanguageChanged
        if (languageChanged) {
            // Cleared only when set, so the flag is reported once per language change.
            preferences.isLanguageChanged = false
        }
        return languageChanged
    }

    /**
     * The local list shadows the `preferences` field, which is why the stored values are read
     * through `this.preferences`. Each row is built from a type, a value and an enabled flag.
     * Debug mode disables the first two rows. For example, with logging on and debug off, all
     * three rows are enabled. With debug on, only BugReport stays enabled, and only if logging is
     * on.
     */
    override fun getDiagnosticsPreferences(): List<Settings.Preference> {
        val preferences = mutableListOf<Settings.Preference>()

        val isLoggingEnabled = this.preferences.isLoggingEnabled
        val isDebugMode = this.preferences.isDebugMode

        // Logging preference - disabled if debug mode
        preferences.add(
            Settings.Preference(
                Settings.PreferenceItemTypes.DiagnosticsPreference(
                    Settings.DiagnosticsPreferenceTypes.Logging
                ),
                isLoggingEnabled,
                !isDebugMode
            )
        )

        // Delete logs
        val canDeleteLogs = !isDebugMode && isLoggingEnabled
        // DeleteLogs is enabled only when logging is on and debug mode is off.
        preferences.add(
            Settings.Preference(
                Settings.PreferenceItemTypes.DiagnosticsPreference(
                    Settings.DiagnosticsPreferenceTypes.DeleteLogs
                ),
                "",
                canDeleteLogs
            )
        )

        // Bug report
        preferences.add(
            Settings.Preference(
                Settings.PreferenceItemTypes.DiagnosticsPreference(
                    Settings.DiagnosticsPreferenceTypes.BugReport
                ),
                "",
                isLoggingEnabled
            )
        )

        return preferences
    }

    /**
     * The new reuse time is written first, and then the current passcode, if one exists, is handed
     * back to `resetPasscode`. When no passcode is stored, only the preference changes.
     */
    override fun setReuseTime(reuseTime: Int) {
        preferences.reuseTime = reuseTime
        // Store the current passcode again, if there is one
        passcodeService.getPasscode()?.let { passcode ->
            passcodeService.resetPasscode(passcode = passcode)
        }
    }

    /**
     * With a stored passcode, enabling biometrics re-stores it and disabling calls `resetPasscode`
     * with null. Without a stored passcode, only the preference is written.
     */
    override fun setUseBiometricAuthentication(useBiometricAuthentication: Boolean) {
        preferences.isUseBiometricAuthentication = useBiometricAuthentication
        // Keep or clear the stored passcode, depending on the new setting
        passcodeService.getPasscode()?.let { passcode ->
            if (useBiometricAuthentication) {
                passcodeService.resetPasscode(passcode = passcode)
            } else {
                passcodeService.resetPasscode(passcode = null)
            }
        }
    }

    /**
     * A new profile repository is created on each call, and the keys are looked up for the current
     * account id from preferences. Null is passed straight through to the caller.
     */
    override suspend fun getKeys(): Keys? {
        val factory = databaseManager.createProfileRepository()
        return factory.getCurrentKeys(accountId = preferences.accountId)
    }

    /**
     * Looks up the sender by the stored SMTP username. The `!!` throws if no sender is found, so
     * callers must only use this after the account's sender exists. Sections come out as General,
     * Licence, the optional Eula section, Legal, then Footer. Legal is built before Eula but added
     * after it.
     */
    override suspend fun fetchAboutDetails(): List<Settings.AboutDetailSection> {
        val factory = databaseManager.createSenderRepository()
        val sender = factory.fetchSender(mailbox = preferences.smtpUsername)!!

        val sections = mutableListOf<Settings.AboutDetailSection>()

        // General section
        val generalDetails = mutableListOf<Settings.AboutDetail>()
        generalDetails.add(
            Settings.AboutDetail(
                detail = Settings.AboutDetailTypes.AppVersion,
                value = this.buildConfigRepository.getClientVersion()
            )
        )
        sections.add(
            Settings.AboutDetailSection(
                section = Settings.AboutSectionsTypes.General,
                details = generalDetails
            )
        )

        // Licence section
        val licenceDetails = mutableListOf<Settings.AboutDetail>()
        // A missing display name becomes an empty username rather than null.
        val username = sender.displayName ?: ""
        licenceDetails.add(
            Settings.AboutDetail(
                detail = Settings.AboutDetailTypes.Username,
                value = username
            )
        )
        licenceDetails.add(
            Settings.AboutDetail(
                detail = Settings.AboutDetailTypes.ExpiryDate,
                value = sender.licenseEnd.formatShortDate()
            )
        )
        sections.add(
            Settings.AboutDetailSection(
                section = Settings.AboutSectionsTypes.Licence,
                details = licenceDetails
            )
        )

        // Legal section
        val legalDetails = mutableListOf<Settings.AboutDetail>()
        legalDetails.add(
            Settings.AboutDetail(
                detail = Settings.AboutDetailTypes.TermsAndConditions,
                value = this.buildConfigRepository.getEnvironment()
            )
        )
        legalDetails.add(
            Settings.AboutDetail(
                detail = Settings.AboutDetailTypes.PrivacyPolicy,
                value = this.buildConfigRepository.getComponentName()
            )
        )

        // EULA section (if applicable)
        var eulaConsentDateDetail: Settings.AboutDetail? = null
        var eulaUrlDetail: Settings.AboutDetail? = null

        // Each EULA detail is created only when its preference value is present.
        this.preferences.eulaConsentDate?.let {
            eulaConsentDateDetail = Settings.AboutDetail(
                detail = Settings.AboutDetailTypes.EulaConsentDate,
                value = it
            )
        }
        this.preferences.eulaUrl?.let {
            eulaUrlDetail = Settings.AboutDetail(
                detail = Settings.AboutDetailTypes.EulaUrl,
                value = it
            )
        }

        // Add EULA section if we have any EULA details
        if (eulaConsentDateDetail != null || eulaUrlDetail != null) {
            sections.add(
                Settings.AboutDetailSection(
                    section = Settings.AboutSectionsTypes.Eula,
                    details = listOfNotNull(eulaConsentDateDetail, eulaUrlDetail)
                )
            )
        }

        sections.add(
            Settings.AboutDetailSection(
                section = Settings.AboutSectionsTypes.Legal,
                details = legalDetails
            )
        )

        // The footer section has one detail with a null value.
        sections.add(
            Settings.AboutDetailSection(
                section = Settings.AboutSectionsTypes.Footer,
                details = listOf(Settings.AboutDetail(detail = Settings.AboutDetailTypes.Footer, value = null))
            )
        )

        return sections
    }

    /**
     * When a certificate is present, it is base64-decoded, read as UTF-8 text and passed to
     * `computeFingerprint`. When there is no certificate, the key id is used as the value instead.
     */
    override fun getKeyDetail(keys: Keys): Settings.Detail {
        val certValue = keys.certificate?.let { certificate ->
            val certBytes = certificate.decodeBase64()
            pgpService.computeFingerprint(String(certBytes, Charsets.UTF_8))
        }
        val value = certValue ?: keys.keyId

        return Settings.Detail(type = Settings.DetailType.KEY, value = value)
    }

    /**
     * Returns seven rows. UseSignature is always enabled, and the other six take `useSignature` as
     * their enabled flag. That flag is read once at the start, so all rows agree even if the
     * preference changes during the call.
     */
    override fun getSignaturePreferences(): List<Settings.Preference> {
        val preferences = mutableListOf<Settings.Preference>()

        val useSignature = this.preferences.isUseSignature
        preferences.add(
            Settings.Preference(
                Settings.PreferenceItemTypes.SignaturePreference(Settings.SignaturePreferencesTypes.UseSignature),
                useSignature,
                true
            )
        )
        preferences.add(
            Settings.Preference(
                Settings.PreferenceItemTypes.SignaturePreference(Settings.SignaturePreferencesTypes.UseSignatureInNewEmails),
                this.preferences.isUseSignatureInNewEmails,
                useSignature
            )
        )
        preferences.add(
            Settings.Preference(
                Settings.PreferenceItemTypes.SignaturePreference(Settings.SignaturePreferencesTypes.UseSignatureInReplies),
                this.preferences.isUseSignatureInReplies,
                useSignature
            )
        )
        preferences.add(
            Settings.Preference(
                Settings.PreferenceItemTypes.SignaturePreference(Settings.SignaturePreferencesTypes.UseSignatureInForward),
                this.preferences.isUseSignatureInForwards,
                useSignature
            )
        )
        preferences.add(
            Settings.Preference(
                Settings.PreferenceItemTypes.SignaturePreference(Settings.SignaturePreferencesTypes.ActiveSignature),
                this.preferences.activeSignatureName,
                useSignature
            )
        )
        preferences.add(
            Settings.Preference(
                Settings.PreferenceItemTypes.SignaturePreference(Settings.SignaturePreferencesTypes.PrimarySignature),
                this.preferences.primarySignature,
                useSignature
            )
        )
        preferences.add(
            Settings.Preference(
                Settings.PreferenceItemTypes.SignaturePreference(Settings.SignaturePreferencesTypes.SecondarySignature),
                this.preferences.secondarySignature,
                useSignature
            )
        )

        return preferences
    }

    /**
     * Only the master flag is written; the sub-option values are kept, so turning signatures back
     * on restores their previous states.
     */
    override fun setUseSignature(useSignature: Boolean) { preferences.isUseSignature = useSignature }

    /**
     * Returns five rows. Language, sync interval and show-sender-name are always enabled.
     */
    override fun getApplicationPreferences(): List<Settings.Preference> {
        val preferences = mutableListOf<Settings.Preference>()

        preferences.add(
            Settings.Preference(
                Settings.PreferenceItemTypes.ApplicationPreference(Settings.ApplicationPreferencesTypes.Language),
                this.preferences.language,
                true
            )
        )
        preferences.add(
            Settings.Preference(
                Settings.PreferenceItemTypes.ApplicationPreference(Settings.ApplicationPreferencesTypes.SyncInterval),
                this.preferences.syncInterval,
                true
            )
        )
        preferences.add(
            Settings.Preference(
                Settings.PreferenceItemTypes.ApplicationPreference(Settings.ApplicationPreferencesTypes.ShowSenderName),
                this.preferences.isShowSenderName,
                true
            )
        )

        val biometricUsage = this.preferences.isUseBiometricAuthentication
        // Biometrics can be offered only when both status flags are true.
        val canUseBiometrics =
            biometryObserverDataSource.isRegistered && biometryObserverDataSource.isEnabled

        preferences.add(
            Settings.Preference(
                Settings.PreferenceItemTypes.ApplicationPreference(Settings.ApplicationPreferencesTypes.UseBiometricAuthentication),
                biometricUsage,
                canUseBiometrics
            )
        )

        // ReuseTime is enabled only when biometrics are available and the user has opted in. For
        // example, with both flags true but biometric use off, the biometric row is enabled and
        // the reuse time row is disabled.
        preferences.add(
            Settings.Preference(
                Settings.PreferenceItemTypes.ApplicationPreference(Settings.ApplicationPreferencesTypes.ReuseTime),
                this.preferences.reuseTime,
                canUseBiometrics && biometricUsage
            )
        )

        return preferences
    }

    /**
     * Reads the same flag that sets the CheckForUpdate badge in `getMainMenuItems`.
     */
    override fun isCheckForUpdateEnabled(): Boolean {
        return preferences.isUpdateAvailable
    }

    override fun resetBuildConfig() {
        dbKeyRepository.clearKeystore()
    }

    override fun setShowSenderName(showSenderName: Boolean) {
        preferences.isShowSenderName = showSenderName
    }

    override fun setSyncInterval(syncInterval: SyncInterval) {
        // The interval type name is logged before the new value is stored.
        AppLogger.instance.logWarning("Changed sync interval: ${syncInterval.type.name}")
        preferences.syncInterval = syncInterval
    }

    override fun setLanguage(language: String) {
        preferences.language = language
        // Raises the flag that `consumeLanguageChanged` reads and clears.
        preferences.isLanguageChanged = true
    }

    override fun getDebugDetail(): Settings.DebugDetail {
        return Settings.DebugDetail(
            buildTime = buildConfigRepository.getBuildNumber(),
            gitBranch = buildConfigRepository.getStoreUrl(),
            commitHash = buildConfigRepository.getClientVersion()
        )
    }

    override fun setLogging(logging: Boolean) {
        // The choice is persisted and also applied to the logger right away.
        // `getDiagnosticsPreferences` reads the persisted value.
        preferences.isLoggingEnabled = logging
        AppLogger.instance.setEnabled(logging)
    }

    override fun setUseSignatureInForwards(useSignatureInForwards: Boolean) {
        this.preferences.isUseSignatureInForwards = useSignatureInForwards
    }

    override fun clearLogs() {
        // Clears the logs whatever the current logging state; the DeleteLogs row's enabled flag is
        // what limits this in the screen.
        AppLogger.instance.clear()
    }

    override suspend fun savePasscode(passcode: SecureString) {
        // Stores the passcode through `setPasscode`, while the reuse time and biometric setters
        // re-store an existing one through `resetPasscode`.
        this.passcodeService.setPasscode(passcode)
    }

    override fun setPrimarySignature(primarySignature: String) {
        this.preferences.primarySignature = primarySignature
    }

    /**
     * Delegates to a preferences method rather than assigning a property like the other setters.
     */
    override fun setNotificationSound(notificationSound: String) =
        preferences.setNotificationSound(notificationSound)

    /**
     * Read back by `getSignaturePreferences` as the UseSignatureInNewEmails row value.
     */
    override fun setUseSignatureInNewEmails(useSignatureInNewEmails: Boolean) {
        preferences.isUseSignatureInNewEmails = useSignatureInNewEmails
    }

    /**
     * Read back by `getSignaturePreferences` as the UseSignatureInReplies row value.
     */
    override fun setUseSignatureInReplies(useSignatureInReplies: Boolean) {
        preferences.isUseSignatureInReplies = useSignatureInReplies
    }

    /**
     * Delegates to a preferences method. `getSignaturePreferences` reads the result back as
     * `activeSignatureName`.
     */
    override fun setActiveSignature(activeSignature: String) =
        preferences.setActiveSignature(activeSignature)

    /**
     * Read back as the SecondarySignature row value, which is enabled only while signatures are in
     * use.
     */
    override fun setSecondarySignature(secondarySignature: String) {
        preferences.secondarySignature = secondarySignature
    }
}
