/*
 * Keeps the mail app's settings in one encrypted SharedPreferences store: activation, server
 * endpoints, passcode and one-time-code material, signatures, sync, remote parameters and a draft
 * email. Each property reads through a typed getter with a default, and writes through a put
 * helper that reads the old value, applies the edit and then notifies the listeners registered for
 * that key. The backing store lives in the companion object and is shared by every instance.
 * getOrCreate must run first: until then each getter returns its default and each write is
 * dropped, though listeners are still notified. Remote parameters are stored as one JSON array and
 * decoded again on every read, so flags derived from them, such as logging and debug mode, are
 * recomputed on each access.
 */
package asp.lockmail.framework.preferences

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import asp.lockmail.core.common.GsonUTCDateAdapter
import asp.lockmail.core.common.enums.RemoteParameter
import asp.lockmail.core.common.models.SyncInterval
import asp.lockmail.core.domain.models.Attachment
import asp.lockmail.core.domain.models.Email
import asp.lockmail.core.domain.models.Parameter
import asp.lockmail.core.domain.models.PreferenceChangedListener
import asp.lockmail.core.domain.models.PreferenceClearedListener
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import app.diagnostics.DiagnosticsSink
import java.util.Date
import app.keystore.ActivationState
import app.keystore.AppMetadata
import app.keystore.MailSettingsProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.random.AttachmentDeserializer
import app.random.AttachmentSerializer
import app.random.FeatureFlags

class LockmailPreferences : ActivationState, KoinComponent {

    /**
     * Koin's inject() resolves lazily, so these collaborators are looked up on first use, not at
     * construction; config supplies the default host used by the endpoint getters.
     */
    private val config: MailSettingsProvider by inject()
    private val service: AppMetadata by inject()
    /**
     * Only its isDebug flag is read, by isUpdateAvailable.
     */
    private val licenseManager: DiagnosticsSink by inject()


    /**
     * Store keys for the algorithm options, written by the setters in the algorithm region at the
     * end of the class.
     */
    private val algorithmKey = "algorithmOptionsAlgorithm"
    private val curvedKey = "algorithmOptionsCurved"
    private val numBitsKey = "algorithmOptionsNumBits"

    /**
     * Listeners per preference key; addChangedListener does not check for duplicates, so a
     * listener added twice for a key is called twice.
     */
    private var listeners: MutableMap<String, MutableList<PreferenceChangedListener>> = mutableMapOf()

    private var clearedListeners: MutableList<PreferenceClearedListener> = mutableListOf()

    /**
     * Stored under "Activated" and false until set; clearKeepingIdentity sets it back to false.
     */
    override var isActive: Boolean
        get() = getBoolean("Activated", false)
        set(value) {
            putBooleanValue("Activated", value)
        }

    // Enrolled and activated both mean the "Activated" flag that the end of enrollment sets.
    val isEnrolled: Boolean get() = isActive

    fun isActivated(): Boolean = isActive

    /**
     * Any non-empty stored string counts as a passcode; storing "" counts as having none.
     */
    fun hasPasscode(): Boolean = passcode.isNotEmpty()

    // The one-time codes are on once their salt has been stored.
    val isOtpEnabled: Boolean get() = otpSalt.isNotEmpty()

//region login
    var accountId: Long
        get() = getLong("accountId", 0)
        set(value) {
            putLongValue("accountId", value)
        }
    /**
     * When nothing is stored, the default comes from config.getDefaultSignature() on every read;
     * the IMAP and SMTP hosts default to that same value with "mail." in front.
     */
    var clientAPIHostname: String
        get() = getString("ClientAPIHostname", config.getDefaultSignature())
        set(value) {
            putString("ClientAPIHostname", value)
        }
    /**
     * The IMAP and SMTP ports below default to 993 and 465, the standard TLS ports for those
     * protocols.
     */
    var clientAPIPort: Int
        get() = getInt("ClientAPIPort", 443)
        set(value) {
            putIntValue("ClientAPIPort", value)
        }
//endregion
//region IMAP
    var imapHostname: String
        get() = getString("IMAPHostname", "mail." + config.getDefaultSignature())
        set(value) {
            putString("IMAPHostname", value)
        }
    var imapPort: Int
        get() = getInt("IMAPPort", 993)
        set(value) {
            putIntValue("IMAPPort", value)
        }
    var imapUsername: String
        get() = getString("IMAPUsername", "")
        set(value) {
            putString("IMAPUsername", value)
        }
//endregion
//region SMTP
    var smtpHostname: String
        get() = getString("SMTPHostname", "mail." + config.getDefaultSignature())
        set(value) {
            putString("SMTPHostname", value)
        }
    var smtpPort: Int
        get() = getInt("SMTPPort", 465)
        set(value) {
            putIntValue("SMTPPort", value)
        }
    var smtpUsername: String
        get() = getString("SMTPUsername", "")
        set(value) {
            putString("SMTPUsername", value)
        }
//endregion
//region device and passcode
    var deviceId: String
        get() = getString("deviceId", "")
        set(value) {
            putString("deviceId", value)
        }
    /**
     * Stays "primary" until setActiveSignature stores another name.
     */
    val activeSignatureName: String
        get() = getString("activeSignature", "primary")

