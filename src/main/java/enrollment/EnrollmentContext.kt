/*
 * Keeps the state of a multi-step enrollment flow in one shared object, with each property backed
 * by a text entry in an encrypted SharedPreferences file. Every assignment is written through, and
 * loadAllFromPreferences reads most entries back by reassigning them. getInstance builds the
 * object and then loads it, and reset wipes the file and reloads.
 */
package enrollment

import android.content.Context
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import app.util2.toSecureString
import asp.lockmail.core.common.enums.EnrollmentStep
import asp.lockmail.core.common.models.DormeRix
import asp.lockmail.core.common.models.SecureString
import kotlin.properties.Delegates

class EnrollmentContext(context: Context) {
    /**
     * Entry names are encrypted deterministically with AES-256-SIV, so a name can be looked up
     * again, and values with AES-256-GCM, under a master key that Android Keystore creates on
     * first use.
     */
    private val preferences = EncryptedSharedPreferences.create(
        "EnrollmentCtx_Preferences",
        MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
        context,
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
    )

    /**
     * The elvis also falls back to def, so callers always get a non-null String; a missing entry
     * yields def, e.g. "0" for accountId.
     */
    private fun getPreference(name: String, def: String) = preferences.getString(name, def) ?: def

    /**
     * Stores any value by its toString: enums by name, which valueOf reads back, numbers and
     * booleans as text, and null as the text "null". apply writes to disk asynchronously.
     */
    private fun putPreference(name: String, value: Any?) {
        preferences.edit()?.putString(name, value.toString())?.apply()
    }

    /**
     * Each assignment passes through its observable delegate, so loading rewrites every entry it
     * reads; on an empty file enrollmentStep becomes Landing and "Landing" is stored.
     * recoveredProfile, the algorithmOptions fields, debugMode and salt are not read here.
     */
    private fun loadAllFromPreferences() {
        // valueOf throws IllegalArgumentException if the stored text names no EnrollmentStep
        // constant, and the same holds for dormeRix below.
        enrollmentStep = EnrollmentStep.valueOf(getPreference("enrollmentStep", EnrollmentStep.Landing.name))
        applinkActivated = getPreference("applinkActivated", "")
        email = getPreference("email", "")
        deviceId = getPreference("deviceId", "")
        firstPassword = getPreference("firstPassword", "")
        verificationCode = getPreference("verificationCode", "")
        password = getPreference("password", "")
        pinCode = getPreference("pinCode", "").toSecureString()
        // toBoolean gives true only for "true" in any case, so the empty default yields false;
        // firstActivation and recoveryCodeSaved default to "true" instead.
        useBiometrics = getPreference("useBiometrics", "").toBoolean()
        recoveryCode = getPreference("recoveryCode", "")
        // toLong throws NumberFormatException on text that is not a whole number.
        accountId = getPreference("accountId", "0").toLong()
        startAuthenticationResponseAuthenticator = getPreference("startAuthenticationResponseAuthenticator", "")
        startRecoveryResponseAuthenticator = getPreference("startRecoveryResponseAuthenticator", "")
        registerPasswordResponseAuthenticator = getPreference("registerPasswordResponseAuthenticator", "")
        registerRecoveryKeyResponseAuthenticator = getPreference("registerRecoveryKeyResponseAuthenticator", "")
        continuationToken = getPreference("continuationToken", "")
        firstActivation = getPreference("firstActivation", "true").toBoolean()
        recoveryCodeSaved = getPreference("recoveryCodeSaved", "true").toBoolean()
        masterKey = getPreference("masterKey", "")
        mailboxPassword = getPreference("mailboxPassword", "")
        secondaryMailbox = getPreference("secondaryMailbox", "")
        dormeRix = DormeRix.valueOf(getPreference("dormeRix", DormeRix.NotDetected.name))
        enrollmentFinished = getPreference("enrollmentFinished", "").toBoolean()
    }

    /**
     * The six fields set first are those that loading does not read, so they must be reset by
     * hand. Their writes are then erased by the clear.
     */
    fun reset() {
        recoveredProfile = ""
        algorithmOptionsAlgorithm = ""
        algorithmOptionsCurved = null
        algorithmOptionsNumBits = null
        debugMode = false
        salt = ""
        // commit clears synchronously, so the reload reads an empty file and writes each default
        // back.
        preferences.edit().clear().commit()
        loadAllFromPreferences()
    }

