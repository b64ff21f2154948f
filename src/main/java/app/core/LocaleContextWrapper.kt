/*
 * Switches a context to a requested language. Helper.wrap picks a Locale and makes it the JVM
 * default and the LocaleList default. It then writes the locale into the context's resource
 * configuration and returns the context wrapped in LocaleContextWrapper. The configuration is
 * changed in place on the passed context's resources, so the change reaches beyond the returned
 * wrapper.
 */
package app.core

import android.annotation.TargetApi
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.LocaleList
import java.util.Locale

class LocaleContextWrapper(base: Context) : ContextWrapper(base) {

    companion object {
        val helper = Helper()
    }

    class Helper {
        fun wrap(context: Context, language: String): ContextWrapper {
            var configuration = context.resources.configuration
            val locale = if (language == "") {
                val code = Resources.getSystem().configuration.locales[0].language
                if (code == "" || code == "") {
                    Locale(code)
                } else {
                    Locale("")
                }
            } else Locale(language)
            // This default is process-wide, so date, number and text formatting elsewhere in the
            // app follows it too.
            Locale.setDefault(locale)

            setConfigLocale(configuration, locale)
            val localeList = LocaleList(locale)
            LocaleList.setDefault(localeList)
            // Replaces whatever setConfigLocale set with a list holding just this one locale.
            configuration.setLocales(localeList)
            updateResources(configuration, context)
            return LocaleContextWrapper(context)
        }

        fun updateResources(configuration: Configuration, context: Context) {
            // Pushes the changed configuration into the context's own Resources and keeps the
            // current display metrics.
            context.resources.updateConfiguration(configuration, context.resources.displayMetrics)
        }

        @TargetApi(Build.VERSION_CODES.N)
        fun setConfigLocale(configuration: Configuration, locale: Locale) {
            configuration.setLocale(locale)
        }
    }
}