    fun setActiveSignature(value: String) {
            putString("activeSignature", value)
    }

    /**
     * Only the exact name "primary" selects the primary text; any other stored name, even an
     * unknown one, gives the secondary signature.
     */
    val activeSignatureText: String
        get() =
            if(activeSignatureName == "primary") primarySignature else secondarySignature

    var primarySignature: String
        get() = getString("primarySignature", "")
        set(value) {
            putString("primarySignature", value)
        }

    var secondarySignature: String
        get() = getString("secondarySignature", "")
        set(value) {
            putString("secondarySignature", value)
        }

    var passcode: String
        get() = getString("passcode", "")
        set(value) {
            putString("passcode", value)
        }

    var reuseTime: Int
        get() = getInt("reuseTime", 30)
        set(value) {
            putIntValue("reuseTime", value)
        }

    var OTPCounter: Long
        get() = getLong("OTPCounter", 0L)
        set(value) {
            putLongValue("OTPCounter", value)
        }

    var dbSalt: String
        get() = getString("dbSalt", "")
        set(value) {
            putString("dbSalt", value)
        }

    var otpSalt: String
        get() = getString("otpSalt", "")
        set(value) {
            putString("otpSalt", value)
        }

    var otpVersion: Int
        get() = getInt("otpVersion", 0)
        set(value) {
            putIntValue("otpVersion", value)
        }

    var language: String
        get() = getString("language", "def")
        set(value) {
            putString("language", value)
        }
//endregion

    //region email
    var isUseSignature: Boolean
        get() = getBoolean("useSignature", true)
        set(value) {
            putBooleanValue("useSignature", value)
        }
    var isUseSignatureInNewEmails: Boolean
        get() = getBoolean("useSignatureInNewEmails", true)
        set(value) {
            putBooleanValue("useSignatureInNewEmails", value)
        }
    var isUseSignatureInForwards: Boolean
        get() = getBoolean("useSignatureInForwards", true)
        set(value) {
            putBooleanValue("useSignatureInForwards", value)
        }
    var isUseSignatureInReplies: Boolean
        get() = getBoolean("useSignatureInReplies", true)
        set(value) {
            putBooleanValue("useSignatureInReplies", value)
        }

    /**
     * Stored as the text of value.value and read back through SyncInterval's String constructor;
     * when the key is missing, that constructor gets the string "7884000".
     */
    var syncInterval: SyncInterval
        get() {
            return SyncInterval(getString("syncInterval", "7884000"))
        }
        set(value) {
            putString("syncInterval", value.value.toString())
        }


//endregion

    //region push
    var pushToken: String
        get() = getString("pushToken", "")
        set(value) {
            putString("pushToken", value)
        }

    fun setNotificationSound(value: String) {
        putString("notificationSound", value)
    }

    //endregion

    var isDormeRixShowed: Boolean
        get() = getBoolean("dormeRixShowed", false)
        set(value) {
            putBooleanValue("dormeRixShowed", value)
        }


    //region custom
    var nonce: String?
        get() {
            // The empty string stands for null in both directions: setting null stores "" and
            // reading "" gives null, so an empty nonce cannot be told apart from none.
            return getString("nonce", "").ifEmpty {
                null
            }
        }
        set(value) {
            putString("nonce", value ?: "")
        }