    // Every change is written through to the encrypted preferences as a string.
    var enrollmentStep by Delegates.observable(EnrollmentStep.Landing) { _, _, new -> putPreference("enrollmentStep", new) }
    var applinkActivated by Delegates.observable("") { _, _, new -> putPreference("applinkActivated", new) }
    var email by Delegates.observable("") { _, _, new -> putPreference("email", new) }
    var deviceId by Delegates.observable("") { _, _, new -> putPreference("deviceId", new) }
    var firstPassword by Delegates.observable("") { _, _, new -> putPreference("firstPassword", new) }
    var verificationCode by Delegates.observable("") { _, _, new -> putPreference("verificationCode", new) }
    var password by Delegates.observable("") { _, _, new -> putPreference("password", new) }
    /**
     * Held as a SecureString in memory, stored through its toString and rebuilt with
     * toSecureString on load.
     */
    var pinCode by Delegates.observable(SecureString()) { _, _, new -> putPreference("pinCode", new) }
    var useBiometrics by Delegates.observable(false) { _, _, new -> putPreference("useBiometrics", new) }
    var recoveryCode by Delegates.observable("") { _, _, new -> putPreference("recoveryCode", new) }
    var accountId by Delegates.observable((0).toLong()) { _, _, new -> putPreference("accountId", new) }
    var startAuthenticationResponseAuthenticator by Delegates.observable("") { _, _, new -> putPreference("startAuthenticationResponseAuthenticator", new) }
    var startRecoveryResponseAuthenticator by Delegates.observable("") { _, _, new -> putPreference("startRecoveryResponseAuthenticator", new) }
    var registerPasswordResponseAuthenticator by Delegates.observable("") { _, _, new -> putPreference("registerPasswordResponseAuthenticator", new) }
    var registerRecoveryKeyResponseAuthenticator by Delegates.observable("") { _, _, new -> putPreference("registerRecoveryKeyResponseAuthenticator", new) }
    var continuationToken by Delegates.observable("") { _, _, new -> putPreference("continuationToken", new) }
    /** True until the server answers a sign-in for an account registered before, or a recovery starts. */
    var firstActivation by Delegates.observable(true) { _, _, new -> putPreference("firstActivation", new) }
    var recoveryCodeSaved by Delegates.observable(true) { _, _, new -> putPreference("recoveryCodeSaved", new) }
    var masterKey by Delegates.observable("") { _, _, new -> putPreference("masterKey", new) }
    var mailboxPassword by Delegates.observable("") { _, _, new -> putPreference("mailboxPassword", new) }
    var secondaryMailbox by Delegates.observable("") { _, _, new -> putPreference("secondaryMailbox", new) }
    var recoveredProfile by Delegates.observable("") { _, _, new -> putPreference("recoveredProfile", new) }
    var algorithmOptionsAlgorithm by Delegates.observable("") { _, _, new -> putPreference("algorithmOptionsAlgorithm", new) }
    var algorithmOptionsCurved by Delegates.observable(null as String?) { _, _, new -> putPreference("algorithmOptionsCurved", new) }
    var algorithmOptionsNumBits by Delegates.observable(null as Int?) { _, _, new -> putPreference("algorithmOptionsNumBits", new) }
    var dormeRix by Delegates.observable(DormeRix.NotDetected) { _, _, new -> putPreference("dormeRix", new) }
    var enrollmentFinished by Delegates.observable(false) { _, _, new -> putPreference("enrollmentFinished", new) }
    var debugMode by Delegates.observable(false) { _, _, new -> putPreference("debugMode", new) }
    var salt by Delegates.observable("") { _, _, new -> putPreference("salt", new) }

    companion object {
        @Volatile
        private var instance: EnrollmentContext? = null
        /**
         * The first call builds the instance from its context, and later calls return that
         * instance whatever context they pass.
         */
        fun getInstance(context: Context): EnrollmentContext {
            if (instance == null) {
                instance = EnrollmentContext(context)
                // Loading runs after the constructor returns, once every property delegate has
                // been initialized. Declared initial values are never written by themselves,
                // because only assignments reach the preferences.
                instance!!.loadAllFromPreferences()
            }
            return instance!!
        }
    }
}
