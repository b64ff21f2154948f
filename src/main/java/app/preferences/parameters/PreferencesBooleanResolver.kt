/*
 * Resolves a boolean parameter from stored preferences: it finds the first entry whose name equals
 * the parameter key and parses its value, falling back to the parameter's default when no entry or
 * value exists.
 */
package app.preferences.parameters

import app.keystore.BooleanParameterSource
import asp.lockmail.core.data.datasources.BooleanParameter
import asp.lockmail.framework.preferences.LockmailPreferences

class PreferencesBooleanResolver (
    private val preferences: LockmailPreferences
) : BooleanParameterSource {

    override fun isEnabled(parameter: BooleanParameter): Boolean {
        val param = preferences
            .parameters
            .find { it?.name == parameter.key }
        return param?.value?.toBoolean() ?: parameter.default
    }

}