    var lastAddressBookSyncDate: Date?
        get() {
            // Dates are kept as epoch milliseconds, with 0 meaning null; a Date of exactly 0 ms
            // therefore reads back as null. The same scheme is used for the integrity token, EULA
            // consent and update dates.
            val longValue = getLong("lastAddressBookSyncDate", 0)
            return if (longValue != 0L) Date(longValue) else null
        }
        set(value) {
            if (value == null)
                putLongValue("lastAddressBookSyncDate", 0)
            else
                putLongValue("lastAddressBookSyncDate", value.time)
        }


    var integrityToken: String
        get() {
            return getString("integrityToken", "")
        }
        set(value) {
            putString("integrityToken", value)
        }

    var integrityTokenDate: Date?
        get() {
            val longValue = getLong("integrityTokenDate", 0)
            return if (longValue != 0L) Date(longValue) else null
        }
        set(value) {

            if (value == null)
                putLongValue("integrityTokenDate", 0)
            else
                putLongValue("integrityTokenDate", value.time)
        }

    var isUseBiometricAuthentication: Boolean
        get() = getBoolean("useBiometricAuthentication", false)
        set(value) {
            putBooleanValue("useBiometricAuthentication", value)
        }

    // Whether the passcode cipher keeps its RSA key pair; off, PasscodeCipher deletes its keys at start.
    var isRsaPasscodeKeyEnabled: Boolean
        get() = getBoolean("rsaPasscodeKeyEnabled", true)
        set(value) {
            putBooleanValue("rsaPasscodeKeyEnabled", value)
        }

    var isShowSenderName: Boolean
        get() = getBoolean("showSenderName", true)
        set(value) {
            putBooleanValue("showSenderName", value)
        }

    var isLanguageChanged: Boolean
        get() = getBoolean("languageChanged", false)
        set(value) {
            putBooleanValue("languageChanged", value)
        }

    var eulaConsentDate: Long?
        get() {
            val longValue = getLong("eulaConsentDate", 0)
            return if (longValue != 0L) longValue else null
        }
        set(value) {

            if (value == null)
                putLongValue("eulaConsentDate", 0)
            else
                putLongValue("eulaConsentDate", value)
        }

    var eulaUrl: String?
        get() {
            return getString("eulaUrl", "").ifEmpty {
                null
            }
        }
        set(value) {
            putString("eulaUrl", value ?: "")
        }
    val isEulaSupported: Boolean
        get() {
            // String.toBoolean() is true only for "true", ignoring case, so a missing parameter or
            // any other value gives false.
            return getParameter(RemoteParameter.EulaSupported.name)?.value?.toBoolean() ?: false
        }

    var isLoggingEnabled: Boolean
        get() {
            // Debug builds and debug mode only decide the default of the stored value
            val defaultValue = FeatureFlags.DEBUG || isDebugMode
            // Debug mode turns logging on whatever is stored. Otherwise both the EnableLogging
            // parameter and the stored flag must be true. Example: in a release build with
            // EnableLogging "true" and nothing stored, the result is false until the setter stores
            // true. The setter changes only the stored flag, so it cannot turn logging off while
            // debug mode is on.
            return isDebugMode ||
                    (isEnableLoggingParameter && getBoolean("logging", defaultValue))
        }
        set(value) {
            putBooleanValue("logging", value)
        }


    var parameters: List<Parameter>
        get() {
            // Missing or empty text gives an empty list. Any other text is parsed, and malformed
            // JSON makes fromJson throw.
            val jsonString = getString("parameters", "")
            if (jsonString.isEmpty()) {
                return emptyList()
            }

            val gsonBuilder = GsonBuilder()
            // The getter and setter build the same Gson setup, upper-camel field names and the UTC
            // date adapter, so what the setter writes is what the getter can read.
            gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
                .registerTypeAdapter(Date::class.java, GsonUTCDateAdapter())
            val gson = gsonBuilder.create()
            return gson.fromJson(jsonString, Array<Parameter>::class.java).toList()
        }
        set(value) {
            val gsonBuilder = GsonBuilder()
            gsonBuilder
                .setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
                .registerTypeAdapter(Date::class.java, GsonUTCDateAdapter())

            val gson = gsonBuilder.create()
            putString("parameters", gson.toJson(value.toTypedArray(), Array<Parameter>::class.java))
        }

    private fun getParameter(name: String): Parameter? {
        // Decodes the whole list on each call and returns the first entry whose name matches
        // exactly, so with duplicate names the earliest wins.
        return parameters.find { it.name == name }
    }

