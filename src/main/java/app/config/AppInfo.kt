/*
 * Answers AppMetadata from the package manager and fixed strings. packageInfo is a getter, so
 * getClientVersion reads versionName on every call, and the bundle version and build number split
 * that name at its last dot.
 */
package app.config

import android.content.Context
import android.content.pm.PackageInfo
import app.keystore.AppMetadata

/**
 * AppMetadata of this build: the version comes from the package (the manifest's versionName
 * "bundle.build", e.g. 1.5.1.1360), the rest are the build's fixed values.
 */
class AppInfo(private val context: Context) : AppMetadata {

    private val packageInfo: PackageInfo
        get() = context.packageManager.getPackageInfo(context.packageName, 0)

    override val appName: String = "lockmail"
    override val organization: String = "Lockmail"

    override fun getAppId(): String = context.packageName

    /**
     * If the name has no dot, both this and getBuildNumber return the whole name; a null
     * versionName gives empty strings for all three.
     */
    override fun getBundleVersion(): String = getClientVersion().substringBeforeLast('.')

    override fun getBuildNumber(): String = getClientVersion().substringAfterLast('.')

    override fun getFlavor(): String = "prod"

    override fun getClientVersion(): String = packageInfo.versionName ?: ""

    override fun getSeverityLevel(): String = "normal"

    /**
     * The Play Store listing of whichever package is running.
     */
    override fun getStoreUrl(): String =
        "https://play.google.com/store/apps/details?id=${context.packageName}"

    override fun getComponentName(): String = "Android"

    override fun getEnvironment(): String = "production"

    override fun getPackageName(): String = context.packageName

    override fun getProtectedDbName(): String = "Lockmail"

    override fun getUnprotectedDbName(): String = "Lockmail"

    /**
     * E.g. lockmail 1.5.1.1360.
     */
    override fun getProtectionDescription(): String = "$appName ${getClientVersion()}"
}
