/*
 * Gathers every build and environment string the app reads behind one interface, two as properties
 * and the rest as getters, so each implementation chooses where the values come from.
 */
package app.keystore

/**
 * The app's build and environment values (names, version, flavour, database file prefixes), read
 * by the gateways, the preferences, the databases and the key store.
 */
interface AppMetadata {
    val appName: String
    val organization: String

    fun getAppId(): String
    fun getBundleVersion(): String
    fun getBuildNumber(): String
    fun getFlavor(): String
    fun getClientVersion(): String
    fun getSeverityLevel(): String
    fun getStoreUrl(): String
    fun getComponentName(): String
    fun getEnvironment(): String
    fun getPackageName(): String

    /**
     * Prefixes of the database files: "<prefix>.protected.db" and "<prefix>.unprotected.db".
     */
    fun getProtectedDbName(): String
    /**
     * The prefix for the unprotected file, paired with the protected one above.
     */
    fun getUnprotectedDbName(): String

    fun getProtectionDescription(): String
}