    /**
     * A value that is not an integer makes toInt() throw; a missing parameter gives 5.
     * maxTotalBugreportSize below is kept as the raw text, default "10M".
     */
    val folderDeepLevel: Int get() = getParameter(RemoteParameter.FolderDeepLevel.name)?.value?.toInt() ?: 5
    val maxTotalBugreportSize: String get() =
        getParameter(RemoteParameter.MaxTotalBugreportSize.name)?.value ?: "10M"
    val isDebugMode: Boolean get() =
        getParameter(RemoteParameter.DebugMode.name)?.value?.toBoolean() ?: false
    val isEnableLoggingParameter: Boolean get() {
        // Elvis binds tighter than ||, so this reads (parameter ?: false) || isDebugMode: it is
        // true when EnableLogging is "true" or when debug mode is on.
        return getParameter(RemoteParameter.EnableLogging.name)?.value?.toBoolean() ?: false || isDebugMode
    }

    var composingEmail: Email?
        get() {
            // The draft is stored as JSON with Gson's default field names, unlike parameters; the
            // empty string means no draft, which is also what setting null stores.
            val composingEmailString = getString("composingEmail", "")
            if (composingEmailString == "") return null
            val gsonBuilder = GsonBuilder()
            // Attachments are read through AttachmentDeserializer here and written through
            // AttachmentSerializer in the setter, so the two need to agree on the format.
            gsonBuilder.registerTypeAdapter(Attachment::class.java, AttachmentDeserializer())
            val gson = gsonBuilder.create()
            return gson.fromJson(composingEmailString, Email::class.java)
        }
        set(value) {
            if (value == null)
                putString("composingEmail", "")
            else {
                val gsonBuilder = GsonBuilder()
                gsonBuilder.registerTypeAdapter(Attachment::class.java, AttachmentSerializer())
                val gson = gsonBuilder.create()
                putString("composingEmail", gson.toJson(value))
            }
        }

    var lastShowUpdateVersionCode: Int
        get() = getInt("lastShowUpdateVersionCode", 0)
        set(value) {
            putIntValue("lastShowUpdateVersionCode", value)
        }

    fun setUpdatedVersionCode(value: Int) {
        putIntValue("updatedVersionCode", value)
    }

    var isUpdateAvailable: Boolean
        get() {
            // Always true while licenseManager.isDebug is set; storing false then has no visible
            // effect.
            return licenseManager.isDebug || getBoolean("updateAvailable", false)
        }
        set(value) {
            putBooleanValue("updateAvailable", value)
        }

    var lastShowUpdateDate: Date?
        get() {
            val longValue = getLong("lastShowUpdateDate", 0)
            return if (longValue != 0L) Date(longValue) else null
        }
        set(value) {

            if (value == null)
                putLongValue("lastShowUpdateDate", 0)
            else
                putLongValue("lastShowUpdateDate", value.time)
        }

    var badgeCount: Int
        get() = getInt("badgeCount", 0)
        set(value) {
            putIntValue("badgeCount", value)
        }
    /**
     * Raw parameter values, or null when the parameter is absent; they are not parsed here.
     */
    val inlineScaledImageConfig: String? get() = getParameter(RemoteParameter.InlineScaledImageConfig.name)?.value
    val allowedFileTypes: String? get() = getParameter(RemoteParameter.AllowedFileTypes.name)?.value

    //endregion

    //region Listeners
    fun notifyListeners(name: String, oldValue: Any?, newValue: Any?) {
        // Called after every put with the old and new values, even when they are equal, and only
        // for listeners registered under that exact key. The old value comes from the helper
        // defaults (0, false, ""), not the property defaults: the first write of 1000 to IMAPPort
        // reports 0 → 1000, not 993 → 1000.
        listeners[name]?.forEach {
            it.onPreferencesChanged(name, oldValue, newValue)
        }
    }

    fun addChangedListener(key: String, listener: PreferenceChangedListener) {
        // The first listener for a key creates that key's list; later ones are appended to it.
        if (!listeners.containsKey(key)) {
            listeners[key] = mutableListOf(listener)
        } else {
            listeners[key]?.add(listener)
        }
    }

    fun removeChangedListener(key: String, listener: PreferenceChangedListener) {
        // Removes one occurrence; an emptied list stays in the map.
        if (!listeners.containsKey(key)) return
        listeners[key]?.remove(listener)
    }
//endregion



