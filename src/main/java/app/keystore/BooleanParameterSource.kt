/*
 * Answers whether a given BooleanParameter is enabled, as a plain Boolean.
 */
package app.keystore

import asp.lockmail.core.data.datasources.BooleanParameter

interface BooleanParameterSource {
    fun isEnabled(parameter: BooleanParameter): Boolean
}
