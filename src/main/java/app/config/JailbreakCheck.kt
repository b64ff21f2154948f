/*
 * Applies a root heuristic afresh on every call: test-keys in the build tags, or any listed su
 * path existing. isSecure is its negation. getLabel joins that result, enrollmentContext.dormeRix,
 * whether isDormeRixShowed is set and the package name into one line.
 */
package app.config

import android.content.Context
import android.os.Build
import app.keystore.AccountState
import asp.lockmail.framework.preferences.LockmailPreferences
import enrollment.EnrollmentContext
import java.io.File

/**
 * The device's root state: isActive when the device looks rooted (an su binary on a system path,
 * or a build signed with test keys); the label adds the user's root statement for bug reports.
 */
class JailbreakCheck(
    private val context: Context,
    private val preferences: LockmailPreferences,
    private val enrollmentContext: EnrollmentContext,
) : AccountState {

    private val suPaths = listOf(
        "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
        "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su",
        "/su/bin/su", "/system/app/Superuser.apk"
    )

    override fun isActive(): Boolean =
        Build.TAGS?.contains("test-keys") == true || suPaths.any { File(it).exists() }

    override fun isSecure(): Boolean = !isActive()

    /**
     * E.g. "not rooted, statement " followed by dormeRix, " (shown)" if that flag is set, then ",
     * " and the package name.
     */
    override fun getLabel(): String =
        (if (isActive()) "rooted" else "not rooted") +
            ", statement ${enrollmentContext.dormeRix}" +
            (if (preferences.isDormeRixShowed) " (shown)" else "") +
            ", ${context.packageName}"
}