    //region Helpers
    fun getInt(name: String, def: Int): Int {
        // With no store set, the safe calls fall through to def, so every getter returns its
        // default until getOrCreate has run.
        return sharedPreferences?.getInt(name, def) ?: def
    }

    fun getLong(name: String, def: Long): Long {
        return sharedPreferences?.getLong(name, def) ?: def
    }

    fun getBoolean(name: String, def: Boolean): Boolean {
        return sharedPreferences?.getBoolean(name, def) ?: def
    }

    /**
     * getString and putString share the instance lock, so a string write's read-old, apply and
     * notify sequence does not interleave with another string read or write on this instance; the
     * int, long and boolean helpers take no lock.
     */
    @Synchronized
    fun getString(name: String, def: String): String {
        return sharedPreferences?.getString(name, def) ?: def
    }

    fun putIntValue(name: String, value: Int) {
        // The old value has to be read before the edit, or listeners would be given the new value
        // twice.
        val oldValue = getInt(name, 0)
        // apply() updates the in-memory map at once and writes to disk in the background, so a
        // getter called right after already sees the new value.
        sharedPreferences?.edit()?.putInt(name, value)?.apply()
        notifyListeners(name, oldValue, value)
    }

    fun putLongValue(name: String, value: Long) {
        val oldValue = getLong(name, 0)
        sharedPreferences?.edit()?.putLong(name, value)?.apply()
        notifyListeners(name, oldValue, value)
    }

    fun putBooleanValue(name: String, value: Boolean) {
        val oldValue = getBoolean(name, false)
        sharedPreferences?.edit()?.putBoolean(name, value)?.apply()
        notifyListeners(name, oldValue, value)
    }

    @Synchronized
    private fun putString(name: String, value: String) {
        val oldValue = getString(name, "")
        sharedPreferences?.edit()?.putString(name, value)?.apply()
        notifyListeners(name, oldValue, value)
    }
//endregion

    fun clearKeepingIdentity() {
        // These three values are read before the clear; unset keys come back as their defaults, so
        // after the restore below the language key holds "def" and an unset push token or device
        // id holds "".
        val pushToken = pushToken
        val language = language
        val deviceId = deviceId
        val sharedPreferences = sharedPreferences?.edit()
        sharedPreferences?.clear()
        // commit() writes the clear synchronously, so the restoring writes below land after it.
        // The clear itself notifies no listeners; only the four writes that follow do.
        sharedPreferences?.commit()
        isActive = false
        this.pushToken = pushToken
        this.language = language
        this.deviceId = deviceId
    }
// region algorithm

    fun setAlgorithm(value: String) {
        putString(algorithmKey, value)
    }

    fun setAlgorithmCurved(value: String?) {
        if (value == null) {
            // Null is stored as "", and setNumBits below stores null as -1; nothing in this class
            // reads these keys back.
            putString(curvedKey, "")
        } else
            putString(curvedKey, value)
    }

    fun setNumBits(value: Int?) {
        if (value == null) {
            putIntValue(numBitsKey, -1)
        } else
            putIntValue(numBitsKey, value)
    }

//endregion
    companion object {
        @Volatile
        private var instance: LockmailPreferences? = null
        /**
         * Shared by every instance, so setPreferences swaps the store for instances that have
         * already been handed out.
         */
        private var sharedPreferences: SharedPreferences? = null

        fun setPreferences(preferences: SharedPreferences) {
            sharedPreferences = preferences
        }

        /**
         * The default name selects the store file. Keys are encrypted with AES256-SIV, which is
         * deterministic so lookups by key name still work, and values with AES256-GCM, under a
         * master key that MasterKeys keeps in the Android keystore.
         */
        fun getOrCreate(
            context: Context,
            name: String = "Lockmail_Preferences",
        ): LockmailPreferences {
            return instance ?: synchronized(this) {
                // Construction resolves nothing yet, because the injected fields are lazy.
                val instance = LockmailPreferences()
                // The instance is published once the preferences are set; if creation below fails,
                // nothing is published and the caller gets the exception.
                try {
                    setPreferences(
                        EncryptedSharedPreferences.create(
                            name,
                            MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
                            context,
                            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                        )
                    )
                } catch (e: Exception) {
                    // A broken encrypted store is logged and thrown on, so it does not show up as
                    // an instance with default values that drops every write.
                    e.message?.let { Log.e("LockMail", it) }
                    throw e
                }
                this.instance = instance
                instance
            }
        }
    }
}
