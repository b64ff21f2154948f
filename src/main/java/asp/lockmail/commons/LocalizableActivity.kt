/*
 * Applies the language kept in LockmailPreferences, injected through Koin, to both the application
 * and this activity once the base onCreate has run.
 */
package asp.lockmail.commons

import android.os.Bundle
import asp.lockmail.LockMailApplication
import asp.lockmail.framework.preferences.LockmailPreferences
import app.core.LocaleContextWrapper
import org.koin.android.ext.android.inject

/**
 * Adds support languages management from [LockmailPreferences] to an activity
 */
abstract class LocalizableActivity : LoggedActivity() {
    private val preferencesLazy by inject<LockmailPreferences>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val language = lockmailPreferences.language
        LocaleContextWrapper.helper.wrap(LockMailApplication.getInstance(), language)
        LocaleContextWrapper.helper.wrap(this, language)
    }

    /**
     * Forwards to the lazily injected preferences.
     */
    private val lockmailPreferences
        get() = preferencesLazy
}
